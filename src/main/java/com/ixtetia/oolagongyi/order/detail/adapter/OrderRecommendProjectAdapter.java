/*
 * Binds recommended projects into fixed-size cards, each showing an image, name, participant text
 * and a "支持" button. The card size is computed once per adapter from the screen width, and the
 * support button's visibility follows a flag that applies to every row.
 */
package com.ixtetia.oolagongyi.order.detail.adapter;

import android.content.Context;

import androidx.cardview.widget.CardView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProject;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

/**
 * 物流详情 相似公益类型项目
 */

public class OrderRecommendProjectAdapter extends CommonAdapter<RecycleSupportProject> {

    public OrderRecommendProjectAdapter(Context context, List<RecycleSupportProject> datas) {
        super(context, R.layout.item_order_recommend_project, datas);

    }

    /**
     * Width is 160/375 of the screen width, truncated to an int; a 1080-pixel screen gives 460
     * (from 460.8).
     */
    private int width = (int) (ScreenUtils.getScreenWidth() * 1.0f * 160 / 375);

    /**
     * 9:16 of the width, so a width of 460 gives 258 (from 258.75).
     */
    private int height = (int) (width * 9f / 16);

    private boolean showSupportBtn;

    /**
     * Takes effect only for rows bound after the call, since nothing here refreshes rows already
     * shown.
     */
    public void setShowSupportBtn(boolean show) {
        this.showSupportBtn = show;
    }

    @Override
    protected void convert(ViewHolder holder, RecycleSupportProject item, int position) {
        CardView cardView = holder.getView(R.id.cardView);
        cardView.getLayoutParams().width = width;
        cardView.getLayoutParams().height = height;
        // If the image cannot be shown, R.mipmap.loading_failure_517_270 is passed as the
        // fallback.
        ImageLoader.loadImage(holder.getView(R.id.imageView), item.getDetailPic(),R.mipmap.loading_failure_517_270);
        holder.setText(R.id.tv_title, item.getName()).setText(R.id.tv_describe, item.getCountPersonStr())
                .setText(R.id.tv_support, "支持" + item.getSupportBtnName()).addOnClickListener(R.id.tv_support).setVisible(R.id.tv_support, showSupportBtn);
    }
}
