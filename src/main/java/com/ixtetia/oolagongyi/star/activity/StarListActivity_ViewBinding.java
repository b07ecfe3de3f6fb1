/*
 * Binds the string resource star_channel into StarListActivity.title. The activity and View
 * constructors both pass a Context on to the third constructor, which does the binding. No views
 * are bound, so unbind has nothing to clear.
 */
package com.ixtetia.oolagongyi.star.activity;

import android.content.Context;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.ixtetia.oolagongyi.R;

public class StarListActivity_ViewBinding implements Unbinder {

    @UiThread
    public StarListActivity_ViewBinding(StarListActivity target) {
        this(target, target);
    }

    @Deprecated
    @UiThread
    public StarListActivity_ViewBinding(StarListActivity target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public StarListActivity_ViewBinding(StarListActivity target, Context context) {
        target.title = context.getResources().getString(R.string.star_channel);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
