/*
 * Shows an order summary inside a ConstraintLayout. The constructor inflates a fixed layout into
 * this view and binds its children. setDataInfo fills the text fields and the progress view from a
 * RecycleOrderDetail and keeps its order info. The copy click reads that stored order number and
 * puts it on the clipboard.
 */
package com.ixtetia.oolagongyi.recyclesuccess;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderLogistics;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.StringUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.views.RecycleProgressLayout;

/**
 * @description: 废弃
 */
@Deprecated
public class RecycleSuccessBottomLayout extends ConstraintLayout {
    @BindView(R.id.rl_recycle_progress)
    RecycleProgressLayout mLyRecycleProgress;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_date)
    TextView mTvMakeDate;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_order_date)
    TextView mTvOrderDate;

    private RecycleOrderInfo orderInfo;

    /**
     * The only constructor takes attributes, so this view is built from XML. Inflating into this
     * view has to happen before bind, so that the ids exist to be found.
     */
    public RecycleSuccessBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_success_bottom, this);
        ButterKnife.bind(this);
    }

    public void setDataInfo(RecycleOrderDetail detail) {
        // A null detail leaves every view and the stored orderInfo unchanged.
        if (detail == null) {
            return;
        }
        // Stays false when the order info is null, so the logistics address then uses its
        // non-booking form.
        boolean isBooking = false;
        orderInfo = detail.getRecycleOrder();
        if (orderInfo != null) {
            mTvName.setText(orderInfo.getRecycleProductInfo());
            mTvNumber.setText(orderInfo.getOrderNo());
            mTvOrderDate.setText(orderInfo.getCreateTime());
            mTvRemark.setText(orderInfo.getRemarks());
            // bookingway equal to 1 selects the online booking date text; any other value selects
            // the offline date text.
            isBooking = orderInfo.getBookingway() == 1;
            if (isBooking) {
                // 线上预约
                mTvMakeDate.setText(orderInfo.getRecycleBookingDateInfo());
            } else {
                mTvMakeDate.setText(orderInfo.getRecycleBookingUnLineDateInfo());
            }
            mLyRecycleProgress.updateProgress(isBooking, orderInfo.getStatus(), orderInfo.isSendBean());
        }

        // update logistics info
        RecycleOrderLogistics logistics = detail.getLogistics();
        if (logistics != null) {
            // A name-and-phone of exactly one space shows the address alone; any other value is
            // formatted together with the address.
            if (TextUtils.equals(logistics.getNameAndPhone(), " ")) {
                mTvAddress.setText(logistics.getRecycleAddress(isBooking));
            } else {
                String content = String.format(ResourceUtils.getString(R.string.string_recycle_person_info), logistics.getNameAndPhone(), logistics.getRecycleAddress(isBooking));
                mTvAddress.setText(content);
            }
        }
    }

    @OnClick({R.id.tv_copy_number})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_copy_number:
                // Does nothing before setDataInfo has stored order info. The copy result picks the
                // success or the failure toast.
                if (orderInfo != null) {
                    if (StringUtils.copyToClipboard(orderInfo.getOrderNo())) {
                        ToastUtils.showShortToast("内容已复制到剪切板");
                    } else {
                        ToastUtils.showShortToast("复制失败，请稍后重试");
                    }
                }
                break;
            default:
                break;
        }
    }
}
