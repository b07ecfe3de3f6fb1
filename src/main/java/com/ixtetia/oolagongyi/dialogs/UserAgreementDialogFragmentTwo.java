/*
 * Shows an agreement dialog that cannot be cancelled and has two buttons: each button dismisses
 * the dialog and then reports the click to an optional listener. setupData attaches handlers to
 * the two views that bindViews finds, so bindViews must run first or those views are null. Each
 * time the dialog starts, onStart narrows the window to 269/360 of the screen width and lets the
 * height wrap the content.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class UserAgreementDialogFragmentTwo extends BaseNewDialogFragment {
    private int dialogWidth;
    private UserAgreementListener listener;
    private TextView disagreeView;
    private TextView lookView;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_user_agreement_2;
    }

    @Override
    protected void setupData() {
        // The dialog is dismissed before the listener is told, so the listener runs while the
        // dialog is already closing; with no listener set, a click only closes the dialog.
        disagreeView.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onDisagreeClick(view);
            }
        });
        lookView.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onLookAgreementClick(view);
            }
        });
        // Cancel, outside touches and the back key are all blocked, so only the two buttons can
        // close the dialog.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener((dialog, keyCode, event) ->
                    //true消费事件, 屏蔽返回键
                    keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void bindViews(View contentView) {
        disagreeView = contentView.findViewById(R.id.tv_disagree);
        lookView = contentView.findViewById(R.id.tv_look);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 重新设置窗口大小,使窗口变小
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // The width is computed on the first start and then reused. For example, a screen
            // width of 1080 gives 1080 * 269 / 360 = 807.
            if (dialogWidth == 0) {
                dialogWidth = (int) (1.0f * ScreenUtils.getScreenWidth() * 269 / 360);
            }
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Clicks read this field when they happen, so the listener can be set before or after the
     * dialog is shown.
     */
    public void setOnUserAgreementTwoListener(UserAgreementListener listener) {
        this.listener = listener;
    }

    public interface UserAgreementListener {
        void onLookAgreementClick(View view);

        void onDisagreeClick(View view);
    }
}
