/*
 * Backs a RecyclerView that lists a user's addresses and lets them pick one for a recycling order.
 * Rows are either titles or address rows, chosen by isTitle() through getItemViewType and
 * onCreateViewHolder. A row is available only when getRecyclerSupport() and getModified() are both
 * nonzero; other rows are greyed out and cannot be selected. The chosen address id lives in the
 * shared processingData as a string and is re-read on every bind, so selectAddress writes the id
 * and then refreshes all rows to move the checkmark. Edit taps and selection changes are reported
 * to the AddressSelectListener.
 */
package com.ixtetia.oolagongyi.main.recycle_address.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.main.recycle_address.listener.AddressSelectListener;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址适配器
 */
public class SelectAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * 标题项
   */
  public final int viewTypeTitle = 0;
  /**
   * 地址项
   */
  public final int viewTypeAddress = 1;
  /**
   * 当前选中的地址id
   */
  private Integer selectedAddressId = null;
  /**
   * Icons for the three row states: the chosen row, an available row that is not chosen, and a row
   * that cannot be chosen.
   */
  private int selectedIcon = R.mipmap.pay_sed;
  private int unselectedIcon = R.drawable.address_not;
  private int unsupportedIcon = R.drawable.address_not_support;
  private int grayTextColor;
  private int primaryTextColor;
  private int secondaryTextColor;
  List<UserAddressInfo> addressList;
  LayoutInflater inflater;
  /**
   * Parallel lists handed to TextSpanUtils for the tag words at the start of the address text.
   * They are shared by every bind and cleared each time, so an index in one list matches the same
   * index in the other two.
   */
  private List<String> keywords;
  private List<Integer> textColors;
  private List<Integer> tagColors;
  private AddressSelectListener listener;
  private int defaultTagColor;
  private int labelTagColor;
  private int unsupportedTextColor;
  private int unsupportedTagColor;
  private int whiteColor;
  /**
   * Shared order data: it holds the chosen address id, which selectAddress writes, and the
   * selected category, whose name goes into title rows. selectAddress needs it to be non-null.
   */
  public RecycleProcessingData processingData;

  /**
   * Format string for title rows, filled with the selected category name in onBindViewHolder.
   */
  private String noAddressTitleFormat;

  public SelectAddressAdapter(Context context, RecycleProcessingData data) {
    grayTextColor = context.getResources().getColor(R.color.color_999999);
    primaryTextColor = context.getResources().getColor(R.color.color_111111);
    secondaryTextColor = context.getResources().getColor(R.color.color_666666);
    addressList = new ArrayList<>();
    inflater = LayoutInflater.from(context);
    this.processingData = data;
    noAddressTitleFormat = context.getResources().getString(R.string.no_address_title);
    // Reads the tag colours and creates the three span lists; they must exist before the first
    // bind clears them.
    initColors();
  }

  public void initColors() {
    whiteColor = ResourceUtils.getColor(R.color.color_white);
    defaultTagColor = ResourceUtils.getColor(R.color.color_F56535);
    labelTagColor = ResourceUtils.getColor(R.color.color_F79900);
    unsupportedTextColor = ResourceUtils.getColor(R.color.color_080808);
    // Fill colour for tags on unavailable rows, parsed from a literal ARGB string.
    unsupportedTagColor = Color.parseColor("#7f8ceadf");
    keywords = new ArrayList<>();
    textColors = new ArrayList<>();
    tagColors = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    return addressList.size();
  }


  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof AddressViewHolder) {
      //非标题
      if (processingData != null && processingData.getUserAddressId() != null) {
        // Read again on every bind, so the checkmark always follows processingData; the stored id
        // must parse as an int.
        selectedAddressId = Integer.valueOf(processingData.getUserAddressId());
      } else {
        // Falls back to a fixed int rather than null so that intValue() in the comparison below
        // cannot throw.
        selectedAddressId = -16789;
      }

      UserAddressInfo address = addressList.get(position);
      if (address != null && !address.isTitle()) {
        // Unavailable if the address does not support recycling of this category or getModified()
        // is 0; the click listener is removed from the icon so only the row listener below reacts.
        if (address.getRecyclerSupport() == 0 || address.getModified() == 0) {
          ((AddressViewHolder) holder).selectIcon.setImageResource(unsupportedIcon);
          ((AddressViewHolder) holder).selectIcon.setOnClickListener(null);
          ((AddressViewHolder) holder).selected = false;
          String addressText = getAddressText(address);
          String fromatLable = address.getLabel();
          keywords.clear();
          textColors.clear();
          tagColors.clear();
          // The label comes first in the text and in the lists, e.g. label "家" gives "家 <address>"
          // with keywords ["家"].
          if (!TextUtils.isEmpty(fromatLable)) {
            addressText = fromatLable + " " + addressText;
            keywords.add(fromatLable);
            textColors.add(unsupportedTextColor);
            tagColors.add(unsupportedTagColor);
          }
          // Status 2 puts the "默认" tag before the label, inserted at index 0 of all three lists to
          // keep them in text order: with label "家" this gives "默认 家 <address>" and keywords
          // ["默认","家"].
          if (address.getStatus() == 2) {
            addressText = "默认 " + addressText;
            keywords.add(0, "默认");
            textColors.add(0, unsupportedTextColor);
            tagColors.add(0, unsupportedTagColor);
          }
          ((AddressViewHolder) holder).addressText.setText(addressText);
          // The spans are applied after setText because they are attached to the text just set.
          TextSpanUtils.applyColorSizeSpans(((AddressViewHolder) holder).addressText, tagColors, textColors,
              keywords);
          ((AddressViewHolder) holder).addressText.setTextColor(grayTextColor);
          ((AddressViewHolder) holder).contactText.setTextColor(grayTextColor);
          ((AddressViewHolder) holder).contactText
              .setText(address.getPeople() + "  " + address.getPhone());
        } else {
          // Ids are compared as ints; a row is shown as chosen only when its id matches the one in
          // processingData.
          if (address.getId() == selectedAddressId.intValue()) {
            ((AddressViewHolder) holder).selectIcon.setImageResource(selectedIcon);
            ((AddressViewHolder) holder).selected = true;
            ((AddressViewHolder) holder).addressText.setTextColor(primaryTextColor);
          } else {
            ((AddressViewHolder) holder).selected = false;
            ((AddressViewHolder) holder).selectIcon.setImageResource(unselectedIcon);
          }
          String str = getAddressText(address);
          String fromatLable = address.getLabel();
          keywords.clear();
          textColors.clear();
          tagColors.clear();
          // Same tag layout as for unavailable rows, but with white text on the label and
          // default-tag colours.
          if (!TextUtils.isEmpty(fromatLable)) {
            str = fromatLable + " " + str;
            keywords.add(fromatLable);
            textColors.add(whiteColor);
            tagColors.add(labelTagColor);
          }
          if (address.getStatus() == 2) {
            str = "默认 " + str;
            keywords.add(0, "默认");
            textColors.add(0, whiteColor);
            tagColors.add(0, defaultTagColor);
          }
          ((AddressViewHolder) holder).addressText.setText(str);
          TextSpanUtils.applyColorSizeSpans(((AddressViewHolder) holder).addressText, tagColors, textColors,
              keywords);
          ((AddressViewHolder) holder).addressText.setTextColor(primaryTextColor);
          ((AddressViewHolder) holder).contactText.setTextColor(secondaryTextColor);
          ((AddressViewHolder) holder).contactText
              .setText(address.getPeople() + "  " + address.getPhone());


          ((AddressViewHolder) holder).selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The icon path calls the same toast or selectAddress as a row tap, through
              // onAddressClick.
              onAddressClick(((AddressViewHolder) holder), address);
            }
          });
        }
        ((AddressViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // A supported row with getModified() == 0 is shown unavailable, so a tap selects nothing.
            if (address.getRecyclerSupport() == 0) {
              // The row listener is also set on unavailable rows, so it explains the refusal
              // rather than doing nothing.
              ToastUtils.showShortToast("当前地址不支持该品类的回收，请选择其他地址");
            } else if (address.getModified() != 0) {
              selectAddress(((AddressViewHolder) holder), address);
            }
          }
        });

        ((AddressViewHolder) holder).editText.setOnClickListener(new ThrottledClickListener() {
          @Override
          public void onThrottledClick(View view) {
            // The throttled base handler runs first; the position is read at click time, so it
            // reflects any moves since the bind.
            super.onThrottledClick(view);
            if (listener != null) {
              listener.onAddressEdit(holder.getAdapterPosition(), address);
            }
          }
        });
      }
    } else {
      // Title row: it keeps whatever text it had if there is no processingData or no selected
      // category.
      if (processingData != null && processingData.getCategorySelected() != null) {
        String text = String
            .format(noAddressTitleFormat, processingData.getCategorySelected().getName());
        ((TitleViewHolder) holder).titleText.setText(text);
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == viewTypeTitle) {
      return new TitleViewHolder(
          inflater.inflate(R.layout.item_not_support_title, parent, false));
    } else {
      return new AddressViewHolder(
          inflater.inflate(R.layout.item_support_address, parent, false));
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Title rows and address rows come from the same list; each item's isTitle() decides which
    // layout is used.
    if (addressList.get(position).isTitle()) {
      return viewTypeTitle;
    } else {
      return viewTypeAddress;
    }
  }


  /**
   * A tap on a row that is not yet chosen saves its id and refreshes every row so that the old
   * checkmark clears. The position is captured before the refresh and passed to onAddressSelected.
   * A tap on the row already chosen calls onDismiss2 instead.
   */
  private void selectAddress(AddressViewHolder addressViewHolder,
      UserAddressInfo address) {
    if (!addressViewHolder.selected) {
      processingData.setUserAddressId(String.valueOf(address.getId()));
      int position = addressViewHolder.getAdapterPosition();
      notifyDataSetChanged();
      if (listener != null) {
        listener.onAddressSelected(position, address);
      }
    } else {
      if (listener != null) {
        listener.onDismiss2();
      }
    }
  }

  public void setProcessingData(RecycleProcessingData data) {
    this.processingData = data;
  }

  public void setListener(AddressSelectListener listener) {
    this.listener = listener;
  }

  /**
   * Copies the given items into the adapter's own list and rebinds all rows.
   */
  public void setAddresses(List<UserAddressInfo> addresses) {
    addressList.clear();
    addressList.addAll(addresses);
    notifyDataSetChanged();
  }

  /**
   * Reached only from the icon of available rows, since unavailable rows have no icon listener.
   */
  private void onAddressClick(AddressViewHolder addressViewHolder,
      UserAddressInfo address) {
    if (address.getRecyclerSupport() == 0) {
      ToastUtils.showShortToast("当前地址不支持该品类的回收，请选择其他地址");
    } else {
      selectAddress(addressViewHolder, address);
    }
  }

  /**
   * Address line shown in rows; the label and default tags are prefixed to it in onBindViewHolder.
   */
  private String getAddressText(UserAddressInfo address) {
    return address.getTempAddressStr();
  }

  /**
   * Holder for title rows; only the title TextView is looked up.
   */
  static class TitleViewHolder extends RecyclerView.ViewHolder {

    TextView titleText;

    public TitleViewHolder(@NonNull View itemView) {
      super(itemView);
      titleText = itemView.findViewById(R.id.title);
    }
  }


  /**
   * Holder for address rows; its views are looked up once by id in the inflated
   * item_support_address layout.
   */
  static class AddressViewHolder extends RecyclerView.ViewHolder {

    TextView addressText;
    TextView contactText;
    ImageView selectIcon;
    /**
     * Set in onBindViewHolder, and false for unavailable rows. selectAddress uses it to detect a
     * repeat tap.
     */
    boolean selected = false;
    TextView editText;

    public AddressViewHolder(@NonNull View itemView) {
      super(itemView);
      addressText = itemView.findViewById(R.id.address);
      contactText = itemView.findViewById(R.id.contact);
      selectIcon = itemView.findViewById(R.id.is_select);
      editText = itemView.findViewById(R.id.edit);
    }

  }
}
