package com.ixtetia.oolagongyi.comm.view.refresh;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.R;
import com.scwang.smartrefresh.layout.b.f;
import com.scwang.smartrefresh.layout.b.i;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Footer with a single tip line whose text is switched by a(boolean).
 */
public class CustomRefreshFooter extends LinearLayout implements f {

    private TextView tipView;
    private LinearLayout container;

    /**
     * Defaults, replaceable through the setters below.
     */
    private String loadingTip = "拼命加载中...";
    private String noMoreDataTip = "-我是有底线的公益人-";

    public CustomRefreshFooter(Context context, String pullUpTip) {
        super(context);
        inflate(context, R.layout.view_custom_refresh_footer, this);
        tipView = (TextView) findViewById(R.id.tv_refresh_footer);
        // pullUpTip stays visible until a(boolean) first replaces it.
        tipView.setText(pullUpTip);
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean a(boolean noMoreData) {
        // The argument is returned unchanged; only the tip text depends on it.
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
        return SpinnerStyle.Translate;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public int a(@NonNull j refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void a(@NonNull j refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void b(@NonNull j refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void a(float percent, int offset, int offsetMax) {

    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void a(@NonNull i kernel, int height, int maxDragHeight) {

    }

    @Override
    public void a(@NonNull j refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    /**
     * Set LL container res
     *
     * @param bgRes bgRes
     */
    public void setBgColor(int bgRes) {
        // Looked up once and cached. The layout must contain ll_refresh_footer_container, or the
        // call below throws.
        if (container == null) {
            container = (LinearLayout) findViewById(R.id.ll_refresh_footer_container);
        }
        container.setBackgroundResource(bgRes);
    }

    /**
     * 设置加载时提示语
     */
    public void setLoadingTip(String loadingTip) {
        // Takes effect on the next a(boolean) call; text already shown is not updated.
        this.loadingTip = loadingTip;
    }

    public void setNoMoreDataTip(String noMoreDataTip) {
        this.noMoreDataTip = noMoreDataTip;
    }
}
