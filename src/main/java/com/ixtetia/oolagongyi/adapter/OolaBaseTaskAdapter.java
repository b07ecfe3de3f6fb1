/*
 * Renders OolaTask rows from item_oola_base_task through CommonAdapter's convert callback. Rows
 * cycle by position through six background selectors paired with six submit-text colours. Each row
 * loads the task icon into a circular image, with the launcher icon as fallback, and shows the
 * title, remark and status name. Finished tasks hide the reward and are disabled. Unfinished tasks
 * show "x" plus the reward when it is positive and register tv_submit for the adapter's child
 * click handling.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.OolaTask;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class OolaBaseTaskAdapter extends CommonAdapter<OolaTask> {

    /**
     * Parallel to textColorResIds: both arrays are indexed with the same value, so they must keep
     * the same length.
     */
    private int[] backgroundResIds = new int[]{
            R.drawable.selector_oola_base_task_bg_0, R.drawable.selector_oola_base_task_bg_1,
            R.drawable.selector_oola_base_task_bg_2, R.drawable.selector_oola_base_task_bg_3,
            R.drawable.selector_oola_base_task_bg_4, R.drawable.selector_oola_base_task_bg_5
    };

    private int[] textColorResIds = new int[]{
            R.color.selector_oola_base_task_txt_0, R.color.selector_oola_base_task_txt_1,
            R.color.selector_oola_base_task_txt_2, R.color.selector_oola_base_task_txt_3,
            R.color.selector_oola_base_task_txt_4, R.color.selector_oola_base_task_txt_5
    };

    public OolaBaseTaskAdapter(Context context, List<OolaTask> list) {
        super(context, R.layout.item_oola_base_task, list);
    }

    @Override
    protected void convert(ViewHolder holder, OolaTask oolaBaseTask, int position) {
        // Example: position 7 gives 7 % 6 = 1, so the eighth row uses background bg_1 and text
        // colour txt_1.
        int index = position % backgroundResIds.length;
        holder.getConvertView().setBackgroundResource(backgroundResIds[index]);
        ((TextView) holder.getView(R.id.tv_submit)).setTextColor(ResourceUtils.getColor(textColorResIds[index]));
        ImageLoader.loadBitmap((CircleImageView) holder.getView(R.id.iv_logo), oolaBaseTask.getIcon(), R.mipmap.oola_ic_launcher);
        holder.setText(R.id.tv_name, oolaBaseTask.getTitle())
                .setText(R.id.tv_detail, oolaBaseTask.getRemark())
                .setText(R.id.tv_submit, oolaBaseTask.getStatusName());
        // Each branch sets visibility and enabled state explicitly, because the row view may be
        // reused from a task in the other state.
        if (oolaBaseTask.isTaskFinish()) {
            holder.getView(R.id.iv_bean).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_bean_num).setVisibility(View.INVISIBLE);
            holder.getConvertView().setEnabled(false);
            holder.getView(R.id.tv_submit).setEnabled(false);
        } else {
            if (oolaBaseTask.getRewardAmount() > 0) {
                holder.getView(R.id.iv_bean).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_bean_num).setVisibility(View.VISIBLE);
                // A reward amount of 5 is shown as "x5".
                holder.setText(R.id.tv_bean_num, String.valueOf("x" + oolaBaseTask.getRewardAmount()));
            } else {
                holder.getView(R.id.iv_bean).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_bean_num).setVisibility(View.INVISIBLE);
            }
            holder.getConvertView().setEnabled(true);
            holder.getView(R.id.tv_submit).setEnabled(true);
            // Only unfinished tasks register the submit button for item-child clicks.
            holder.addOnClickListener(R.id.tv_submit);
        }
    }
}
