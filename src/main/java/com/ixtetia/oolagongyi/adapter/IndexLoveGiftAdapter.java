/*
 * Fills rows of item_index_love_gift through the CommonAdapter base. convert writes the gift's
 * name, sizes the picture and loads it through ImageLoader from a URL rewritten by ImageUrlUtils.
 * It then formats the credit count into a string resource and colors the number itself. The color
 * and the image height are resolved once per adapter instance.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class IndexLoveGiftAdapter extends CommonAdapter<LoveGift> {

    /**
     * Color applied to the credit number inside the formatted credit text.
     */
    private int textColor = ResourceUtils.getColor(R.color.color_FFB717);
    /**
     * Scales 50dp by 620/750; with dpToPx(50) returning 150 the height is 150 * 620 / 750 = 124
     * pixels.
     */
    private int imageHeight = (int) (620.0F * ResourceUtils.dpToPx(50.0F) / 750.0F);

    public IndexLoveGiftAdapter(Context context, List<LoveGift> loveGifts) {
        super(context, R.layout.item_index_love_gift, loveGifts);
    }

    @Override
    protected void convert(ViewHolder viewHolder, LoveGift item, int layoutPosition) {
        viewHolder.setText(R.id.tv_name, item.getGiftName());

        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_logo);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Set on every bind so each recycled row gets the same height.
        params.height = imageHeight;

        ImageLoader.loadImage(imageView, ImageUrlUtils.toScreenWidthMinus30(item.getGiftPic()), R.mipmap.loading_failure_375_310);
        TextView beanView = (TextView) viewHolder.getView(R.id.tv_beans);
        beanView.setText(String.format(ResourceUtils.getString(R.string.string_index_ola_bean), item.getNeedCredit()));
        // Passes the credit digits as the only keyword, so the number within the text gets
        // textColor.
        TextSpanUtils.colorKeywords(beanView, textColor, new String[]{String.valueOf(item.getNeedCredit())});
    }
}
