/*
 * Binds the activity's views and click handlers at construction and releases them in unbind. The
 * constructor looks up each required view in the source view, stores it in the activity's fields,
 * and attaches click listeners to the close and look-order views that both forward to onClick.
 * unbind clears those fields and listeners, and it may run only once per binding.
 */
package com.ixtetia.oolagongyi.order.create;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.ui.NewBannerView;
import com.ixtetia.oolagongyi.views.OrderDetailBottomLayout;
import com.ixtetia.oolagongyi.views.OrderRecommendProjectLayout;

public class CreateOrderSuccessActivity_ViewBinding implements Unbinder {
    private CreateOrderSuccessActivity target;

    private View view2131298925;
    private View view2131298832;

    @UiThread
    public CreateOrderSuccessActivity_ViewBinding(CreateOrderSuccessActivity target) {
        // Uses the window's decor view as the source, so every lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOrderSuccessActivity_ViewBinding(final CreateOrderSuccessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, so
        // layout changes fail here rather than later.
        target.mLayoutRecommendProject = Utils.findRequiredViewAsType(source, R.id.ll_recommend_project, "field 'mLayoutRecommendProject'", OrderRecommendProjectLayout.class);
        target.mOrderBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_order_bottom, "field 'mOrderBottomLayout'", OrderDetailBottomLayout.class);
        target.mTvCarbon = Utils.findRequiredViewAsType(source, R.id.tv_carbon, "field 'mTvCarbon'", TextView.class);
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", NewBannerView.class);
        target.mBannerBottomLine = Utils.findRequiredView(source, R.id.v_banner_bottom, "field 'mBannerBottomLine'");
        view = Utils.findRequiredView(source, R.id.tv_look_order, "method 'onClick'");
        view2131298925 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
        view2131298832 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateOrderSuccessActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutRecommendProject = null;
        target.mOrderBottomLayout = null;
        target.mTvCarbon = null;
        target.mBannerView = null;
        target.mBannerBottomLine = null;

        // Listeners are removed so the views no longer call into the activity.
        view2131298925.setOnClickListener(null);
        view2131298925 = null;
        view2131298832.setOnClickListener(null);
        view2131298832 = null;
    }
}
