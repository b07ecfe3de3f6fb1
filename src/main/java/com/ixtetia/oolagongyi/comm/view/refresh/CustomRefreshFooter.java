/*
 * SmartRefreshLayout footer that shows a line of text and no animation. The text starts as the
 * constructor's pull-up tip, and each setNoMoreData call writes either loadingTip or
 * noMoreDataTip. The tip setters change only what the next such call writes. The other footer
 * callbacks do nothing, and the background container is looked up lazily on the first setBgColor
 * call.
 */
package com.ixtetia.oolagongyi.comm.view.refresh;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Footer with a single tip line whose text is switched by setNoMoreData(boolean).
 */
public class CustomRefreshFooter extends LinearLayout implements RefreshFooter {

    private TextView tipView;
    /**
     * Null until the first setBgColor call finds and caches it.
     */
    private LinearLayout container;

    private String loadingTip = "拼命加载中...";
    private String noMoreDataTip = "-我是有底线的公益人-";

    public CustomRefreshFooter(Context context, String pullUpTip) {
        super(context);
        inflate(context, R.layout.view_custom_refresh_footer, this);
        tipView = (TextView) findViewById(R.id.tv_refresh_footer);
        // pullUpTip stays visible until setNoMoreData(boolean) first replaces it.
        tipView.setText(pullUpTip);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Writes the chosen tip immediately and returns the argument unchanged.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (noMoreData) {
            tipView.setText(noMoreDataTip);
        } else {
            tipView.setText(loadingTip);
        }
        return noMoreData;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate: the footer moves along with the content instead of staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    /**
     * Returns 0, so no time is reserved for a finish animation.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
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
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    /**
     * Set LL container res
     *
     * @param bgRes bgRes
     */
    public void setBgColor(int bgRes) {
        if (container == null) {
            container = (LinearLayout) findViewById(R.id.ll_refresh_footer_container);
        }
        // bgRes is a drawable or color resource id, not a color value.
        container.setBackgroundResource(bgRes);
    }

    /**
     * 设置加载时提示语
     */
    public void setLoadingTip(String loadingTip) {
        // Takes effect on the next setNoMoreData(boolean) call; text already shown is not updated.
        this.loadingTip = loadingTip;
    }

    /**
     * Like setLoadingTip, this affects only the next setNoMoreData(true) call.
     */
    public void setNoMoreDataTip(String noMoreDataTip) {
        this.noMoreDataTip = noMoreDataTip;
    }
}
