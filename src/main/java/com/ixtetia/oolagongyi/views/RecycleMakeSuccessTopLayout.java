/*
 * Shows the header of a recycle order: product, booking date, contact and address, and a progress
 * strip. Tapping the make-success text opens the order detail screen. setDataInfo reads the order
 * and logistics from a RecycleOrderDetail and sets isBooking when the booking way is 1. It passes
 * that flag, the status and isSendBean to RecycleProgressLayout.updateProgress. Views are looked
 * up in onFinishInflate, so setDataInfo must come after inflation.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.bean.RecycleOrderDetail;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderLogistics;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity;

@Deprecated
public class RecycleMakeSuccessTopLayout extends ConstraintLayout {

    private TextView nameView;

    private TextView dateView;

    private TextView infoView;

    private TextView makeSuccessView;

    private RecycleProgressLayout progressLayout;

    private RecycleOrderDetail orderDetail;

    private RecycleOrderInfo orderInfo;

    public RecycleMakeSuccessTopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_make_success_top, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = findViewById(R.id.tv_name);
        dateView = findViewById(R.id.tv_date);
        infoView = findViewById(R.id.tv_info);
        makeSuccessView = findViewById(R.id.tv_make_success);
        progressLayout = findViewById(R.id.rl_recycle_progress);
    }

    /**
     * A null detail changes nothing, not even the click listener. A null order leaves the labels
     * and progress untouched but still fills in the address.
     */
    public void setDataInfo(RecycleOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        if (orderDetail != null) {
            orderInfo = orderDetail.getRecycleOrder();
            // Stays false when there is no order, so the address below is then requested for the
            // non-booking case.
            boolean isBooking = false;
            if (orderInfo != null) {
                nameView.setText(orderInfo.getRecycleProductInfo());
                dateView.setText(orderInfo.getRecycleBookingDateInfo());
                if (orderInfo.getBookingway() == 1) {
                    isBooking = true;
                }
                progressLayout.updateProgress(isBooking, orderInfo.getStatus(), orderInfo.isSendBean());
            }
            RecycleOrderLogistics logistics = orderDetail.getLogistics();
            if (logistics != null) {
                // A name-and-phone value of a single space is treated like no contact, so only the
                // address is shown.
                if (TextUtils.equals(logistics.getNameAndPhone(), " ")) {
                    infoView.setText(logistics.getRecycleAddress(isBooking));
                } else {
                    infoView.setText(String.format(ResourceUtils.getString(R.string.string_recycle_person_info),
                            logistics.getNameAndPhone(), logistics.getRecycleAddress(isBooking)));
                }
            }
            // The listener reads the orderInfo field at click time, so a later setDataInfo call
            // changes which order opens.
            makeSuccessView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderInfo != null && orderInfo.getOrderNo() != null) {
                        OrderDetailNewActivity.start(getContext(), orderInfo.getOrderNo());
                    }
                }
            });
        }
    }
}
