/*
 * Loading dialog whose image plays a frame animation while it is shown. show starts the animation
 * before the window appears, and both dismiss and detachment from the window stop it. Outside
 * touches never close it, and setNonCancelable also blocks back.
 */
package com.ixtetia.oolagongyi.comm.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.R;

public class LoadingDialog extends Dialog {
    private AnimationDrawable animation;
    private ImageView loadingImage;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Loading);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        // The image's drawable must be an AnimationDrawable, or this cast fails in the
        // constructor.
        animation = (AnimationDrawable) loadingImage.getDrawable();
    }

    public LoadingDialog setNonCancelable() {
        // Blocks back as well as outside touches.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        return this;
    }

    @Override
    public void dismiss() {
        // The animation is stopped on both dismiss and detach so that it does not keep running
        // after the window is gone. stopAnimation accepts a null drawable.
        stopAnimation(animation);
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAnimation(animation);
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        if (animation != null) {
            animation.start();
        }
        super.show();
    }

    private void stopAnimation(AnimationDrawable drawable) {
        if (drawable != null) {
            drawable.stop();
        }
    }
}
