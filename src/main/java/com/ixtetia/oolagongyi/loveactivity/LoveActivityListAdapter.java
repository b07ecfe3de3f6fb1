/*
 * Renders each love activity as a card with a banner image sized from the screen width, a title,
 * detail text and a support line whose count is highlighted. The format string, highlight color
 * and image height are computed once in the constructor and reused for every row.
 */
package com.ixtetia.oolagongyi.loveactivity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class LoveActivityListAdapter extends CommonAdapter<LoveActivity> {

    private int imageHeight;
    private String supportFormat;
    private int supportColor;

    public LoveActivityListAdapter(Context context, List<LoveActivity> data) {
        super(context, R.layout.item_love_project_list, data);
        supportFormat = ResourceUtils.getString(R.string.string_love_activity_list_support);
        supportColor = ResourceUtils.getColor(R.color.color_FFB717);
        // Keeps a 690:347 width-to-height ratio; for a 1080-pixel-wide screen, 1080 * 347 / 690 is
        // about 543.13, which the cast truncates to 543.
        imageHeight = (int) (ScreenUtils.getScreenWidth() * 1f * 347 / 690);
    }

    @Override
    protected void convert(ViewHolder holder, LoveActivity item, int position) {
        ImageView ivLogo = holder.getView(R.id.iv_logo);
        ivLogo.getLayoutParams().height = imageHeight;
        ImageLoader.loadImage(ivLogo, item.getDetailPic(), R.mipmap.loading_failure_517_270);

        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_detail, item.getDetailContent());

        TextView tvSupport = holder.getView(R.id.tv_support_num);
        String supportStr = String.valueOf(item.getCountPerson());
        tvSupport.setText(String.format(supportFormat, supportStr));
        // The count is inserted into the resource format, and then that same count string is
        // colored within the resulting text.
        TextSpanUtils.colorAllKeywords(tvSupport, supportColor, new String[]{supportStr});
    }

}
