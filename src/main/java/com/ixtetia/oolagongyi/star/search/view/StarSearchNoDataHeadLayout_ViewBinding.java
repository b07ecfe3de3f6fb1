/*
 * Binds the feedback edit field and the submit text view of StarSearchNoDataHeadLayout from a
 * source view, and clears both fields again in unbind.
 */
package com.ixtetia.oolagongyi.star.search.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;

public final class StarSearchNoDataHeadLayout_ViewBinding implements Unbinder {
    private StarSearchNoDataHeadLayout target;

    @UiThread
    public StarSearchNoDataHeadLayout_ViewBinding(StarSearchNoDataHeadLayout target) {
        // Passes the target itself as the source view, so its ids are looked up among its own
        // children.
        this(target, target);
    }

    @UiThread
    public StarSearchNoDataHeadLayout_ViewBinding(StarSearchNoDataHeadLayout target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if the id is missing or the view has
        // another type, so both views must exist in the source.
        target.mEdtFeedback = Utils.findRequiredViewAsType(source, R.id.edt_feedback, "field 'mEdtFeedback'", EditText.class);
        target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        StarSearchNoDataHeadLayout target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtFeedback = null;
        target.mTvSubmit = null;
    }
}
