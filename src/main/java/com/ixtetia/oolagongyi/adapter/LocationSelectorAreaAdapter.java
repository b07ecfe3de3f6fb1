/*
 * Drives a sectioned address picker list. Row 0 shows the located city and a re-locate button; it
 * is followed by an optional saved-address header and rows, then a nearby-place header and rows.
 * Row counts and type lookups are derived from the sizes of addresses and poiAreas on every call,
 * so the index helpers and getItemViewType must agree with getItemCount. locate() requests a
 * location fix through LocationHelper, runs a nearby POI search and swaps the results into
 * poiAreas, while locationState (1 locating, 2 done, -2 failed) controls the top row's texts.
 * Tapping a POI row reports its coordinates, address, title and district code to the selection
 * listener.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LocationSelectorActivity;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.beans.location.SearchAreaData;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.frame.BaseActivity;

import java.util.ArrayList;

/**
 * 地址选择的适配器：当前定位、服务地址和周边地点
 */
@Deprecated
public class LocationSelectorAreaAdapter extends VirtualLayoutAdapter {
    
    
    /** 一些常量 */
    private static final int COLUMN_COUNT_DEFAULT = 1;
    private static final int SPAN_COUNT_DEFAULT = 1;
    private static final int STATE_LOCATING = 1;
    private static final int VIEW_TYPE_CURRENT = 0;             //  当前位置标签 和 重新定位按钮
    private static final int VIEW_TYPE_POI = 4;                 //  周边的LBS地点
    private static final int VIEW_TYPE_POI_TAG = 3;             //  周边
    private static final int VIEW_TYPE_SERVICE = 2;             //  用户管理的服务地址
    private static final int VIEW_TYPE_SERVICE_TAG = 1;         //  我的服务
    
    /** 一些数据 */
    private BaseActivity activity;
    /**
     * Supplied through setDisposable and passed to the nearby search. It is read when locate()
     * runs, so set it before then.
     */
    private io.reactivex.disposables.CompositeDisposable disposable;
    private String currentCity;
    /**
     * Location status read by the top row: 1 while locating, 2 when finished or idle, -2 after a
     * failure. It starts at 2, so the first bind shows the re-locate text.
     */
    private int locationState = 2;
    /**
     * Set by locateWithListener and kept afterwards, so later locate calls, including those from
     * the reset button, also notify it.
     */
    private OnLocationFinishedListener loadingListener;
    /**
     * Created on the first successful fix and reused for later searches; release() destroys it.
     */
    private PoiSearch poiSearch;
    private LocationSelectorActivity.AddressSelectListener listener;
    /** 一些RV需要用的临时的数据 */
    private ArrayList<UserAddressInfo> addresses = new ArrayList<>();
    /**
     * Replaced with a fresh copy after each successful nearby search.
     */
    private ArrayList<SearchAreaData> poiAreas = new ArrayList<>();
    private SearchAreaData selectedArea;

    public LocationSelectorAreaAdapter(@NonNull VirtualLayoutManager layoutManager, BaseActivity activity, LocationSelectorActivity.AddressSelectListener listener) {
        super(layoutManager);
        this.activity = activity;
        this.listener = listener;
    }

    /** 列表位置转换为数据下标 */

    private int poiIndexOf(int position) {
        // Skips the top row, then the address header and rows when present, then the POI header.
        // Example with 3 addresses: position 6 gives 5, minus 4 is 1, minus 1 is 0, which is the
        // first place.
        int index = position - 1;
        if (addresses.size() > 0) {
            index -= (addresses.size() + 1);
        }
        if (poiAreas.size() > 0) {
            index -= 1;
        }
        return index;
    }

    private int addressIndexOf(int position) {
        // Skips the top row and, when there are addresses, their header, so position 2 maps to
        // index 0.
        int index = position - 1;
        if (addresses.size() > 0) {
            index -= 1;
        }
        return index;
    }

    /** 销毁poi引用防止泄露 */

