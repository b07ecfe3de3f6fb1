/*
 * Binds the views of MainNewMineFragmentUx's layout into that fragment's fields through
 * ButterKnife, and clears them again. The constructor looks up each view by id in the source view,
 * casting it where a class is given. unbind() drops every reference and may run only once per
 * binding. Field names, ids and description strings must stay in step, because the description is
 * what names the field in the error raised for a missing view.
 */
package com.ixtetia.oolagongyi.main.newMine.ux;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;
import com.ixtetia.oolagongyi.main.newMine.action.view.HorizontalRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MainNewMineFragmentUx_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind(); null afterwards marks the binding as cleared.
   */
  private MainNewMineFragmentUx target;

  /**
   * Runs on the UI thread, after the layout holding all these ids has been inflated into source.
   * Each findRequired call throws if its id is absent, and the typed variant also throws if the
   * view is not of the given class. So one missing view aborts the whole bind, and fields set
   * before it stay assigned.
   */
  @UiThread
  public MainNewMineFragmentUx_ViewBinding(MainNewMineFragmentUx target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    // Untyped lookups like this one assign a plain View, so the matching field can rely only on
    // View methods.
    target.top = Utils.findRequiredView(source, R.id.v_top, "field 'top'");
    target.refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.scroolView = Utils.findRequiredViewAsType(source, R.id.scrool_view, "field 'scroolView'", NestedScrollView.class);
    target.goSet = Utils.findRequiredView(source, R.id.go_set, "field 'goSet'");
    target.goBell = Utils.findRequiredViewAsType(source, R.id.go_Bell, "field 'goBell'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircleImageView.class);
    target.gotoLogin = Utils.findRequiredView(source, R.id.goto_login, "field 'gotoLogin'");
    target.allTags = Utils.findRequiredView(source, R.id.all_tags, "field 'allTags'");
    target.tagsCount = Utils.findRequiredViewAsType(source, R.id.tags_count, "field 'tagsCount'", TextView.class);
    target.goToMain = Utils.findRequiredView(source, R.id.go_to_main, "field 'goToMain'");
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.recyclerInformation = Utils.findRequiredViewAsType(source, R.id.recycler_information, "field 'recyclerInformation'", RecyclerView.class);
    target.peopleOuter = Utils.findRequiredViewAsType(source, R.id.people_outer, "field 'peopleOuter'", ConstraintLayout.class);
    target.goToRecList = Utils.findRequiredView(source, R.id.go_to_rec_list, "field 'goToRecList'");
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.times, "field 'times'", TextView.class);
    target.bindPhone = Utils.findRequiredViewAsType(source, R.id.bind_phone, "field 'bindPhone'", TextView.class);
    target.plays = Utils.findRequiredViewAsType(source, R.id.plays, "field 'plays'", TextView.class);
    // The field name and the id differ here (red is bound to has_Notice). The description string
    // follows the field, not the id.
    target.red = Utils.findRequiredView(source, R.id.has_Notice, "field 'red'");
    target.hRefreshLayout = Utils.findRequiredViewAsType(source, R.id.horizonRefreshLayout, "field 'hRefreshLayout'", HorizontalRefreshLayout.class);
    target.titleOuter = Utils.findRequiredView(source, R.id.title_outer, "field 'titleOuter'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.left = Utils.findRequiredView(source, R.id.left, "field 'left'");
    target.right = Utils.findRequiredView(source, R.id.right, "field 'right'");
    // Bound as a plain View even though its id names a barrier.
    target.recycleAll = Utils.findRequiredView(source, R.id.barrier_recycle_all, "field 'recycleAll'");
    target.moreFunction = Utils.findRequiredViewAsType(source, R.id.more_outer, "field 'moreFunction'", RecyclerView.class);
    target.need = Utils.findRequiredViewAsType(source, R.id.need, "field 'need'", TextView.class);
  }

  @Override
  public void unbind() {
    MainNewMineFragmentUx target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.top = null;
    target.refresh = null;
    target.scroolView = null;
    target.goSet = null;
    target.goBell = null;
    target.icon = null;
    target.gotoLogin = null;
    target.allTags = null;
    target.tagsCount = null;
    target.goToMain = null;
    target.name = null;
    target.recyclerInformation = null;
    target.peopleOuter = null;
    target.goToRecList = null;
    target.cost = null;
    target.times = null;
    target.bindPhone = null;
    target.plays = null;
    target.red = null;
    target.hRefreshLayout = null;
    target.titleOuter = null;
    target.title = null;
    target.left = null;
    target.right = null;
    target.recycleAll = null;
    target.moreFunction = null;
    target.need = null;
  }
}
