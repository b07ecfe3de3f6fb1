/*
 * Builds a city picker on VirtualLayoutManager in three layout blocks. The first is a two-row
 * linear header (locate row and hot tag), the second a three-column grid holding the entries of
 * cities, and the third a linear block for hotCities, which mixes section headers and city rows.
 * Positions map to data by subtracting the header rows and the size of cities, and cityIndexMap
 * marks which hotCities indexes are section headers. The locate row starts a location request
 * through LocateClickListener and LocateCallback, which write currentCityCode, currentCityName and
 * locateState back into the package-private fields. Subclasses can swap layouts, add binding
 * through onBindExtra and react in onCitySelected.
 */
package com.ixtetia.oolagongyi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.AreaCheckableCity;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 城市选择的适配器：当前定位、热门城市和按字母分组的城市列表
 */
@Deprecated
public class LocationSelectorCitiesAdapter extends VirtualLayoutAdapter {

    protected static final int VIEW_TYPE_CITY = 1;
    protected static final int VIEW_TYPE_HOT_CITY = 4;
    protected static final int VIEW_TYPE_HOT_TAG = 3;
    protected static final int VIEW_TYPE_LOCATE = 2;
    protected static final int VIEW_TYPE_SECTION_HEADER = 0;
    /**
     * Three-column grid for the entries of cities; its item count follows setCities.
     */
    private final GridLayoutHelper gridLayoutHelper;
    /**
     * Fixed at two rows: the locate row and the hot tag row.
     */
    private final LinearLayoutHelper headerLayoutHelper;
    /**
     * Its item count follows the size of the list given to setCityData.
     */
    private final LinearLayoutHelper hotLayoutHelper;
    /**
     * 15 dp converted to pixels, used for the grid's side padding and both gaps.
     */
    private final int sectionPadding;
    private final int spanCount = 2;
    BaseActivity activity;
    private ArrayList<AreaCheckableCity> cities;
    private int currentLayoutRes = R.layout.view_location_selector_city_current;
    /**
     * Package-private so LocateCallback can set it; null until a fix or setCurrentCity.
     */
    String currentCityCode = null;
    String currentCityName = null;
    /**
     * Maps a key to an index in hotCities; every value marks a section header row.
     */
    private HashMap<String, Integer> cityIndexMap;
    private ArrayList<AreaCheckableCity> hotCities;
    private int hotLayoutRes = R.layout.view_location_selector_city_hot;
    private int hotTagLayoutRes = R.layout.view_location_selector_city_hot_tag;
    private int itemLayoutRes = R.layout.view_location_selector_city_item;
    private int itemTagLayoutRes = R.layout.view_location_selector_city_item_tag;
    OnCitySelectedListener listener;
    /**
     * 1 while locating, 2 when idle or done, -2 after a failure; read when the locate row is
     * bound.
     */
    int locateState = 2;

    public interface OnCitySelectedListener {

        /**
         * The two callbacks take their arguments in opposite orders: name first here, code first
         * in onCurrentCityChosen.
         */
        void onCityChosen(String cityName, String cityCode);

        void onCurrentCityChosen(String cityCode, String cityName);
    }

    public LocationSelectorCitiesAdapter(@NonNull VirtualLayoutManager layoutManager, BaseActivity activity, OnCitySelectedListener listener) {
        super(layoutManager);
        cityIndexMap = new HashMap<>();
        hotCities = new ArrayList<>();
        cities = new ArrayList<>();
        sectionPadding = ScreenUtils.dpToPx(15f);
        headerLayoutHelper = new LinearLayoutHelper() {
            {
                setItemCount(2);
            }
        };
        gridLayoutHelper = new GridLayoutHelper(3) {
            {
                setBgColor(-1);
                setPadding(sectionPadding, 0, sectionPadding, 0);
                setAutoExpand(false);
                setSpanCount(3);
                setVGap(sectionPadding);
                setHGap(sectionPadding);
            }
        };
        hotLayoutHelper = new LinearLayoutHelper();
        this.activity = activity;
        this.listener = listener;
    }

    private int toCityIndex(int position) {
        // Subtracts the two header rows and the grid rows. With 6 entries in cities, position 8
        // maps to hotCities index 0.
        return (position - (cities.size() + 2));
    }

    protected HashMap<String, Integer> getCityIndexMap() {
        return cityIndexMap;
    }

    public String getCurrentCityCode() {
        return currentCityCode;
    }

    public int getItemCount() {
        // Matches the three layout blocks: 2 header rows, the grid, then the linear block.
        return (2 + cities.size() + hotCities.size());
    }

