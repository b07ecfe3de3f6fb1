/*
 * Binds each LoveGift to a list row: a picture with a fixed height, the name, the intro, and a
 * credit line whose number is enlarged and tinted.
 */
package com.ixtetia.oolagongyi.gift;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

/**
 * Package:com.ixtetia.oolagongyi.gift
 */

public class LoveGiftListAdapter extends CommonAdapter<LoveGift> {

    //交换高亮颜色
    private int highlightColor = ResourceUtils.getColor(R.color.color_FFB717);

    /**
     * Row image height, computed once per adapter: half of the screen width minus 45dp, scaled by
     * 620/750. With a 1080px screen and 45dp as 135px, (1080 - 135) / 2 is about 472, and times
     * 620/750 that gives 390 after truncation.
     */
    private int imageHeight = (int) ((ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(45)) / 2 * 620f / 750f);

    public LoveGiftListAdapter(Context context, List<LoveGift> datas) {
        super(context, R.layout.item_love_gift_list, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, LoveGift loveGift, int position) {
        ImageView imageView = viewHolder.getView(R.id.iv_logo);
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Set on every bind, so recycled rows all share the computed height.
        layoutParams.height = imageHeight;
        ImageLoader.loadImage(imageView, loveGift.getGiftPic(), R.mipmap.loading_failure_375_310);

        viewHolder
                .setText(R.id.tv_name, loveGift.getGiftName())
                .setText(R.id.tv_content, loveGift.getGiftIntro());

        TextView textView = viewHolder.getView(R.id.tv_beans);
        // The highlight step below uses String.valueOf of the same credit as its keyword and
        // applies the stored color at size 18.
        textView.setText(String.format(ResourceUtils.getString(R.string.string_index_ola_bean), loveGift.getNeedCredit()));

        //关键字高亮
        TextSpanUtils.sizeAndColorAll(textView, highlightColor, 18, new String[]{String.valueOf(loveGift.getNeedCredit())});
    }
}
