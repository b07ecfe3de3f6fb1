/*
 * Shows the user's record list and reports how long the screen took to first gain window focus. On
 * an empty result it looks up the user's info and turns the empty text into a link. Users without
 * a telephone number are sent to bind a phone. Others are sent to the main screen, with an event
 * asking it to switch to the benevolence section.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.a.k;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.RecordListAdapter;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventDispatcher;
import com.ixtetia.oolagongyi.frame.refresh.CustomRefreshRecyclerView;
import com.ixtetia.oolagongyi.event.SwitchToBenevolenceEvent;
import com.ixtetia.oolagongyi.net.model.UserInfo;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.ui.SmartRefreshLayout;
import com.ixtetia.oolagongyi.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class LoveRecordActivity extends BaseActivity {
  private CustomRefreshRecyclerView customList;
  private TitleBar titleBar;


  /**
   * Set in onCreate before the layout is inflated, so the reported time includes inflation and
   * initViews.
   */
  private long startTime;
  /**
   * True while the load time is still unreported. It is cleared after the first report, so the
   * time is sent once per activity instance.
   */
  private boolean loadTimeReported = true;

  public static void launch(Context context) {
    context.startActivity(new Intent(context, LoveRecordActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startTime = System.currentTimeMillis();
    setContentView(R.layout.activity_love_record);
    initViews();
  }

  private void initViews() {
    customList = findViewById(R.id.v_customList);
    titleBar = findViewById(R.id.v_titleBar);
    titleBar.setTitle(R.string.love_record).showBack(true);


    customList.setOnRefreshNoDataListener(new CustomRefreshRecyclerView.NoDataRefreshListener() {
      @Override
      public void onRefreshNoData(CustomRefreshRecyclerView customList, LoadingLayout loadingLayout, SmartRefreshLayout layoutRefresh) {
        // The empty text depends on the user's data, so it is set only once the user info arrives,
        // not as soon as the refresh comes back empty.
        UserHelper.getUserInfo(getDisposables(), new UserHelper.UserInfoCallback() {
          @Override
          public void onUserInfo(UserInfo userInfo) {
            // An empty telephone number picks the bind-phone link; any other value picks the link
            // back to the main screen.
            if (StringUtils.isEmpty(userInfo.getTelephone())) {
              loadingLayout.setupEmptyText(new ViewConsumer<TextView>() {
                @Override
                public void accept(TextView view) {
                  view.setText(Html.fromHtml("找不到爱心记录？<a href=\"#\"><font color=\"#FFB717\">绑定手机号试试</font></a>"));
                  view.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                      super.onSafeClick(v);
                      LoginActivity.startBindPhone(LoveRecordActivity.this);
                    }
                  });
                }
              });
            } else {
              loadingLayout.setupEmptyText(new ViewConsumer<TextView>() {
                @Override
                public void accept(TextView view) {
                  view.setText(Html.fromHtml("找不到爱心记录？<a href=\"#\"><font color=\"#FFB717\">快去发射爱心吧</font></a>"));
                  view.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                      super.onSafeClick(v);
                      // The main screen is started first, and the switch event is then posted
                      // through EventDispatcher.
                      startActivity(new Intent(LoveRecordActivity.this, MainActivity.class));
                      EventDispatcher.post(new SwitchToBenevolenceEvent());
                    }
                  });
                }
              });
            }
          }
        });
      }
    });
    customList.bindAdapter(new RecordListAdapter(getDisposables()), new k());
    customList.setOnRefreshCompleteListener(new CustomRefreshRecyclerView.RefreshCompleteListener() {
      @Override
      public void onRefreshComplete() {
        customList.scrollToPosition(0);
      }
    });
    customList.refreshData();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // 首次获得焦点时上报页面加载耗时
    if (hasFocus && loadTimeReported) {
      // Reports elapsed milliseconds since onCreate; for example, created at 1000 and focused at
      // 1850 reports 850.
      MobclickAgent.onEventValue(this, "Time_personal_oolaloveList_Loading", null, (int) (System.currentTimeMillis() - startTime));
      loadTimeReported = false;
    }
  }
}
