/*
 * Header view that shows either the user's avatar and nickname or a login prompt, plus a task
 * progress bar and a bean-count line. The constructors inflate the layout into this view.
 * onFinishInflate then looks up the children and makes this view their click listener, and onClick
 * forwards those clicks to an optional OnUserInfoClickListener. setUserInfo and setTaskProgress
 * take null to show the logged-out or no-task state, and null-check each child because the
 * children are found only in onFinishInflate.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.OolaTaskBean;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OolaBaseUserInfoLayout extends ConstraintLayout implements View.OnClickListener {
    private LinearLayout mLlLogin;
    private CircleImageView mIvHeader;
    private TextView mTvName;
    private CornerProgressView mProgressView;
    private TextView mTvBeanCount;
    private OnUserInfoClickListener mListener;

    public OolaBaseUserInfoLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_oola_base_user_info, this);
    }

    public OolaBaseUserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_oola_base_user_info, this);
    }

    public void setOnBaseUserInfoListener(OnUserInfoClickListener listener) {
        mListener = listener;
    }

    /**
     * The login area, the name and the avatar all lead to onUserInfoClick, and the bean count
     * leads to onBeanCountClick. Other ids are ignored, and without a listener nothing happens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_login:
            case R.id.tv_name:
            case R.id.iv_header:
                if (mListener != null) {
                    mListener.onUserInfoClick(view);
                }
                break;
            case R.id.tv_bean_count:
                if (mListener != null) {
                    mListener.onBeanCountClick(view);
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLlLogin = findViewById(R.id.ll_login);
        mIvHeader = findViewById(R.id.iv_header);
        mTvName = findViewById(R.id.tv_name);
        mProgressView = findViewById(R.id.v_progress);
        mTvBeanCount = findViewById(R.id.tv_bean_count);

        mLlLogin.setOnClickListener(this);
        mIvHeader.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mTvBeanCount.setOnClickListener(this);
    }

    /**
     * Makes the avatar square at headerSize pixels and gives the login area the same height.
     * Unlike the setters below, this has no null check, so it must run after onFinishInflate.
     */
    public void setUserHeaderSize(int headerSize) {
        ViewGroup.LayoutParams layoutParams = mIvHeader.getLayoutParams();
        mIvHeader.getLayoutParams().height = headerSize;
        layoutParams.width = headerSize;
        mLlLogin.getLayoutParams().height = headerSize;
    }

    /**
     * With a user it shows the nickname, hides the login prompt and loads the avatar URL with the
     * default portrait as fallback. With null it hides and clears the name, shows the login prompt
     * and loads the not-logged-in icon.
     */
    public void setUserInfo(UserInfo info) {
        // 用户信息不为空
        if (info != null) {
            if (mTvName != null) {
                mTvName.setVisibility(View.VISIBLE);
                mTvName.setText(info.getNickname());
            }

            if (mLlLogin != null) {
                mLlLogin.setVisibility(View.GONE);
            }

            ImageLoader.loadBitmap(mIvHeader, info.getHeadImgUrl(), R.mipmap.personal_portrait_default);
        } else {
            if (mTvName != null) {
                mTvName.setVisibility(View.GONE);
                mTvName.setText("");
            }
            if (mLlLogin != null) {
                mLlLogin.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadBitmap(mIvHeader, null, R.mipmap.icon_base_not_login);
        }
    }

    public void setTaskProgress(OolaTaskBean oolaTaskBean) {
        if (oolaTaskBean != null) {
            if (mProgressView != null) {
                mProgressView.setVisibility(VISIBLE);
                mProgressView.setProgress(oolaTaskBean.getProgress());
            }

            if (mTvBeanCount != null) {
                mTvBeanCount.setVisibility(VISIBLE);
                // At 100 or more the finished-task text carries only the user's total beans. Below
                // that, the text carries the total and the task reward, for example total 30 and
                // reward 5.
                if (oolaTaskBean.getProgress() >= 100) {
                    mTvBeanCount.setText(String.format(ResourceUtils.getString(R.string.string_base_task_finish), oolaTaskBean.getUserTotalBean()));
                } else {
                    mTvBeanCount.setText(String.format(ResourceUtils.getString(R.string.string_base_bean_count)
                            , oolaTaskBean.getUserTotalBean(), oolaTaskBean.getTaskRewardBean()));
                }
            }
            // Highlights the number strings in the text, for example "30" and "5", so the numbers
            // stand out in the chosen color.
            TextSpanUtils.colorAllKeywords(mTvBeanCount, ResourceUtils.getColor(R.color.color_FFCC00)
                    , new String[]{String.valueOf(oolaTaskBean.getUserTotalBean())
                            , String.valueOf(oolaTaskBean.getTaskRewardBean())});
        } else {
            if (mProgressView != null) {
                mProgressView.setVisibility(INVISIBLE);
                if (mProgressView != null) {
                    mProgressView.setProgress(0);
                }
            }

            // The line is hidden, but it is still reset to a zero-filled text so that stale
            // numbers are not shown if it becomes visible again.
            if (mTvBeanCount != null) {
                mTvBeanCount.setVisibility(INVISIBLE);
                mTvBeanCount.setText(String.format(ResourceUtils.getString(R.string.string_base_bean_count), 0, 0));
            }
            List<String> keywords = new ArrayList<>();
            keywords.add(String.valueOf(0));
            keywords.add(String.valueOf(0));
            TextSpanUtils.colorEachKeyword(mTvBeanCount, ResourceUtils.getColor(R.color.color_FFCC00), keywords);
        }
    }

    /**
     * Callback for the two click groups. The clicked view is passed through unchanged.
     */
    public interface OnUserInfoClickListener {
        void onUserInfoClick(View view);

        void onBeanCountClick(View view);
    }
}
