/*
 * Binds each LoveActivity to a project list row showing its picture, title, intro and a
 * support-count line. Within that line the count is recolored in a highlight color that is
 * resolved once in the constructor and reused for every row.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class LoveProjectListAdapter extends CommonAdapter<LoveActivity> {
    private int highlightColor;

    public LoveProjectListAdapter(Context context, List<LoveActivity> data) {
        super(context, R.layout.item_love_project_list, data);
        highlightColor = ResourceUtils.getColor(R.color.color_FFB717);
    }

    @Override
    protected void convert(ViewHolder holder, LoveActivity item, int position) {
        ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_logo), item.getDetailPic(), R.mipmap.loading_failure_517_270);
        holder.setText(R.id.tv_title, item.getName()).setText(R.id.tv_detail, item.getDetailIntro());

        TextView tvSupportNumber = (TextView) holder.getView(R.id.tv_support_num);
        // The count is converted to a string once, so the same text fills the format placeholder
        // and serves as the keyword that colorKeywords recolors. For example, a count of 25
        // appears in the formatted line and is shown in the highlight color.
        String number = String.valueOf(item.getCountPerson());
        tvSupportNumber.setText(String.format(ResourceUtils.getString(R.string.string_love_project_list_support), number));
        TextSpanUtils.colorKeywords(tvSupportNumber, highlightColor, number);
    }
}
