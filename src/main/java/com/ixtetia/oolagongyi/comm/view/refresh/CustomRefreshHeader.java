/*
 * SmartRefreshLayout header that plays a frame animation while the user pulls down and vibrates
 * briefly when a refresh starts. All of its work happens in onStateChanged. There, the animation
 * is obtained lazily on PullDownToRefresh, kept running through the refresh and discarded on
 * PullDownCanceled or RefreshFinish. The next pull then reloads the image resource. The other
 * callbacks are empty, and onFinish requests no finish delay.
 */
package com.ixtetia.oolagongyi.comm.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.utils.VibrateUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    private ImageView iconView;
    /**
     * Non-null only between a PullDownToRefresh and the following cancel or finish. It also marks
     * that the image resource has already been set for the current pull.
     */
    private AnimationDrawable animation;
    /**
     * Kept for the vibration call in onStateChanged.
     */
    private Context context;

    public CustomRefreshHeader(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_custom_refresh_header, this, true);
        iconView = (ImageView) findViewById(R.id.iv_refresh_header);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed, such as ReleaseToRefresh, leave the animation as it is.
        switch (newState) {
            case PullDownToRefresh:
                LogUtils.debugTagged("aaa", "PullDownToRefresh");
                // On the first pull-down state of a pull, the image resource is set and its
                // drawable is cast, so anim_custom_pull_refreshing must be an animation-list. A
                // repeated PullDownToRefresh in the same pull just restarts the existing drawable.
                if (animation == null) {
                    iconView.setImageResource(R.drawable.anim_custom_pull_refreshing);
                    animation = (AnimationDrawable) iconView.getDrawable();
                }
                animation.start();
                break;
            case Refreshing:
                LogUtils.debugTagged("aaa", "Refreshing");
                // Fires one 50 ms vibration per refresh while any pull-down animation keeps
                // running. A refresh that began without a pull-down starts no animation here.
                VibrateUtils.vibrate(context, 50L);
                break;
            case PullDownCanceled:
                LogUtils.debugTagged("aaa", "PullDownCanceled");
                // Stopping and clearing the animation forces the next pull to set the image
                // resource again.
                if (animation != null) {
                    animation.stop();
                    animation = null;
                }
                break;
            case RefreshFinish:
                LogUtils.debugTagged("aaa", "RefreshFinish");
                if (animation != null) {
                    animation.stop();
                    animation = null;
                }
                break;
            default:
                break;
        }
    }
}