    public void release() {
        // Does nothing if no fix ever arrived, since the search object is only created inside
        // locate().
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    @Override
    public int getItemCount() {
        // One row for the top, plus a header and one row per entry for each non-empty list. With 3
        // addresses and 4 places this gives 1 + 4 + 5 = 10.
        int size = 1;
        if (addresses.size() > 0) {
            size += addresses.size() + 1;
        }
        if (poiAreas.size() > 0) {
            size += (poiAreas.size() + 1);
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // 顺序：当前定位、我的地址（标题 + 列表）、周边POI（标题 + 列表）
        if (position < 1) {
            return VIEW_TYPE_CURRENT;
        }
        // serviceEnd is the first position after the address section: 2 plus the address count
        // when there are addresses, otherwise 1. With 3 addresses and 4 places, position 5 is the
        // POI header and positions 6 to 9 are places.
        int serviceEnd;
        if (addresses.size() > 0) {
            if (position < 2) {
                return VIEW_TYPE_SERVICE_TAG;
            }
            serviceEnd = 2 + addresses.size();
            if (position < serviceEnd) {
                return VIEW_TYPE_SERVICE;
            }
        } else {
            serviceEnd = 1;
        }
        if (poiAreas.size() > 0) {
            if (position < serviceEnd + 1) {
                return VIEW_TYPE_POI_TAG;
            }
            if (position < serviceEnd + 1 + poiAreas.size()) {
                return VIEW_TYPE_POI;
            }
        }
        // Only reached for positions outside the rows counted by getItemCount.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        /** 绘制每个item */
        switch (type) {
            case VIEW_TYPE_SERVICE_TAG:
                break;
            case VIEW_TYPE_SERVICE: {
                TextView tvName = holder.itemView.findViewById(R.id.tv_name);
                TextView tvSubName = holder.itemView.findViewById(R.id.tv_subName);
                UserAddressInfo address = addresses.get(addressIndexOf(position));
                tvName.setText(address.getLandmarkBuilding());
                // Name and phone are joined by a full-width space.
                tvSubName.setText(address.getPeople() + "　" + address.getPhone());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            }
            case VIEW_TYPE_POI_TAG:
                break;
            case VIEW_TYPE_POI: {
                final SearchAreaData area = poiAreas.get(poiIndexOf(position));
                TextView tvName = holder.itemView.findViewById(R.id.tv_name);
                tvName.setText(area.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Latitude and longitude are turned into strings by concatenation.
                            // They are handed over together with the address, title and district
                            // code.
                            listener.onAddressSelected(area.location.lat + "", area.location.lng + "", area.address, area.title, area.adInfo.adCode);
                        }
                    }
                });
                break;
            }
            case VIEW_TYPE_CURRENT: {
                TextView tvName = holder.itemView.findViewById(R.id.tv_name);
                final TextView tvReset = holder.itemView.findViewById(R.id.tv_reset);

                /** 当前城市和定位状态 */
                if (currentCity != null) {
                    tvName.setText(currentCity);
                }
                // Only states 1, 2 and -2 change the texts. A failure also replaces the city name
                // with the not-located label.
                if (locationState == STATE_LOCATING) {
                    tvReset.setText("定位中...");
                } else if (locationState == 2) {
                    tvReset.setText(R.string.addressManager_selector_tag2);
                } else if (locationState == -2) {
                    tvReset.setText(R.string.addressManager_selector_tag2);
                    tvName.setText("未定位");
                }

                /** 重置 */
                holder.itemView.findViewById(R.id.bt_reset).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the state and label directly for immediate feedback instead of
                        // waiting for a rebind. locate() later sets the final state through a full
                        // refresh.
                        locationState = 1;
                        tvReset.setText("定位中...");
                        locate(v.getContext());
                    }
                });
                break;
            }
        }

        /** 分隔线 */
        View divider = holder.itemView.findViewById(R.id.v_divider);
        if (divider != null) {
            // Rows are recycled, so visibility is set in both branches. INVISIBLE hides the last
            // row's line but keeps its space.
            if (position == getItemCount() - 1) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are inflated without a parent, so each holder sets its own RecyclerView layout
        // params to fill the width and wrap its height.
        switch (viewType) {
            case VIEW_TYPE_CURRENT:
                return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.view_location_selector_area_current, null)) {
                    {
                        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                };
            case VIEW_TYPE_SERVICE_TAG:
                return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.view_location_selector_area_service_tag, null)) {
                    {
                        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                };
            case VIEW_TYPE_SERVICE:
                return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.view_location_selector_area_service, null)) {
                    {
                        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                };
            case VIEW_TYPE_POI_TAG:
                return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.view_location_selector_area_poi_tag, null)) {
                    {
                        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                };
            case VIEW_TYPE_POI:
                return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.view_location_selector_area_poi, null)) {
                    {
                        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                };
            default:
                break;
        }
        return null;
    }

    /** 设置服务地址并刷新 */

    public void setAddresses(ArrayList<UserAddressInfo> addresses) {
        // Stores the caller's list itself and redraws everything, because the POI rows shift with
        // the address count.
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    /** 定位并搜索周边地点 */

    public void locate(Context context) {
        // Works in two steps: requestLocation gets a fix, then searchNearbyPoi looks up places
        // around that latitude and longitude within its district code.
        LocationHelper.requestLocation(activity, false, new LocationHelper.LocationCallback() {
            @Override
            public void onLocate(BDLocation bdLocation) {
                // The city name is stored before the search, so the top row shows it even if the
                // search fails.
                currentCity = bdLocation.getCity();
                if (poiSearch == null) {
                    poiSearch = PoiSearch.newInstance();
                }
                LocationHelper.searchNearbyPoi(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getAdCode(), poiSearch,
                        new LocationHelper.ResultCallback<ArrayList<SearchAreaData>>() {
                            @Override
                            public void onSuccess(ArrayList<SearchAreaData> areaDatas) {
                                // Every completion path, success or failure, notifies
                                // loadingListener before changing the rows.
                                if (loadingListener != null) {
                                    loadingListener.onLocationFinished();
                                }
                                // Copies the results into a new list, so later changes to the
                                // passed list do not reach the rows.
                                poiAreas = new  ArrayList<>(areaDatas);
                                locationState = 2;
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String error) {
                                if (loadingListener != null) {
                                    loadingListener.onLocationFinished();
                                }
                                // An empty or null error message counts as a finished search
                                // rather than a failure; only a reported message sets state -2.
                                if (!TextUtils.isEmpty(error)) {
                                    locationState = -2;
                                } else {
                                    locationState = 2;
                                }
                                notifyDataSetChanged();
                            }
                        }, disposable);
            }

            @Override
            public void onError(String error) {
                if (loadingListener != null) {
                    loadingListener.onLocationFinished();
                }
                // A failed fix sets state -2 and leaves the previous places in the list.
                locationState = -2;
                notifyDataSetChanged();
            }
        });
    }

    /** 带监听器得定位 */

    public void locateWithListener(Context context, OnLocationFinishedListener listener) {
        // The listener is stored on the adapter, not used only for this call.
        loadingListener = listener;
        locate(context);
    }

    /** 外部传入的Disposable，用于这里的异步请求 */

    public void setDisposable(io.reactivex.disposables.CompositeDisposable disposable) {
        this.disposable = disposable;
    }

    /** 定位结束的监听器 */

    public interface OnLocationFinishedListener {

        /**
         * Called once per locate() run, after the fix fails or after the nearby search succeeds or
         * fails.
         */
        void onLocationFinished();
    }
    
    
}
