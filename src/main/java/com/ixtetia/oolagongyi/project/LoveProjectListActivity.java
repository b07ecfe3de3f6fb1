/*
 * Shows a project list under a title passed in the starting intent; the list itself lives in a
 * LoveProjectListFragment added to fl_container. The intent's title and optional category id are
 * packed into the fragment's arguments together with a default order. Tab changes from the top
 * layout replace the order string and make the fragment reload. A tap on the title bar makes the
 * fragment retry its load, and activity results are forwarded to it. Page visits and tab clicks
 * are reported to EventTracker.
 */
package com.ixtetia.oolagongyi.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.views.LoveProjectListTopLayout;

@Deprecated
public class LoveProjectListActivity extends BaseMvpActivity implements
    LoveProjectListTopLayout.OnRadioTabChangedListener {

  @BindView(R.id.ll_top_tab)
  LoveProjectListTopLayout mTopLayout;
  private LoveProjectListFragment listFragment;
  private String titleName;

  /**
   * Start with title.
   *
   * @param context   the context
   * @param titleName the title name
   */
  public static void startWithTitle(Context context, String titleName) {
    Intent intent = new Intent(context, LoveProjectListActivity.class);
    intent.putExtra("titleName", titleName);
    context.startActivity(intent);
  }

  public static void startWithTitleNewTask(Context context, String titleName) {
    Intent intent = new Intent(context, LoveProjectListActivity.class);
    intent.putExtra("titleName", titleName);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Start with title.
   *
   * @param context   the context
   * @param eventId   the event id
   * @param titleName the title name
   */
  public static void startWithTitleAndEvent(Context context, String eventId, String titleName) {
    // No category is put here, so initView reads the -1 default. The event is recorded after
    // startActivity has been called.
    Intent intent = new Intent(context, LoveProjectListActivity.class);
    intent.putExtra("titleName", titleName);
    context.startActivity(intent);
    EventTracker.onEvent(context, eventId);
  }

  /**
   * Start with category.
   *
   * @param context   the context
   * @param titleName the title name
   * @param cateId    the cate id
   */
  public static void startWithCategory(Context context, String titleName, Integer cateId) {
    Intent intent = new Intent(context, LoveProjectListActivity.class);
    intent.putExtra("titleName", titleName);
    intent.putExtra("cateId", cateId);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_love_project_list;
  }

  @Override
  public String getTitleText() {
    // Also stores the title in the field, which trackPageVisit reads and may rewrite.
    titleName = getIntent().getStringExtra("titleName");
    return titleName;
  }

  @Override
  public void initView() {
    Bundle bundle = new Bundle();
    // -1 is the default when no category was given; the fragment turns -1 into null before
    // loading.
    bundle.putInt("cateId", getIntent().getIntExtra("cateId", -1));
    bundle.putString("typeName", getIntent().getStringExtra("titleName"));
    // This is the same order that tab 0 selects in onTabChanged.
    bundle.putString("orderBy", "sort,id desc");
    LoveProjectListFragment targetFragment =
        (LoveProjectListFragment) LanLoadBaseFragment.createFragment(LoveProjectListFragment.class, bundle);
    listFragment = targetFragment;
    FragmentUtils.addFragment(getSupportFragmentManager(), listFragment,
        R.id.fl_container, null);
  }

  @Override
  public void initListener() {
    if (mTopLayout != null) {
      mTopLayout.setOnListTopLayoutChangeListener(this);
    }
    // titleBar comes from the base class. A tap on it makes the fragment show loading and request
    // its current page again with its current order.
    titleBar.setOnClickListener(this::onRefreshClick);
  }

  /**
   * listFragment is assigned in initView; this handler expects that to have happened first.
   */
  private void onRefreshClick(View view) {
    listFragment.onRetryClick();
  }

  @Override
  protected void initData() {
    trackPageVisit();
  }

  @Override
  public void initPresenterData() {
  }

  @Override
  protected void onRetry() {
  }

  private void trackPageVisit() {
    // The general title is reported as "全部". Because the field itself is rewritten, any later read
    // of titleName sees the new value.
    if (TextUtils.equals(titleName, "爱心项目")) {
      titleName = "全部";
    }
    EventTracker.trackEventWithParams(this, "page_program_list", "pagevisit", "", titleName);
  }

  @Override
  public BasePresenter createPresenter() {
    // There is no presenter at this level; list loading runs through the fragment's own presenter.
    return null;
  }

  @Override
  public void onTabChanged(int postion) {
    // Position 0 restores the default order, 1 orders by createAt, and any other position orders
    // by countPerson; each order string ends in "id desc". setOrderAndReload also resets the list
    // to page 1.
    if (postion == 0) {
      listFragment.setOrderAndReload("sort,id desc");
      EventTracker.onEvent(this, "Click_Oolalove_proList_zonghe");
    } else if (postion == 1) {
      listFragment.setOrderAndReload("createAt desc, id desc");
      EventTracker.onEvent(this, "Click_Oolalove_proList_new");
    } else {
      listFragment.setOrderAndReload("countPerson desc, id desc");
      EventTracker.onEvent(this, "Click_Oolalove_proList_hot");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
      @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (listFragment != null) {
      // The result is forwarded by hand so the fragment receives it as well.
      listFragment.onActivityResult(requestCode, resultCode, data);
    }
  }
}
