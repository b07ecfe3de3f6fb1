/*
 * Self-contained loading indicator that inflates view_loading into itself and drives the frame
 * animation of that layout's image. The animation is started when the view is attached to a window
 * or made VISIBLE. It is stopped when the view is detached or set to any other visibility.
 */
package com.ixtetia.oolagongyi.comm.view.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixtetia.oolagongyi.comm.R;

public class LoadingView extends LinearLayout {

    private AppCompatImageView imageView;

    private AnimationDrawable animation;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The image's drawable in view_loading must be an AnimationDrawable; any other drawable fails
     * the cast here.
     */
    private void initView() {
        LayoutInflater.from(getContext())
            .inflate(R.layout.view_loading, this);
        imageView = findViewById(R.id.v_image);
        animation = (AnimationDrawable) this.imageView.getDrawable();
    }




    /**
     * Starting here and stopping in onDetachedFromWindow ties the animation to the window
     * lifetime.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animation.start();
    }


    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animation.stop();
    }


    /**
     * Both INVISIBLE and GONE stop the frames, so a hidden indicator does not keep animating.
     */
    @Override public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            animation.start();
        } else {
            animation.stop();
        }
    }
}
