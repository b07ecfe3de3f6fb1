/*
 * Shows an order list split into five tabs. Each tab has its own refreshable list inside a
 * ViewFlipper, and the tab position serves as the flipper child index and the list array index.
 * onCreate records a start time and inflates the layout, then binds views, sets up tabs and lists,
 * and subscribes to refresh events, in that order, because setup and the event handler read the
 * bound fields. Selecting a tab reloads that list and flips to it, and a refresh event refreshes
 * whichever tab is selected. When a list refreshes with no data, the user profile is loaded to
 * choose which empty-state tip and link to show, and the time to first window focus is sent as an
 * analytics value.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.vlayout.a.k;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.OrderRecycleAdapter;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.core.ChannelJumper;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.OrderRefreshEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.refresh.CustomRefreshRecyclerView;
import com.ixtetia.oolagongyi.net.model.UserInfo;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.ui.SmartRefreshLayout;
import com.ixtetia.oolagongyi.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class OrderListActivity extends BaseActivity {
  private TitleBar                     titleBar;
  private TabLayout                    tabLayout;
  private ViewFlipper                  viewFlipper;
  /**
   * Five lists, one per tab; indices 0 to 4 must line up with tabTitles and with the five layout
   * ids bound in bindViews.
   */
  private CustomRefreshRecyclerView[]  listViews = new CustomRefreshRecyclerView[5];
  /**
   * Tab labels as string resource ids; its length decides how many tabs are added, so it must stay
   * equal to listViews.length.
   */
  private int[]                        tabTitles = new int[]{
      R.string.orderList_tab0, R.string.orderList_tab1, R.string.orderList_tab2,
      R.string.orderList_tab3, R.string.orderList_tab4
  };

  private static final String EXTRA_TAB_INDEX = "TAB_INDEX";
  /**
   * Set in onCreate and subtracted on first window focus to give the load time in milliseconds.
   */
  private              long   startTime       = 0l;

  /**
   * Opens on the first tab.
   */
  public static void start(Context context) {
    startWithTab(context, 0);
  }

  /**
   * The index is read back in setupViews to pick the initial tab; it must be 0 to 4, because
   * getTabAt and listViews are indexed by it directly.
   */
  public static void startWithTab(Context context, int tabIndex) {
    Intent intent = new Intent(context, OrderListActivity.class);
    intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startTime = System.currentTimeMillis();
    setContentView(R.layout.activity_order_list);
    bindViews();
    setupViews();
    subscribeRefreshEvent();
  }

  private void subscribeRefreshEvent() {
    EventBus.subscribe(this, OrderRefreshEvent.class, new EventBus.EventSubscriber<OrderRefreshEvent>() {
      protected void onCall(OrderRefreshEvent event) {
        // Uses the current tab position as the list index, so only the visible list refreshes; the
        // other lists reload when their tab is next selected.
        listViews[tabLayout.getSelectedTabPosition()].refreshData();
      }
    });
  }

  private void bindViews() {
    titleBar = (TitleBar) this.findViewById(R.id.v_titleBar);
    tabLayout = (TabLayout) this.findViewById(R.id.v_tabs);
    viewFlipper = (ViewFlipper) this.findViewById(R.id.v_listContainer);
    listViews[0] = (CustomRefreshRecyclerView) this.findViewById(R.id.v_customList_0);
    listViews[1] = (CustomRefreshRecyclerView) this.findViewById(R.id.v_customList_1);
    listViews[2] = (CustomRefreshRecyclerView) this.findViewById(R.id.v_customList_2);
    listViews[3] = (CustomRefreshRecyclerView) this.findViewById(R.id.v_customList_3);
    listViews[4] = (CustomRefreshRecyclerView) this.findViewById(R.id.v_customList_4);
  }

  private void setupViews() {
    titleBar.setTitle(R.string.orderList_title).showBackButton(true);
    // setup tabs
    for (int i = 0; i < tabTitles.length; i++) {
      tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
    }
    // Tab position equals both the listViews index and the flipper child index, because tabs and
    // lists were created in the same order.
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        listViews[index].reloadOrRefresh();
        viewFlipper.setDisplayedChild(tab.getPosition());
      }

      public void onTabUnselected(TabLayout.Tab tab) {
      }

      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
    for (int i = 0; i < listViews.length; i++) {
      // Each adapter gets its index i, so list i and tab i share the same position; a new layout
      // helper of class k is created for every list.
      listViews[i].bindAdapter(new OrderRecycleAdapter(getContext(), i), new k())
          .setOnRefreshNoDataListener(new CustomRefreshRecyclerView.NoDataRefreshListener() {
            @Override
            public void onRefreshNoData(final CustomRefreshRecyclerView listView, final LoadingLayout noDataTip, final SmartRefreshLayout refreshLayout) {
              // first load the userinfo,check if the current user has bind the phone number
              noDataTip.showLoading();
              // The success callback picks the tip by whether the telephone is empty; the Runnable
              // given as the second argument stops the list's refresh and loading indicators.
              UserHelper.loadUserInfo(getContext(), new UserHelper.UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                  if (StringUtils.isEmpty(userInfo.getTelephone())) {
                    // user didn't bind phone
                    noDataTip.showEmpty(new ViewConsumer<TextView>() {
                      @Override
                      public void accept(TextView tip) {
                        // The tip text is HTML, but the click is handled by the listener set on
                        // the whole TextView, not by the link target.
                        tip.setText(Html.fromHtml("\u627e\u4e0d\u5230\u56de\u6536\u8ba2\u5355\uff1f<a href=\"#\"><font color=\"#FFB717\"></font>\u7ed1\u5b9a\u624b\u673a\u53f7\u8bd5\u8bd5</a>"));
                        tip.setOnClickListener(new SafeClickListener() {
                          @Override
                          public void onSafeClick(View itemView) {
                            super.onSafeClick(itemView);
                            MobclickAgent.onEvent(OrderListActivity.this, "Click_personal_recyclList_loginID_numberM");
                            LoginActivity.startBindPhone(OrderListActivity.this);
                          }
                        });
                        // Ends the pull-to-refresh and sets loading status 1 once the tip is
                        // shown.
                        refreshLayout.finishRefresh();
                        listView.setLoadingStatus(1);
                      }
                    });

                  } else {
                    // this user has bind phone number
                    noDataTip.showEmpty(new ViewConsumer<TextView>() {
                      @Override
                      public void accept(TextView tip) {
                        tip.setText(Html.fromHtml("\u627e\u4e0d\u5230\u56de\u6536\u8ba2\u5355\uff1f<a href=\"#\"><font color=\"#FFB717\"></font>\u5feb\u53bb\u9884\u7ea6\u4e0b\u5355\u5427</a>"));
                        tip.setOnClickListener(new SafeClickListener() {
                          @Override
                          public void onSafeClick(View itemView) {
                            super.onSafeClick(itemView);
                            MobclickAgent.onEvent(OrderListActivity.this, "Click_personal_recyclList_recyclingPage");
                            ChannelJumper.jumpToRecycle(itemView.getContext(),null);
                          }
                        });
                      }
                    });
                    refreshLayout.finishRefresh();
                    listView.setLoadingStatus(1);
                  }
                }
              }, new Runnable() {
                public void run() {
                  listView.stopRefreshAndLoading();
                }
              });
            }
          });
    }
    // select the right index
    int selectedTabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
    // The first tab added was already selected before the listener existed, so for index 0
    // select() only reaches onTabReselected; the explicit reloadOrRefresh below makes sure the
    // initial list loads in that case.
    TabLayout.Tab selectedTab = tabLayout.getTabAt(selectedTabIndex);
    selectedTab.select();
    listViews[selectedTabIndex].reloadOrRefresh();
  }

  /**
   * Cleared after the first focus event, so the load time is reported only once per instance.
   */
  private boolean firstFocus = true;

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Fires only on the first gain of focus after creation; later focus changes are ignored.
    if (hasFocus && firstFocus) {
      MobclickAgent.onEventValue(this, "Time_personal_recyclList_Loading", null, (int) (System.currentTimeMillis() - startTime));
      firstFocus = false;
    }
  }
}
