/*
 * Fades one view in or out by animating its alpha between 1 and 0 over 500 ms, and reports the
 * start and end of either fade to one optional listener. The constructor builds both animators
 * with no target and attaches their listeners. fadeOut and fadeIn bind the view just before
 * starting, and cancelAnimations stops both. The listener can be set or replaced at any time,
 * because the callbacks read the field when they fire rather than capturing it.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View 渐入渐出动画，使用透明度
 */
public class AlphaAnimHelper {
    /**
     * 渐隐动画
     */
    private ObjectAnimator fadeOutAnimator;
    /**
     * 渐显动画
     */
    private ObjectAnimator fadeInAnimator;
    /**
     * 动画作用到的View
     */
    private View targetView;
    /**
     * 动画监听
     */
    private OnAlphaAnimListener alphaAnimListener;
    /**
     * 动画执行的时间长度
     */
    private static final int ANIM_DURATION_MS = 500;

    /**
     * The animators must exist before listeners can be attached to them, so initAnimators has to
     * run first.
     */
    public AlphaAnimHelper(View view) {
        this.targetView = view;
        initAnimators();
        addAnimatorListeners();
    }

    private void addAnimatorListeners() {
        // Both listeners report targetView rather than the animation's own target, so callers
        // always get the view passed to the constructor.
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (null != alphaAnimListener) {
                    alphaAnimListener.onAlphaAnimStart(targetView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A running animator that is cancelled still calls onAnimationEnd, so a cancelled
                // fade reports an end as well.
                if (null != alphaAnimListener) {
                    alphaAnimListener.onAlphaAnimEnd(targetView);
                }
            }
        });
        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (null != alphaAnimListener) {
                    alphaAnimListener.onAlphaAnimStart(targetView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != alphaAnimListener) {
                    alphaAnimListener.onAlphaAnimEnd(targetView);
                }
            }
        });
    }

    /**
     * Both animators have fixed start values, so a fade out jumps to fully opaque and a fade in to
     * fully transparent when it starts, whatever alpha the view had.
     */
    private void initAnimators() {
        //渐隐动画
        fadeOutAnimator = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
        fadeOutAnimator.setDuration(ANIM_DURATION_MS);
        fadeOutAnimator.setStartDelay(0);
        //渐显动画
        fadeInAnimator = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(ANIM_DURATION_MS);
        fadeInAnimator.setStartDelay(0);
    }

    /**
     * 取消动画
     */
    public void cancelAnimations() {
        // The constructor always sets both fields, so these checks pass for any constructed
        // helper.
        if (null != fadeInAnimator) {
            fadeInAnimator.cancel();
        }
        if (null != fadeOutAnimator) {
            fadeOutAnimator.cancel();
        }
    }

    public void setOnAlphaAnimListener(OnAlphaAnimListener alphaAnimListener) {
        this.alphaAnimListener = alphaAnimListener;
    }

    /**
     * 渐隐
     */
    public void fadeOut() {
        fadeOutAnimator.setTarget(targetView);
        fadeOutAnimator.start();
    }

    /**
     * 渐显
     */
    public void fadeIn() {
        fadeInAnimator.setTarget(targetView);
        fadeInAnimator.start();
    }

    /**
     * Both callbacks receive the same view for a fade in and a fade out, so the arguments do not
     * tell the listener which fade is running.
     */
    public interface OnAlphaAnimListener {
        /**
         * 动画开始回调
         *
         * @param view
         */
        void onAlphaAnimStart(View view);

        /**
         * 动画结束回调
         *
         * @param view
         */
        void onAlphaAnimEnd(View view);
    }
}
