/*
 * Binds a LinearLayout container and a tab layout of the activity by id and clears both on unbind.
 * The one-argument constructor searches from the window's decor view, so the content view must
 * already be set, or the required lookups throw. Each lookup also throws if the view has another
 * type.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment.more;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailTabLayout;

public final class DynamicCommentMoreActivity_ViewBinding implements Unbinder {
    private DynamicCommentMoreActivity target;

    @UiThread
    public DynamicCommentMoreActivity_ViewBinding(DynamicCommentMoreActivity target) {
        // Passing the decor view makes the search cover the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DynamicCommentMoreActivity_ViewBinding(DynamicCommentMoreActivity target, View source) {
        this.target = target;

        target.mLyContainer = Utils.findRequiredViewAsType(source, R.id.ly_container, "field 'mLyContainer'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_tab, "field 'mTabLayout'", DynamicDetailTabLayout.class);
    }

    @Override
    public void unbind() {
        DynamicCommentMoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means a second unbind call throws "Bindings already
        // cleared."
        this.target = null;

        target.mLyContainer = null;
        target.mTabLayout = null;
    }
}
