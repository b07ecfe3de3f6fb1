/*
 * Shows a dialog with a logo, a top background and a donate button sized from the screen width;
 * the donate button closes the dialog and passes itself to the registered listener, and the close
 * button just closes it.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class RecoveryDonationDialogFragment extends BaseNewDialogFragment {

    private TextView donateButton;
    private ImageView logoView;
    private LinearLayout clContainer;
    private ImageView closeButton;
    private View topBgView;

    private RecoveryClickListener listener;

    @Override
    protected void setupData() {
        // Without a listener the donate tap does nothing and the dialog stays open; with one, the
        // dialog is dismissed before the callback runs.
        this.donateButton.setOnClickListener(v -> {
            if (listener != null) {
                dismiss();
                listener.onRecoveryClick(donateButton);
            }
        });
        this.closeButton.setOnClickListener(v->{
            dismiss();
        });
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void bindViews(View inflate) {
        this.topBgView = inflate.findViewById(R.id.v_top_bg);
        this.donateButton = inflate.findViewById(R.id.tv_donate);
        this.logoView = inflate.findViewById(R.id.iv_logo);
        this.clContainer = inflate.findViewById(R.id.cl_container);
        this.closeButton = inflate.findViewById(R.id.iv_close);

        float width = 1.0f * ScreenUtils.getScreenWidth();

        // Logo width is 235/375 of the screen width and its height keeps a 500:280 ratio; on a
        // 1080 px screen that gives 676 by 378 px, the top background 676 by 189 px and the donate
        // button 489 px wide.
        int imageWidth = (int) (235f * width / 375f);
        int imageHeight = (int) (1.0f * imageWidth * 280 / 500
        );

        this.logoView.getLayoutParams().width = imageWidth;
        this.logoView.getLayoutParams().height = imageHeight;

        this.topBgView.getLayoutParams().width = imageWidth;
        this.topBgView.getLayoutParams().height =imageHeight/2;

        clContainer.getLayoutParams().width = imageWidth;

        this.donateButton.getLayoutParams().width = (int) (170.0f * width/375);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_recovery_donation;
    }

    public void setOnRecoveryDonationDialogListener(RecoveryClickListener listener) {
        this.listener = listener;
    }

    public interface RecoveryClickListener {
        void onRecoveryClick(View v);
    }

}
