/*
 * Bottom bar of an order detail screen with a left button and a right button whose action depends
 * on a button type. The constructor inflates the layout and binds both TextViews with ButterKnife,
 * and onFinishInflate makes this view their click listener. onClick sends left clicks to the
 * project callback. It sends right clicks to the share or certificate callback according to
 * mButtonType, first showing an agreement dialog when UserAgreementHelper.hasInstitution() is true
 * and going on only if the user accepts.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;

public class OrderDetailBottomLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Values for setButtonType. Any value other than TYPE_SHARE is handled like TYPE_CERTIFICATE.
     */
    public static int TYPE_SHARE = 1;
    public static int TYPE_CERTIFICATE = 2;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    private OnOrderDetailBottomListener mListener;
    /**
     * Starts at 0, which matches neither constant, so until setButtonType runs a right click goes
     * to the certificate callback.
     */
    private int mButtonType;

    public OrderDetailBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_order_detail_bottom, this);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(final View view) {
        // Without a listener, clicks are dropped before any agreement dialog is shown.
        if (mListener == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_left:
                mListener.onOrderDetailBottomProjectClick(view);
                break;
            case R.id.tv_right:
                if (UserAgreementHelper.hasInstitution()) {
                    // The callback runs later, which is why view is final. A refusal does nothing,
                    // so the click is simply lost.
                    UserAgreementHelper.showAgreementDialog(getContext(), new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            if (mButtonType == TYPE_SHARE) {
                                mListener.onOrderDetailBottomShareClick(view);
                            } else {
                                mListener.onOrderDetailBottomCertificateClick(view);
                            }
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    if (mButtonType == TYPE_SHARE) {
                        mListener.onOrderDetailBottomShareClick(view);
                    } else {
                        mListener.onOrderDetailBottomCertificateClick(view);
                    }
                }

                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    public void setOnOrderDetailBottomListener(OnOrderDetailBottomListener listener) {
        mListener = listener;
    }

    /**
     * Share mode shows the left button and labels the right one for the achievement. Any other
     * type hides the left button and labels the right one for the certificate.
     */
    public void setButtonType(int type) {
        mButtonType = type;

        if (mTvLeft != null) {
            if (type == TYPE_SHARE) {
                if (mTvLeft.getVisibility() == GONE) {
                    mTvLeft.setVisibility(VISIBLE);
                }
            } else {
                if (mTvLeft.getVisibility() == VISIBLE) {
                    mTvLeft.setVisibility(GONE);
                }
            }
        }

        if (mTvRight != null) {
            ((LayoutParams) mTvRight.getLayoutParams()).leftMargin = ResourceUtils.dp2px(25f);
            if (type == TYPE_SHARE) {
                mTvRight.setText("领取环保成就");
            } else {
                mTvRight.setText("领取环保证书");
            }
        }
    }

    public interface OnOrderDetailBottomListener {
        void onOrderDetailBottomProjectClick(View view);

        void onOrderDetailBottomShareClick(View view);

        void onOrderDetailBottomCertificateClick(View view);
    }
}
