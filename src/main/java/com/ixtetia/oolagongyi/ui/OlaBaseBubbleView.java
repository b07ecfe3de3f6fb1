/*
 * A task bubble that shows a task's title and reward on a background chosen by the task's status,
 * pops in with a scale animation and then bobs up and down. bindTask fills in the text and
 * background. show either waits showDelay ms and runs the pop-in, whose end listener starts the
 * endless bob, or starts the bob at once. Hiding the view cancels a pending pop-in and any running
 * animation; both animations are built once in initView and reused on every show.
 */
package com.ixtetia.oolagongyi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.OolaTask;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

public class OlaBaseBubbleView extends RelativeLayout {

    private RelativeLayout backgroundLayout;
    private TextView titleView;
    private TextView beanNumView;
    private LinearLayout beanOuter;
    private OolaTask task;
    private Context context;
    private TranslateAnimation translateAnimation;
    private ScaleAnimation scaleAnimation;
    private Handler handler;

    /**
     * Posted by show; makes the view visible just before the pop-in, so the scale starts from zero
     * size on screen.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            OlaBaseBubbleView.this.setVisibility(View.VISIBLE);
            OlaBaseBubbleView.this.startAnimation(scaleAnimation);
        }
    };

    public OlaBaseBubbleView(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public OlaBaseBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    public OlaBaseBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initView();
    }

    /**
     * Hiding cancels a delayed showRunnable, so a hidden bubble does not reappear, and stops the
     * bob loop.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            handler.removeCallbacks(showRunnable);
            this.clearAnimation();
        }
    }

    @SuppressLint("DefaultLocale")
    public void bindTask(OolaTask task) {
        this.task = task;
        // When the reward amount is flagged as null, the score is shown and the bean row is
        // hidden; both print as "+n", so 5 becomes +5.
        if (task.isNullRewardAmount()) {
            beanNumView.setText(String.format("+%d", task.getScore()));
            beanOuter.setVisibility(View.GONE);
        } else {
            beanOuter.setVisibility(View.VISIBLE);
            beanNumView.setText(String.format("+%d", task.getRewardAmount()));
        }
        // A non-empty remark takes precedence over the name.
        if (!TextUtils.isEmpty(task.getRemark())) {
            titleView.setText(task.getRemark());
        } else {
            titleView.setText(task.getName());
        }

        // 状态：2 已完成，1 进行中；动作类型 4 需要链接
        if (task.getStatus() == 2) {
            backgroundLayout.setBackgroundResource(R.mipmap.base_bubble_level1);
            titleView.setTextColor(ResourceUtils.getColor(R.color.white));
        } else if (task.getStatus() == 1) {
            // In-progress tasks get level 2, unless the action type is 4 with no URL; that case
            // falls to level 3, like any status other than 1 or 2.
            if (task.getActionType() != 4){
                backgroundLayout.setBackgroundResource(R.mipmap.base_bubble_level2);
                titleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryMax));
            } else if (task.getUrl()!=null && !TextUtils.isEmpty(task.getUrl())) {
                backgroundLayout.setBackgroundResource(R.mipmap.base_bubble_level2);
                titleView.setTextColor(ResourceUtils.getColor(R.color.colorPrimaryMax));
            }else {
                backgroundLayout.setBackgroundResource(R.mipmap.base_bubble_level3);
                titleView.setTextColor(ResourceUtils.getColor(R.color.colorPrimaryMax));
            }
        } else {
            backgroundLayout.setBackgroundResource(R.mipmap.base_bubble_level3);
            titleView.setTextColor(ResourceUtils.getColor(R.color.colorPrimaryMax));
        }
    }

    public OolaTask getOolaTask() {
        return task;
    }

    private void initView() {
        handler = new Handler();
        LayoutInflater.from(context).inflate(R.layout.view_olabase_bubble, this, true);
        titleView = findViewById(R.id.title);
        beanNumView = findViewById(R.id.beanNum);
        backgroundLayout = findViewById(R.id.background_layout);
        beanOuter = findViewById(R.id.bean_outer);
        // The deltas are in pixels: the view moves from its offset to 30 px lower, and INFINITE
        // with REVERSE runs it back and forth. getX and getY are read here in the constructor,
        // before any layout.
        translateAnimation = new TranslateAnimation(this.getX(), this.getX(), this.getY(), this.getY() + 30);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        // Grows from nothing to full size around the centre, overshooting slightly before
        // settling.
        scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(700);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bob starts only if the bubble was not hidden during the pop-in.
                if (OlaBaseBubbleView.this.getVisibility() == View.VISIBLE) {
                    OlaBaseBubbleView.this.startAnimation(translateAnimation);
                }
            }
        });
    }


    /**
     * translateDuration replaces the 2000 ms bob duration. The delay applies only with animation;
     * otherwise the bubble shows and bobs right away.
     */
    public void show(int translateDuration, int showDelay, boolean needAnimation) {
        translateAnimation.setDuration(translateDuration);
        if (needAnimation) {
            handler.postDelayed(showRunnable, showDelay);
        } else {
            this.setVisibility(View.VISIBLE);
            this.startAnimation(translateAnimation);
        }
    }

}
