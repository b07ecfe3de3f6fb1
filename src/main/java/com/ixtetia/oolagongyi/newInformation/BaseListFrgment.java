/*
 * A reusable paged-list screen. It puts an XRecyclerView inside an ErrorLayout and gets its
 * adapter and presenter from the abstract factory methods. It asks the presenter for pages of 10
 * items. onCreateView must run before onActivityCreated: the first inflates the view once and
 * attaches the presenter, and the second starts the first load, installs the refresh and load-more
 * listener, and creates the adapter. The presenter reports back through onDataLoaded and
 * onLoadError. Those callbacks share the page counter and the refreshing and loadingMore flags
 * with the listener. Subscriptions end in onDestroy, and the presenter is detached in
 * onDestroyView.
 */
package com.ixtetia.oolagongyi.newInformation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.ErrorLayout;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.newInformation.activity.ActivityContract;
import com.zad.adapter.base.MultiItemTypeAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFrgment<T, P extends ActivityContract.ListPresenter<T>, D extends MultiItemTypeAdapter> extends
    Fragment implements ActivityContract.ListView2<T> {

  /**
   * onDataLoaded compares each result against this size, and a page with fewer rows turns
   * load-more off.
   */
  public static final int PAGE_SIZE = 10;

  /**
   * Kept across view recreation, because onCreateView inflates only while this is null, so the
   * same view tree is reused.
   */
  public View rootView;

  /**
   * Collects every loaded page in order, and is cleared only when a pull-to-refresh result
   * arrives.
   */
  public ArrayList<T> dataList;

  public D adapter;

  public P presenter;


  ErrorLayout errorLayout;

  public XRecyclerView recyclerView;

  /**
   * Holds the 1-based number of the latest request. onLoadMore raises it before asking, and a
   * failed load-more lowers it again. For example, if page 2 is shown and the request for 3 fails,
   * page goes back to 2, so the next load-more asks for 3 again.
   */
  public int page = 1;

  /**
   * These flags are set by the listener before a request and cleared by the callbacks, which use
   * them to know which indicator to stop.
   */
  public boolean refreshing = false;
  public boolean loadingMore = false;
  /**
   * Once true, a recreated view does not trigger another page-1 load in onActivityCreated.
   */
  public boolean dataLoaded = false;

  /**
   * The presenter's subscriptions join this through getSubscriber. It is disposed in onDestroy,
   * and RxJava's CompositeDisposable disposes anything added after that.
   */
  private final CompositeDisposable subscriber = new CompositeDisposable();

  public abstract D createAdapter();

  public abstract P createPresenter();

  @Override
  public void showError(int code, String msg) {
  }

  @Override
  public void showLoadingLayout() {
  }

  @Override
  public void showLoading() {
  }

  /**
   * Stops whichever indicator is running. On the first page it also covers the list with a retry
   * error whose click resets the layout and reloads the current page. It then shows the message as
   * a toast.
   */
  @Override
  public void onLoadError(int code, String msg) {
    if (refreshing) {
      recyclerView.refreshComplete();
    }
    if (loadingMore) {
      recyclerView.loadMoreComplete();
    }
    if (page == 1) {
      errorLayout.showError(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          errorLayout.reset();
          presenter.loadPage(page, 10);
        }
      }, true, true);
    }
    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
    if (loadingMore) {
      loadingMore = false;
      page--;
    }
  }

  @Override
  public CompositeDisposable getSubscriber() {
    return subscriber;
  }

  public void scrollToTop() {
    // recyclerView is only assigned in onCreateView, so this call does nothing before the view
    // exists.
    if (recyclerView != null) {
      recyclerView.smoothScrollToPosition(0);
    }
  }

  /**
   * This runs after onCreateView, so recyclerView and presenter are already set here.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // 加载数据
    if (presenter != null && !dataLoaded) {
      page = 1;
      presenter.loadPage(page, 10);
    }
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        refreshing = true;
        // Refresh restarts from page 1. The old rows are removed only when the result arrives, so
        // they stay visible until then.
        page = 1;
        presenter.loadPage(page, 10);
      }

      @Override
      public void onLoadMore() {
        loadingMore = true;
        // Pre-increment leaves page equal to the number requested: with page at 1, this asks for
        // 2.
        final int requestPage = ++page;
        presenter.loadPage(requestPage, 10);
      }
    });
    if (dataList == null) {
      dataList = new ArrayList<>();
    }
    if (adapter == null) {
      adapter = createAdapter();
    }
    // Set only when missing, so a reused rootView keeps its existing adapter.
    if (recyclerView.getAdapter() == null) {
      recyclerView.setAdapter(adapter);
    }
    dataLoaded = true;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_information_base, container, false);
    }
    recyclerView = rootView.findViewById(R.id.news_content);
    errorLayout = rootView.findViewById(R.id.error_layout);
    errorLayout.setContentView(recyclerView);

    if (presenter == null) {
      presenter = createPresenter();
    }
    // Attaches on every view creation, which pairs with detachView in onDestroyView.
    presenter.attachView(this);
    return rootView;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // 关闭订阅的异步
    getSubscriber().dispose();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (presenter != null) {
      presenter.detachView();
    }
  }

  public void beforeDataLoad() {
  }

  /**
   * A refresh result first replaces the old rows. An empty first page shows the no-data state
   * instead of appending anything. Otherwise the rows are appended, and load-more is turned off
   * when fewer than PAGE_SIZE arrive: 7 rows sets no-more, 10 rows keeps it open, and null data
   * sets it too.
   */
  @Override
  public void onDataLoaded(List<T> data, int pageCount) {
    if (refreshing) {
      recyclerView.refreshComplete();
      refreshing = false;
      dataList.clear();
    }
    if (loadingMore) {
      loadingMore = false;
      recyclerView.loadMoreComplete();
    }
    // Only a non-null, empty first page counts as empty. Null data skips this branch.
    if (page == 1 && data != null && data.size() == 0) {
      adapter.notifyDataSetChanged();
      errorLayout
          .showEmpty(ResourceUtils.getString(R.string.no_data), null, false,
              "", true);
      return;
    }

    // 执行一些前置操作
    beforeDataLoad();

    if (data != null) {
      dataList.addAll(data);
      adapter.notifyDataSetChanged();
    }
    if (data == null || data.size() < PAGE_SIZE) {
      recyclerView.setNoMore(true);
    } else {
      recyclerView.setNoMore(false);
    }
  }
}
