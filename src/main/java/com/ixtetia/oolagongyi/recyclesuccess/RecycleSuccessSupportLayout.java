/*
 * Shows one supportable project on the recycle-success screen and reports taps to an
 * OnSupportClickListener. setRecycleSupportProjectInfo fills the texts and logo from the info's
 * target project, then calls setSupportProject. That method shows either a tip when the project is
 * already supported or a support button when it is not. Views are found in onFinishInflate, so
 * both setters must be called only after inflation is done.
 */
package com.ixtetia.oolagongyi.recyclesuccess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProject;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

public class RecycleSuccessSupportLayout extends ConstraintLayout implements View.OnClickListener{

    private TextView tvContent;
    private TextView tvSupportTip;
    private TextView tvSupport;
    private ImageView ivLogo;

    private RecycleSupportProjectInfo projectInfo;
    /**
     * Target of the last info that was set; used only while filling the views.
     */
    private RecycleSupportProject project;

    private OnSupportClickListener listener;

    public RecycleSuccessSupportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_success_support, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvContent = findViewById(R.id.tv_content);
        tvSupportTip = findViewById(R.id.tv_support_tip);
        tvSupport = findViewById(R.id.tv_support);
        ivLogo = findViewById(R.id.iv_logo);
        tvSupport.setOnClickListener(this);
        findViewById(R.id.ll_item_container).setOnClickListener(this);
    }

    public void setOnRecycleSuccessSupportListener(OnSupportClickListener listener) {
        this.listener = listener;
    }

    public void setRecycleSupportProjectInfo(RecycleSupportProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
        // A null info leaves the views as they were, but clicks will then report null.
        if (projectInfo != null) {
            setSupportProject(projectInfo.isSupportProject());

            project = projectInfo.getTarget();
            // Without a target project, only the supported state is applied, and the texts and
            // logo keep their previous values.
            if (project != null) {
                tvSupportTip.setText(String.format(
                        ResourceUtils.getString(R.string.string_support_project_activity_tip),
                        project.getSupportName()));
                tvSupport.setText("支持" + project.getSupportBtnName());
                tvContent.setText(project.getName());
                ImageLoader.loadImage(ivLogo, project.getDetailPic(), R.mipmap.loading_failure_517_270);
            }
        }
    }

    public void setSupportProject(boolean isSupportProject) {
        // The button's listener is removed when the button is hidden and restored when it is
        // shown, so a supported project cannot report a support tap.
        if (isSupportProject) {
            tvSupportTip.setVisibility(VISIBLE);
            tvSupport.setVisibility(GONE);
            tvSupport.setOnClickListener(null);
        } else {
            tvSupportTip.setVisibility(GONE);
            tvSupport.setVisibility(VISIBLE);
            tvSupport.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until a listener is set. Both tap targets pass the whole info object,
        // not the target project.
        if (listener != null) {
            if (v.getId() == R.id.tv_support) {
                listener.onSupportClick(projectInfo);
            } else if (v.getId() == R.id.ll_item_container) {
                listener.onItemClick(projectInfo);
            }
        }
    }

    public interface OnSupportClickListener {
        /**
         * 支持
         */
        void onSupportClick(RecycleSupportProjectInfo projectInfo);

        /**
         * 项目点击
         */
        void onItemClick(RecycleSupportProjectInfo projectInfo);
    }
}
