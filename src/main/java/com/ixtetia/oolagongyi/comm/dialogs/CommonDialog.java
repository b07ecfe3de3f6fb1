/*
 * Centered dialog with a title, a body text and left and right buttons, customised through
 * chainable setters that return the same instance. The constructor sets the layout, sizes the
 * window and binds the four text views. A click on either button cancels the dialog and then
 * passes the button to a ButtonClickListener. Setters that take text ignore null or empty values,
 * which leaves the layout's text in place.
 */
package com.ixtetia.oolagongyi.comm.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private TextView contentView, titleView;
    private TextView rightButton, leftButton;
    /**
     * Optional receiver of button clicks; when it is null, a click only cancels the dialog.
     */
    private ButtonClickListener clickListener;


    /**
     * @param context 左右两个按钮
     */
    public CommonDialog(@NonNull Context context) {
        // Uses dialog_top2bottom as the default theme.
        this(context, R.style.dialog_top2bottom);
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        // getLayoutId is called from the constructor, so an override runs before subclass fields
        // are initialised. The layout it returns must contain the ids that bindViews looks up.
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(true);

        configureWindow();
        // Binding comes after setContentView because findViewById searches the content set above.
        bindViews();
    }

    private void bindViews() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.leftButton = (TextView) findViewById(R.id.bt_left);
        this.rightButton = (TextView) findViewById(R.id.bt_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置宽度为屏幕75%
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        // In landscape, 75% of the width can exceed the screen height, and then 75% of the height
        // is used instead. For example, a 2340×1080 screen gives 1755, which is over 1080, so the
        // width becomes 810.
        if (params.width > ScreenUtils.getScreenHeight()) {
            params.width = (int) (ScreenUtils.getScreenHeight() * 0.75f);
        }
        //设置居中
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public TextView getContentView() {
        return this.contentView;
    }

    public int getLayoutId() {
        return R.layout.dialog_common_layout;
    }


    /**
     * Hides the body text with GONE, so it also takes up no space.
     */
    public CommonDialog hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * An empty or null value is ignored, so the layout's text stays.
     */
    public CommonDialog setContentText(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        return this;
    }

    public CommonDialog setContentTextColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    /**
     * Passes a multiplier with no extra pixels: 1.5 gives one and a half times the normal line
     * height.
     */
    public CommonDialog setLineSpacing(float spacing) {
        contentView.setLineSpacing(0, spacing);
        return this;
    }

    /**
     * The size is in scaled pixels, which is TextView's default unit.
     */
    public CommonDialog setContentTextSize(int size) {
        if (contentView != null) {
            contentView.setTextSize(size);
        }
        return this;
    }

    public CommonDialog setClickListener(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * A null or empty title is ignored; use hideTitle to remove the title view.
     */
    public CommonDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }

    public CommonDialog setLeftText(String text) {
        if (!TextUtils.isEmpty(text)) {
            leftButton.setText(text);
        }
        return this;
    }

    public CommonDialog setRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightButton.setText(text);
        }
        return this;
    }

    public CommonDialog setRightTextColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    public CommonDialog setLeftTextColor(int color) {
        leftButton.setTextColor(color);
        return this;
    }

    public CommonDialog setLeftTextColorStates(ColorStateList colorStateList) {
        leftButton.setTextColor(colorStateList);
        return this;
    }

    public CommonDialog setRightTextColorStates(ColorStateList colorStateList) {
        rightButton.setTextColor(colorStateList);
        return this;
    }

    /**
     * Hides only the left button and the divider; the right button stays. The dialog also becomes
     * non-cancellable by back or outside touch, so it closes through the right button or from
     * code.
     */
    public CommonDialog hideButtons() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        leftButton.setVisibility(View.GONE);
        View view = findViewById(R.id.vCenterLine);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonDialog hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Hides the right button and keeps the left one, optionally with new text and with the bottom
     * selector as its background.
     */
    public CommonDialog setSingleButton(String text) {
        rightButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(text)) {
            leftButton.setText(text);
        }
        leftButton.setBackgroundResource(R.drawable.selector_common_btn_bottom);
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before the listener check, so it closes on either button even
        // when no listener is set.
        cancel();
        if (v == leftButton) {
            if (clickListener != null) {
                clickListener.onLeftClick(v);
            }
        } else if (v == rightButton) {
            if (clickListener != null) {
                clickListener.onRightClick(v);
            }
        }
    }

    /**
     * Callbacks for the two buttons; each runs after the dialog has been cancelled.
     */
    public interface ButtonClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }

    /**
     * Replaces the width chosen in configureWindow. The value is in pixels or a LayoutParams
     * constant such as MATCH_PARENT, and the dialog is re-centered.
     */
    public CommonDialog setWidth(int width) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return this;
    }

    /**
     * Left-aligns the body text inside its view; this does nothing if the view is missing.
     */
    public CommonDialog alignContentLeft() {
        if (contentView != null) {
            contentView.setGravity(Gravity.LEFT);
        }
        return this;
    }


}
