/*
 * Binds logistics steps into a vertical timeline. A step with a time shows its date and the
 * selected icon. A step without a time hides the date and gets a filled dot if it is last and an
 * outlined dot otherwise. Connector lines are trimmed at both ends of the list, and the first
 * untimed step after a timed one is drawn in darker text.
 */
package com.ixtetia.oolagongyi.order.detail.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LogisticsParent;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

/**
 * 订单物流详情
 */

public class OrderLogisticsInfoAdapter extends CommonAdapter<LogisticsParent.LogisticsInfo> {

    public OrderLogisticsInfoAdapter(Context context, List<LogisticsParent.LogisticsInfo> datas) {
        super(context, R.layout.item_logistics_info, datas);

    }

    @Override
    protected void convert(ViewHolder holder, LogisticsParent.LogisticsInfo item, int position) {
        holder.setText(R.id.tv_info, item.getName());
        if (!TextUtils.isEmpty(item.getTime())) {
            holder.setVisible(R.id.tv_date, true).setText(R.id.tv_date, item.getTime()).setImageResource(R.id.iv_statue, R.mipmap.icon_selected);
        } else {
            holder.setVisible(R.id.tv_date, false);
            // mDatas.size() - 1 is the last index, so only the final untimed step gets the filled
            // dot.
            if (position == mDatas.size() - 1) {
                holder.setImageResource(R.id.iv_statue, R.drawable.shape_corner_bg_f1f1f1_360dp);
            } else {
                holder.setImageResource(R.id.iv_statue, R.drawable.shape_corner_bg_ffffff_stroke_a9a9a9_360dp);
            }
        }
        // For three items, position 0 hides v_top, position 2 hides v_bottom and position 1 shows
        // both. With a single item, position 0 takes the first branch, so its v_bottom stays
        // visible.
        if (position == 0) {
            holder.setVisible(R.id.v_top, false).setVisible(R.id.v_bottom, true);
        } else if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.v_top, true).setVisible(R.id.v_bottom, false);
        } else {
            holder.setVisible(R.id.v_top, true).setVisible(R.id.v_bottom, true);
        }

        // The position > 0 check keeps get(position - 1) in range. With times [t, t, "", ""], only
        // index 2 is darkened, because index 3's predecessor has no time.
        if (position > 0 && TextUtils.isEmpty(item.getTime()) && !TextUtils.isEmpty(mDatas.get(position - 1).getTime())) {
            holder.setTextColorRes(R.id.tv_info, R.color.color_080808);
        } else {
            holder.setTextColorRes(R.id.tv_info, R.color.color_666666);
        }
    }

}
