/*
 * Flips a card between a front and a back view with a 500 ms turn about the Y axis, swapping which
 * face is visible with an instant alpha jump at the halfway point. The constructor turns the back
 * view to 180 degrees and makes it transparent, then builds four animator sets (hide front, show
 * back, hide back, show front) with no targets. flip toggles isFlipped and runs the matching pair
 * together on the two views, hiding the progress bar while the back is up and showing it again on
 * the way back. The listener hears a start from each hide set and an end from each show set.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * 翻转卡片
 */
public class FlipCardAnimator {
    /**
     * 正面
     */
    private View frontView;
    /**
     * 背面
     */
    private View backView;
    /**
     * 当前视图
     */
    private View currentView;
    /**
     * 隐藏正面
     */
    private AnimatorSet hideFrontSet;
    /**
     * 显现背面
     */
    private AnimatorSet showBackSet;
    /**
     * 隐藏背面
     */
    private AnimatorSet hideBackSet;
    /**
     * 显现正面
     */
    private AnimatorSet showFrontSet;
    /**
     * 动画监听
     */
    private OnFlipCardListener flipListener;
    /**
     * 是否翻面
     */
    private boolean isFlipped;
    /**
     * 翻转动画时长
     */
    private static final int FLIP_DURATION_MS = 500;
    /**
     * 是否允许翻转
     */
    private boolean flipEnabled = true;
    private TextProgressBar progressBar;
    private TextView textView;

    /**
     * progressBar is used on every flip, so it must not be null.
     */
    public FlipCardAnimator(View frontView, View backView, TextView textView, TextProgressBar progressBar) {
        this.frontView = frontView;
        this.backView = backView;
        this.currentView = frontView;
        this.textView = textView;
        this.progressBar = progressBar;
        // The back starts rotated to 180 and transparent, which is exactly where showBackSet
        // begins, so the first flip starts without a jump.
        backView.setRotationY(180.0f);
        backView.setAlpha(0.0f);
        initAnimators();
        addAnimatorListeners();
        initCameraDistance();
    }

