/*
 * A floating strip with an image and a ViewFlipper that cycles through plain text lines every 3000
 * ms. setScrollMessage rebuilds the flipper with one TextView per string and restarts flipping.
 * startFlipping and stopFlipping are guarded, so repeated calls do nothing. The image is set
 * separately by resource id.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

import java.util.List;

/**
 * 说明：新版本的浮层
 */

public class NewFloatingLayout extends LinearLayout {

    @BindView(R.id.iv_logo)
    ImageView imageView;

    @BindView(R.id.view_flipper)
    ViewFlipper mViewFlipper;

    //间隔时间
    private static final int FLIP_INTERVAL_MS = 3000;

    /**
     * This is the only constructor, so the view is created from XML. The layout is inflated and
     * bound before any setter can be called.
     */
    public NewFloatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_foating, this);
        ButterKnife.bind(this);
    }

    public void startFlipping() {
        // Does nothing if already flipping, so the interval is not reset in the middle of a cycle.
        if (mViewFlipper == null || mViewFlipper.isFlipping()) {
            return;
        }

        mViewFlipper.setFlipInterval(FLIP_INTERVAL_MS);
        mViewFlipper.startFlipping();
    }

    public void stopFlipping() {
        if (mViewFlipper == null || !mViewFlipper.isFlipping()) {
            return;
        }

        mViewFlipper.stopFlipping();
    }

    /**
     * Skipped while the image field is null, which is the state after unbind.
     */
    public void setImageSource(@DrawableRes int id) {
        if (imageView != null) {
            imageView.setImageResource(id);
        }
    }

    public void setScrollMessage(List<String> stringList) {
        // Old lines are cleared and flipping is stopped first. stringList must not be null. An
        // empty list leaves the flipper with no children, but startFlipping still runs.
        mViewFlipper.removeAllViews();
        stopFlipping();

        for (String text : stringList) {
            TextView textView = new TextView(getContext());
            // The size is 10 sp, the unit setTextSize(float) uses. Long text is cut to two lines
            // with an ellipsis at the end.
            textView.setTextSize(10 );
            // FrameLayout params match ViewFlipper, which is a FrameLayout subclass, so each line
            // fills the flipper and is centered vertically.
            textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
            textView.setText(text);

            mViewFlipper.addView(textView);
        }

        startFlipping();
    }
}
