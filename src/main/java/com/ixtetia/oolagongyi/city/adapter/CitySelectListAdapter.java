/*
 * Builds a city picker as one list. Row 0 shows the located city, row 1 is a hot-city heading, and
 * then come hot cities followed by cities grouped under letter headers. Each row's type comes from
 * its position and from the item counts of the first two layout helpers registered with the
 * VirtualLayoutManager. Tapping a city hands its code and name to OnCitySelectListener. Tapping
 * the location label starts a permission request and then a location fix. The result is written
 * into the location row's bean, and locationState records progress; both are read again when the
 * row is rebound.
 */
package com.ixtetia.oolagongyi.city.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.location.BDLocation;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.address.map.MapLocationHelper;
import com.ixtetia.oolagongyi.comm.beans.CityBean;
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

import java.util.List;

public class CitySelectListAdapter extends VirtualLayoutAdapter {

  /**
   * View-type ids. getItemViewType returns them, and onCreateViewHolder and onBindViewHolder
   * switch on them.
   */
  protected static final int TYPE_LOCATION = 0;
  protected static final int TYPE_HOT_LABEL = 1;
  protected static final int TYPE_HOT = 2;
  protected static final int TYPE_NORMAL = 3;
  private OnCitySelectListener listener;
  Context context;
  /**
   * Backing list indexed by adapter position: index 0 is the location entry and index 1 the
   * hot-label slot, whose bean is fetched but never read.
   */
  List<CityBean> mData;
  private LayoutInflater inflater;
  private String selectedCode;
  private String selectedName;

  public CitySelectListAdapter(Context context, VirtualLayoutManager layoutManager,
      List<CityBean> data) {
    super(layoutManager);

    this.context = context;
    this.mData = data;
    inflater = LayoutInflater.from(context);
  }

  // 定位状态：1 定位中，2 完成，-2 失败
  int locationState = 2;
  /**
   * First position of the letter-grouped section. It is the item count of layout helper 0 plus
   * helper 1, recalculated on every getItemViewType call for positions of 2 or more. For example,
   * helpers of 2 and 9 items give 11, so positions 2 to 10 are hot cities and 11 onward are normal
   * rows.
   */
  private int hotSectionEnd;

  public String getSelectedCode() {
    return selectedCode;
  }

  /**
   * 回调选中的城市
   */
  private void dispatchCitySelected(int position) {
    // A null bean, or one with a null or empty code, sends nothing. This keeps the location row
    // silent until it holds a code.
    if (listener != null) {
      CityBean model = mData.get(position);
      if (model != null && !TextUtils.isEmpty(model.getCode())) {
        listener.onCitySelected(model.getCode(), model.getCity());
      }
    }
  }

