/*
 * Fills each order row from a RecycleOrderInfo. It shows the status text and colour, an offline
 * drop-off or home-pickup layout, a delete icon for status 6 or above, title and attribute text
 * built from string formats, and a thumbnail. Clicks are only registered here; the fragment's
 * child-click listener handles them.
 */
package com.ixtetia.oolagongyi.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class RecycleOrderListAdapter extends CommonAdapter<RecycleOrderInfo> {

    /**
     * The format and the paddings are read once per adapter instead of once per row.
     */
    private String tipFormat;
    private int smallPadding;
    private int largePadding;

    public RecycleOrderListAdapter(Context context, List<RecycleOrderInfo> datas) {
        super(context, R.layout.item_recycle_order_list, datas);
        this.tipFormat = ResourceUtils.getString(R.string.orderList_item_tip2);
        // Converted from dp to pixels here; the right-padding values are in pixels.
        this.smallPadding = ResourceUtils.dpToPx(10);
        this.largePadding = ResourceUtils.dpToPx(15);
    }

    @Override
    protected void convert(ViewHolder holder, RecycleOrderInfo item, int position) {
        TextView tvRight = holder.getView(R.id.tv_right);
        tvRight.setText(item.getOrderStatusValue(null));
        tvRight.setTextColor(item.getOrderStatusColor());
        // Booking way 10 takes the offline drop-off layout. It hides the date group and shows the
        // partner name when one is present.
        if (item.getBookingway() == 10) {
            holder.setVisible(R.id.gp_date, false)
                    .setImageResource(R.id.iv_label, R.mipmap.icon_order_list_map);
            if (!TextUtils.isEmpty(item.getOffLinePartnerName())) {
                holder.setText(R.id.tv_status, "线下投递：" + item.getOffLinePartnerName());
            } else {
                holder.setText(R.id.tv_status, "线下投递");
            }
        } else {
            // 上门回收（线上）
            holder.setVisible(R.id.gp_date, true)
                    .setText(R.id.gp_tv_date, String.format(tipFormat, item.getFormatDate() + item.getTimeSlot()))
                    .setText(R.id.tv_status, "上门回收")
                    .setImageResource(R.id.iv_label, R.mipmap.icon_order_list_huishou);
        }

        ImageView imageView = holder.getView(R.id.iv_delete);
        // Rows are recycled, so both branches set the text size, the padding and the status-text
        // click. This stops the values from one order carrying over to another. Status 6 or above
        // uses 12sp text and a 10dp padding; other statuses use 14sp and 15dp.
        if (item.getStatus() >= 6) {
            imageView.setVisibility(View.VISIBLE);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_12));
            tvRight.setPadding(0, 0, smallPadding, 0);
            holder.addOnClickListener(R.id.tv_right);
        } else {
            imageView.setVisibility(View.GONE);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.sp_14));
            tvRight.setPadding(0, 0, largePadding, 0);
            tvRight.setOnClickListener(null);
        }
        holder.setText(R.id.tv_title, String.format(ResourceUtils.getString(R.string.string_order_list_title),
                item.getCategoryName(), String.valueOf(item.getAttrValue()), item.getAttrUnitName()));
        holder.setText(R.id.tv_attribute, String.format(ResourceUtils.getString(R.string.string_order_list_attribute),
                item.getProductName(), item.getAttributes()));
        ImageLoader.loadImage(holder.getView(R.id.iv_logo), item.getThumb(), 0);
        // Registered for every row. For status below 6 the icon is gone, and the fragment checks
        // the status again anyway.
        holder.addOnClickListener(R.id.iv_delete);
    }

}
