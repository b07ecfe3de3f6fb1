/*
 * Shows a bottom-sheet share panel and reports each choice back as one int through
 * BottomShareListener. showShare puts the share model and type into the arguments before showing.
 * bindViews finds the NewBottomShareLayout and gives it the type. setupViews registers this
 * fragment for grid positions and URL channels, and setupData slides the panel up from below.
 * Positions, channel types and the fixed value sent from onViewClick all arrive through the same
 * callback, so the receiver has to tell them apart by value.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.callback.ItemActionCallback;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.view.NewBottomShareLayout;

public class ShareDialogFragment extends BaseBottomSheetDialogFragment implements ItemActionCallback, NewBottomShareLayout.OnShareUrlChannelListener {

    private static final String SHARE_KEY = "share";
    private static final String SHARE_TYPE_KEY = "shareType";

    private BottomShareListener bottomShareListener;
    private NewBottomShareLayout shareLayout;
    private ValueAnimator animator;

    public void showShare(final AppCompatActivity activity, ShareModel shareModel, int shareType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHARE_KEY, shareModel);
        bundle.putInt(SHARE_TYPE_KEY, shareType);
        this.setArguments(bundle);
        // Arguments have to be set before showing, because bindViews reads the share type from
        // them.
        super.showSafely(activity, "ShareDialogFragment");
    }

    @Override
    public void onViewClick(View v) {
        if (bottomShareListener != null) {
            // Sends the fixed value 5 through the same callback that also carries positions and
            // channel types.
            bottomShareListener.onShareSelected(5);
        }
    }

    @Override
    public void onViewLongClick(View v) {

    }

    @Override
    protected void setupData() {
        // 引入动画
        startSlideInAnimation();
    }

    @Override
    protected void setupViews() {
        // Needs shareLayout to be assigned by bindViews first. Without both registrations, taps on
        // the panel never reach bottomShareListener.
        shareLayout.setOnNewBottomShareListener(this);
        shareLayout.setOnShareUrlChannelListener(this);
    }

    @Override
    public void onPositionSelect(int position) {
        if (bottomShareListener != null) {
            bottomShareListener.onShareSelected(position);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share_base;
    }

    @Override
    protected void bindViews(View view) {
        shareLayout = view.findViewById(R.id.ly_bottom_share);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without arguments, setShareType is never called on the layout.
            shareLayout.setShareType(bundle.getInt(SHARE_TYPE_KEY));
        }
    }

    // 自定义动画
    private void startSlideInAnimation() {
        // LinearLayout的高度
        shareLayout.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so this is the panel's natural height even
        // before layout. For example, a height of 600 px starts the panel 600 px below its rest
        // position, and the animator takes translationY from 600 to 0 over 400 ms.
        int layoutHeight = shareLayout.getMeasuredHeight();
        // Set before the animator starts, so the panel is already offset when the first frame is
        // drawn.
        shareLayout.setTranslationY(layoutHeight);
        // 动画
        animator = ValueAnimator.ofFloat(layoutHeight, 0f);
        animator.addUpdateListener(valueAnimator -> shareLayout.setTranslationY((float) valueAnimator.getAnimatedValue()));
        animator.setDuration(400);
        animator.start();
        shareLayout.startItemAnimations();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.bottomSheetDialog_100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animator != null && animator.isRunning()) {
            // Cancelling stops further update callbacks, which would otherwise keep moving
            // shareLayout after the fragment is destroyed.
            animator.cancel();
        }
    }

    public interface BottomShareListener {

        void onShareSelected(int position);

    }

    public void setOnBottomShareListener(BottomShareListener bottomShareListener) {
        this.bottomShareListener = bottomShareListener;
    }

    @Override
    public void onUrlChannelSelected(int channelType) {
        if (bottomShareListener != null) {
            bottomShareListener.onShareSelected(channelType);
        }
    }
}
