/*
 * Shows a paged list of the activities the user took part in. The list object is shared with
 * ActivityAdapter. onCreate builds the presenter and attaches this fragment, onCreateView binds
 * the views, and onActivityCreated resets to page 1 and requests it. That order matters because
 * the first request needs both the presenter and the recycler view. Scrolling to the end triggers
 * onLoadMore, which requests the next page. Results come back through onActivitiesLoaded, which
 * appends to the shared list, or through onLoadError. showEmptyState reuses one panel for both the
 * empty state and the error state.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixtetia.oolagongyi.comm.beans.MineActivity;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.activity.adapter.ActivityAdapter;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.i.TotalCountListener;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineTakePartInActivityFragment
        extends Fragment
        implements WelfareContract.MineView, StatusCallback {

    /**
     * This is also the page-full threshold: a page with fewer items than this turns off further
     * load-more.
     */
    public static final int PAGE_SIZE = 10;
    View rootView;
    XRecyclerView recyclerView;
    CouponGoodsPresenter presenter;
    ActivityAdapter adapter;
    /**
     * The adapter holds this same instance, so it is only ever cleared or appended to in place.
     * Replacing it would leave the adapter showing the old list.
     */
    List<MineActivity> activities;
    View emptyView;
    TextView titleView;
    TextView refreshButton;
    ImageView iconView;
    ThrottledClickListener emptyActionListener;
    ThrottledClickListener retryListener;
    /**
     * Page numbers start at 1. onLoadMore advances this, and a failed load-more rolls it back.
     */
    int pageIndex = 1;
    /**
     * onLoadMore sets this to true; only reload and onActivityCreated set it back to false.
     */
    boolean loadingMore = false;
    TotalCountListener totalCountListener;
    private final io.reactivex.disposables.CompositeDisposable subscriptions =
            new io.reactivex.disposables.CompositeDisposable();

    /**
     * Ends any load-more spinner and offers a retry. A full-screen error is shown only when the
     * first page fails.
     */
    @Override
    public void onLoadError(int code, String msg) {
        if (loadingMore) {
            recyclerView.loadMoreComplete();
        }
        // The retry listener is created once and reused on later errors.
        if (retryListener == null) {
            retryListener = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    showContent();
                    // Retries whatever page pageIndex currently points at.
                    presenter.loadActivities(pageIndex, PAGE_SIZE);
                }
            };
        }
        // Errors on later pages leave the rows already loaded on screen.
        if (pageIndex == 1) {
            showEmptyState(ResourceUtils.getString(R.string.string_mine_error_net),
                    retryListener,
                    R.mipmap.mine_no_net,
                    "刷新"
            );
        }
        if (loadingMore) {
            // Undoes the increment made in onLoadMore, so the next scroll asks for the same page
            // again. For example, a failed page 3 sets this back to 2, and the next onLoadMore
            // requests 3.
            pageIndex--;
        }

    }

    public void setTotalCountListener(TotalCountListener totalCountListener) {
        this.totalCountListener = totalCountListener;
    }

    @Override
    public void onCertificateClick() {
        trackClick(getContext(), "click", ButtonNames.joinCertificate);
    }

    @Override
    public void onFinish() {
        trackClick(getContext(), "click", ButtonNames.joinBuild);
    }

    @Override
    public void showLoading() {

    }


    /**
     * Hides the empty/error panel and shows the list again; the retry listener calls this before
     * requesting.
     */
    public void showContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts from page 1. An existing adapter is kept and its list cleared in place; otherwise a
     * new adapter is built, which needs recyclerView from onCreateView.
     */
    public void reload() {
        if (adapter == null) {
            if (activities == null) {
                activities = new ArrayList<>();
            }
            adapter = new ActivityAdapter(activities, getContext());
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            if (activities != null) {
                activities.clear();
            }
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        loadingMore = false;
        this.presenter.loadActivities(1, PAGE_SIZE);
    }

    @Override
    public void showLoadingLayout() {
    }

    @Override
    public void showError(int code, String message) {
    }

    /**
     * Returns the same container on every call; it is disposed in onDestroy.
     */
    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        return subscriptions;
    }


    @Override
    public void onActivitiesLoaded(List<MineActivity> activities, int totalCount) {
        // The server total is forwarded on every successful load, including empty pages.
        if (totalCountListener != null) {
            totalCountListener.onTotalCount(totalCount);
        }
        // The empty state is only considered for a first-page load; a load-more result just stops
        // the footer spinner.
        if (loadingMore) {
            recyclerView.loadMoreComplete();
        } else {
            if (activities.size() == 0) {
                // This listener is built once. Its button opens the find screen through
                // MainNewActivity.startFind.
                if (emptyActionListener == null) {
                    emptyActionListener = new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            super.onThrottledClick(v);
                            MainNewActivity.startFind(getContext());
                        }
                    };
                }
                showEmptyState(ResourceUtils.getString(R.string.string_mine_empty),
                        emptyActionListener,
                        R.mipmap.mine_empty,
                        "参与项目");
            }
        }
        if (activities != null) {
            // For example, a page of 10 keeps load-more enabled, while a page of 7 marks the end
            // of the list.
            if (activities.size() < PAGE_SIZE) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setNoMore(false);
            }

            // The new rows reach the adapter because it holds this same list instance.
            this.activities.addAll(activities);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the shared list first, so a recreated view does not show duplicated rows. Then it
     * requests page 1.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activities == null) {
            activities = new ArrayList<>();
        } else {
            activities.clear();
        }
        if (adapter == null) {
            adapter = new ActivityAdapter(activities, getContext());
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Only load-more paging is used here; pull-to-refresh is turned off.
        recyclerView.setPullRefreshEnabled(false);
        pageIndex = 1;
        loadingMore = false;
        this.presenter.loadActivities(1, PAGE_SIZE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new CouponGoodsPresenter();
        // The presenter must be attached before onActivityCreated issues the first request.
        this.presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and returned again if the view is recreated, while child
        // references are looked up on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_take_part_in_project, container, false);
        }
        this.recyclerView = rootView.findViewById(cn.jzvd.R.id.recyclerView);
        this.emptyView = rootView.findViewById(R.id.re_outer);
        this.titleView = rootView.findViewById(R.id.title);
        this.iconView = rootView.findViewById(R.id.icon);
        this.refreshButton = rootView.findViewById(R.id.resh);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The flag is set before the request so the result callbacks treat it as a
                // load-more.
                loadingMore = true;
                pageIndex++;
                presenter.loadActivities(pageIndex, PAGE_SIZE);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached before subscriptions are disposed, so any callback still in flight
        // sees isViewAttached() as false.
        this.presenter.detachView();
        subscriptions.dispose();
    }


    /**
     * Called by the adapter with the clicked row's adapter position. It opens that activity's link
     * in a web view.
     */
    @Override
    public void onProgress(int position) {
        // adapter positions are offset by one from the list index
        if (position - 1 < 0 || position - 1 > activities.size()) {
            return;
        }
        // The click is tracked before the item and link checks, so taps that open nothing are
        // still counted.
        trackClick(getContext(), "click", ButtonNames.project);
        if (activities.get(position - 1) == null) {
            return;
        }
        // Rows without a link do nothing further.
        if (TextUtils.isEmpty(activities.get(position - 1).getActivityLink())) {
            return;
        }
        WebViewActivity.startWithTitleRes(getContext(), activities.get(position - 1).getActivityLink(), R.string.activity_titles);
    }

    /**
     * Creates a fragment through its no-argument constructor and sets its arguments. If
     * instantiation throws either caught exception, the stack trace is printed and null is
     * returned.
     */
    public static <T extends Fragment> T createFragment(Class clz,
                                                        Bundle bundle) {
        T fragment = null;
        try {
            fragment = (T) clz.newInstance();
            fragment.setArguments(bundle);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Every event is tagged with the fixed page type "page_join". The "text" key is added only
     * when text is non-null.
     */
    public void trackClick(Context context, String action, String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageType", "page_join");
        map.put("action", action);
        if (text != null) {
            map.put("text", text);
        }
        EventTracker.onEvent(context, map);
    }

    /**
     * Swaps the list for the panel and replaces the button's listener and label each time, which
     * is how one panel serves both the empty and error states.
     */
    public void showEmptyState(String title,
                               ThrottledClickListener emptyActionListener,
                               int icon,
                               String buttonString) {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        iconView.setBackgroundResource(icon);
        titleView.setText(title);
        refreshButton.setOnClickListener(emptyActionListener);
        refreshButton.setText(buttonString);
    }
}
