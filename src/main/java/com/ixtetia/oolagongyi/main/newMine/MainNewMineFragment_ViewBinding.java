/*
 * Butter Knife binding that fills the fragment's view fields from the inflated layout when
 * constructed, and clears them again on unbind. The constructor runs on the UI thread. Each lookup
 * fails at bind time if the ID is missing from the layout or the view has the wrong type. unbind
 * may be called only once per binding.
 */
package com.ixtetia.oolagongyi.main.newMine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;

public class MainNewMineFragment_ViewBinding implements Unbinder {

    private MainNewMineFragment target;

    @UiThread
    public MainNewMineFragment_ViewBinding(MainNewMineFragment target, View source) {
        this.target = target;

        // The field-name string is used only in the failure message, so it must match the field
        // being assigned.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.title_outer = Utils.findRequiredViewAsType(source,
                R.id.title_outer, "field 'title_outer'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.recycleView, "field 'recyclerView'", XRecyclerView.class);
        target.unlogin_container = Utils.findRequiredViewAsType(source, R.id.unlogin_container, "field 'unlogin_container'", FrameLayout.class);

        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
        // v_top needs no cast, so it is looked up as a plain View.
        target.v_top = Utils.findRequiredView(source, R.id.v_top, "field 'v_top'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainNewMineFragment target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.title_outer = null;
        target.recyclerView = null;
        target.unlogin_container = null;
        target.loadingView = null;
        target.v_top = null;
    }
}
