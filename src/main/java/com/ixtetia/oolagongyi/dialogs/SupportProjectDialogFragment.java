/*
 * Shows a confirmation dialog for supporting a project, with cancel and submit buttons and a
 * clickable content line. showWithContent stores the content text and the support type in the
 * arguments. createContentView inflates the layout and wires both buttons. onActivityCreated fills
 * the tip from a format string and turns the whole content text into a colored link. onCreateView
 * sets a window animation style before the base class builds the view, and the results go to a
 * SupportProjectListener.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.dialogs.BaseDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;

public class SupportProjectDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String CONTENT_KEY = "CONTENT";
    private static final String SUPPORT_TYPE_KEY = "SUPPORT_TYPE";

    private TextView contentView;
    private View rootView;

    private SupportProjectListener listener;
    private TextView tipView;

    @Override
    protected View createContentView() {
        // Both buttons share onClick, which tells them apart by id.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_support_project, null);
        contentView = rootView.findViewById(R.id.tv_content);
        tipView = rootView.findViewById(R.id.tv_tip_info);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_submit).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String content = args.getString(CONTENT_KEY);
            String supportType = args.getString(SUPPORT_TYPE_KEY);
            // supportType is substituted into the tip string resource. This runs whenever
            // arguments exist, even when content is null.
            tipView.setText(String.format(ResourceUtils.getString(R.string.string_support_project_tip),supportType));
            if (content != null) {
                contentView.setText(content);
                // Passing content as both the text and the keyword makes the entire text clickable
                // in the given color.
                TextSpanUtils.clickSingleKeyword(contentView, content, content, ResourceUtils.getColor(R.color.color_FFBA22), true,
                        new TextSpanUtils.OnViewClickListener() {
                    @Override
                    public void onViewClick(View clickView) {
                        if (listener != null) {
                            listener.onTipClick();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog, but only submit also notifies the listener, so cancel is
        // just a dismiss.
        dismiss();
        if (v.getId() == R.id.tv_submit) {
            if (listener != null) {
                listener.onSubmit();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The dialog or its window may not exist yet at this point; in that case the animation
        // style is skipped.
        Dialog dialog = getDialog();
        WindowManager.LayoutParams layoutParams = null;
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                layoutParams = dialogWindow.getAttributes();
            }
        }
        if (layoutParams != null) {
            // Editing the attributes object in place before super runs gives the window its enter
            // and exit animations.
            layoutParams.windowAnimations = R.style.dialog_animation_top2bottom;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public interface SupportProjectListener {
        void onTipClick();
        void onSubmit();
    }

    public void setOnSupportProjectListener(SupportProjectListener listener) {
        this.listener = listener;
    }

    public void showWithContent(AppCompatActivity activity, String content, String supportType) {
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_KEY, content);
        bundle.putString(SUPPORT_TYPE_KEY, supportType);
        this.setArguments(bundle);
        showSafely(activity, "SupportProjectDialogFragment");
    }
}
