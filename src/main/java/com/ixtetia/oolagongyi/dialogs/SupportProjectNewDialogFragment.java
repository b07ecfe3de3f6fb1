/*
 * Shows a bottom sheet that previews a project card with a bean message. Its submit button closes
 * the sheet and calls SupportProjectNewListener.onSubmit. showWithProject stores the project, a
 * title and a count text in the arguments. bindViews reads them back, sizes the card, and fills in
 * the cover, name and getCountPersonStr() text. onCreate computes the card size from the screen
 * width, so it is ready before bindViews needs it.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProject;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class SupportProjectNewDialogFragment extends BaseBottomSheetDialogFragment{

    private static final String SHARE_KEY = "share";
    private static final String titleKey = "SHARE_TITLE";
    private static final String beansKey = "SHARE_BEANS";

    private SupportProjectNewListener listener;

    private int cardWidth;

    private int cardHeight;

    public void showWithProject(final AppCompatActivity activity, String title, String num, RecycleSupportProject project) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHARE_KEY, project);
        // The two strings are stored as Serializable but read back with getString, which returns
        // them because they are String instances.
        bundle.putSerializable(titleKey, title);
        bundle.putSerializable(beansKey, num);
        this.setArguments(bundle);
        super.showSafely(activity, "SupportProjectNewDialogFragment");
    }

    @Override
    protected void setupData() {
    }

    @Override
    protected void setupViews() {
        // rootView is inherited, and the tv_submit view must exist in dialog_support_project_new.
        rootView.findViewById(R.id.tv_submit)
                .setOnClickListener(v -> {
                    // Dismisses first, then notifies the listener.
                    dismiss();
                    if (listener != null) {
                        listener.onSubmit();
                    }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_support_project_new;
    }

    @Override
    protected void bindViews(View view) {
        Bundle args = getArguments();
        if (args != null) {
            TextView titleTv = view.findViewById(R.id.tv_bean_tip);
            TextView beanTv = view.findViewById(R.id.tv_bean_num);
            titleTv.setText(args.getString(titleKey));
            beanTv.setText(args.getString(beansKey));

            RecycleSupportProject supportProject = (RecycleSupportProject)args.getSerializable(SHARE_KEY);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvSubtitle = view.findViewById(R.id.tv_describe);
            CardView cardView = view.findViewById(R.id.cardView);
            // The card is sized even when no project was passed, which leaves an empty card of the
            // computed size.
            cardView.getLayoutParams().width = cardWidth;
            cardView.getLayoutParams().height = cardHeight;
            if (supportProject != null) {
                ImageView ivCover = view.findViewById(R.id.imageView);
                ImageLoader.loadImage(ivCover, supportProject.getDetailPic(), R.mipmap.loading_failure_517_270);
                tvTitle.setText(supportProject.getName());
                tvSubtitle.setText(supportProject.getCountPersonStr());
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card is 144/360 of the screen width and keeps a 144:100 ratio. For example, 1080 px
        // gives 432 x 300.
        cardWidth = (int)(ScreenUtils.getScreenWidth()*1.0f*144f/360f);
        cardHeight = (int)(cardWidth *100.0f/144f);
    }

    public interface SupportProjectNewListener {
        void onSubmit();
    }

    public void setOnSupportProjectListener(SupportProjectNewListener listener) {
        this.listener = listener;
    }
}
