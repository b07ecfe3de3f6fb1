/*
 * Drives a pull-to-refresh header whose content height follows the drag and whose integer state
 * runs from 0 to 3. onMove resizes the header and switches between states 0 and 1 around
 * refreshThreshold. onRelease either enters state 2 and settles at the threshold height, or
 * collapses the header to zero. onRefresh sets state 3, and delayed Handler posts then collapse
 * the header and return it to state 0. Every height change goes through setVisibleHeight, which
 * also stops the frame animation once the header is fully hidden.
 */
package com.ixtetia.oolagongyi.comm.view.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class OolaRefreshHeader extends LinearLayout implements PullRefreshCallback {

    private int state = 0;
    private LinearLayout contentView;
    private int refreshThreshold ;

    private ImageView animImage;
    private AnimationDrawable animDrawable;


    public OolaRefreshHeader(Context context) {
        this(context,null);
    }

    private void initView(Context context) {
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_custom_refresh_header, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
        animImage = (ImageView) findViewById(R.id.iv_refresh_header);

        measureChild(contentView, View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST));

        // The threshold is the measured content height minus 90 px; for example, 200 px of content
        // gives 110.
        refreshThreshold = contentView.getMeasuredHeight() -90;
        // Replaces the WRAP_CONTENT height with 0 so that getVisibleHeight returns real pixels
        // from the start.
        setVisibleHeight(0);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onRefresh() {
        setState(3);
        new Handler().postDelayed(() -> onRefreshComplete(),200);
    }

    public void stopAnimation() {
        if (animDrawable != null) {
            animDrawable.stop();
            animDrawable = null;
        }
    }

    public void onRefreshComplete() {
        animateHeight(0);
        // State goes back to 0 only after 500 ms, after the 300 ms collapse has run, so state 3
        // lasts through the animation.
        new Handler().postDelayed(() -> setState(0),500);
    }

    public OolaRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public int getState() {
        return state;
    }

    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        return lp.height;
    }

    public void setState(int state){
        if (state == this.state) {
            return ;
        }
        this.state = state;
    }

    @Override
    public void onMove(float delta) {
        // A drag is applied only while the header is already open or the delta is positive; an
        // upward delta on a hidden header is ignored, and setVisibleHeight clamps any result below
        // zero.
        if(getVisibleHeight() > 0 || delta > 0)
        {
            setVisibleHeight((int)delta + getVisibleHeight());

            if (animDrawable == null || !animDrawable.isRunning()) {
                animImage.setImageResource(R.drawable.anim_custom_pull_refreshing);
                animDrawable = (AnimationDrawable) animImage.getDrawable();
                animDrawable.start();
            }

            // In state 2 or 3 the drag still resizes the header but no longer changes the state.
            if(state <= 1){

                if(getVisibleHeight() > refreshThreshold){
                    setState(1);
                }else{
                    setState(0);
                }
            }

        }
    }


    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);

        if (height == 0) {
            if (animDrawable != null && animDrawable.isRunning()) {
                animDrawable.stop();
                animDrawable = null;
            }
        }
    }

    @Override
    public boolean onRelease() {

        boolean isOnRefresh = false;
        getVisibleHeight();
        // With a threshold of 110, a release at 120 px from state 0 or 1 enters state 2, returns
        // true and settles at 110. A release at 100 px collapses to 0 and returns false.
        if(getVisibleHeight() > refreshThreshold && state < 2){
            setState(2);
            isOnRefresh = true;
        }

        if(state != 2){
            animateHeight(0);
        }
        if(state == 2){
            animateHeight(refreshThreshold);
        }

        return isOnRefresh;
    }

    private void animateHeight(int toHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), toHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(animation -> setVisibleHeight((int) animation.getAnimatedValue()));
        animator.start();
    }
}
