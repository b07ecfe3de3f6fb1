/*
 * Turns a list of user addresses into rows with two item delegates. A non-null entry is drawn as
 * an address row, and a null entry is drawn as the "all loaded" end tip. The owning fragment
 * appends one null to mark the end. Address rows show the contact and phone, then the address text
 * led by optional "默认" and label tags. Those tags are coloured through TextSpanUtils.
 */
package com.ixtetia.oolagongyi.address.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.zad.adapter.base.ItemViewDelegate;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerListAdapter extends MultiItemTypeAdapter<UserAddressInfo> {

  /**
   * The delegates choose rows by nullness only, so any null entry in the list becomes an end-tip
   * row.
   */
  public AddressManagerListAdapter(Context context, List<UserAddressInfo> addresses) {
    super(context, addresses);
    addItemViewDelegate(new AddressManagerListAdapter.AddressItemDelegate());
    addItemViewDelegate(new AddressManagerListAdapter.EndTipDelegate());
  }

  private class EndTipDelegate implements ItemViewDelegate<UserAddressInfo> {

    /**
     * The padding and colours are resolved once, when each delegate is created with the adapter,
     * and then reused for every row.
     */
    private int topPadding = ResourceUtils.getDimensionPixelSize(R.dimen.dp_23);
    private int bottomPadding = ResourceUtils.getDimensionPixelSize(R.dimen.dp_22);

    @Override
    public int getItemViewLayoutId() {
      return R.layout.layout_list_end_tip;
    }

    @Override
    public boolean isForViewType(UserAddressInfo address, int i) {
      return null == address;
    }

    @Override
    public void convert(ViewHolder viewHolder, UserAddressInfo address, int position) {
      // The padding is set on every bind, so a recycled view always shows the end-tip spacing.
      viewHolder.getConvertView().setPadding(0, topPadding, 0, bottomPadding);
      viewHolder.setText(R.id.tv_bottom_line, "已经加载全部");
      ((TextView) viewHolder.getView(R.id.tv_bottom_line))
          .setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.sp_11));
    }
  }

  private class AddressItemDelegate implements ItemViewDelegate<UserAddressInfo> {

    private int whiteColor = ResourceUtils.getColor(R.color.color_white);
    private int defaultTagColor = ResourceUtils.getColor(R.color.color_F56535);
    private int labelTagColor = ResourceUtils.getColor(R.color.color_F79900);

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_address_manager;
    }

    @Override
    public boolean isForViewType(UserAddressInfo address, int i) {
      return null != address;
    }

    @Override
    public void convert(ViewHolder viewHolder, UserAddressInfo address, int position) {
      // Consignee line is the person and phone joined by one space.
      viewHolder.setText(R.id.tv_consignee, address.getPeople() + " " + address.getPhone());
      // Taps on tvEdit go to the adapter's item-child click listener, which the fragment sets to
      // open the edit screen.
      viewHolder.addOnClickListener(R.id.tvEdit);

      TextView addressTv = (TextView) viewHolder.getView(R.id.tv_address);
      String addressString = address.getTempAddressStr();
      String label = address.getLabel();
      List<String> keys = new ArrayList<>();
      List<Integer> textColors = new ArrayList<>();
      List<Integer> bgColors = new ArrayList<>();

      // The three lists stay index-aligned: keys[i] is drawn with textColors[i] on bgColors[i].
      // Tags are prefixed to the text in the same order as in keys.
      if (!TextUtils.isEmpty(label)) {
        addressString = label + " " + addressString;
        keys.add(label);
        textColors.add(whiteColor);
        bgColors.add(labelTagColor);
      }

      // For example, label "Home", status 2 and address "X" give the text "默认 Home X", with keys
      // ["默认", "Home"]. Inserting at index 0 keeps "默认" first in both the text and the lists.
      if (address.getStatus() == 2) {
        addressString = "默认" + " " + addressString;
        keys.add(0, "默认");
        textColors.add(0, whiteColor);
        bgColors.add(0, defaultTagColor);
      }

      addressTv.setText(addressString);
      // Applies the colours to the occurrences of each key in the text already set, so setText
      // must come first.
      TextSpanUtils.applyColorSizeSpans(addressTv, bgColors, textColors, keys);
    }
  }
}
