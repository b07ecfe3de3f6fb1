/*
 * Abstract dialog that fixes the order of setup steps for its subclasses and offers two cancel
 * presets.
 */
package com.ixtetia.oolagongyi.pictures.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public abstract class BaseDialog extends Dialog {

    /**
     * Content is set first so initViews can find views, and the window is shaped before views,
     * data and listeners. These hooks run inside this super constructor, before any subclass
     * constructor body or field initializer.
     */
    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(getLayoutId());
        initWindow();
        initViews();
        initData();
        initListener();
    }

    /**
     * 定制Dialog所在的Window
     */
    protected abstract void initWindow();

    /**
     * 获取布局Layout ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化Listener
     */
    protected abstract void initListener();

    /**
     * Back and cancel still dismiss the dialog, but touching outside does not.
     */
    public void makeCancelable() {
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void makeNonCancelable() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
