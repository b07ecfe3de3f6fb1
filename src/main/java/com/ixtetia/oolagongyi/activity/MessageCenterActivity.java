/*
 * Shows a pull-to-refresh list of messages fetched for the id stored in the launch intent, and
 * turns a tapped message into a project detail screen. onCreate builds the views before the first
 * fetch, because every response callback uses the refresh layout, loading layout and adapter.
 * Every fetch runs loadMessages, whether it is the first one, a pull or a retry. loadMessages ends
 * the refresh and switches the loading layout to content, empty, no-network or retry states. A tap
 * parses the message's target id, fetches a record detail for it and opens the detail screen for
 * that record's project, with a second loading indicator covering the request.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.listener.MessageClickListener;
import com.ixtetia.oolagongyi.adapter.MessageAdapter;
import com.ixtetia.oolagongyi.api.MessageApi;
import com.ixtetia.oolagongyi.api.ProjectService;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.beans.LoveProjectRecordDetail;
import com.ixtetia.oolagongyi.comm.beans.Message;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.event.RefreshListEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MessageCenterActivity extends BaseActivity implements MessageClickListener {

  private TitleBar titleBar;
  private RecyclerView recyclerView;
  private SmartRefreshLayout refreshLayout;
  private LoadingLayout loadingLayout;

  private MessageAdapter adapter;
  /**
   * Starts as the list handed to the adapter; a successful fetch replaces this reference with the
   * server's list, which is then passed to the adapter's updateData.
   */
  private List<Message> messages;

  /**
   * The id travels under the extra key "id"; loadMessages reads it back with -1 as the default, so
   * an activity started without this method fetches for -1.
   */
  public static void start(Context context, int schoolId) {
    Intent intent = new Intent(context, MessageCenterActivity.class);
    intent.putExtra("id", schoolId);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_message_center);
    initViews();
    loadMessages();
  }

  private void initViews() {
    titleBar = this.findViewById(R.id.v_titleBar);
    titleBar.setTitleRes(R.string.message_notification)
        .setBackVisible(true);
    recyclerView = this.findViewById(R.id.recycleView);
    loadingLayout = this.findViewById(R.id.v_loadingLayout);
    refreshLayout = this.findViewById(R.id.refreshLayout);
    // Only pull-down refresh is enabled, and each pull reruns the full fetch.
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadMessages();
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    messages = new ArrayList<>();
    adapter = new MessageAdapter(messages, this, this);
    recyclerView.setAdapter(adapter);
    // The loading state is shown once before the first fetch; pulls do not show it again, only the
    // retry clicks in loadMessages do.
    loadingLayout.showLoading();
  }

  private void loadMessages() {
    new MessageApi().fetchMessages(getIntent().getIntExtra("id", -1))
        .subscribe(new ResultSubscriber<ArrayList<Message>>(getDisposables()) {

          @Override
          protected void onSuccess(ArrayList<Message> messageList) {
            // The refresh indicator is ended first in both callbacks so a pull never stays
            // spinning. A null list and an empty list both end in the no-data state, but only the
            // non-null case updates the adapter and posts RefreshListEvent, even when the list is
            // empty.
            refreshLayout.finishRefresh();
            messages = messageList;
            if (messages != null) {
              adapter.updateData(messages);
              EventBusCompat.post(new RefreshListEvent());
              if (messages.size() == 0) {
                loadingLayout.showNothing(new ViewConsumer<TextView>() {
                  @Override
                  public void accept(TextView textView) {
                    textView.setText(getResources().getString(R.string.load_no_data));
                  }
                });
              } else {
                loadingLayout.hideLoading();
              }
            } else {
              loadingLayout.showNothing(new ViewConsumer<TextView>() {
                @Override
                public void accept(TextView textView) {
                  textView.setText(getResources().getString(R.string.load_no_data));
                }
              });
            }
          }

          @Override
          protected void onError(int code, String msg) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loadingLayout.hideLoading();
            ToastUtils.showShortToast(msg);
            // Only NETWORK_BUSY gets the no-network view; any other code shows a tappable retry
            // text. Both retries show loading again and rerun loadMessages, and the toast with the
            // server message appears in either case.
            if(code== ResponseError.NETWORK_BUSY.getCode()) {
              loadingLayout.showNoNet(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                  super.onThrottledClick(view);
                  loadingLayout.showLoading();
                  loadMessages();
                }
              });
                }else{
                    loadingLayout.showNothing(new ViewConsumer<TextView>() {
                        @Override
                        public void accept(TextView textView) {
                            textView.setText("数据加载失败,点击此处重新加载");
                            textView.setOnClickListener(new ThrottledClickListener() {
                                @Override
                                public void onThrottledClick(View view) {
                                    super.onThrottledClick(view);
                                    loadingLayout.showLoading();
                                    loadMessages();
                                }
                            });
                        }
                    });
                }
          }
        });
  }

  @Override
  public void onMessageClick(Message message, int position) {
    // The second loading indicator is hidden on every exit: the parse failure below and both
    // outcomes of the detail request. For example, "42" proceeds with 42, while "abc" or null text
    // makes Integer.valueOf throw and lands in the catch with a toast and no request.
    showLoading2();
    try {
      int projectId = Integer.valueOf(message.getTargetId());
      openProjectDetail(projectId);
    } catch (Exception e) {
      e.printStackTrace();
      hideLoading2();
      ToastUtils.showShortToast("数据异常，请稍后重试");
    }
  }

  /**
   * The parsed value is used as a record id: the record detail is fetched, and the screen opened
   * is keyed by that record's project id. A null detail only hides the indicator, and any error
   * shows a fixed network toast instead of the server message.
   */
  private void openProjectDetail(int recordId) {
    new ProjectService().getRecordDetail(recordId)
        .subscribe(new ResultSubscriber<LoveProjectRecordDetail>(getDisposables()) {
          @Override
          protected void onSuccess(LoveProjectRecordDetail detail) {
            hideLoading2();
            if (detail != null) {
              WelfareProjectDetailActivity.open(MessageCenterActivity.this, detail.getProjectId());
            }
          }

          @Override
          protected void onError(int code, String msg) {
            hideLoading2();
            ToastUtils.showShortToast("网络连接失败，请稍后重试");
          }
        });
  }
}
