/*
 * Shows a recycle order's details: a title built from product and attributes, an optional remark,
 * an optional estimated fee, the order number and the creation date. The constructor binds the
 * views with ButterKnife, and setOrderData fills them, stores the order number and derives
 * mOrderState. The copy button, wired through the binding class, copies the order number that only
 * setOrderData stores and reports the result in a toast.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.StringUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;

public class OrderDetailInfoLayout extends ConstraintLayout {
    /**
     * Derived order states kept in mOrderState. Because 0 is also the field's default, an order
     * that is never classified reads as canceled.
     */
    private static final int STATE_CANCELED = 0;
    private static final int STATE_BOOKED = 1;
    private static final int STATE_RECYCLING = 2;
    @BindView(R.id.gp_remark)
    Group mGpRemark;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_name_label)
    TextView mTvNameLabel;
    @BindView(R.id.tv_order_date)
    TextView mTvOrderDate;
    @BindView(R.id.tv_order_number)
    TextView mTvOrderNum;
    @BindView(R.id.gp_tv_remark)
    TextView mTvRemark;
    @BindView(R.id.tvCashLabel)
    TextView tvCastLabel;
    @BindView(R.id.tvEstimateCash)
    TextView tvEstimateCast;
    private OnOrderDetailInfoListener mListener;
    private RecycleOrderInfo mOrderInfo;
    private String mOrderNo;
    private int mOrderState;

    public OrderDetailInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_order_detail_info, this);
        ButterKnife.bind(this);
    }

    /**
     * A null order still replaces the stored order and listener, but leaves every view as it was.
     */
    public void setOrderData(String estimatedAmount, String estimateAmountTag, boolean showEstimateAmountTag, RecycleOrderInfo orderInfo, OnOrderDetailInfoListener listener) {
        mOrderInfo = orderInfo;
        mListener = listener;
        if (orderInfo == null) {
            return;
        }
        String title;
        String attributes = orderInfo.getAttributesStr();
        // Without attributes the format resource combines name, value and unit. Otherwise the
        // title is built directly, for example "Paper", "A", "10", "kg" gives "Paper (A) 10kg".
        if (attributes == null) {
            title = String.format(ResourceUtils.getString(R.string.string_order_list_title),
                    orderInfo.getProductName(),
                    orderInfo.getAttrValueStr(),
                    orderInfo.getAttrUnitName());
        } else {
            title = orderInfo.getProductName() + " (" + attributes + ") " +
                    orderInfo.getAttrValueStr() + orderInfo.getAttrUnitName();
        }

        mTvName.setText(title);
        if (TextUtils.isEmpty(orderInfo.getRemarks())) {
            mGpRemark.setVisibility(GONE);
        } else {
            mTvRemark.setText(orderInfo.getRemarks());
            mGpRemark.setVisibility(VISIBLE);
        }
        // When false, the fee label and amount are left untouched, keeping their layout or earlier
        // state. When true, an amount of "50" becomes "¥50" followed by the bracketed note, and
        // only the note is recolored.
        if (showEstimateAmountTag) {
            mTvNameLabel.setText("清运物品");
            tvCastLabel.setText(estimateAmountTag);
            tvCastLabel.setVisibility(VISIBLE);
            tvEstimateCast.setVisibility(VISIBLE);
            String amountTag = String.format("¥%s (实际服务费以现场评估为准)", estimatedAmount);
            tvEstimateCast.setText(amountTag);
            TextSpanUtils.colorAllKeywords(tvEstimateCast, ResourceUtils.getColor(R.color.color_F56535), new String[]{"(实际服务费以现场评估为准)"});
        }
        mOrderNo = orderInfo.getOrderNo();
        mTvOrderNum.setText(mOrderNo);
        mTvOrderDate.setText(orderInfo.getCreateTime());

        // The checks run in a fixed order. A successful order returns without changing
        // mOrderState, and a cancel wins over the booking way. Booking way 10 means booked. A
        // recycling order is RECYCLING only at status 4 and is otherwise booked, and anything else
        // is booked.
        int status = orderInfo.getStatus();
        if (orderInfo.isOrderSuccess()) {
            return;
        }
        if (orderInfo.isOrderCancel()) {
            mOrderState = STATE_CANCELED;
            return;
        }
        if (orderInfo.getBookingway() == 10) {
            mOrderState = STATE_BOOKED;
            return;
        }
        if (orderInfo.isOrderRecycling()) {
            mOrderState = status == 4 ? STATE_RECYCLING : STATE_BOOKED;
            return;
        }
        mOrderState = STATE_BOOKED;
    }

    /**
     * Besides the button's own id check, the toast text tells the user whether the clipboard copy
     * succeeded.
     */
    @OnClick(R.id.tv_copy)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_copy) {
            if (StringUtils.copyToClipboard(mOrderNo)) {
                ToastUtils.showShortToast("内容已复制到剪切板");
            } else {
                ToastUtils.showShortToast("复制失败，请稍后重试");
            }
        }
    }

    public interface OnOrderDetailInfoListener {
        void onDetailAction();

        void onOrderInfoClick(RecycleOrderInfo orderInfo);
    }
}