    /**
     * Start is reported only from the hide sets and end only from the show sets; each pair starts
     * together and lasts 500 ms, so one flip gives one start and one end.
     */
    private void addAnimatorListeners() {
        hideFrontSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (null != flipListener) {
                    flipListener.onFlipStart();
                }
            }
        });
        showBackSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != flipListener) {
                    // flip switches currentView before starting the sets, so this passes the side
                    // that is now facing up.
                    flipListener.onFlipEnd(currentView);
                }
            }
        });
        hideBackSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (null != flipListener) {
                    flipListener.onFlipStart();
                }
            }
        });
        showFrontSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != flipListener) {
                    flipListener.onFlipEnd(currentView);
                }
            }
        });
    }

    private void initAnimators() {
        //隐藏正面动画
        hideFrontSet = new AnimatorSet();
        // The front turns from 0 to -180 while the back turns from 180 to 0, so both turn the same
        // way with the back trailing by 180 degrees.
        ObjectAnimator animatorHideRotateY = ObjectAnimator.ofFloat(null, "rotationY", 0f, -180f);
        animatorHideRotateY.setDuration(FLIP_DURATION_MS);
        animatorHideRotateY.setStartDelay(0);
        ObjectAnimator animatorHideTranslateAlpha = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
        // A zero-length alpha step delayed 250 ms (500 × 0.5): at that moment the front is at -90
        // and the back at 90, both edge-on, so the front vanishes and the back appears while
        // neither face can be seen.
        animatorHideTranslateAlpha.setDuration(0);
        animatorHideTranslateAlpha.setStartDelay((long) (FLIP_DURATION_MS * 0.5));
        hideFrontSet.playTogether(animatorHideRotateY, animatorHideTranslateAlpha);
        //显示反面动画
        showBackSet = new AnimatorSet();
        ObjectAnimator animatorShowRotateY = ObjectAnimator.ofFloat(null, "rotationY", 180f, 0f);
        animatorShowRotateY.setDuration(FLIP_DURATION_MS);
        animatorShowRotateY.setStartDelay(0);
        ObjectAnimator animatorShowTranslateAlpha = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        animatorShowTranslateAlpha.setDuration(0);
        animatorShowTranslateAlpha.setStartDelay((long) (FLIP_DURATION_MS * 0.5));
        showBackSet.playTogether(animatorShowRotateY, animatorShowTranslateAlpha);
        //显示正面动画
        showFrontSet = new AnimatorSet();
        // The front comes back from -180, where hideFrontSet left it, while hideBackSet takes the
        // back from 0 to 180, the reverse turn of the forward flip.
        ObjectAnimator animatorShowRotateY_2 = ObjectAnimator.ofFloat(null, "rotationY", -180f, 0f);
        animatorShowRotateY_2.setDuration(FLIP_DURATION_MS);
        animatorShowRotateY_2.setStartDelay(0);
        ObjectAnimator animatorShowTranslateAlpha_2 = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        animatorShowTranslateAlpha_2.setDuration(0);
        animatorShowTranslateAlpha_2.setStartDelay((long) (FLIP_DURATION_MS * 0.5));
        showFrontSet.playTogether(animatorShowRotateY_2, animatorShowTranslateAlpha_2);
        //隐藏背面动画
        hideBackSet = new AnimatorSet();
        ObjectAnimator animatorHideRotateY_2 = ObjectAnimator.ofFloat(null, "rotationY", 0f, 180f);
        animatorHideRotateY_2.setDuration(FLIP_DURATION_MS);
        animatorHideRotateY_2.setStartDelay(0);
        ObjectAnimator animatorHideTranslateAlpha_2 = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
        animatorHideTranslateAlpha_2.setDuration(0);
        animatorHideTranslateAlpha_2.setStartDelay((long) (FLIP_DURATION_MS * 0.5));
        hideBackSet.playTogether(animatorHideRotateY_2, animatorHideTranslateAlpha_2);
    }

    /***
     * 初始化camera
     */
    private void initCameraDistance() {
        if (null != frontView) {
            // The distance is multiplied by screen density, so density 2 gives 32000; a distant
            // camera reduces perspective stretching during the Y rotation.
            int distance = 16000;
            float scale = frontView.getContext().getResources().getDisplayMetrics().density * distance;
            frontView.setCameraDistance(scale);
            backView.setCameraDistance(scale);
        }
    }

    public void setOnFlipCardListener(OnFlipCardListener flipListener) {
        this.flipListener = flipListener;
    }

    /**
     * 取消动画
     */
    public void cancelAnimations() {
        // A show set that is running when it is cancelled still ends, so the listener may receive
        // onFlipEnd after this call.
        hideFrontSet.cancel();
        showBackSet.cancel();
        hideBackSet.cancel();
        showFrontSet.cancel();
    }

    /**
     * 单面翻转
     */
    public void flip() {
        // Each call flips immediately, even while an earlier flip is still running, because the
        // sets are not cancelled first.
        if (!isFlipped) {
            currentView = backView;
            hideFrontSet.setTarget(frontView);
            showBackSet.setTarget(backView);
            showBackSet.start();
            hideFrontSet.start();
            isFlipped = true;
            // The progress bar is hidden as soon as the flip toward the back starts, not when it
            // ends.
            hideProgress();
        } else {
            currentView = frontView;
            hideBackSet.setTarget(backView);
            showFrontSet.setTarget(frontView);
            hideBackSet.start();
            showFrontSet.start();
            isFlipped = false;
            showProgress();
        }
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * flipView in onFlipEnd is either frontView or backView, whichever ends up facing the user.
     */
    public interface OnFlipCardListener {
        void onFlipStart();

        void onFlipEnd(View flipView);
    }
}
