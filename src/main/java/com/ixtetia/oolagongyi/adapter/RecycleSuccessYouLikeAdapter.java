/*
 * Binds recommended items into item_recycle_success_recommend cells, each showing an icon and a
 * title. Every logo is given a fixed size so that three cells fill the screen width. CommonAdapter
 * inflates the rows and calls convert for each position.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleBusinessGetRecommend;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class RecycleSuccessYouLikeAdapter extends CommonAdapter<RecycleBusinessGetRecommend.Recommend> {

    // 三列平分屏幕宽度(减去40dp边距),高度为宽度的0.7
    private int itemWidth =(ScreenUtils.getScreenWidth()- ScreenUtils.dpToPx(40.0F))/3;
    /**
     * Both sizes are computed once, when the adapter is built. For example, a 1080px screen where
     * 40dp is 120px gives (1080-120)/3 = 320px wide and (int)(0.7*320) = 224px high.
     */
    private int itemHeight = (int)(0.7*itemWidth);

    public RecycleSuccessYouLikeAdapter(Context context, List<RecycleBusinessGetRecommend.Recommend> list) {
        super(context, R.layout.item_recycle_success_recommend, list);
    }

    @Override
    protected void convert(ViewHolder holder, RecycleBusinessGetRecommend.Recommend data, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_logo);
        // The layout params are changed in place on every bind, so every recycled logo view gets
        // the same size.
        imageView.getLayoutParams().width=itemWidth;
        imageView.getLayoutParams().height=itemHeight;
        // For a null item the view keeps its size but is not given a new image or title.
        if (data != null) {
            com.bumptech.glide.Glide.with(mContext)
                    .load(data.getIcon())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270))
                    .into(imageView);
            holder.setText(R.id.tv_item_title, data.getTitle());
        }
    }
}
