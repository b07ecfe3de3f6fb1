/*
 * Binds eight views of an OrderDetailInfoLayout by id and wires the tv_copy view to the layout's
 * onClick through a debouncing listener. The one-argument constructor uses the layout as the root
 * view. unbind nulls the fields, detaches the copy listener and may run only once, because a
 * second call finds target null and throws.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class OrderDetailInfoLayout_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View copyView;
    private OrderDetailInfoLayout target;

    @UiThread
    public OrderDetailInfoLayout_ViewBinding(OrderDetailInfoLayout orderDetailInfoLayout) {
        this(orderDetailInfoLayout, orderDetailInfoLayout);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailInfoLayout orderDetailInfoLayout = this.target;
        if (orderDetailInfoLayout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        orderDetailInfoLayout.mTvNameLabel = null;
        orderDetailInfoLayout.mTvName = null;
        orderDetailInfoLayout.mTvRemark = null;
        orderDetailInfoLayout.mTvOrderNum = null;
        orderDetailInfoLayout.mTvOrderDate = null;
        orderDetailInfoLayout.mGpRemark = null;
        orderDetailInfoLayout.tvCastLabel = null;
        orderDetailInfoLayout.tvEstimateCast = null;
        // Removing the listener drops the anonymous listener's reference to the layout before the
        // view itself is released.
        this.copyView.setOnClickListener(null);
        this.copyView = null;
    }

    @UiThread
    public OrderDetailInfoLayout_ViewBinding(final OrderDetailInfoLayout orderDetailInfoLayout, View view) {
        this.target = orderDetailInfoLayout;
        orderDetailInfoLayout.mTvNameLabel = Utils.findRequiredViewAsType(view, R.id.tv_name_label, "field 'mTvNameLabel'", TextView.class);
        orderDetailInfoLayout.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        orderDetailInfoLayout.mTvRemark = Utils.findRequiredViewAsType(view, R.id.gp_tv_remark, "field 'mTvRemark'", TextView.class);
        orderDetailInfoLayout.mTvOrderNum = Utils.findRequiredViewAsType(view, R.id.tv_order_number, "field 'mTvOrderNum'", TextView.class);
        orderDetailInfoLayout.mTvOrderDate = Utils.findRequiredViewAsType(view, R.id.tv_order_date, "field 'mTvOrderDate'", TextView.class);
        orderDetailInfoLayout.mGpRemark = Utils.findRequiredViewAsType(view, R.id.gp_remark, "field 'mGpRemark'", Group.class);
        orderDetailInfoLayout.tvCastLabel = Utils.findRequiredViewAsType(view, R.id.tvCashLabel, "field 'tvCastLabel'", TextView.class);
        orderDetailInfoLayout.tvEstimateCast = Utils.findRequiredViewAsType(view, R.id.tvEstimateCash, "field 'tvEstimateCast'", TextView.class);
        // Throws if tv_copy is missing, and the quoted method name appears in that error.
        View copyButton = Utils.findRequiredView(view, R.id.tv_copy, "method 'onClick'");
        this.copyView = copyButton;
        // ButterKnife's debouncing listener ignores a click that follows another too quickly, so
        // rapid taps copy only once.
        copyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                orderDetailInfoLayout.onClick(view);
            }
        });
    }
}
