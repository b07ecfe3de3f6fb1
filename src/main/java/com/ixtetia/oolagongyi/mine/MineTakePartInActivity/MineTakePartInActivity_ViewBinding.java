/*
 * Connects MineTakePartInActivity's annotated view fields to views found by id under a root view,
 * which defaults to the window's decor view. Each lookup goes through findRequiredView or
 * findRequiredViewAsType; these fail on a missing id or, for the typed form, on a view of the
 * wrong class, and name the field in the message. unbind nulls every bound field and the target,
 * so a second call throws IllegalStateException.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.view.StackSubTileView;

public class MineTakePartInActivity_ViewBinding implements Unbinder {
    private MineTakePartInActivity target;

    @UiThread
    public MineTakePartInActivity_ViewBinding(MineTakePartInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineTakePartInActivity_ViewBinding(MineTakePartInActivity target, View source) {
        this.target = target;

        // Field names here must match the activity's fields as they stand; for example, the coins
        // view goes into conins.
        target.stackView = Utils.findRequiredViewAsType(source, R.id.stackView, "field 'stackView'", StackSubTileView.class);
        target.conins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'conins'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_mine_take_part_in_viewpageer, "field 'viewPager'", ViewPager.class);
        target.project_title = Utils.findRequiredViewAsType(source, R.id.project_title, "field 'project_title'", TextView.class);
        target.activity_title = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activity_title'", TextView.class);
        target.gift_title = Utils.findRequiredViewAsType(source, R.id.gift_title, "field 'gift_title'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tag'", TagView.class);
        // Only this view is looked up untyped, because the activity stores it as a plain View.
        target.retryOuter = Utils.findRequiredView(source, R.id.re_outer, "field 'retryOuter'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.resh = Utils.findRequiredViewAsType(source, R.id.resh, "field 'resh'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineTakePartInActivity target = this.target;
        // Clearing the target right after this check makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stackView = null;
        target.conins = null;
        target.viewPager = null;
        target.project_title = null;
        target.activity_title = null;
        target.gift_title = null;
        target.tag = null;
        target.retryOuter = null;
        target.title = null;
        target.resh = null;
        target.icon = null;
    }
}
