/*
 * Butter Knife binding for the "action" variant of the profile fragment. It assigns each of the
 * fragment's view fields from the layout and nulls them again on unbind. Several fields take names
 * that differ from their layout IDs, so when editing the layout, match by ID rather than by field
 * name. Fields typed as plain View are used only as containers or click targets. Specific widgets
 * such as TextView, RecyclerView and the refresh layouts are cast at lookup. Any missing ID or
 * wrong view type makes construction fail immediately.
 */
package com.ixtetia.oolagongyi.main.newMine.action;

import android.view.View;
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

public final class MainNewMineFragment_ViewBinding implements Unbinder {
  private MainNewMineFragment target;

  @UiThread
  public MainNewMineFragment_ViewBinding(MainNewMineFragment target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    // Field top is bound to layout ID v_top.
    target.top = Utils.findRequiredView(source, R.id.v_top, "field 'top'");
    // The vertical pull-to-refresh container comes from ID ll_refresh, not from an ID named
    // refresh.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'refresh'", SmartRefreshLayout.class);
    // The scroll view comes from ID ll_container; the field name is spelled scroolView and must
    // stay that way to match the fragment.
    target.scroolView = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'scroolView'", NestedScrollView.class);
    target.goSet = Utils.findRequiredView(source, R.id.go_set, "field 'goSet'");
    target.goBell = Utils.findRequiredView(source, R.id.go_Bell, "field 'goBell'");
    // Cast to the third-party circular image view, so the layout must declare that exact widget.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircleImageView.class);
    target.gotoLogin = Utils.findRequiredView(source, R.id.goto_login, "field 'gotoLogin'");
    target.goToMain = Utils.findRequiredView(source, R.id.go_to_main, "field 'goToMain'");
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.beans = Utils.findRequiredViewAsType(source, R.id.beans, "field 'beans'", TextView.class);
    // coins, projectPlay and actTimes are bound as plain views, while beans beside them is a
    // TextView whose text can be set.
    target.coins = Utils.findRequiredView(source, R.id.coins, "field 'coins'");
    target.projectPlay = Utils.findRequiredView(source, R.id.project_play, "field 'projectPlay'");
    target.actTimes = Utils.findRequiredView(source, R.id.act_times, "field 'actTimes'");
    // Two separate RecyclerViews: one from recycler_information and one from action_information.
    target.recyclerInformation = Utils.findRequiredViewAsType(source, R.id.recycler_information, "field 'recyclerInformation'", RecyclerView.class);
    target.actionInformation = Utils.findRequiredViewAsType(source, R.id.action_information, "field 'actionInformation'", RecyclerView.class);
    target.peopleOuter = Utils.findRequiredViewAsType(source, R.id.people_outer, "field 'peopleOuter'", ConstraintLayout.class);
    target.detailTimes = Utils.findRequiredView(source, R.id.detail_times, "field 'detailTimes'");
    target.goToRecList = Utils.findRequiredView(source, R.id.go_to_rec_list, "field 'goToRecList'");
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.times, "field 'times'", TextView.class);
    target.coinNum = Utils.findRequiredViewAsType(source, R.id.coin_num, "field 'coinNum'", TextView.class);
    target.bindPhone = Utils.findRequiredViewAsType(source, R.id.bind_phone, "field 'bindPhone'", TextView.class);
    target.plays = Utils.findRequiredViewAsType(source, R.id.plays, "field 'plays'", TextView.class);
    // The red indicator field is bound to ID has_Notice.
    target.red = Utils.findRequiredView(source, R.id.has_Notice, "field 'red'");
    // The custom horizontal refresh layout from this package is bound to ID horizonRefreshLayout.
    target.hRefreshLayout = Utils.findRequiredViewAsType(source, R.id.horizonRefreshLayout, "field 'hRefreshLayout'", HorizontalRefreshLayout.class);
    target.goToActionList = Utils.findRequiredView(source, R.id.go_to_action_list, "field 'goToActionList'");
    target.noticeNumber = Utils.findRequiredViewAsType(source, R.id.notice_number, "field 'noticeNumber'", TextView.class);
    target.noticeOuter = Utils.findRequiredView(source, R.id.notice_outer, "field 'noticeOuter'");
    // titleOuter is a plain View here, while the other binding class types the same ID as a
    // RelativeLayout.
    target.titleOuter = Utils.findRequiredView(source, R.id.title_outer, "field 'titleOuter'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    MainNewMineFragment target = this.target;
    // Calling unbind twice throws, because target was set to null by the first call.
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
    target.goToMain = null;
    target.name = null;
    target.beans = null;
    target.coins = null;
    target.projectPlay = null;
    target.actTimes = null;
    target.recyclerInformation = null;
    target.actionInformation = null;
    target.peopleOuter = null;
    target.detailTimes = null;
    target.goToRecList = null;
    target.cost = null;
    target.times = null;
    target.coinNum = null;
    target.bindPhone = null;
    target.plays = null;
    target.red = null;
    target.hRefreshLayout = null;
    target.goToActionList = null;
    target.noticeNumber = null;
    target.noticeOuter = null;
    target.titleOuter = null;
    target.title = null;
  }
}
