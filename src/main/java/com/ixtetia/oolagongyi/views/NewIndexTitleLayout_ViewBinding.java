/*
 * Binds the two title TextViews of a NewIndexTitleLayout by looking up their ids under a root
 * view, and clears them again on unbind. The one-argument constructor uses the layout itself as
 * that root. Bindings can be cleared only once, because a second unbind finds target already null
 * and throws.
 */
package com.ixtetia.oolagongyi.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public class NewIndexTitleLayout_ViewBinding implements Unbinder {
    private NewIndexTitleLayout target;

    @UiThread
    public NewIndexTitleLayout_ViewBinding(NewIndexTitleLayout newIndexTitleLayout) {
        this(newIndexTitleLayout, newIndexTitleLayout);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewIndexTitleLayout newIndexTitleLayout = this.target;
        if (newIndexTitleLayout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        newIndexTitleLayout.mTvTitleSubTip = null;
        newIndexTitleLayout.mTvTitleSub = null;
    }

    @UiThread
    public NewIndexTitleLayout_ViewBinding(NewIndexTitleLayout newIndexTitleLayout, View view) {
        this.target = newIndexTitleLayout;
        // ButterKnife's required lookup throws if the id is missing or is not a TextView, and the
        // quoted field name appears in that error.
        newIndexTitleLayout.mTvTitleSubTip = Utils.findRequiredViewAsType(view, R.id.tv_title_sub_tip, "field 'mTvTitleSubTip'", TextView.class);
        newIndexTitleLayout.mTvTitleSub = Utils.findRequiredViewAsType(view, R.id.tv_title_sub, "field 'mTvTitleSub'", TextView.class);
    }
}
