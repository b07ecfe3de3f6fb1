/*
 * Binds hot-activity beans to the item layout. Each item shows its title and status text, a cover
 * image forced to a height computed from the screen width, and a status badge whose background and
 * text colour depend on the time status.
 */
package com.ixtetia.oolagongyi.hot;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class HotActivityAdapter extends CommonAdapter<HotActivityBean> {

    private int imageHeight;

    public HotActivityAdapter(Context context, List<HotActivityBean> datas) {
        super(context, R.layout.item_hot_activity_layout, datas);
        // The height is computed once for all items. Example: a 1080 px screen at density 3 gives
        // 1080 - 90 = 990, and 990 × 0.53672314 ≈ 531.36, which the cast truncates to 531.
        imageHeight = (int) ((ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(30.0F)) * 0.53672314F);
    }

    @Override
    protected void convert(ViewHolder viewHolder, HotActivityBean item, int position) {
        viewHolder.setText(R.id.tv_title, item.getName())
            .setText(R.id.tv_time_status, item.getTimeStatusName());

        ImageView imageView = viewHolder.getView(R.id.iv_cover);
        // Set on every bind, before loading, so each cover has the computed height whatever the
        // image size. The mipmap is the image shown when loading fails.
        imageView.getLayoutParams().height = imageHeight;
        ImageLoader.loadImage(imageView, item.getMainImgUrl(), R.mipmap.loading_failure_517_270);

        TextView statusTv = viewHolder.getView(R.id.tv_time_status);
        setStatusStyle(statusTv, item.getTimeStatus());
    }

    private void setStatusStyle(TextView tv, int status) {
        // Status 2 gives a yellow badge and status 3 a grey one, both with dark text. Status 1 and
        // any other value give a blue badge with white text.
        switch (status) {
            case 2 :
                tv.setBackgroundResource(R.mipmap.icon_hot_yellow);
                tv.setTextColor(ResourceUtils.getColor(R.color.color_191D21));
                break;
            case 3 :
                tv.setBackgroundResource(R.mipmap.icon_hot_grey);
                tv.setTextColor(ResourceUtils.getColor(R.color.color_191D21));
                break;
            case 1 :
            default:
                tv.setBackgroundResource(R.mipmap.icon_hot_blue);
                tv.setTextColor(ResourceUtils.getColor(R.color.color_white));
                break;
        }
    }
}
