/*
 * Shows the result card after a recycle order: a quoted-price title and, when the project info has
 * a target, its name, picture and support texts. bindData fills the views found in
 * onFinishInflate. setSupportProject chooses between a tip and a clickable support button. Clicks
 * on the look-more text, the support button and the item container all go to one listener. The
 * views must already be found before bindData or setSupportProject is called.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProject;
import com.ixtetia.oolagongyi.comm.beans.RecycleSupportProjectInfo;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

public class RecycleMakeSuccessCenterLayout extends ConstraintLayout implements View.OnClickListener {

    private TextView titleTipView;

    private TextView contentView;

    private TextView supportTipView;

    private TextView supportView;

    private ImageView logoView;

    private TextView lookMoreView;

    /**
     * Last bound info. It may be null and is passed to the listener as it is.
     */
    private RecycleSupportProjectInfo projectInfo;

    /**
     * Target of projectInfo. It keeps its previous value when bindData gets a null projectInfo,
     * because it is reassigned only inside the non-null branch.
     */
    private RecycleSupportProject supportProject;

    private OnRecycleSuccessCenterListener listener;

    public RecycleMakeSuccessCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_make_success_center, this);
    }

    /**
     * The title is set even when projectInfo is null, with recycleIncome formatted into the
     * quoted-price string.
     */
    public void bindData(RecycleSupportProjectInfo projectInfo, int recycleIncome) {
        this.projectInfo = projectInfo;
        if (projectInfo != null) {
            // Runs before the target check, so the tip or button choice applies even when there is
            // no target.
            setSupportProject(projectInfo.isSupportProject());
            supportProject = projectInfo.getTarget();
            if (supportProject != null) {
                supportTipView.setText(String.format(ResourceUtils.getString(R.string.string_support_project_activity_tip), supportProject.getSupportName()));
                // A fixed literal prefix joined to the button name. A null name appears as the
                // text null.
                supportView.setText("支持" + supportProject.getSupportBtnName());
                lookMoreView.setText(String.format(ResourceUtils.getString(R.string.string_support_project_activity_look_more_tip), supportProject.getSupportBtnName()));
                contentView.setText(supportProject.getName());
                // The failure image is used as a placeholder while Glide loads the detail picture.
                Glide.with(getContext()).load(supportProject.getDetailPic()).apply(RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270)).into(logoView);
            }
        }
        titleTipView.setText(String.format(ResourceUtils.getString(R.string.string_recycle_success_quoted_price), recycleIncome));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_look_more) {
            if (listener != null && supportProject != null) {
                listener.onLookMoreClick(supportProject.getType());
            }
        } else if (v.getId() == R.id.tv_support) {
            if (listener != null) {
                listener.onSupportClick(projectInfo);
            }
        } else if (v.getId() == R.id.ll_item_container) {
            if (listener != null) {
                listener.onItemClick(projectInfo);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTipView = findViewById(R.id.tv_title_tip);
        contentView = findViewById(R.id.tv_content);
        supportTipView = findViewById(R.id.tv_support_tip);
        supportView = findViewById(R.id.tv_support);
        logoView = findViewById(R.id.iv_logo);
        lookMoreView = findViewById(R.id.tv_look_more);
        // This listener is later removed or restored by setSupportProject.
        supportView.setOnClickListener(this);
        lookMoreView.setOnClickListener(this);
        findViewById(R.id.ll_item_container).setOnClickListener(this);
    }

    public void setOnRecycleSuccessCenterListener(OnRecycleSuccessCenterListener listener) {
        this.listener = listener;
    }

    /**
     * When isSupport is true, the tip is shown and the support button is hidden and made
     * unclickable; otherwise the reverse. Because it is public, callers can switch it without
     * rebinding.
     */
    public void setSupportProject(boolean isSupport) {
        if (isSupport) {
            supportTipView.setVisibility(VISIBLE);
            supportView.setVisibility(GONE);
            supportView.setOnClickListener(null);
        } else {
            supportTipView.setVisibility(GONE);
            supportView.setVisibility(VISIBLE);
            supportView.setOnClickListener(this);
        }
    }

    /**
     * Callbacks for the card's three click targets. See onClick for which arguments may be null.
     */
    public interface OnRecycleSuccessCenterListener {

        public void onLookMoreClick(int type);

        public void onSupportClick(RecycleSupportProjectInfo projectInfo);

        void onItemClick(RecycleSupportProjectInfo projectInfo);
    }
}
