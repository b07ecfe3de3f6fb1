/*
 * Binds the activity's LinearLayout container by id and clears it on unbind. The one-argument
 * constructor searches from the window's decor view, so the content view must already be set, or
 * the required lookup throws.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment.more;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class CommentReplyMoreActivity_ViewBinding implements Unbinder {
    private CommentReplyMoreActivity target;

    @UiThread
    public CommentReplyMoreActivity_ViewBinding(CommentReplyMoreActivity target) {
        // The decor view is the root of the whole window, so the search covers the activity's
        // entire layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentReplyMoreActivity_ViewBinding(CommentReplyMoreActivity target, View source) {
        this.target = target;

        target.mLyContainer = Utils.findRequiredViewAsType(source, R.id.ly_container, "field 'mLyContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CommentReplyMoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind throws instead of repeating.
        this.target = null;

        target.mLyContainer = null;
    }
}
