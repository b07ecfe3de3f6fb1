/*
 * Drives page-by-page loading for list screens. A PagingAdapter subclass supplies the page size,
 * records each page index in loadPage, fetches that page in requestData and receives merged
 * results in onDataLoaded. refresh restarts at page 1 and loadNextPage advances, and both call
 * loadPage before requestData. Every result returns through loadCallback, which clears the loading
 * flag, hands the page to appendData for merging on a worker thread and notifies the optional
 * PagingListener. An optional scroll listener calls loadNextPage when a RecyclerView reaches its
 * bottom.
 */
package com.ixtetia.oolagongyi.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PagingUtils {


    public interface PagingCallback<T> {
        void onResult(List<T> data);
    }

    public interface PagingListener<T> {
        /**
         * 加载下一页开始，加载更多显示加载中
         */
        void onLoadMoreStart(final PagingAdapter<T> adapter);

        /**
         * 加载下一页结束，加载更多显示加载完成
         */
        void onLoadMoreEnd(final PagingAdapter<T> adapter);

        /**
         * 刷新开始，可以显示加载中loading
         */
        void onRefreshStart(final PagingAdapter<T> adapter);

        /**
         * 刷新结束，同时结果不为空，这是可以隐藏loading
         */
        void onRefreshSuccess(final PagingAdapter<T> adapter);

        /**
         * 刷新结束，刷新结果为空，显示空结果页面
         */
        void onRefreshEmpty(final PagingAdapter<T> adapter);

        /**
         * 加载下一页成功
         */
        void onLoadMoreSuccess(final PagingAdapter<T> adapter);
    }

    /**
     * Empty implementation of every callback, so callers override only the ones they need.
     */
    public static class PagingListenerAdapter<T> implements PagingListener<T> {

        @Override
        public void onLoadMoreStart(final PagingAdapter<T> adapter) {

        }

        @Override
        public void onLoadMoreEnd(final PagingAdapter<T> adapter) {

        }

        @Override
        public void onRefreshStart(final PagingAdapter<T> adapter) {

        }

        @Override
        public void onRefreshSuccess(final PagingAdapter<T> adapter) {

        }

        @Override
        public void onRefreshEmpty(final PagingAdapter<T> adapter) {

        }

        @Override
        public void onLoadMoreSuccess(final PagingAdapter<T> adapter) {

        }
    }

    /**
     * 分页数据适配器
     *
     * @param <T>            值类型
     */
    public static abstract class PagingAdapter<T> {

        public static final int VERTICAL = 0;
        public static final int HORIZONTAL = 1;

        private Context context;
        private ViewTreeObserver.OnScrollChangedListener scrollListener;
        //全量 dataList 主要用于给adapter提供数据
        private ArrayList<T> dataList = new ArrayList<>();
        //最后一次返回的 list，如果 lastPageData 的长度是0或者小于 pageSize，就表示后面没有了
        private ArrayList<T> lastPageData = new ArrayList<>();
        //当前页码
        private int currentPage = 1;
        //下一页请求是否正在进行中
        private volatile boolean loading;
        //dataList 与 lastPageData 的同步锁
        private final Object dataLock = new Object();

        private PagingListener<T> listener;

        public PagingAdapter(Context context) {
            this.context = context;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface OrientationMode {

        }

        /**
         * 客户端pageSize
         */
        protected abstract int getPageSize();

        /**
         * 总页数，用于判断是否已经到最后一页
         *
         * @return 返回 -1表示不限制，否则应该为大于0的值
         */
        int getTotalCount() {
            // Although called a count, the value is compared with currentPage, so it acts as the
            // last page number; 0 or less disables that check.
            return -1;
        }

        /**
         * 页码变化时回调
         */
        protected abstract void loadPage(int pageIndex);

        /**
         * 请求当前页数据，结果通过 callback 返回
         */
        protected abstract void requestData(PagingCallback<T> callback);

        @UiThread
        protected abstract void onDataLoaded(List<T> dataList);

        private int getPreviousPage() {
            return currentPage <= 1 ? 1 : currentPage - 1;
        }

        private int getNextPage() {
            // A short last page means the end was reached, so the same page is fetched again. E.g.
            // with page size 10 and 7 items on page 3, the next request is page 3 again, and
            // appendData drops those 7 items before adding the new result.
            if (lastPageData.size() < getPageSize()) {
                return currentPage;
            }
            return currentPage + 1;
        }

        public final void loadNextPage() {
            // Stops when the loaded data does not fill one page or there is only one page, and
            // reports the end to the listener.
            if (dataList.size() < getPageSize() || getTotalCount() == 1) {
                if (listener != null) {
                    listener.onLoadMoreEnd(this);
                }
                return;
            }
            // Returns without any listener call when currentPage already equals the last page.
            if (getTotalCount() > 0 && getTotalCount() == currentPage) {//已经到最后一页，不需要加载下一页
                return;
            }

            // Ignores calls while a request is in flight; loadCallback or refresh clears the flag.
            if (loading) {
                return;
            }
            loading = true;
            // Sets the page and calls loadPage before requestData so the subclass knows which page
            // to fetch.
            setCurrentPage(getNextPage());

            requestData(loadCallback);
            if (listener != null) {
                listener.onLoadMoreStart(this);
            }
        }

        public final void refresh() {
            // The flag is cleared first so an unfinished next-page request never blocks a refresh.
            loading = false;
            synchronized (dataLock) {
                lastPageData.clear();
                dataList.clear();
            }
            setCurrentPage(1);
            requestData(loadCallback);
            if (listener != null) {
                listener.onRefreshStart(this);
            }
        }

        private PagingCallback<T> loadCallback = new PagingCallback<T>() {
            @Override
            public void onResult(List<T> list) {
                loading = false;
                // appendData merges on a worker thread and returns at once, so the listener calls
                // below are not ordered relative to onDataLoaded.
                appendData(list != null ? list : new ArrayList<T>());
                if (listener != null) {
                    // currentPage still holds the page just requested, so page 1 means a refresh
                    // result and any higher page means a next-page result.
                    if (currentPage == 1) {
                        if (list != null && list.size() != 0) {
                            listener.onRefreshSuccess(PagingAdapter.this);
                        } else {
                            listener.onRefreshEmpty(PagingAdapter.this);
                        }
                    } else if (currentPage > 1) {
                        // Load-more succeeds only for a full page when no last page is set or this
                        // page is not it. E.g. with page size 10 on page 2 of 5, 10 items count as
                        // success and 6 items as the end.
                        if (list != null && list.size() >= getPageSize() && (getTotalCount() <= 0 || getTotalCount() != currentPage)) {
                            listener.onLoadMoreSuccess(PagingAdapter.this);
                        } else {
                            listener.onLoadMoreEnd(PagingAdapter.this);
                        }
                    }
                }
            }
        };

        /**
         * Returns the live list, which appendData may replace with a new instance, so a stored
         * reference can stop seeing updates.
         */
        public ArrayList<T> getDataList() {
            return dataList;
        }

        private void appendData(List<T> data) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    synchronized (dataLock) {
                        // When the previous page was short, its items are removed so the
                        // re-fetched page replaces them, e.g. 27 items with 7 on the last page are
                        // cut to 20. After a full previous page the new items are simply appended.
                        if (lastPageData.size() < getPageSize()) {
                            if (dataList.size() == 0) {
                                dataList = new ArrayList<T>();
                            } else if (lastPageData.size() != 0) {
                                dataList = new ArrayList<>(dataList.subList(0, dataList.size() - lastPageData.size()));
                            }
                        }
                        dataList.addAll(new ArrayList<>(data));
                        lastPageData = new ArrayList<>(data);
                        // The copy posted to the main thread is not changed by later merges.
                        final ArrayList<T> finalDataList = new ArrayList<>(dataList);
                        // Posting through the context's main looper makes onDataLoaded run on the
                        // UI thread, as its annotation requires.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onDataLoaded(finalDataList);
                            }
                        });
                    }
                }
            }.start();
        }

        private void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
            loadPage(currentPage);
        }

        /**
         * 以默认页码绑定滚动视图
         */
        @Deprecated
        public void bindScrollView(View view) {
            bindScrollViewWithPage(view, 1);
        }

        /**
         * 监听滚动事件，RecyclerView 滚动到底部时加载下一页
         */
        @Deprecated
        public void bindScrollViewWithPage(final View scrollView, int currentPage) {
            if (scrollView == null) {
                return;
            }
            final float density = scrollView.getResources().getDisplayMetrics().density;
            if (scrollListener == null) {
                scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // unbindScrollView only clears the field; the listener then removes itself
                        // from the view on the next scroll event.
                        if (scrollListener == null) {
                            scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                            return;
                        }
                        // Loads only when at least one page is held and the view is a RecyclerView
                        // that cannot scroll further down.
                        if (getDataList().size() >= getPageSize()) {
                            if (scrollView instanceof RecyclerView && !scrollView.canScrollVertically(1)) {
                                loadNextPage();
                            }
                        }
                    }
                };
            }
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }

        public void unbindScrollView() {
            scrollListener = null;
        }

        public PagingAdapter<T> setListener(PagingListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public void release() {
        }

    }
}