  @Override
  public int getItemCount() {
    // A null list shows zero rows.
    return mData == null ? 0 : mData.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Positions 0 and 1 are fixed and do not depend on any layout helper.
    if (position == 0) {
      return TYPE_LOCATION;
    } else if (position == 1) {
      return TYPE_HOT_LABEL;
    } else {
      List<LayoutHelper> ranges = getLayoutHelpers();
      // With no helpers registered, every position past 1 reports the location type.
      if (ranges == null) {
        return TYPE_LOCATION;
      }
      // This needs at least two helpers. Because the cache is written here, onBindViewHolder's own
      // getItemViewType call refreshes it before the TYPE_NORMAL branch compares against it.
      hotSectionEnd = ranges.get(0).getItemCount() + ranges.get(1).getItemCount();
      if (position < hotSectionEnd) {
        return TYPE_HOT;
      } else {
        return TYPE_NORMAL;
      }
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    // The bean is read before the type switch, so mData needs an entry, possibly null, for every
    // position, including the hot-label slot.
    CityBean model = mData.get(position);
    switch (getItemViewType(position)) {
      case TYPE_LOCATION:
        LocationViewHolder locationViewHolder = (LocationViewHolder) holder;
        String cityLabelText = model.getCity();
        if (TextUtils.isEmpty(cityLabelText)) {
          // Fallback text, used when location has not yet filled in a city name.
          cityLabelText = "未定位";
        }
        String content = String.format(ResourceUtils.getString(R.string.string_location_city),
            cityLabelText);
        locationViewHolder.cityName.setText(content);
        // States 2 and -2 show the same tag text, and state 1 shows the in-progress text. Any
        // other value leaves whatever text the recycled view last had.
        if (locationState == 1) {
          locationViewHolder.locationLabel.setText("定位中...");
        } else if (locationState == 2) {
          locationViewHolder.locationLabel.setText(R.string.addressManager_selector_tag2);
        } else if (locationState == -2) {
          locationViewHolder.locationLabel.setText(R.string.addressManager_selector_tag2);
        }
        // The click updates the label directly without a rebind. requestLocation later sets state
        // 2 or -2 and calls notifyItemChanged, which redraws the row.
        locationViewHolder.locationLabel.setOnClickListener(v -> {
          locationState = 1;
          //定位中
          locationViewHolder.locationLabel.setText("定位中...");
          requestLocation(position);
        });
        //色块的点击监听
        locationViewHolder.cityName.setOnClickListener(v -> dispatchCitySelected(position));
        break;
      case TYPE_HOT_LABEL:
        //nothing
        break;
      case TYPE_HOT:
        HotCityViewHolder hotCityViewHolder = (HotCityViewHolder) holder;
        if (model == null) {
          // INVISIBLE, rather than GONE, keeps the empty cell's space in the layout.
          hotCityViewHolder.hotCityName.setVisibility(View.INVISIBLE);
        } else {
          hotCityViewHolder.hotCityName.setText(model.getCity());
          hotCityViewHolder.hotCityName.setOnClickListener(v -> dispatchCitySelected(position));
          hotCityViewHolder.hotCityName.setVisibility(View.VISIBLE);
        }
        break;
      case TYPE_NORMAL:
        LetterCityViewHolder letterCityViewHolder = (LetterCityViewHolder) holder;
        // The first row after the hot section always shows its letter header, because it has no
        // earlier letter row to compare against.
        if (position == hotSectionEnd) {
          //热门城市之后的第一个城市
          if (letterCityViewHolder.letterLabel.getVisibility() == View.GONE) {
            letterCityViewHolder.letterLabel.setVisibility(View.VISIBLE);
          }
          letterCityViewHolder.letterLabel.setText(model.getLetter());
        } else {
          //和上一个城市的字母相同，则隐藏字母
          if (TextUtils.equals(model.getLetter(), mData.get(position - 1).getLetter())) {
            if (letterCityViewHolder.letterLabel.getVisibility() == View.VISIBLE) {
              letterCityViewHolder.letterLabel.setVisibility(View.GONE);
            }
          } else {
            if (letterCityViewHolder.letterLabel.getVisibility() == View.GONE) {
              letterCityViewHolder.letterLabel.setVisibility(View.VISIBLE);
            }
            letterCityViewHolder.letterLabel.setText(model.getLetter());
          }
        }
        letterCityViewHolder.cityName.setText(model.getCity());
        letterCityViewHolder.cityName.setOnClickListener(v -> dispatchCitySelected(position));
    }
  }

  /**
   * Does nothing unless the context is an Activity. If permission is granted, MapLocationHelper
   * fetches a location. Success stores the city and a converted code in the bean at position and
   * sets state 2. Failure or denial sets state -2. Every outcome calls notifyItemChanged so the
   * row rebinds with the new label. Denial also shows a permission dialog with an empty callback.
   */
  private void requestLocation(int position) {
    if (context instanceof Activity) {
      PermissionRequest.of(((Activity) context))
          .setPermissions(PermissionGroups.LOCATION_PERMISSIONS)
          .setRationale("访问位置权限说明", "用于向您推荐所在区域相应的回收类目，或帮助您在回收时录入回收地址信息")
          .setCallback(new DialogPermissionListener() {

            @Override
            public void onGranted() {

              MapLocationHelper.requestLocationPermission(((Activity) context),
                  new MapLocationHelper.LocationCallback() {

                    @Override
                    public void onLocationReceived(BDLocation result) {
                      CityBean model = mData.get(position);
                      // The stored code is the location's adCode passed through toCityCode, and it
                      // is what dispatchCitySelected later checks for emptiness.
                      model.setCode(MapLocationHelper.toCityCode(result.getAdCode()));
                      model.setCity(result.getCity());
                      locationState = 2;
                      notifyItemChanged(position);
                    }

                    @Override
                    public void onLocationFailed() {
                      locationState = -2;
                      notifyItemChanged(position);
                    }
                  });
            }

            @Override
            public void onDenied() {
              locationState = -2;
              notifyItemChanged(position);
              MapLocationHelper.showPermissionDialogWithCallback(((Activity) context),
                  false, () -> {});
            }
          })
          .request();
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
    RecyclerView.ViewHolder holder;
    switch (type) {
      case TYPE_HOT_LABEL:
        // The hot-label row binds nothing, so an anonymous plain ViewHolder is enough.
        holder = new RecyclerView.ViewHolder(
            inflater.inflate(R.layout.item_city_hot_label, null)) {
        };
        break;
      case TYPE_HOT:
        holder = new HotCityViewHolder(
            inflater.inflate(R.layout.item_city_hot, null));
        break;
      case TYPE_LOCATION:
        holder = new LocationViewHolder(
            inflater.inflate(R.layout.item_city_location, null));
        break;
      case TYPE_NORMAL:
      // Unknown type ids fall back to the letter-row holder.
      default:
        holder = new LetterCityViewHolder(
            inflater.inflate(R.layout.item_city_normal, null));
        break;
    }
    // Views inflated with a null parent get no layout params from XML, so this sets match-parent
    // width (-1) and wrap-content height (-2) on every row.
    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    return holder;
  }

  static class HotCityViewHolder extends RecyclerView.ViewHolder {

    public TextView hotCityName;

    public HotCityViewHolder(View itemView) {
      super(itemView);
      hotCityName = itemView.findViewById(R.id.tv_hot_city);
    }
  }

  static class LetterCityViewHolder extends RecyclerView.ViewHolder {

    public TextView cityName;
    public TextView letterLabel;

    public LetterCityViewHolder(View itemView) {
      super(itemView);
      cityName = itemView.findViewById(R.id.tv_city_name);
      letterLabel = itemView.findViewById(R.id.tv_letter);
    }
  }

  static class LocationViewHolder extends RecyclerView.ViewHolder {

    public TextView cityName;
    public TextView locationLabel;

    public LocationViewHolder(View itemView) {
      super(itemView);
      cityName = itemView.findViewById(R.id.tv_city_name);
      locationLabel = itemView.findViewById(R.id.tv_city_location);

    }
  }


  public void setOnCitySelectListener(OnCitySelectListener listener) {
    this.listener = listener;
  }

  public interface OnCitySelectListener {

    void onCitySelected(String cityCode, String cityName);
  }

  public String getSelectedName() {
    return selectedName;
  }

  /**
   * The name changes only when the code differs, so calling again with the same code and a new
   * name keeps the old name.
   */
  public void setSelectedCity(String cityCode, String cityName) {
    if (!TextUtils.equals(cityCode, this.selectedCode)) {
      this.selectedCode = cityCode;
      this.selectedName = cityName;
    }
  }
}
