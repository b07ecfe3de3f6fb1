/*
 * Binds the left and right TextViews of an OrderDetailBottomLayout by id under a root view and
 * clears them on unbind. The one-argument constructor uses the layout itself as root. unbind may
 * run only once, because a second call finds target null and throws.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class OrderDetailBottomLayout_ViewBinding implements Unbinder {
    private OrderDetailBottomLayout target;

    @UiThread
    public OrderDetailBottomLayout_ViewBinding(OrderDetailBottomLayout orderDetailBottomLayout) {
        this(orderDetailBottomLayout, orderDetailBottomLayout);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailBottomLayout orderDetailBottomLayout = this.target;
        if (orderDetailBottomLayout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        orderDetailBottomLayout.mTvLeft = null;
        orderDetailBottomLayout.mTvRight = null;
    }

    @UiThread
    public OrderDetailBottomLayout_ViewBinding(OrderDetailBottomLayout orderDetailBottomLayout, View view) {
        this.target = orderDetailBottomLayout;
        // Each lookup throws if the id is missing or is not a TextView, naming the field in the
        // message.
        orderDetailBottomLayout.mTvLeft = Utils.findRequiredViewAsType(view, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        orderDetailBottomLayout.mTvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    }
}