    /**
     * With 6 entries in cities and a map holding values 0 and 4: position 0 is the locate row, 1
     * the hot tag and 2 to 7 grid entries. Positions 8 and 12 are section headers, and the other
     * positions from 9 on are city rows. containsValue scans the whole map on each call.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_LOCATE;
        }
        if (position == 1) {
            return VIEW_TYPE_HOT_TAG;
        }
        if (position < cities.size() + 2) {
            return VIEW_TYPE_HOT_CITY;
        }
        if (cityIndexMap.containsValue(toCityIndex(position))) {
            return VIEW_TYPE_SECTION_HEADER;
        }
        return VIEW_TYPE_CITY;
    }

    public void setLocateState(int locateState) {
        this.locateState = locateState;
        // Refreshes every row, though only the locate row reads the state.
        notifyDataSetChanged();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView nameView;
        TextView tvReset;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_SECTION_HEADER:
                nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
                // Header text comes from the hotCities entry's toString().
                nameView.setText(hotCities.get(toCityIndex(position)).toString());
                break;
            case VIEW_TYPE_CITY:
                nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
                // City rows read from hotCities through the same index mapping as the headers.
                final AreaCheckableCity city = hotCities.get(toCityIndex(position));
                nameView.setText(city.getCity());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCityChosen(city.getCity(), city.getCode());
                        }
                    }
                });
                View divider = holder.itemView.findViewById(R.id.v_divider);
                // Only the last row hides its divider; visibility is set in both branches because
                // holders are recycled.
                if (divider != null) {
                    if (position == getItemCount() - 1) {
                        divider.setVisibility(View.INVISIBLE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                break;
            case VIEW_TYPE_LOCATE:
                nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
                tvReset = (TextView) holder.itemView.findViewById(R.id.tv_reset);
                // A new listener is attached on each bind, so it carries this row's current
                // position.
                holder.itemView.findViewById(R.id.bt_reset).setOnClickListener(new LocateClickListener(this, position));
                nameView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Choosing the located city requires both a code and a name.
                        if (!(currentCityName == null || currentCityCode == null)) {
                            if (listener != null) {
                                listener.onCityChosen(currentCityName, currentCityCode);
                            }
                        }
                    }
                });
                // Shows the name whenever a code is present. Without a code, the layout's own text
                // stays unless the state is -2.
                if (currentCityCode != null) {
                    nameView.setText(currentCityName);
                }
                if (locateState == 1) {
                    tvReset.setText("定位中...");
                } else if (locateState == 2) {
                    tvReset.setText(R.string.addressManager_selector_tag2);
                } else if (locateState == -2) {
                    tvReset.setText(R.string.addressManager_selector_tag2);
                    nameView.setText("未定位");
                }
                break;
            case VIEW_TYPE_HOT_TAG:
                break;
            case VIEW_TYPE_HOT_CITY:
                nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
                // Skips binding when the index falls past the end of cities, leaving the recycled
                // view's text as it was.
                if (cities.size() > toListIndex(position)) {
                    final AreaCheckableCity checkableCity = cities.get(toListIndex(position));
                    nameView.setText(checkableCity.getCity());
                    nameView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCityChosen(checkableCity.getCity(), checkableCity.getCode());
                            }
                        }
                    });
                    break;
                }
                break;
        }
        // Called after every bind, whatever the row type, so subclasses can add to it.
        onBindExtra(holder, position);
    }

    protected void onBindExtra(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SECTION_HEADER:
                // Unlike the other types, section header and city holders set no layout params of
                // their own.
                return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(itemTagLayoutRes, null)) {
                };
            case VIEW_TYPE_CITY:
                return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(itemLayoutRes, null)) {
                };
            case VIEW_TYPE_LOCATE:
                return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(currentLayoutRes, null)) {
                    {
                        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                };
            case VIEW_TYPE_HOT_TAG:
                return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(hotTagLayoutRes, null)) {
                    {
                        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                };
            case VIEW_TYPE_HOT_CITY:
                return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(hotLayoutRes, null)) {
                    {
                        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    }
                };
            default:
                break;
        }
        return null;
    }

    protected LocationSelectorCitiesAdapter setSectionStart(int sectionStart) {
        // Passes the value straight to the grid block's background colour and returns this for
        // chaining.
        gridLayoutHelper.setBgColor(sectionStart);
        return this;
    }

    private void refreshLayoutHelpers() {
        // The block order must match the position ranges used by getItemViewType and toCityIndex.
        setLayoutHelpers(Arrays.asList(new LayoutHelper[]{headerLayoutHelper, gridLayoutHelper, hotLayoutHelper}));
    }

    /**
     * Empty hook that LocateCallback runs after a successful fix.
     */
    protected void onCitySelected(String code, String city) {
    }

    public void setCurrentCity(String code, String name) {
        currentCityCode = code;
        currentCityName = name;
        // Setting a city also clears any locating or failed state.
        locateState = 2;
        notifyDataSetChanged();
    }

    protected void setLayoutRes(int currentLayoutRes, int hotLayoutRes, int hotTagLayoutRes, int itemLayoutRes, int itemTagLayoutRes) {
        // Only affects holders created afterwards, so call it before any rows are created.
        this.currentLayoutRes = currentLayoutRes;
        this.hotLayoutRes = hotLayoutRes;
        this.hotTagLayoutRes = hotTagLayoutRes;
        this.itemLayoutRes = itemLayoutRes;
        this.itemTagLayoutRes = itemTagLayoutRes;
    }

    public void setCities(ArrayList<AreaCheckableCity> cities) {
        // Stores the caller's list, resizes the grid block to match, and re-installs the blocks
        // before refreshing.
        this.cities = cities;
        gridLayoutHelper.setItemCount(cities.size());
        refreshLayoutHelpers();
        notifyDataSetChanged();
    }

    public void setCityData(HashMap<String, Integer> cityIndexMap, ArrayList<AreaCheckableCity> list) {
        // Replaces the map and hotCities together, since the map's values index into that list.
        this.cityIndexMap = cityIndexMap;
        this.hotCities = list;
        hotLayoutHelper.setItemCount(list.size());
        refreshLayoutHelpers();
        notifyDataSetChanged();
    }

    public int indexOfCity(String key) {
        if (cityIndexMap.containsKey(key)) {
            // Turns a key into a list position: with 6 entries in cities and the key mapped to 4,
            // the result is 12. Unknown keys give 0, which is the locate row.
            return (2 + cities.size()) + cityIndexMap.get(key).intValue();
        }
        return 0;
    }

    private int toListIndex(int position) {
        // Skips the two header rows to index into cities.
        return position - 2;
    }
}
