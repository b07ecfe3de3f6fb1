/*
 * Butter Knife style binder that looks up each view of a NewRecycleActivity by id, writes it into
 * the activity's fields, and nulls those fields again on unbind. All lookups happen in the
 * constructor, so the activity's layout must already be set when the binder is created. Call
 * unbind at most once per binder, because a second call throws. Ids come from
 * com.ixtetia.oolagongyi.R, except scrollView, which is resolved through the cn.jzvd.R class
 * imported at the top.
 */
package com.ixtetia.oolagongyi.main.recycle;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.jzvd.R;

import com.ixtetia.oolagongyi.main.recycle.view.SlidingTabLayout;
import com.ixtetia.oolagongyi.ui.NewBannerView;
import com.ixtetia.oolagongyi.views.flipView.FlipView;

import butterknife.internal.Utils;

public class NewRecycleActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields are filled. unbind sets it to null and uses that null to
     * detect a repeated unbind.
     */
    private NewRecycleActivity target;

    /**
     * Binds against the window's decor view, so every id is searched in the whole activity window.
     */
    @UiThread
    public NewRecycleActivity_ViewBinding(NewRecycleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView call throws IllegalStateException if the id is not found under source,
     * and findRequiredViewAsType also casts to the given class. A missing or wrongly typed view
     * therefore fails here instead of surfacing later as a null field. The quoted strings only
     * name the field in that error message.
     */
    @UiThread
    public NewRecycleActivity_ViewBinding(NewRecycleActivity target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.flipView = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.flip, "field 'flipView'", FlipView.class);
        target.banner = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.bv_banner, "field 'banner'", NewBannerView.class);
        target.cat_title = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.location_title, "field 'cat_title'", TextView.class);
        // Fields bound with findRequiredView are typed as plain View, so no cast is made for them.
        target.location_outer = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.location_outer, "field 'location_outer'");
        target.cats = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.cats, "field 'cats'", RecyclerView.class);
        target.new_direction = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.new_direction, "field 'new_direction'");
        target.titles = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.titles, "field 'titles'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.preRecycle = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.pre_recycle_outer, "field 'preRecycle'", FrameLayout.class);
        target.showDetail = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.show_detail, "field 'showDetail'");
        target.fragment_container = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
        target.online_tabs = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.online_tabs, "field 'online_tabs'");
        target.guild = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.guild, "field 'guild'");
        target.open_area_title = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.open_area_title, "field 'open_area_title'", TextView.class);
        target.offline_outer = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.offline_outer, "field 'offline_outer'");
        target.offline_cats_outer = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.offline_cats_outer, "field 'offline_cats_outer'");
        target.customer_service_action = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.customer_service_action, "field 'customer_service_action'");
        target.space_top = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.space_top, "field 'space_top'");
        // ViewStub fields hold the stub itself. Inflating the stub later replaces it in the
        // layout, but this field still refers to the stub.
        target.offline_loading = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.offline_loading, "field 'offline_loading'", ViewStub.class);
        target.online_loading = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.online_loading, "field 'online_loading'", ViewStub.class);
        target.top_outer = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.top_outer, "field 'top_outer'");
        target.img_content = Utils.findRequiredView(source, com.ixtetia.oolagongyi.R.id.img_content, "field 'img_content'");
        target.end = Utils.findRequiredViewAsType(source, com.ixtetia.oolagongyi.R.id.end, "field 'end'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRecycleActivity target = this.target;
        // The target is cleared before the fields, so any later call finds null here and takes the
        // throw branch.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field means the activity no longer references its views after
        // unbind.
        target.scrollView = null;
        target.flipView = null;
        target.banner = null;
        target.cat_title = null;
        target.location_outer = null;
        target.cats = null;
        target.new_direction = null;
        target.titles = null;
        target.viewPager = null;
        target.preRecycle = null;
        target.showDetail = null;
        target.fragment_container = null;
        target.online_tabs = null;
        target.guild = null;
        target.open_area_title = null;
        target.offline_outer = null;
        target.offline_cats_outer = null;
        target.customer_service_action = null;
        target.space_top = null;
        target.offline_loading = null;
        target.online_loading = null;
        target.top_outer = null;
        target.img_content = null;
        target.end = null;
    }
}
