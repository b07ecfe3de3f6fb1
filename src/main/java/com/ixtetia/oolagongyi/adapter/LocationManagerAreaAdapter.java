/*
 * Feeds a vlayout VirtualLayoutManager with the user's saved addresses, split around one chosen
 * city. In mode 1 the rows are a header, a tag plus current-city addresses, a tag plus other-city
 * addresses, and an end row; a group and its tag are left out when empty. Any other mode lists the
 * addresses followed by the end row. setAddresses and setCity both go through splitAddresses,
 * whose two lists getItemCount, getItemViewType and the binders read by position. Row actions,
 * city picks and location results go out through AddressListener.
 */
package com.ixtetia.oolagongyi.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.location.BDLocation;
import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.city.CitySelectListActivity;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;

@Deprecated
public class LocationManagerAreaAdapter extends VirtualLayoutAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TAG = 1;
    private static final int TYPE_ADDRESS = 2;
    private static final int TYPE_TAG_OTHER = 3;
    private static final int TYPE_INVALID = 4;
    private static final int TYPE_END = 5;
    private static final int UNUSED_FLAG_Q = 1;
    private static final int UNUSED_FLAG_R = 1;
    private static final int UNUSED_FLAG_S = 1;
    private static final int UNUSED_FLAG_T = 1;
    AddressListener listener;
    BaseActivity activity;
    /**
     * Rows of the current city and of other cities, read by AddressBinder through toCityPosition
     * and toOtherPosition. splitAddresses replaces these list objects rather than filling them in
     * place.
     */
    ArrayList<UserAddressInfo> cityAddresses = new ArrayList<>();
    ArrayList<UserAddressInfo> otherAddresses = new ArrayList<>();
    /**
     * A value of 1 gives the grouped layout with header and tags; any other value lists the
     * addresses flat with no header.
     */
    private int viewMode = 0;
    private ArrayList<UserAddressInfo> allAddresses = new ArrayList<>();
    /**
     * Null until setCity or a location result sets it; while null, the header keeps its layout's
     * own city text.
     */
    private String cityCode;
    private String cityName;
    // 1: locating, 2: idle, -2: locating failed
    private int locateStatus = 2;

    /**
     * Registers a single linear helper with a 10dp row gap converted to pixels, so all rows lay
     * out as one vertical list.
     */
    public LocationManagerAreaAdapter(@NonNull VirtualLayoutManager layoutManager, BaseActivity activity, AddressListener listener) {

        super(layoutManager);

        this.listener = listener;
        this.activity = activity;
        layoutManager.setLayoutHelpers(new ArrayList<>(Arrays.asList(
                new LinearLayoutHelper(ScreenUtils.dpToPx(10f)))));
    }

    /**
     * Maps an adapter position to an index in cityAddresses. In mode 1 the header and the city tag
     * come first, so position 2 becomes index 0 and position 4 becomes index 2. In other modes the
     * position equals the index. Returns 0 when the list is empty.
     */
    final int toCityPosition(int position) {
        if (viewMode == 1) {
            if (cityAddresses.size() > 0) {
                return position - 1 - 1;
            } else {
                return 0;
            }
        } else {
            if (cityAddresses.size() > 0) {
                return position;
            }
        }
        return 0;
    }

    /**
     * Maps a position to an index in otherAddresses by removing, in turn, the header, the city tag
     * and city rows when there are any, and the other-city tag. With 3 city addresses the first
     * other row is at 6: 6 - 1 = 5, 5 - 4 = 1, 1 - 1 = 0. Outside mode 1, or with no other
     * addresses, returns 0.
     */
    final int toOtherPosition(int position) {

        if (viewMode == 1) {

            if (otherAddresses.size() > 0) {

                position = position - 1;

                if (cityAddresses.size() > 0) {
                    position = position - (cityAddresses.size() + 1);
                }

                position = position - 1;

                return position;
            }
        }

        return 0;
    }

    /**
     * Mode 1 always counts the header and the end row, plus a tag for each non-empty group; 3 city
     * and 2 other addresses give 1 + (1 + 3) + (1 + 2) + 1 = 9.
     */
    @Override
    public int getItemCount() {
        if (viewMode == 1) {
            int i = 1;
            if (cityAddresses.size() > 0) {
                i += 1;
                i += cityAddresses.size();
            }
            if (otherAddresses.size() > 0) {
                i += 1;
                i += otherAddresses.size();
            }
            i += 1;
            return i;
        } else {
            return cityAddresses.size() + 1;
        }
    }

    /**
     * Walks the same row order as getItemCount, using level as an exclusive upper bound per
     * section. With 3 city and 2 other addresses: 0 header, 1 tag, 2 to 4 address, 5 other tag, 6
     * to 7 invalid, 8 end.
     */
    @Override
    public int getItemViewType(int position) {

        if (viewMode == 1) {

            // 当前城市
            if (position < 1) {
                return TYPE_HEADER;
            }

            int level = 1;

            // 当前城市 - 集合数据
            if (cityAddresses.size() > 0) {
                if (position < level + 1) {
                    return TYPE_TAG;
                }
                level += 1;
                level += cityAddresses.size();
                if (position < level) {
                    return TYPE_ADDRESS;
                }
            }

            if (otherAddresses.size() > 0) {
                level += 1;
                if (position < level) {
                    return TYPE_TAG_OTHER;
                }
                level += otherAddresses.size();
                if (position < level) {
                    return TYPE_INVALID;
                }
            }

            level += 1;
            if (position < level) {
                return TYPE_END;
            }
        } else {

            int cityCount = cityAddresses.size();

            if (position < cityCount) {
                return TYPE_ADDRESS;
            }

            if (position < cityCount + 1) {
                return TYPE_END;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final int viewType = getItemViewType(position);

        // Tag rows share one layout; the text tells the current-city tag from the other-city tag.
        Runnable runnableTag = new Runnable() {
            @Override
            public void run() {
                TextView vName = (TextView) holder.itemView.findViewById(R.id.tv_name);
                vName.setText(viewType == TYPE_TAG ?
                        R.string.addressManager_selector_tag11 :
                        R.string.addressManager_selector_tag12);
            }
        };

        Runnable runnableAddress = new AddressBinder(this, holder, viewType, position);

        switch (viewType) {

            case TYPE_HEADER:

                TextView vName = (TextView) holder.itemView.findViewById(R.id.tv_name);
                View view2 = holder.itemView.findViewById(R.id.bt_reset);
                TextView vReset = (TextView) holder.itemView.findViewById(R.id.tv_reset);

                if (cityCode != null) {
                    vName.setText(cityName);
                }
                // The header text follows locateStatus: 1 shows the in-progress text, while 2 and
                // -2 show the same resource. The reset button below changes the value, and
                // notifyItemChanged(0) redraws the header.
                if (locateStatus == 1) {
                    vReset.setText("定位中...");
                } else if (locateStatus == 2) {
                    vReset.setText(R.string.addressManager_selector_tag2);
                } else if (locateStatus == -2) {
                    vReset.setText(R.string.addressManager_selector_tag2);
                }

                vName.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        super.onThrottledClick(v);
                        // The picker callback's parameters shadow the fields, so setCity gets the
                        // picked values and re-splits the list before the listener hears of the
                        // change.
                        CitySelectListActivity.start(v.getContext(), cityName, cityCode, (cityCode, cityName) -> {

                            setCity(cityCode, cityName);

                            if (listener != null) {
                                listener.onCityChanged(cityName, cityCode);
                            }
                        });
                    }
                });

                vName.setTextColor(Color.parseColor("#FF191D21"));

                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Shows the in-progress text before the asynchronous lookup starts;
                        // position 0 is the header row in mode 1.
                        locateStatus = 1;
                        notifyItemChanged(0);

                        LocationHelper.locate(activity, new LocationHelper.LocationCallback() {
                            @Override
                            public void onLocate(BDLocation bdLocation) {
                                cityCode = LocationHelper.toCityCode(bdLocation.getAdCode());
                                cityName = bdLocation.getCity();

                                if (listener != null) {
                                    listener.onCityLocated(cityName, cityCode);
                                }

                                // Re-splits against the located city, and returns the header to
                                // idle only once the new lists are in place.
                                splitAddresses(new Runnable() {
                                    @Override
                                    public void run() {

                                        locateStatus = 2;

                                        notifyItemChanged(0);
                                    }
                                });
                            }

                            @Override
                            public void onError(String errorMsg) {
                                activity.getLoadingHelper().hideLoading();

                                locateStatus = -2;

                                notifyItemChanged(0);
                            }
                        });
                    }
                });

                break;

            case TYPE_TAG:
            case TYPE_TAG_OTHER:

                runnableTag.run();

                break;

            case TYPE_ADDRESS:
            case TYPE_INVALID:

                runnableAddress.run();

                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.view_location_manager_city_current, null);
                break;

            case TYPE_TAG:
            case TYPE_TAG_OTHER:
                view = inflater.inflate(R.layout.view_location_manager_areas_tag, null);
                break;
            case TYPE_ADDRESS:
            case TYPE_INVALID:
                view = inflater.inflate(R.layout.view_location_manager_areas, null);
                break;
            case TYPE_END:
                view = inflater.inflate(R.layout.view_location_manager_areas_end, null);
                break;
        }

        if (view != null) {
            return new RecyclerView.ViewHolder(view) {
                {
                    // Views are inflated without a parent, so each holder sets RecyclerView layout
                    // params itself to span the full width with wrapped height.
                    itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            };
        } else {
            return null;
        }
    }

    public ArrayList<UserAddressInfo> getAddresses() {
        return allAddresses;
    }

    /**
     * Does not notify or re-split; the new mode applies from the next splitAddresses. Returns this
     * for chaining.
     */
    public LocationManagerAreaAdapter setViewMode(int mode) {
        viewMode = mode;
        return this;
    }

    /**
     * Replaces the full list and re-splits. The runnable may be null; it runs after the split
     * lists are in place and the adapter has been notified.
     */
    public void setAddresses(ArrayList<UserAddressInfo> addresses, Runnable runnable) {
        this.allAddresses = addresses;

        splitAddresses(runnable);
    }

    public void setCity(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;

        splitAddresses(null);
    }

    /**
     * In mode 1 the split runs on a background thread into new lists; the main thread swaps them
     * in, notifies and runs the callback. In other modes the work is synchronous.
     */
    public void splitAddresses(Runnable runnable) {
        if (viewMode == 1) {
            App.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // allAddresses is read here off the main thread, while binding keeps using the
                    // old lists until the swap below.
                    final ArrayList<UserAddressInfo> cityAddresses = new ArrayList<>();
                    final ArrayList<UserAddressInfo> otherAddresses = new ArrayList<>();
                    for (UserAddressInfo address : allAddresses) {
                        // Municipality addresses are matched on province against the province code
                        // derived from cityCode, and all others on their city code. Each address
                        // lands in exactly one of the two lists.
                        if (address.isInMunicipality()) {
                            //直辖市
                            if (address.getProvince()
                                    .equals(LocationHelper.toProvinceCode(cityCode))) {
                                cityAddresses.add(address);
                            } else {
                                otherAddresses.add(address);
                            }
                        } else {
                            if (address.getCityCodeCompat().equals(cityCode)) {
                                cityAddresses.add(address);
                            } else {
                                otherAddresses.add(address);
                            }
                        }
                    }
                    App.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both lists are swapped in one main-thread step just before
                            // notifyDataSetChanged, so counts and types never mix old and new
                            // lists.
                            LocationManagerAreaAdapter.this.cityAddresses = cityAddresses;
                            LocationManagerAreaAdapter.this.otherAddresses = otherAddresses;
                            notifyDataSetChanged();
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    });
                }
            });
        } else {
            // Flat mode uses the full list itself as the city list and leaves the other list
            // empty, so no address is filtered by city.
            cityAddresses = allAddresses;
            otherAddresses = new ArrayList<>();

            notifyDataSetChanged();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Callbacks to the hosting screen. onAddressEdited comes both from the edit button and from a
     * tap on a not-yet-modified current-city row.
     */
    public interface AddressListener {
        void onAddressSelected(UserAddressInfo address);

        void onCityLocated(String cityName, String cityCode);

        void onAddressEdited(UserAddressInfo address);

        void onCityChanged(String cityName, String cityCode);
    }
}
