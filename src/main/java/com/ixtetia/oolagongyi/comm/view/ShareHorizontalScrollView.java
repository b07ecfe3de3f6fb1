/*
 * Builds a single horizontal row of share channels from two parallel arrays and reports the tapped
 * channel's index to an ItemActionCallback. init inflates one item per channel and sizes each to
 * an equal share of the screen width. Each click handler reads shareListener when the tap happens,
 * so setOnNewBottomShareListener can be called before or after init.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.callback.ItemActionCallback;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

/**
 * One row of share channels. A tap reports its position: 0 微信, 1 朋友圈, 2 微博, 3 QQ好友, 4 QQ空间.
 */
public class ShareHorizontalScrollView extends HorizontalScrollView {

    /**
     * Names and icons are matched by index, so both arrays must keep the same length and order,
     * and that index is what the listener receives.
     */
    private static final String[] CHANNEL_NAMES = {"微信", "朋友圈", "微博", "QQ好友", "QQ空间"};
    private static final int[] CHANNEL_ICONS = {R.mipmap.share_wechat, R.mipmap.share_friend, R.mipmap.share_weibo,
            R.mipmap.share_qq, R.mipmap.share_space};

    private ItemActionCallback shareListener;

    public ShareHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * (Re)builds the row, each channel a fifth of the screen wide.
     */
    public void init() {
        // A HorizontalScrollView accepts only one direct child, so calling init again without
        // clearing first would make addView throw.
        removeAllViews();
        LinearLayout row = new LinearLayout(getContext());
        // Uses the screen width, not this view's width, with integer division: 1080 / 5 gives
        // 216px per item, and any remainder is left as a gap.
        int itemWidth = ScreenUtils.getScreenWidth() / CHANNEL_NAMES.length;
        for (int i = 0; i < CHANNEL_NAMES.length; i++) {
            // The row is passed as parent only so the item's layout attributes resolve; it is
            // attached below with explicit params.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_share_new_channel, row, false);
            ((ImageView) item.findViewById(R.id.iv_channel_ic)).setImageResource(CHANNEL_ICONS[i]);
            ((TextView) item.findViewById(R.id.tv_channel_name)).setText(CHANNEL_NAMES[i]);
            // A per-iteration copy lets each lambda capture its own index.
            final int position = i;
            item.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.onPositionSelect(position);
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        addView(row);
    }

    public void setOnNewBottomShareListener(ItemActionCallback listener) {
        shareListener = listener;
    }
}
