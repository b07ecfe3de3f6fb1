/*
 * Base page for the flippers: a LinearLayout whose constructors all call initView. setShown turns
 * a shown flag into onShown and onHidden callbacks, and the first show can be handled by
 * handleFirstShow instead. isShown returns this flag.
 */
package com.ixtetia.oolagongyi.frame;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.util.ContextUtils;

public abstract class CustomViewFlipperFragment extends LinearLayout {

    /**
     * initView runs inside the super-constructor chain, before subclass field initializers, so
     * subclass fields are still at their defaults there.
     */
    public CustomViewFlipperFragment(Context context) {
        super(context);
        initView();
    }

    public CustomViewFlipperFragment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomViewFlipperFragment(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomViewFlipperFragment(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * A null consumer is ignored; otherwise the activity found from the view's context is cast and
     * passed on.
     */
    protected void withActivity(ViewConsumer<AppCompatActivity> consumer) {
        if (consumer == null)
            return;
        consumer.accept((AppCompatActivity) ContextUtils.getActivity(getContext()));
    }

    protected abstract void initView();
    protected abstract void onShown();
    protected abstract void onHidden();

    /**
     * Starts false, so setShown(false) before any show is ignored and onHidden never runs without
     * a prior show.
     */
    private boolean shown;

    protected void onPageHidden() {
    }

    public void onPageVisible() {
    }

    /**
     * Returns the flipper's shown flag instead of View's own visibility check.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    private boolean firstShow = true;
    protected abstract boolean handleFirstShow();

    /**
     * Repeated values are ignored. Example: the first true calls handleFirstShow and, if it
     * returns false, onShown; false then calls onHidden; the next true calls onShown directly.
     * firstShow is cleared before handleFirstShow runs.
     */
    public final synchronized void setShown(boolean shown) {
        if (shown == this.shown)
            return;
        this.shown = shown;
        if (shown) {
            boolean firstShow = this.firstShow;
            this.firstShow = false;
            // 首次显示时若已由 handleFirstShow() 处理，则不再回调 onShown()
            if (!firstShow || !handleFirstShow())
                onShown();
        } else {
            onHidden();
        }
    }
}
