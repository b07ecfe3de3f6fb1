/*
 * Connects the views and one string resource of StarDetailActivity to its fields, and later
 * disconnects them. Construction looks up each bound id under a root view, checks each view's
 * type, and stores it in the matching activity field. It also reads the star_channel string into
 * title. unbind may run once and nulls only the view fields. title stays set, and a second call
 * throws.
 */
package com.ixtetia.oolagongyi.star.activity;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StarDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which marks the bindings as cleared.
     */
    private StarDetailActivity target;

    @UiThread
    public StarDetailActivity_ViewBinding(StarDetailActivity target) {
        // Searches from the window's decor view, so ids anywhere in the activity layout can be
        // resolved.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StarDetailActivity_ViewBinding(StarDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view's class does not match.
        // The quoted field name appears in that error.
        target.relationStar = Utils.findRequiredViewAsType(source, R.id.recommend_stars, "field 'relationStar'", RecyclerView.class);
        target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", JzvdStd.class);
        target.errorOuter = Utils.findRequiredViewAsType(source, R.id.errorOuter, "field 'errorOuter'", RelativeLayout.class);
        target.listErrorOuter = Utils.findRequiredViewAsType(source, R.id.listErrorOuter, "field 'listErrorOuter'", RelativeLayout.class);
        // gotoRecycle and share_btn are stored as plain Views, so no type check is made for them.
        target.gotoRecycle = Utils.findRequiredView(source, R.id.goto_recycle, "field 'gotoRecycle'");
        target.share_btn = Utils.findRequiredView(source, R.id.share_btn, "field 'share_btn'");
        target.ll_refresh_layout = Utils.findRequiredViewAsType(source, R.id.ll_refresh_layout, "field 'll_refresh_layout'", SmartRefreshLayout.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.center_loading, "field 'loadingView'", LoadingView.class);
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
        target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
        target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
        target.now_head = Utils.findRequiredViewAsType(source, R.id.now_head, "field 'now_head'", ImageView.class);
        // The string is read through the source view's context, so the resources in effect for
        // that view are used.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.title = res.getString(R.string.star_channel);
    }

    @Override
    @CallSuper
    public void unbind() {
        StarDetailActivity target = this.target;
        // Reached with a null target only when unbind has already run once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so this binding no longer references the activity.
        this.target = null;

        target.relationStar = null;
        target.player = null;
        target.errorOuter = null;
        target.listErrorOuter = null;
        target.gotoRecycle = null;
        target.share_btn = null;
        target.ll_refresh_layout = null;
        target.cardView = null;
        target.loadingView = null;
        target.top = null;
        target.bottom = null;
        target.hint = null;
        target.now_head = null;
    }
}
