/*
 * Centered permission reminder dialog with a content text and a submit button that dismisses it.
 * Setup runs through BaseDialog's hooks, and touching outside is disabled afterwards.
 */
package com.ixtetia.oolagongyi.pictures.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.pictures.R;

/**
 * 权限提醒。
 */

public class PermissionDialog extends BaseDialog {
    /**
     * 内容
     */
    private TextView contentView;
    /**
     * 提交按钮
     */
    private TextView submitView;

    /**
     * The hooks have already found contentView and submitView by the time this constructor body
     * runs.
     */
    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Transparent);
        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is four fifths of the shorter screen side, e.g. 1080 by 1920 gives 864, so it
        // fits in either orientation.
        lp.width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) * 4 / 5;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission;
    }

    @Override
    protected void initViews() {
        contentView = findViewById(R.id.tv_content);
        submitView = findViewById(R.id.tv_submit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        setupSubmitListener();
    }


    /**
     * 设置提交按钮的点击事件
     */
    protected void setupSubmitListener() {
        // Called from initListener during construction, so an override in a subclass runs before
        // that subclass's own fields are initialised.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置内容
     *
     * @param content 内容，为空时不设置
     */
    public void setContent(String content) {
        // Null or empty content leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }
}
