/*
 * Binds each HotActivityBean into an item_mine_project row with a title, a time-status label and a
 * cover image sized to the screen. convert runs for each bound row and passes label styling to
 * setTimeStatusStyle. That method keeps the label's inflated look in a view tag, so a recycled row
 * can be put back to it.
 */
package com.ixtetia.oolagongyi.newInformation.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class ActivityAdapter extends CommonAdapter<HotActivityBean> {

    int screenWidth;
    int imageMargin;
    private int lastPosition;

    public ActivityAdapter(Context context, List<HotActivityBean> data) {
        super(context, R.layout.item_mine_project, data);
        screenWidth = ScreenUtils.getScreenWidth();
        // The 36dp margin is subtracted from the screen width in convert to get the requested
        // image width. Both values are read once, when the adapter is built.
        imageMargin = ScreenUtils.dpToPx(36.0F);
    }

    @Override
    protected void convert(ViewHolder holder, HotActivityBean data, int position) {
        holder.setText(R.id.tv_title, data.getName())
                .setText(R.id.tv_time_status, data.getTimeStatusName());
        holder.getView(R.id.tv_time_status).setVisibility(View.VISIBLE);
        CardView cv = (CardView) holder.getView(R.id.cv_card);
        // Width example: a 1080px screen with a 108px margin (36dp at 3x density) requests 972px.
        // The mipmap is shown when loading fails.
        ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_cover), ImageUrlUtils.resizeToWidth690(data.getMainImgUrl(),
                screenWidth - imageMargin), R.mipmap.loading_failure_517_270);
        setTimeStatusStyle((TextView) holder.getView(R.id.tv_time_status), data.getTimeStatus());


    }

    /**
     * Only statuses 2 (ongoing) and 3 (ended) restyle the label; any other value restores its
     * original background and text color.
     */
    private void setTimeStatusStyle(TextView textView, int status) {
        // The original background and text colors are captured only on the first call for this
        // view, before any restyling. This lets the default branch undo a style left from an
        // earlier item when the row is recycled; capturing later would save the restyled look
        // instead.
        if (textView.getTag(R.id.tv_time_status) == null) {
            textView.setTag(R.id.tv_time_status, new Object[]{textView.getBackground(), textView.getTextColors()});
        }
        switch (status){
            case 2:
                //进行中
                textView.setBackgroundResource(R.drawable.bottom_round_back_ing);
                textView.setTextColor(ResourceUtils.getColor(R.color.color_f7b500));
                break;
            case 3:
                //已结束
                textView.setBackgroundResource(R.drawable.bottom_round_back_end);
                textView.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                break;
            // For example, a row that showed status 3 and is rebound with status 1 gets its
            // inflated background and colors back.
            default:
                Object[] original = (Object[]) textView.getTag(R.id.tv_time_status);
                textView.setBackground((Drawable) original[0]);
                textView.setTextColor((ColorStateList) original[1]);
                break;


        }
    }
}
