/*
 * Shows the message categories in a ListView with pull to refresh. loadCategories fetches them
 * from CategoryApi, refills the categories list in place and notifies the adapter. It runs on
 * create, on each pull to refresh, on each RefreshCategoryEvent and from the retry taps. Tapping a
 * row whose category id is 2 opens MessageCenterActivity with that id; the listener acts on no
 * other id.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.CategoryApi;
import com.ixtetia.oolagongyi.adapter.CategoryAdapter;
import com.ixtetia.oolagongyi.comm.base.Callback;
import com.ixtetia.oolagongyi.comm.beans.CategoryList;
import com.ixtetia.oolagongyi.comm.networks.NetworkErrorCodes;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.event.RefreshCategoryEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.networks.ApiObserver;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.d;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CategoryListActivity extends BaseActivity {
  private ListView listView;//列表
  /**
   * Passed to the adapter's constructor and then updated only with clear and addAll, each followed
   * by notifyDataSetChanged.
   */
  private List<CategoryList> categories = new ArrayList<>();//数据列表
  private CategoryAdapter adapter;//适配器
  private TitleBar titleBar;//标题栏
  private LoadingLayout loadingLayout;//占位布局
  private SmartRefreshLayout refreshLayout;//下拉刷新布局
  /**
   * 启动
   *
   * @param context context
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, CategoryListActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_category_list);
    initViews();
    loadCategories();
  }

  /**
   * 初始化视图，设置监听
   */
  private void initViews() {
    titleBar = findViewById(R.id.v_titleBar);
    titleBar.setTitle(R.string.message_center).setBackVisible(true);
    loadingLayout = findViewById(R.id.v_loadingLayout);
    refreshLayout = findViewById(R.id.smartRefreshLayout);
    refreshLayout.a(false);
    refreshLayout.a(new d() {
      @Override
      public void onRefresh(@NonNull j refreshLayout) {
        loadCategories();
      }
    });
    listView = findViewById(R.id.category);
    adapter = new CategoryAdapter(this, categories);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only id 2 reacts: it logs the message-list click and passes the id on.
        if (categories.get(position).getId() == 2) {
          Analytics.onEvent(CategoryListActivity.this, "Click_personal_message_messageList");
          MessageCenterActivity.start(CategoryListActivity.this, categories.get(position).getId());
        }
      }
    });

    // Registered with the activity itself; any RefreshCategoryEvent triggers a full reload.
    EventBus.register(this, RefreshCategoryEvent.class, new EventBus.EventCallback() {
      @Override
      protected void onEvent(EventBus.Event event) {
        onCall((RefreshCategoryEvent) event);
      }

      protected void onCall(RefreshCategoryEvent event) {
        loadCategories();
      }
    });

    // Loader is shown before the first fetch, and both result paths hide it.
    loadingLayout.showLoading();
  }

  /**
   * 加载类型
   */
  private void loadCategories() {
    new CategoryApi().getCategories().subscribe(new ApiObserver<ArrayList<CategoryList>>(getDisposables()) {
      @Override
      protected void onSuccess(ArrayList<CategoryList> result) {
        // The same refresh-layout calls and hideLoading run on success and on failure before
        // anything else.
        refreshLayout.k();
        refreshLayout.l();
        loadingLayout.hideLoading();
        // Refilled in place so the adapter, given this list at construction, sees the new rows.
        categories.clear();
        categories.addAll(result);
        adapter.notifyDataSetChanged();
      }

      @Override
      protected void onFailure(int errorCode, String message) {
        refreshLayout.k();
        refreshLayout.l();
        loadingLayout.hideLoading();
        ToastHelper.show(message);
        // The generic network error gets a retry hook on the loading layout. Any other error is
        // toasted and then shows the empty view, whose text reloads on tap.
        if (errorCode == NetworkErrorCodes.ErrorCode.getCode()) {
          loadingLayout.setRetryCallback(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
              super.onViewClick(v);
              loadingLayout.showLoading();
              loadCategories();
            }
          });
        } else {
          loadingLayout.showEmpty(new Callback() {
            @Override
            public void accept(Object o) {
              showRetryText((TextView) o);
            }

            private void showRetryText(TextView textView) {
              textView.setText("数据加载失败,点击此处重新加载");
              textView.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                  super.onViewClick(v);
                  loadingLayout.showLoading();
                  loadCategories();
                }
              });
            }
          });
        }
      }
    });
  }
}
