/*
 * Binds the fragment's view fields by looking up each id in the inflated source view and casting
 * where a concrete type is needed, then clears them on unbind. The required-view lookups throw if
 * an id is missing or has the wrong type, so the layout must contain every one of these ids.
 */
package com.ixtetia.oolagongyi.newInformation;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.newInformation.view.SimpleViewPagerIndicator;
import com.ixtetia.oolagongyi.newInformation.view.StickyNavLayout;

public class InfromationFragment_ViewBinding implements Unbinder {
    private InfromationFragment target;

    @UiThread
    public InfromationFragment_ViewBinding(InfromationFragment target, View source) {
        this.target = target;

        target.outer = Utils.findRequiredViewAsType(source, R.id.outer, "field 'outer'", StickyNavLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'indicator'", SimpleViewPagerIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'", ViewPager.class);
        // These three are plain View fields, so no cast is needed.
        target.v_top = Utils.findRequiredView(source, R.id.v_top, "field 'v_top'");
        target.send = Utils.findRequiredView(source, R.id.sendDy, "field 'send'");
        target.tx = Utils.findRequiredView(source, R.id.tx, "field 'tx'");


    }

    @Override
    @CallSuper
    public void unbind() {
        InfromationFragment target = this.target;
        // A second unbind throws, because target is cleared below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.outer = null;
        target.titleBar = null;
        target.indicator = null;
        target.viewPager = null;
        target.v_top = null;
        target.send = null;
        target.tx = null;
    }
}
