/*
 * Combines a pull-to-refresh layout, a loading-state layout and a RecyclerView into one view that
 * shows paged results from a network call. bindAdapter wraps a PagedRecyclerAdapter in a
 * LoadMoreAdapter and gives the adapter a RefreshCallbacks object, so paging events from the
 * adapter drive the refresh indicator, the load-more status and the loading screens. The adapter
 * owns a PagingUtils.PagingAdapter that asks the subclass's loadPage for pages of 20 items, stores
 * each result and reports start, success, empty, error and all-loaded states through a listener.
 * bindAdapter must run before a pull gesture, refreshData or reloadOrRefresh has any effect.
 */
package com.ixtetia.oolagongyi.frame.refresh;

import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.frame.Configurer;
import com.ixtetia.oolagongyi.frame.recyclerView.BaseRecyclerAdapter;
import com.ixtetia.oolagongyi.frame.recyclerView.LoadMoreAdapter;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiEnvelope;
import com.ixtetia.oolagongyi.net.NetErrorCallback;
import com.ixtetia.oolagongyi.ui.FastScrollLinearLayoutManager;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.ui.SmartRefreshLayout;
import com.ixtetia.oolagongyi.util.PagingUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomRefreshRecyclerView extends FrameLayout {

    private SmartRefreshLayout refreshLayout;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private LoadMoreAdapter loadMoreAdapter;
    private FastScrollLinearLayoutManager layoutManager;
    /**
     * Null until bindAdapter runs; refreshData checks its type, but reloadOrRefresh dereferences
     * it directly, so that method must not be called before binding.
     */
    private BaseRecyclerAdapter adapter;

    /**
     * 刷新数据完成，但无数据接口
     */
    private CustomRefreshRecyclerView.NoDataRefreshListener noDataListener;
    /**
     * Optional; when null, the adapter's onRefreshComplete signal is dropped.
     */
    private RefreshCompleteListener refreshCompleteListener;

    /**
     * Each constructor passes its arguments to FrameLayout and then runs initViews, so all of them
     * end with the same inflated children and pull listener.
     */
    public CustomRefreshRecyclerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CustomRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout's children to this FrameLayout, which
        // is why the findViewById calls right after can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.base_custom_refresh_recycler_view, this, true);
        this.refreshLayout = findViewById(R.id.v_smartRefreshLayout);
        this.loadingLayout = findViewById(R.id.v_loadingLayout);
        this.recyclerView = findViewById(R.id.v_recyclerView);
        // A pull gesture takes the same path as a programmatic reload, so it does nothing until an
        // adapter is bound.
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    public void refreshData() {
        // Only a PagedRecyclerAdapter can start a reload, so before bindAdapter this is a no-op;
        // the full loading screen appears only for an empty list, leaving existing rows visible
        // during a pull refresh.
        if (adapter instanceof CustomRefreshRecyclerView.PagedRecyclerAdapter) {
            if (adapter.getDataCount() == 0) {
                loadingLayout.showLoading();
            }
            ((CustomRefreshRecyclerView.PagedRecyclerAdapter) adapter).pagingAdapter.refresh();
        }
    }

    /**
     * 如果是无数据的页面，重新加载；如果是有数据的页面，停止刷新和加载
     */
    public void reloadOrRefresh() {
        // With no rows it starts a fresh load; with rows already shown it only resets the refresh
        // indicator, the load-more status and the loading screen.
        if (adapter.getDataCount() == 0) {
            refreshData();
        } else {
            stopRefreshAndLoading();
        }
    }

    /**
     * 停止刷新和加载
     */
    public void stopRefreshAndLoading() {
        // Status 1 is the same value the paging listener sends from onLoadAll; setLoadingStatus
        // ignores it while no LoadMoreAdapter exists.
        refreshLayout.k();
        setLoadingStatus(1);
        loadingLayout.showContent();
    }

    public CustomRefreshRecyclerView addScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
        return this;
    }

    private CustomRefreshRecyclerView setFastScrollEnabled(boolean enabled) {
        // The layout manager is created in bindAdapter, so before binding this call has no effect.
        if (layoutManager != null) {
            layoutManager.setFastScrollEnabled(enabled);
        }
        return this;
    }

    /**
     * 列表滑动到指定位置
     *
     * @param position 指定位置
     */
    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public <T> CustomRefreshRecyclerView bindAdapter(PagedRecyclerAdapter<T> adapter,
                                        com.alibaba.android.vlayout.c_2 layoutHelper) {
        // Calling bindAdapter again replaces the adapter, layout manager and LoadMoreAdapter, and
        // installs callbacks in the new adapter.
        this.adapter = adapter;
        this.layoutManager = new FastScrollLinearLayoutManager(getContext());
        this.loadMoreAdapter = new LoadMoreAdapter(layoutManager, recyclerView).setLayoutHelper(layoutHelper);
        loadMoreAdapter.setContentAdapter(adapter);
        // The adapter's private field can be set here because it is a nested class of this view;
        // every paging event reaches these views only through this object.
        adapter.refreshCallbacks = new RefreshCallbacks() {
            @Override
            public void retryRequest(Call call, Callback callback) {
                // After a network failure the request is retried only when the user taps the error
                // view; the Call is cloned because a Retrofit Call can be executed once, and the
                // same callback handles the retried response.
                loadingLayout.showNetError(new SafeClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        super.onSingleClick(view);
                        loadingLayout.showLoading();
                        call.clone().enqueue(callback);
                    }
                });
            }

            @Override
            public void onDataChanged() {
                loadMoreAdapter.notifyContentChanged();
            }

            @Override
            public void showContent() {
                loadingLayout.showContent();
            }

            @Override
            public void finishRefresh() {
                refreshLayout.k();
            }

            @Override
            public void onRefreshComplete() {
                if (refreshCompleteListener != null) {
                    refreshCompleteListener.onRefreshComplete();
                }
            }

            @Override
            public void setLoadMoreStatus(int status) {
                loadMoreAdapter.setLoadStatus(status);
            }

            @Override
            public void onRefreshNoData() {
                // Without a NoDataRefreshListener an empty result is treated as finished with
                // status 1 and the content view; with one, none of this runs and the listener gets
                // this view and both layouts to show its own state.
                if (noDataListener == null) {
                    refreshLayout.k();
                    loadMoreAdapter.setLoadStatus(1);
                    loadingLayout.showContent();
                } else {
                    noDataListener.onRefreshNoData(CustomRefreshRecyclerView.this, loadingLayout, refreshLayout);
                }
            }
        };
        // Load-more requests from LoadMoreAdapter ask the paging helper for the next page.
        loadMoreAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            protected void onLoadMore(LoadMoreAdapter loadMoreAdapter) {
                adapter.pagingAdapter.loadNextPage();
            }

            @Override
            protected void onRetry(LoadMoreAdapter loadMoreAdapter) {
            }
        });
        recyclerView.setAdapter(loadMoreAdapter);
        return this;
    }

    /**
     * 如果数据为空，进行单独的处理（例如显示默认界面加载状态等）
     */
    public void setOnRefreshNoDataListener(CustomRefreshRecyclerView.NoDataRefreshListener listener) {
        this.noDataListener = listener;
    }

    //数据刷新完成回调，其他需要刷新的内容都可以在这里进行处理
    public void setOnRefreshCompleteListener(CustomRefreshRecyclerView.RefreshCompleteListener listener) {
        this.refreshCompleteListener = listener;
    }

    /**
     * Status values go straight to LoadMoreAdapter: the paging listener sends 0 on load start and
     * success, 1 when all data is loaded and 3 on error.
     */
    public void setLoadingStatus(int status) {
        if (loadMoreAdapter == null) {
            return;
        }
        loadMoreAdapter.setLoadStatus(status);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public abstract static class PagedRecyclerAdapter<T> extends BaseRecyclerAdapter {

        /**
         * Package-private so the enclosing view can call refresh and loadNextPage on it directly.
         */
        final PagingUtils.PagingAdapter<T> pagingAdapter;
        /**
         * Replaced wholesale on every load through setItems rather than appended to; getDataCount
         * and dispatchItem read it.
         */
        private ArrayList<T> items = new ArrayList<>();
        /**
         * Set by bindAdapter; every use is null-checked because a load can finish before or
         * without binding.
         */
        private RefreshCallbacks refreshCallbacks;

        public PagedRecyclerAdapter(Context context) {
            this.pagingAdapter = new PagingUtils.PagingAdapter<T>(context) {

                // Starts at 1 and follows the value onPageChanged reports; loadData reads it when
                // building the request.
                private int page = 1;

                @Override
                protected int getPageSize() {
                    return 20;
                }

                @Override
                protected void onPageChanged(int nextPage) {
                    page = nextPage;
                }

                @Override
                protected void loadData(PagingUtils.PageResultCallback<T> callback) {
                    // The subclass's Call is enqueued asynchronously; on success the envelope's
                    // info result goes to PagingUtils through the result callback.
                    loadPage(page, getPageSize()).enqueue(new ApiCallback<ApiEnvelope<T>>(context) {
                        @Override
                        public void onSuccess(Call<ApiEnvelope<T>> call, Response<ApiEnvelope<T>> response) {
                            callback.onResult(response.body().getInfo().getResult());
                        }

                        @Override
                        public void onError(Call<ApiEnvelope<T>> call, Response<ApiEnvelope<T>>
                                response, String error) {
                            // A server-side error only stops the refresh indicator and shows
                            // content; it does not call the result callback.
                            if (refreshCallbacks != null) {
                                refreshCallbacks.finishRefresh();
                                refreshCallbacks.showContent();
                            }
                        }
                    }.setNetErrorCallback(new NetErrorCallback() {
                        @Override
                        public void onNetError(Call call, Throwable t) {
                            // Connectivity failures go to retryRequest along with getCallback(),
                            // so a retried call is handled by the same callback.
                            if (refreshCallbacks != null) {
                                refreshCallbacks.retryRequest(call, getCallback());
                            }
                        }
                    }));
                }

                @Override
                protected void onDataLoaded(List<T> items) {
                    // A copy is stored, so the adapter's list is a separate object from the one
                    // passed in.
                    setItems(new ArrayList<>(items));
                    if (refreshCallbacks != null) {
                        refreshCallbacks.onDataChanged();
                    }
                    // Content is shown here only for a non-empty page; an empty refresh is left to
                    // onRefreshEmpty and the no-data handling.
                    if (items != null && items.size() > 0 && refreshCallbacks != null) {
                        refreshCallbacks.showContent();
                    }
                }

            }.setStateListener(new PagingUtils.PagingStateListener() {
                @Override
                public void onLoadStart(PagingUtils.PagingAdapter _adapter) {
                    super.onLoadStart(_adapter);
                    if (refreshCallbacks != null) {
                        refreshCallbacks.setLoadMoreStatus(0);
                    }
                }

                @Override
                public void onRefreshSuccess(PagingUtils.PagingAdapter _adapter) {
                    super.onRefreshSuccess(_adapter);
                    if (refreshCallbacks != null) {
                        // The refresh indicator and status are updated before the external
                        // complete listener runs.
                        refreshCallbacks.finishRefresh();
                        refreshCallbacks.setLoadMoreStatus(0);
                        refreshCallbacks.onRefreshComplete();
                    }
                }


                @Override
                public void onRefreshEmpty(PagingUtils.PagingAdapter _adapter) {
                    super.onRefreshEmpty(_adapter);
                    if (refreshCallbacks != null) {
                        // The indicator is finished first, then onRefreshNoData chooses between
                        // the default handling and a NoDataRefreshListener.
                        refreshCallbacks.finishRefresh();
                        refreshCallbacks.onRefreshNoData();
                    }
                }

                @Override
                public void onLoadMoreSuccess(PagingUtils.PagingAdapter _adapter) {
                    super.onLoadMoreSuccess(_adapter);
                    if (refreshCallbacks != null) {
                        refreshCallbacks.setLoadMoreStatus(0);
                    }
                }

                @Override
                public void onLoadError(PagingUtils.PagingAdapter _adapter) {
                    super.onLoadError(_adapter);
                    if (refreshCallbacks != null) {
                        // Status 3 is sent only from this error path, and existing content stays
                        // visible.
                        refreshCallbacks.setLoadMoreStatus(3);
                        refreshCallbacks.showContent();
                    }
                }

                @Override
                public void onLoadAll(PagingUtils.PagingAdapter _adapter) {
                    super.onLoadAll(_adapter);
                    if (refreshCallbacks != null) {
                        refreshCallbacks.setLoadMoreStatus(1);
                        refreshCallbacks.showContent();
                    }
                }

            });
        }

        /**
         * Lets a Configurer adjust this adapter in place and returns it for chaining.
         */
        public final PagedRecyclerAdapter<T> configure(Configurer<PagedRecyclerAdapter<T>> configurer) {
            configurer.configure(this);
            return this;
        }


        /**
         * 获取数据接口回调
         */
        protected abstract Call<ApiEnvelope<T>> loadPage(int page, int pageSize);

        public void refresh() {
            this.pagingAdapter.refresh();
        }

        /**
         * Stores the given list itself without copying or notifying; getDataCount reflects it at
         * once.
         */
        public void setItems(ArrayList<T> items) {
            this.items = items;
        }

        /**
         * A null list, a null listener or a position at or past the end is ignored; with 3 items,
         * position 3 returns without a call.
         */
        protected final void dispatchItem(int position, ItemClickListener<T> listener) {
            if (items == null) {
                return;
            }
            if (items.size() <= position) {
                return;
            }
            if (listener != null) {
                listener.onItemClick(items.get(position), position);
            }
        }

        @Override
        public final int getDataCount() {
            // A null list counts as 0, which makes refreshData show the loading screen and
            // reloadOrRefresh reload.
            return items == null ? 0 : items.size();
        }

	}

    @Deprecated
    public abstract static class LegacyPagedAdapter<T> extends BaseRecyclerAdapter {
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item, int index);
    }

    /**
     * Receives this view and both layouts so it can set the loading and refresh state itself; the
     * default empty handling is skipped while a listener is set.
     */
    public interface NoDataRefreshListener {
        /**
         * 刷新成功，但无数据时使用；可以在这里再加载单独数据；
         */
        void onRefreshNoData(CustomRefreshRecyclerView refreshRcView, LoadingLayout loadingLayout, SmartRefreshLayout refreshLayout);
    }

    public interface RefreshCompleteListener {
        void onRefreshComplete();
    }

    /**
     * Private bridge from the adapter to this view; its only implementation is created in
     * bindAdapter.
     */
    private interface RefreshCallbacks {
        void onDataChanged();

        void retryRequest(Call call, Callback callback);

        void showContent();

        void finishRefresh();

        void onRefreshComplete();

        /**
         * 刷新成功，但无数据时使用；可以在这里再加载单独数据；
         */
        void onRefreshNoData();

        void setLoadMoreStatus(int status);
    }

}
