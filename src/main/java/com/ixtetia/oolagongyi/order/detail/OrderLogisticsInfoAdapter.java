/*
 * Lays out logistics entries as a vertical timeline. An entry with a time is a reached step, shown
 * with its date and the selected icon. An entry without a time hides the date and gets a dot,
 * whose style depends on whether it is the last entry. Connector lines are hidden at the open ends
 * of the list, and the first untimed entry after a timed one gets a darker text colour.
 */
package com.ixtetia.oolagongyi.order.detail;

import android.content.Context;
import android.text.TextUtils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LogisticsParent;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

/**
 * describe :物流信息适配器
 */

public class OrderLogisticsInfoAdapter extends CommonAdapter<LogisticsParent.LogisticsInfo> {

    public OrderLogisticsInfoAdapter(Context context, List<LogisticsParent.LogisticsInfo> datas) {
        super(context, R.layout.item_logistics_info, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LogisticsParent.LogisticsInfo item, int position) {
        holder.setText(R.id.tv_info, item.getName());
        if (TextUtils.isEmpty(item.getTime())) {
            holder.setVisible(R.id.tv_date, false);
            // Only the last untimed entry gets the filled dot; other untimed entries get the
            // outlined one.
            if (position == mDatas.size() - 1) {
                holder.setImageResource(R.id.iv_statue, R.drawable.shape_corner_bg_f1f1f1_360dp);
            } else {
                holder.setImageResource(R.id.iv_statue, R.drawable.shape_corner_bg_ffffff_stroke_a9a9a9_360dp);
            }
        } else {
            holder.setVisible(R.id.tv_date, true).setText(R.id.tv_date, item.getTime())
                    .setImageResource(R.id.iv_statue, R.mipmap.icon_selected);
        }

        // With a single entry, the position 0 branch wins, so the top line is hidden but the
        // bottom line stays visible.
        if (position == 0) {
            holder.setVisible(R.id.v_top, false).setVisible(R.id.v_bottom, true);
        } else if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.v_top, true).setVisible(R.id.v_bottom, false);
        } else {
            holder.setVisible(R.id.v_top, true)
                    .setVisible(R.id.v_bottom, true);
        }

        // With times [t, t, "", ""], position 2 is dark and position 3 is grey; position 0 is
        // never dark because it has no predecessor.
        if (position > 0 && TextUtils.isEmpty(item.getTime()) && !TextUtils.isEmpty(mDatas.get(position - 1).getTime())) {
            holder.setTextColorRes(R.id.tv_info, R.color.color_080808);
        } else {
            holder.setTextColorRes(R.id.tv_info, R.color.color_666666);
        }
    }


}
