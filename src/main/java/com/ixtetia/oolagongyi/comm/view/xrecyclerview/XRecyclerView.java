/*
 * Adds pull-to-refresh and load-more to the base list through a refresh header, added in the
 * constructor before any caller header, and a load-more footer. onTouchEvent turns vertical drags
 * into header movement and, on release, may start a refresh through LoadingListener.onRefresh.
 * onScrollStateChanged asks for the next page when the list stops at its bottom. The loadingData
 * and noMore flags block repeat requests until loadMoreComplete, setNoMore or refreshComplete
 * clears them. When the list sits in a CoordinatorLayout with an AppBarLayout, a listener added on
 * attach records the bar state, and pulling works only while it is expanded.
 */
package com.ixtetia.oolagongyi.comm.view.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Header/footer list with pull-to-refresh (OolaRefreshHeader as the first header) and load-more
 * (OolaLoadMoreFooter as the last footer, asked for when the list cannot scroll further down).
 */
public class XRecyclerView extends com.ixtetia.oolagongyi.comm.view.XRecyclerView {

    /**
     * Finger travel is divided by this before reaching the header: a 90px drag moves it by 30.
     */
    private static final float DRAG_RATE = 3;
    private final OolaRefreshHeader refreshHeader;
    private final OolaLoadMoreFooter loadMoreFooter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    /**
     * True from the moment onLoadMore is called until loadMoreComplete or setNoMore.
     */
    private boolean loadingData;
    private boolean noMore;
    /**
     * -1 marks that no drag is being tracked.
     */
    private float lastY = -1;
    /**
     * Starts as EXPANDED so pulling works when no AppBarLayout is found.
     */
    private AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;
    private AppBarLayout appBarLayout;
    private AppBarStateChangeListener appBarListener;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new OolaRefreshHeader(context);
        loadMoreFooter = new OolaLoadMoreFooter(context);
        loadMoreFooter.setState(OolaLoadMoreFooter.STATE_DONE);
        addHeaderView(refreshHeader);
        addFooterView(loadMoreFooter);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Headers added by the caller, without the refresh header.
     */
    public int getHeaderCounts() {
        // For example, two caller headers give getHeaderCount() 3 and a result of 2.
        return getHeaderCount() - 1;
    }

    /**
     * True while the refresh header (the first item) is laid out, i.e. the list is at its top.
     */
    public boolean isAtTop() {
        return refreshHeader.getParent() != null;
    }

    /**
     * Does nothing unless pulling is enabled and a listener is set. The header is switched first,
     * so it already shows a refresh when the listener starts.
     */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            refreshHeader.onRefresh();
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshHeader.onRefreshComplete();
        // Clearing noMore after a refresh lets load-more run again for the new first page.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        // Clearing the flag lets the next stop at the bottom request another page.
        loadingData = false;
        loadMoreFooter.setState(OolaLoadMoreFooter.STATE_DONE);
    }

    public void setNoMore(boolean noMore) {
        // Also ends any pending load, so load-more resumes as soon as noMore is false.
        loadingData = false;
        this.noMore = noMore;
        loadMoreFooter.setState(noMore ? OolaLoadMoreFooter.STATE_NO_MORE : OolaLoadMoreFooter.STATE_DONE);
    }

    /**
     * position is in the caller's list; the header count is added by notifyItemChangedWithPayload.
     */
    public void notifyItemChanged(int position, Object payload) {
        notifyItemChangedWithPayload(position, payload);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Requests the next page only when scrolling has stopped, a listener is set, no load is
        // pending, noMore is false, the header's getState() is below 2 and the list cannot scroll
        // further down.
        if (state == SCROLL_STATE_IDLE && loadingListener != null && !loadingData && !noMore
                && refreshHeader.getState() < 2 && !canScrollVertically(1)) {
            // The flag is set before the callback so further idle events cannot request the same
            // page twice.
            loadingData = true;
            loadMoreFooter.setState(OolaLoadMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Seeds lastY on the first event after a reset, so the first MOVE delta is not measured
        // from -1. Raw screen coordinates keep the delta steady while the list moves under the
        // finger.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        // Evaluated once per event from the current scroll position and app bar state.
        boolean canPull = pullRefreshEnabled && isAtTop() && appBarState == AppBarStateChangeListener.State.EXPANDED;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPull) {
                    // Downward drags give positive deltas and upward drags negative ones; a 60px
                    // downward drag passes 20.
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < 2) {
                        // While the header is visible and its state is below 2, the event is
                        // consumed without reaching super, so the list does not scroll while the
                        // header is being pulled.
                        return false;
                    }
                }
                break;
            // Covers UP and CANCEL, and also any other unmasked action code, such as a second
            // finger going down. Each of these ends the drag, and if the header accepts the
            // release, the listener is asked to refresh.
            default:
                lastY = -1;
                if (canPull && refreshHeader.onRelease() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        // Every event that was not consumed above still reaches super, so normal scrolling and
        // flinging keep working.
        return super.onTouchEvent(e);
    }

    /**
     * Inside a CoordinatorLayout with an AppBarLayout, pulling refreshes only while the bar is
     * expanded.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent p = getParent();
        // Walks up the ancestors to the nearest CoordinatorLayout, if there is one.
        while (p != null && !(p instanceof CoordinatorLayout)) {
            p = p.getParent();
        }
        if (p != null) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) p;
            // Scans from the last child and stops at the first AppBarLayout it finds, so one
            // listener at most is added per attach.
            for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                if (coordinatorLayout.getChildAt(i) instanceof AppBarLayout) {
                    appBarLayout = (AppBarLayout) coordinatorLayout.getChildAt(i);
                    appBarListener = new AppBarStateChangeListener() {
                        @Override
                        public void onStateChanged(AppBarLayout appBarLayout, State state) {
                            appBarState = state;
                        }
                    };
                    appBarLayout.addOnOffsetChangedListener(appBarListener);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener on detach stops the bar from holding on to this list; the next
        // attach looks up the bar again. appBarState keeps its last value meanwhile.
        if (appBarLayout != null && appBarListener != null) {
            appBarLayout.removeOnOffsetChangedListener(appBarListener);
        }
        appBarLayout = null;
        appBarListener = null;
    }
}
