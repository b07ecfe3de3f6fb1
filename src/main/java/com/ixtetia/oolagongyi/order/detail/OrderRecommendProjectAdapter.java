/*
 * Shows recommended projects as cards whose width and height come from the screen width. Each card
 * gets an image, a title, a count text and a support button. The button is registered for child
 * clicks, and its visibility follows the showSupport flag.
 */
package com.ixtetia.oolagongyi.order.detail;

import android.content.Context;
import androidx.cardview.widget.CardView;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProject;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class OrderRecommendProjectAdapter extends CommonAdapter<RecycleSupportProject> {


    /**
     * 160/375 of the screen width: on a 1080px screen this gives 460, and the 16:9 height becomes
     * 258. Both are computed once when the adapter is created.
     */
    private int cardWidth = (int) (1.0F * ScreenUtils.getScreenWidth() * 160 / 375);
    private int cardHeight = (int) (cardWidth * 9f / 16f);

    private boolean showSupport;

    public OrderRecommendProjectAdapter(Context context, List<RecycleSupportProject> datas) {
        super(context, R.layout.item_order_recommend_project, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RecycleSupportProject item, int position) {

        CardView cardView = (CardView) holder.getView(R.id.cardView);
        // The layout params are changed in place, so every bind forces the fixed card size, even
        // on recycled views.
        cardView.getLayoutParams().width = cardWidth;
        cardView.getLayoutParams().height = cardHeight;

        ImageView imageView = (ImageView) holder.getView(R.id.imageView);
        ImageLoader.loadImage(imageView,item.getDetailPic(),R.mipmap.loading_failure_517_270);

        holder.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_describe, item.getCountPersonStr())
                .setText(R.id.tv_support, "支持" + item.getSupportBtnName())
                .addOnClickListener(R.id.tv_support)
                .setVisible(R.id.tv_support, showSupport);

    }

    /**
     * Only rows bound after this call see the new value, because nothing here triggers a refresh.
     */
    public void setShowSupport(boolean showSupport) {
        this.showSupport = showSupport;
    }

}
