/*
 * Shows the offline recycling service point for an order: an avatar, the service name, and an
 * address row and an opening-hours row that are each shown or hidden by flags on the bound data.
 * Taps on the address text are passed to a listener registered from outside.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 线下回收信息布局
 *
 */
public class OrderOfflineRecycleLayout extends FrameLayout {

    @BindView(R.id.iv_user)
    CircleImageView mIvUser;
    @BindView(R.id.tv_user_info)
    TextView mTvUserInfo;
    @BindView(R.id.gp_tv_address)
    TextView mTvAddress;
    @BindView(R.id.gp_tv_date)
    TextView mTvDate;
    @BindView(R.id.gp_address)
    Group mGpAddress;
    @BindView(R.id.gp_date)
    Group mGpDate;
    private Listener listener;

    public OrderOfflineRecycleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_order_offline_recycle, this);
        ButterKnife.bind(this);
    }

    /**
     * A null order leaves every view as it was. The address and hours rows are toggled
     * independently, and a hidden row keeps whatever text it last held.
     */
    public void bindInfo(ChannelDetailByChannelCode order) {
        if (order != null) {
            ImageLoader.loadBitmap(mIvUser, order.getImg(), R.mipmap.icon_default_header);
            mTvUserInfo.setText(order.getOffLineServiceName());
            if (order.isShowOffLineAddress()) {
                mTvAddress.setText(order.getOffLineServiceAddress());
                mGpAddress.setVisibility(View.VISIBLE);
            } else {
                mGpAddress.setVisibility(GONE);
            }
            if (order.isShowBusinessTime()) {
                mTvDate.setText("营业时间：" + order.getBusinessHours());
                mGpDate.setVisibility(View.VISIBLE);
            } else {
                mGpDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener field is read on each tap, so a listener set after inflation still receives
        // clicks; with none set, taps do nothing.
        mTvAddress.setOnClickListener(view -> {
            if (listener != null) {
                listener.onOrderOfflineAddressClick(view);
            }
        });
    }

    public void setOnOrderOfflineRecycleListener(Listener listener) {
        this.listener = listener;
    }

    public void setSecondMoreTip(int type, int secondMoreTip) {}

    /**
     * Implemented by the host to react to a tap on the address text; receives the tapped view.
     */
    public interface Listener {
        void onOrderOfflineAddressClick(View view);
    }

}
