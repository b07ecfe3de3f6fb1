/*
 * Binds the activity's top tab view by id, looking it up from the window's decor view when no
 * source view is given, and clears that field again in unbind.
 */
package com.ixtetia.oolagongyi.loveactivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.views.LoveProjectListTopLayout;

public class LoveActivityListActivity_ViewBinding implements Unbinder {
    private LoveActivityListActivity target;

    @UiThread
    public LoveActivityListActivity_ViewBinding(LoveActivityListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoveActivityListActivity_ViewBinding(LoveActivityListActivity target, View source) {
        this.target = target;

        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_tab, "field 'mTopLayout'", LoveProjectListTopLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoveActivityListActivity target = this.target;
        // Because target is set to null on the first call, a second unbind throws; the first call
        // also drops this object's reference to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopLayout = null;
    }
}
