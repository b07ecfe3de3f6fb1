/*
 * Spins one view without end, turning at constant speed with one 1500 ms cycle per repeat, and
 * reports start and end to an optional listener. The animator is built once without a target;
 * startRotate binds the view and starts it, and stopRotate cancels it.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 旋转动画
 */
public class RotateAnimHelper {
    /**
     * 旋转动画
     */
    private ObjectAnimator rotateAnimator;
    /**
     * 动画作用到的View
     */
    private View targetView;
    /**
     * 动画执行时长
     */
    private static final int ROTATE_DURATION_MS = 1500;
    private OnRotateAnimListener rotateListener;

    public RotateAnimHelper(View view) {
        this.targetView = view;
        initAnimator();
        addAnimatorListener();
    }

    private void addAnimatorListener() {
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (null != rotateListener) {
                    rotateListener.onRotateStart(targetView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != rotateListener) {
                    rotateListener.onRotateEnd(targetView);
                }
            }
        });
    }

    private void initAnimator() {
        // Only the end value is given, so the start value is read from the view when the animation
        // starts and every repeat runs from that value to 360; starting at 0, each cycle is one
        // full turn.
        rotateAnimator = ObjectAnimator.ofFloat(null, "rotation", 360f);
        // Linear timing keeps the speed constant, so from a start of 0 the jump from 360 back to 0
        // at each repeat cannot be seen.
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(ROTATE_DURATION_MS);
        // With infinite repeats the animation never finishes by itself, so onRotateEnd only comes
        // when stopRotate cancels it.
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setStartDelay(0);
    }

    public void setOnRotateAnimListener(OnRotateAnimListener rotateAnimListener) {
        this.rotateListener = rotateAnimListener;
    }

    public void stopRotate() {
        if (null != rotateAnimator) {
            rotateAnimator.cancel();
        }
    }

    public void startRotate() {
        if (null != rotateAnimator) {
            rotateAnimator.setTarget(targetView);
            rotateAnimator.start();
        }
    }

    public interface OnRotateAnimListener {
        /**
         * 动画开始回调
         *
         * @param view
         */
        void onRotateStart(View view);

        /**
         * 动画结束回调
         *
         * @param view
         */
        void onRotateEnd(View view);
    }
}
