/*
 * Shows the user's donation entries as a paged list, with an empty or error panel in place of the
 * list when there is nothing to show. The presenter is created in onCreate and the views are found
 * in onCreateView; onActivityCreated then clears the shared donateList and asks for page 1. A
 * load-more sets loadingMore and requests the next page. The presenter answers through
 * onDataLoaded or onLoadError, which append to the same donateList the adapter holds, or switch to
 * the empty panel. Each result's total count is forwarded to an optional TotalCountListener, and
 * adapter click callbacks are sent as tracking events.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.project;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.callback.StatusCallback;
import com.ixtetia.oolagongyi.comm.analytics.ButtonNames;
import com.ixtetia.oolagongyi.comm.beans.DonateInformation;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.i.TotalCountListener;
import com.ixtetia.oolagongyi.mine.mineDonateActivity.adapter.DonateAdapter;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineTakePartInProjectFragment extends Fragment
    implements MineTakePartInProjectContract.View2, StatusCallback {

  /**
   * Also used as the end-of-data test: a page shorter than this turns load-more off.
   */
  public static final int PAGE_SIZE = 10;
  View rootView;
  XRecyclerView recyclerView;
  MineTakePartInProjectPresenter presenter;
  DonateAdapter adapter;
  ArrayList<DonateInformation> donateList;
  View emptyView;
  TextView titleView;
  TextView refreshView;
  ImageView iconView;

  ThrottledClickListener emptyClickListener;
  ThrottledClickListener retryClickListener;
  /**
   * A 1-based page number. It is advanced before a load-more request and stepped back when that
   * request fails.
   */
  int pageIndex = 1;
  TotalCountListener countListener;
  /**
   * Tells an appended page apart from a first-page load. It is set in onLoadMore and cleared in
   * refreshList and onActivityCreated.
   */
  boolean loadingMore = false;
  /**
   * Handed to the presenter through getSubscriber and disposed in onDestroy.
   */
  private final io.reactivex.disposables.CompositeDisposable subscriptions =
      new io.reactivex.disposables.CompositeDisposable();

  @Override
  public void showLoading() {

  }

  @Override
  public void onLoadError(int status, String msg) {
    if (loadingMore) {
      recyclerView.loadMoreComplete();
      // Step back so the next load-more asks for the page that failed.
      pageIndex--;
    }

    // Built once and reused. Retry re-requests the current pageIndex.
    if (retryClickListener == null) {
      retryClickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
          super.onThrottledClick(v);
          showContent();
          presenter.loadPage(pageIndex, PAGE_SIZE);
        }
      };
    }

    // The error panel replaces the list only when page 1 fails on a first load; a failed later
    // page keeps the rows already shown.
    if (!loadingMore && pageIndex == 1) {
      showEmptyView(ResourceUtils.getString(R.string.string_mine_error_net), retryClickListener,
          R.mipmap.mine_no_net, "刷新");
    }
  }

  public void setCountListener(TotalCountListener countListener) {
    this.countListener = countListener;
  }

  @Override
  public void showError(int status, String msg) {

  }

  /**
   * The three StatusCallback methods from the adapter each send one click event that differs only
   * in its button name.
   */
  @Override
  public void onCertificateClick() {
    trackEvent(getContext(), "click", ButtonNames.joinCertificate);
  }

  @Override
  public void onFinish() {
    trackEvent(getContext(), "click", ButtonNames.joinBuild);
  }

  @Override
  public void showLoadingLayout() {

  }

  public void showContent() {
    emptyView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  /**
   * Keeps the adapter bound to the same donateList object: the list is cleared in place and the
   * adapter notified, rather than a new list being built. It then reloads from page 1.
   */
  public void refreshList() {
    if (adapter == null) {
      if (donateList == null) {
        donateList = new ArrayList<>();
      }
      adapter = new DonateAdapter(donateList, getContext(), true);
      adapter.setListener(this);
      recyclerView.setAdapter(adapter);
    } else {
      if (donateList != null) {
        donateList.clear();
      }
      adapter.notifyDataSetChanged();
    }
    loadingMore = false;
    showContent();
    pageIndex = 1;
    presenter.loadPage(pageIndex, PAGE_SIZE);
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    return subscriptions;
  }

  @Override
  public void onDataLoaded(List<DonateInformation> items, int totalCount) {

    if (countListener != null) {
      countListener.onTotalCount(totalCount);
    }

    // A load-more result only stops the footer spinner, so an empty later page never shows the
    // empty panel.
    if (loadingMore) {
      recyclerView.loadMoreComplete();
    } else if (items.size() == 0) {
      if (emptyClickListener == null) {
        emptyClickListener = new ThrottledClickListener() {
          @Override
          public void onThrottledClick(View v) {
            super.onThrottledClick(v);
            MainNewActivity.startFind(getContext());
          }
        };
      }
      showEmptyView(ResourceUtils.getString(R.string.string_mine_empty), emptyClickListener,
          R.mipmap.mine_empty, "参与项目");
    }

    if (items != null) {
      // With PAGE_SIZE 10, a page of 10 rows leaves load-more on, while a page of 9 marks the end
      // of the list.
      if (items.size() < PAGE_SIZE) {
        recyclerView.setNoMore(true);
      } else {
        recyclerView.setNoMore(false);
      }

      donateList.addAll(items);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The list is reset in place so that an adapter created earlier still points at it.
    if (donateList == null) {
      donateList = new ArrayList<>();
    } else {
      donateList.clear();
    }

    if (adapter == null) {
      adapter = new DonateAdapter(donateList, getContext(), true);
      adapter.setListener(this);
      recyclerView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }

    // Pull-to-refresh is off, and the listener's onRefresh does nothing.
    recyclerView.setPullRefreshEnabled(false);

    loadingMore = false;
    pageIndex = 1;
    presenter.loadPage(pageIndex, PAGE_SIZE);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The presenter is created before any view exists; attachView lets its callbacks reach this
    // fragment.
    presenter = new MineTakePartInProjectPresenter();
    presenter.attachView(this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    // The inflated root is kept across view recreation, but the lookups below run each time so the
    // fields match the current hierarchy.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_take_part_in_project, container, false);
    }

    recyclerView = rootView.findViewById(R.id.recyclerView);
    emptyView = rootView.findViewById(R.id.re_outer);
    titleView = rootView.findViewById(R.id.title);
    iconView = rootView.findViewById(R.id.icon);
    refreshView = rootView.findViewById(R.id.resh);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {

      }

      @Override
      public void onLoadMore() {
        loadingMore = true;
        // Pre-increment, so a list showing page 1 asks for page 2.
        presenter.loadPage(++pageIndex, PAGE_SIZE);
      }
    });

    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The view is detached first so that late results are dropped by the presenter's
    // isViewAttached checks; pending subscriptions are then disposed.
    presenter.detachView();
    subscriptions.dispose();
  }

  @Override
  public void onProgress(int count) {
    trackEvent(getContext(), "click", ButtonNames.project);
  }

  /**
   * Creates a fragment through its no-argument constructor and sets its arguments. If
   * instantiation throws, the stack trace is printed and null is returned.
   */
  public static <T extends Fragment> T newFragment(Class clazz, Bundle bundle) {
    Fragment fragment = null;
    try {
      fragment = (Fragment) clazz.newInstance();
      fragment.setArguments(bundle);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (java.lang.InstantiationException e) {
      e.printStackTrace();
    }
    return (T) fragment;
  }


  /**
   * Every event is tagged with pageType "page_join"; the text key is added only when textName is
   * non-null.
   */
  public void trackEvent(Context context, String actionName, String textName) {
    HashMap<String, String> map = new HashMap<>();
    map.put("pageType", "page_join");
    map.put("action", actionName);

    if (textName != null) {
      map.put("text", textName);
    }
    EventTracker.onEvent(context, map);
  }

  /**
   * Hides the list and fills the panel. The icon resource "of" is set as the icon's background,
   * and the button gets the given text and click listener.
   */
  public void showEmptyView(String str, ThrottledClickListener clickListener, int of,
                            String clickBtnStr) {
    emptyView.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
    iconView.setBackgroundResource(of);
    titleView.setText(str);

    refreshView.setOnClickListener(clickListener);
    refreshView.setText(clickBtnStr);
  }
}
