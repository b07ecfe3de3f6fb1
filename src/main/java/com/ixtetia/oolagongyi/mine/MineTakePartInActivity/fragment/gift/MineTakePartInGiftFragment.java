/*
 * Shows the user's gift orders as a paged list, with an empty or error state in its place. The
 * fragment attaches a GiftPresenter in onCreate, finds its views in onCreateView, then loads page
 * 1 in onActivityCreated. Each scroll to the end asks for the next page, and the results come back
 * through onDataLoaded or onError, which append to the orders list the DonateAdapter renders. page
 * and refreshing are the shared paging state: refreshing marks a load-more and is cleared only by
 * refresh(). EventBus events either reload from page 1 or remove a deleted order.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.gift;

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
import com.ixtetia.oolagongyi.comm.beans.MineGiftOrderDetail;
import com.ixtetia.oolagongyi.comm.event.GiftOrderEvent;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.event.FlagHolder;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.gift.adapter.DonateAdapter;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.i.TotalCountListener;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineTakePartInGiftFragment extends Fragment implements GiftContract.View2, StatusCallback {

  /**
   * A response shorter than this marks the list as having no more pages: 10 items on page 1 keeps
   * paging on, while 4 items on page 2 stops it with 14 rows shown.
   */
  public static final int PAGE_SIZE = 10;
  View rootView;
  XRecyclerView recyclerView;
  GiftPresenter presenter;

  DonateAdapter adapter;
  /**
   * Same list instance the adapter renders, so changes here followed by notifyDataSetChanged
   * update the rows.
   */
  ArrayList<MineGiftOrderDetail> orders;
  View emptyLayout;
  TextView titleView;
  TextView refreshView;
  ImageView iconView;
  ThrottledClickListener emptyAction;
  ThrottledClickListener errorAction;
  TotalCountListener listener;
  /**
   * Handed to the presenter for each request and disposed in onDestroy.
   */
  io.reactivex.disposables.CompositeDisposable subscriber =
      new io.reactivex.disposables.CompositeDisposable();

  int page = 1;
  /**
   * Set by onLoadMore so the callbacks finish the load-more footer instead of touching the empty
   * or error state.
   */
  boolean refreshing = false;

  @Override
  public void onCertificateClick() {
  }

  @Override
  public void showLoading() {
  }

  @Override
  public void showLoadingLayout() {
  }

  @Override
  public void onError(int code, String message) {
    // A failed load-more steps page back so the next scroll retries it: if page 3 fails, page
    // returns to 2, and the next onLoadMore asks for 3 again.
    if(refreshing) {
      page--;
      recyclerView.loadMoreComplete();
    }else {
      if (errorAction == null) {
        errorAction = new ThrottledClickListener() {
          @Override
          public void onThrottledClick(View v) {
            super.onThrottledClick(v);
            showContent();
            presenter.loadOrders(page, PAGE_SIZE);
          }
        };
      }
      // Only a failed first page replaces the list with the error state; its retry button reloads
      // the current page.
      if (page == 1) {
        showEmptyState(ResourceUtils.getString(R.string.string_mine_error_net), errorAction, R.mipmap.mine_no_net, "刷新");
      }
    }
  }

  @Override
  public void showError(int code, String message) {

  }

  @Override
  public void onDataLoaded(List<MineGiftOrderDetail> t, int totalCount) {
    if (listener != null) {
      listener.onTotalCount(totalCount);
    }

    // An empty first page shows the prompt to visit the shop; an empty later page only ends the
    // footer.
    if(refreshing) {
      recyclerView.loadMoreComplete();
    } else if (t == null || t.size() == 0) {
      if (emptyAction == null) {
        emptyAction = new ThrottledClickListener() {
          @Override
          public void onThrottledClick(View v) {
            super.onThrottledClick(v);
            MainNewActivity.startFindGoodThing(getContext());
          }
        };
      }
      showEmptyState(ResourceUtils.getString(R.string.string_mine_empty), emptyAction, R.mipmap.mine_empty, "前往爱心商城");
    }

    if (t != null) {
      if (t.size() < PAGE_SIZE) {
        recyclerView.setNoMore(true);
      } else {
        recyclerView.setNoMore(false);
      }
      orders.addAll(t);
      adapter.notifyDataSetChanged();
    }
  }

  public void showContent() {
    emptyLayout.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onProgress(int code) {

  }

  @Override
  public void onFinish() {
  }

  public void refresh() {
    // Builds the adapter if onActivityCreated has not done so yet; otherwise it empties the shared
    // list so the old rows vanish before page 1 is requested again.
    if(adapter == null) {
      if(orders == null) {
        orders = new ArrayList<>();
      }
      adapter = new DonateAdapter(orders, getContext(), true);
      adapter.setListener(this);
      recyclerView.setAdapter(adapter);
    }else {
      if(orders != null) {
        orders.clear();
      }
      adapter.notifyDataSetChanged();
    }
    // Clearing the flag lets the page-1 response drive the empty and error states again.
    refreshing = false;
    showContent();
    page = 1;
    presenter.loadOrders(page, PAGE_SIZE);
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    return subscriber;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if(orders == null) {
      orders = new ArrayList<>();
    }
    if(adapter == null) {
      adapter = new DonateAdapter(orders, getContext(), true);
      adapter.setListener(this);
      recyclerView.setAdapter(adapter);
    }
    // Pull-to-refresh is off, so reloads come only from refresh().
    recyclerView.setPullRefreshEnabled(false);
    page = 1;
    presenter.loadOrders(page, PAGE_SIZE);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new GiftPresenter();
    presenter.attachView(this);
    // Registered here and unregistered in onDestroy, in step with the presenter's attach and
    // detach.
    EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The inflated view is kept when the view is recreated, but the child views and the loading
    // listener are set up again each time.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_take_part_in_project, container, false);
    }

    recyclerView = rootView.findViewById(cn.jzvd.R.id.recyclerView);
    emptyLayout = rootView.findViewById(R.id.re_outer);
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
          // page is incremented before the request so that onError can undo it.
          refreshing = true;
          page++;
        presenter.loadOrders(page, PAGE_SIZE);
      }
    });
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.detachView();
    subscriber.dispose();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshEvent(FlagHolder flagHolder) {
    refresh();
  }

  // Drops the order with the id carried by the event from the list.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOrderDeleted(GiftOrderEvent event) {
    Integer id = Integer.valueOf(event.getGiftOrderID());

    // Stops at the first matching id, and the adapter is notified only when a row was actually
    // removed.
    Iterator<MineGiftOrderDetail> iter = orders.iterator();
    boolean flag = false;
    while (iter.hasNext()) {
      MineGiftOrderDetail detail = iter.next();
      if (detail.getId() == id) {
        iter.remove();
        flag = true;
        break;
      }
    }

    if (flag) {
      adapter.notifyDataSetChanged();
    }
  }

  public void setTotalCountListener(TotalCountListener listener) {
    this.listener = listener;
  }

  /**
   * Creates a fragment of the given class through its no-argument constructor and attaches the
   * bundle; returns null if instantiation throws.
   */
  public static <T extends Fragment> T newFragment(Class c, Bundle bundle) {
    Fragment fragment = null;
    try {
      fragment = (Fragment) c.newInstance();
      fragment.setArguments(bundle);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (java.lang.InstantiationException e) {
      e.printStackTrace();
    }
    return (T) fragment;
  }

  public void trackEvent(Context context, String type, String event) {
    // pageType is fixed, and text is added only when event is non-null.
    HashMap<String, String> map = new HashMap<>();
    map.put("pageType", "page_join");
    map.put("action", type);
    if (event != null) {
      map.put("text", event);
    }
    EventTracker.onEvent(context, map);
  }

  /**
   * The icon is applied as a background resource, and the action text and click listener go on the
   * same view.
   */
  public void showEmptyState(String title, ThrottledClickListener listener, int icon,
      String actionText) {
    emptyLayout.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
    iconView.setBackgroundResource(icon);
    titleView.setText(title);
    refreshView.setOnClickListener(listener);
    refreshView.setText(actionText);
  }


}
