/*
 * Binds each RecycleOrderInfo into an order-list row. A row shows the order number, the product
 * text, a time line, the point total with its number coloured, and a status label in its own
 * colour. Action views are shown or hidden according to the order's status and booking way. The
 * format strings and the highlight colour are read once in the constructor and reused for every
 * row. Every row registers the same clickable child views, so the adapter's click handling tells
 * which action was tapped and at which position.
 */
package com.ixtetia.oolagongyi.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class MyOrderListAdapter extends CommonAdapter<RecycleOrderInfo> {
  /**
   * Each format is filled with one value in convert: the order number, the time text and the point
   * count. They are loaded here so binding does no resource lookups.
   */
  private String orderNumFormat;
  private String timeFormat;
  private String beansFormat;
  private int beansColor;

  public MyOrderListAdapter(Context context, List<RecycleOrderInfo> datas) {
    super(context, R.layout.item_order_list, datas);
    orderNumFormat = ResourceUtils.getString(R.string.orderList_item_tip0);
    timeFormat = ResourceUtils.getString(R.string.orderList_item_tip2);
    beansFormat = ResourceUtils.getString(R.string.string_index_ola_bean);
    beansColor = ResourceUtils.getColor(R.color.color_FFB717);
  }

  @Override
  protected void convert(ViewHolder holder, RecycleOrderInfo recycleOrderInfo, int position) {
    holder.setText(R.id.tv_order_num, String.format(orderNumFormat, recycleOrderInfo.getOrderNo()));
    ((TextView) holder.getView(R.id.tv_name)).setText(recycleOrderInfo.getRecycleProductInfo());
    // Booking way 10 shows the creation time. Any other way joins the booking date and the time
    // slot with a space, so a date D and a slot S become "D S" inside timeFormat.
    if (recycleOrderInfo.getBookingway() == 10) {
      holder.setText(R.id.tv_time, String.format(timeFormat, recycleOrderInfo.getCreateTime()));
    } else {
      holder.setText(R.id.tv_time,
          String.format(timeFormat,
              recycleOrderInfo.getBookingdate() + " " + recycleOrderInfo.getTimeSlot()));
    }

    TextView textBeans = holder.getView(R.id.tv_beans_num);
    // The same int is formatted and then highlighted, so the coloured part matches the displayed
    // text.
    int beansNum = recycleOrderInfo.getTotalPoint();
    textBeans.setText(String.format(beansFormat, beansNum));
    TextSpanUtils
        .colorKeywords(textBeans, beansColor, new String[]{String.valueOf(beansNum)});
    TextView tvStatus = holder.getView(R.id.tv_status);
    tvStatus.setText(recycleOrderInfo.getOrderStatusName());
    tvStatus.setTextColor(recycleOrderInfo.getOrderStatusColor());
    ImageView imageDelete = holder.getView(R.id.iv_delete);
    // Both this check and the service-link check below split at status 6, so exactly one of the
    // two views is visible. INVISIBLE keeps the hidden view's space in the row.
    if (recycleOrderInfo.getStatus() >= 6) {
      imageDelete.setVisibility(View.VISIBLE);
    } else {
      imageDelete.setVisibility(View.INVISIBLE);
    }
    // 联系客服
    TextView tvService = holder.getView(R.id.tv_service);
    if (recycleOrderInfo.getStatus() < 6) {
      tvService.setVisibility(View.VISIBLE);
    } else {
      tvService.setVisibility(View.INVISIBLE);
    }
    // 取消预约
    TextView tvCancel = holder.getView(R.id.tv_cancel);
    if (recycleOrderInfo.isShowCancelButton()) {
      tvCancel.setVisibility(View.VISIBLE);
    } else {
      // Unlike the two views above, GONE removes the cancel view from the layout when it is
      // hidden.
      tvCancel.setVisibility(View.GONE);
    }

    // 是否可以分享
    TextView shareTv = holder.getView(R.id.share);
    shareTv.setVisibility(isShareable(recycleOrderInfo) ? View.VISIBLE : View.GONE);

    // The delivery block appears only at status 5.
    holder.setVisible(R.id.ll_delivery, recycleOrderInfo.getStatus() == 5);
    // These ids are registered on every bind so that taps on these child views are reported
    // through the adapter together with the row position.
    holder.addOnClickListener(R.id.ll_center).addOnClickListener(R.id.tv_cancel).addOnClickListener(R.id.tv_service).addOnClickListener(R.id.iv_delete)
        .addOnClickListener(R.id.ll_delivery).addOnClickListener(R.id.share);
  }

  /**
   * 判断预约单是否可以分享
   */
  public boolean isShareable(RecycleOrderInfo recycleOrderInfo) {
    // Booking way 10 is shareable only at status 1. Any other way is shareable at status 1, 2 or
    // 3, or at status 4 when isSendBean is false. For example, way 20 at status 4 with the bean
    // not sent gives true, and the same order with the bean sent gives false.
    if (recycleOrderInfo.getBookingway() == 10) {
      if (recycleOrderInfo.getStatus() == 1) {
        return true;
      }
    } else {
      if (recycleOrderInfo.getStatus() == 1) {
        return true;
      } else if (recycleOrderInfo.getStatus() == 2
          || recycleOrderInfo.getStatus() == 3
          || (recycleOrderInfo.getStatus() == 4
          && !recycleOrderInfo.isSendBean())) {
        return true;
      }
    }
    return false;
  }
}
