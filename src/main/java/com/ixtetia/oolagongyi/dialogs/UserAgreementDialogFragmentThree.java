/*
 * Shows a non-cancelable prompt with close and look-again buttons. Each button dismisses the
 * dialog and then calls the matching UserAgreementThreeListener method. Back, outside touches and
 * cancel are blocked, and onStart sizes the window to 269/360 of the screen width with a
 * content-wrapping height.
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

public class UserAgreementDialogFragmentThree extends BaseNewDialogFragment {

    private TextView closeView;
    private TextView lookAgainView;

    private UserAgreementThreeListener listener;

    private int dialogWidth;

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setupData() {
        closeView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose(v);
            }
        });
        lookAgainView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onLookAgain(v);
            }
        });

        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Returning true for back consumes it, so only the two buttons can close the dialog.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    @Override
    protected void bindViews(View view) {
        this.closeView = view.findViewById(R.id.tv_close);
        this.lookAgainView = view.findViewById(R.id.tv_look_again);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_user_agreement_3;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                // The width is worked out once per instance. For example, 1080 px gives 1080 * 269
                // / 360 = 807 px, and the height wraps the content.
                if (dialogWidth == 0) {
                    dialogWidth = (int) (ScreenUtils.getScreenWidth() * 1.0f * 269f / 360f);
                }
                dialogWindow.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public interface UserAgreementThreeListener {

        void onClose(View view);

        void onLookAgain(View view);

    }

    public void setOnUserAgreementThreeListener(UserAgreementThreeListener listener) {
        this.listener = listener;
    }
}
