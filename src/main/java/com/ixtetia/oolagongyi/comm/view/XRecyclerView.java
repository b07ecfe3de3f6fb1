/*
 * Wraps whatever adapter is set in an internal adapter that places header views first, then the
 * inner items, then footer views, all in one position space. Header and footer views and their
 * view types are held in parallel lists on the outer view; the wrapper reads them on every count,
 * type lookup and bind, so adding or removing one triggers notifyDataSetChanged on it. Changes
 * reported by the inner adapter reach the wrapper through a forwarding observer that shifts
 * positions by the header count, and the public notify helpers apply the same shift for callers.
 * getAdapter returns the inner adapter, not the wrapper.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixtetia.oolagongyi.comm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功                能：Add Header-Footer for @RecyclerView
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Header view types count up from HEADER_TYPE_BASE, one per added header, so the first header
     * gets 10002 and the third 10004. A type is never issued again, so a holder cached for a
     * removed header can't stand in for another. Footers count up from 20002 the same way.
     */
    private static final int HEADER_TYPE_BASE = 10002;
    private static final int FOOTER_TYPE_BASE = 20002;
    private int nextHeaderType = HEADER_TYPE_BASE;
    private int nextFooterType = FOOTER_TYPE_BASE;
    /**
     * These four lists are never reassigned, so the null checks on them throughout the class
     * always pass.
     */
    private List<Integer> headerViewTypes = new ArrayList<>();
    private List<Integer> footerViewTypes = new ArrayList<>();
    private ArrayList<View> headerViews = new ArrayList();
    private ArrayList<View> footerViews = new ArrayList<>();
    private HeaderFooterAdapter headerFooterAdapter;
    /**
     * A single observer instance is reused, so setAdapter can unregister it from the old inner
     * adapter before registering it on the new one.
     */
    private final AdapterDataObserver adapterDataObserver = new AdapterDataForwarder();

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isHeaderType(int itemViewType) {
        return headerViews != null && headerViewTypes != null && headerViews.size() > 0 && headerViewTypes.contains(itemViewType);
    }

    /**
     * 是否是header或者footer
     *
     * @param itemViewType
     * @return
     */
    private boolean isHeaderOrFooterType(int itemViewType) {
        // Unlike isHeaderType, this ignores whether any views exist, so any type still registered
        // counts.
        if (headerViewTypes.contains(itemViewType) || footerViewTypes.contains(itemViewType)) {
            return true;
        }
        return false;
    }

    private boolean isFooterType(int itemViewType) {
        return footerViews != null && footerViewTypes != null && footerViews.size() > 0 && footerViewTypes.contains(itemViewType);
    }

    /**
     * These read from the wrapper and fail if setAdapter has not been called yet; the public
     * counts below read the lists directly and work at any time.
     */
    private int getHeadersCount() {
        return headerFooterAdapter.getHeaderViewCount();
    }

    private int getFootersCount() {
        return headerFooterAdapter.getFooterViewCount();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    private View getHeaderViewByType(int itemViewType) {
        if (!isHeaderType(itemViewType)) {
            return null;
        }
        if (headerViews == null) {
            return null;
        }
        // Types are kept in step with the views, so a type's index is its view's index.
        int index = headerViewTypes.indexOf(itemViewType);
        return headerViews.get(index);
    }

    private View getFooterViewByType(int itemViewType) {
        if (!isFooterType(itemViewType)) {
            return null;
        }
        if (footerViews == null) {
            return null;
        }
        int index = footerViewTypes.indexOf(itemViewType);
        return footerViews.get(index);
    }

    /**
     * Returns the caller's adapter, so code using getAdapter sees counts and positions without
     * headers or footers.
     */
    @Override
    public Adapter getAdapter() {
        if (headerFooterAdapter != null) {
            return headerFooterAdapter.getInnerAdapter();
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters the shared observer from the old inner adapter first; otherwise its changes
        // would still be forwarded into the new wrapper.
        if (headerFooterAdapter != null) {
            headerFooterAdapter.getInnerAdapter().unregisterAdapterDataObserver(adapterDataObserver);
        }
        // A new wrapper is made for each call; headers and footers carry over because their lists
        // belong to this view, not to the wrapper.
        headerFooterAdapter = new HeaderFooterAdapter(adapter);
        super.setAdapter(headerFooterAdapter);
        // adapter must not be null, since the observer is registered on it directly.
        adapter.registerAdapterDataObserver(adapterDataObserver);
        // Forces one full refresh of the new wrapper through the same path that inner changes
        // take.
        adapterDataObserver.onChanged();
    }

    /**
     * This lookup widens header and footer positions, as the one onAttachedToRecyclerView sets
     * does, and whichever runs last replaces the other. Nothing is set when no adapter
     * exists yet.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (headerFooterAdapter != null) {
            if (layout instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;

                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example with 2 headers, 5 items and 1 footer: positions 0, 1 and 7 take
                        // the whole span count, while 2 to 6 take one column each.
                        boolean isHeaderOrFooter = headerFooterAdapter.isHeaderPosition(position) || headerFooterAdapter.isFooterPosition(position);
                        return isHeaderOrFooter ? gridLayoutManager.getSpanCount() : 1;

                    }
                });
            }
        }
    }

    /**
     * A full refresh is used because every inner position moves down by one when a header is
     * added.
     */
    public void addHeaderView(View headerView) {
        if (headerViews != null && headerViewTypes != null) {
            // The type is added with the view, so view index and type index stay in step.
            int type = nextHeaderType++;
            headerViewTypes.add(type);
            headerViews.add(headerView);
            if (headerFooterAdapter != null) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    public void addFooterView(View footerView) {
        if (footerViews != null && footerViewTypes != null) {
            int type = nextFooterType++;
            footerViewTypes.add(type);
            footerViews.add(footerView);
            if (headerFooterAdapter != null) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeHeaderView(@NonNull View view) {
        if (headerViews != null && headerViewTypes != null && view != null) {
            // Matches by identity, not equals; only the first match is removed, and an unknown
            // view leaves the lists unchanged, though a full refresh still runs.
            for (View header : headerViews) {
                if (header == view) {
                    // The type is removed first, by the view's index, because that index can no
                    // longer be found once the view is gone; an int argument selects
                    // List.remove(int index) here, not removal of the value.
                    headerViewTypes.remove(headerViews.indexOf(header));
                    headerViews.remove(header);
                    // Leaving the loop right after changing the list it iterates avoids a
                    // ConcurrentModificationException from the next iteration.
                    break;
                }
            }
            if (headerFooterAdapter != null) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeFooterView(@NonNull View view) {
        if (footerViews != null && footerViewTypes != null && view != null) {
            for (View footer : footerViews) {
                if (footer == view) {
                    footerViewTypes.remove(footerViews.indexOf(footer));
                    footerViews.remove(footer);
                    break;
                }
            }
            if (headerFooterAdapter != null) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clearFooterViews() {
        if (footerViews != null && footerViewTypes != null) {
            footerViewTypes.clear();
            footerViews.clear();
            if (headerFooterAdapter != null) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    public void clearHeaderViews() {
        if (headerViews != null && headerViewTypes != null) {
            headerViewTypes.clear();
            headerViews.clear();
            if (headerFooterAdapter != null) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 集合内容变化，通知恰当的位置刷新，注意此地的position不需要再添加header的数量，内部会自动添加
     *
     * @param list
     * @param anchorPosition
     * @param <T>
     */
    public <T> void notifyListInserted(List<T> list, int anchorPosition) {
        // headerFooterAdapter is used without a check, so setAdapter must have been called; the
        // early return only covers a null inner adapter.
        if (headerFooterAdapter.innerAdapter == null) {
            return;
        }
        int headersCount = getHeadersCount();
        // Example with 2 headers: anchorPosition 3 becomes wrapper position 5.
        headerFooterAdapter.notifyItemInserted(anchorPosition + headersCount);
        // Then marks list.size() positions from the first inner row as changed with a non-null
        // payload, so rows whose position shifted are rebound and the existing holders can be
        // updated in place.
        headerFooterAdapter.notifyItemRangeChanged(headersCount, list.size(), new Object());
    }

    public <T> void notifyListRemoved(List<T> list, int anchorPosition) {
        if (headerFooterAdapter.innerAdapter == null) {
            return;
        }
        int headersCount = getHeadersCount();
        // Same header shift for a removal, followed by the same range refresh starting at the
        // first inner row.
        headerFooterAdapter.notifyItemRemoved(anchorPosition + headersCount);
        headerFooterAdapter.notifyItemRangeChanged(headersCount, list.size(), new Object());
    }

    /**
     * 通知某个 item 改变了，注意此地的position不需要再添加header的数量，内部会自动添加
     *
     * @param position
     */
    public void notifyItemChangedAt(int position) {
        if (headerFooterAdapter.innerAdapter == null) {
            return;
        }
        // Example: with 2 headers, inner position 0 becomes wrapper position 2.
        int realPosition = position + getHeadersCount();
        headerFooterAdapter.notifyItemChanged(realPosition);
    }

    public void notifyItemChangedWithPayload(int position, Object payload) {
        if (headerFooterAdapter.innerAdapter == null) {
            return;
        }
        int realPosition = position + getHeadersCount();
        headerFooterAdapter.notifyItemChanged(realPosition, payload);
    }

    /**
     * RecyclerView.AdapterDataObserver的实现类，用来接收数据的变更
     */
    private class AdapterDataForwarder extends RecyclerView.AdapterDataObserver {
        /**
         * Positions from the inner adapter are forwarded with the header count added.
         */
        @Override
        public void onChanged() {
            // A null check is kept here because setAdapter calls onChanged directly.
            if (headerFooterAdapter != null) {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The observer is only registered in setAdapter after the wrapper exists, so
            // headerFooterAdapter is set whenever these range callbacks fire.
            headerFooterAdapter.notifyItemRangeChanged(positionStart + headerFooterAdapter.getHeaderViewCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            headerFooterAdapter.notifyItemRangeChanged(positionStart + headerFooterAdapter.getHeaderViewCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            headerFooterAdapter.notifyItemRangeInserted(positionStart + headerFooterAdapter.getHeaderViewCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            headerFooterAdapter.notifyItemRangeRemoved(positionStart + headerFooterAdapter.getHeaderViewCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends are shifted by the header count; notifyItemMoved takes no count, so
            // itemCount is not passed on.
            headerFooterAdapter.notifyItemMoved(fromPosition + headerFooterAdapter.getHeaderViewCount(), toPosition + headerFooterAdapter.getHeaderViewCount());
        }
    }

    /**
     * The adapter that RecyclerView actually holds: positions [0, headers) are headers, [headers,
     * headers + inner count) are inner items, and the rest are footers. It reads the header and
     * footer lists of the enclosing view, so those lists are the single source for every lookup.
     */
    private class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RecyclerView.Adapter innerAdapter;

        public HeaderFooterAdapter(Adapter adapter) {
            this.innerAdapter = adapter;
        }

        public Adapter getInnerAdapter() {
            return innerAdapter;
        }

        public int getHeaderViewCount() {
            if (headerViews == null) return 0;
            return headerViews.size();
        }

        public int getFooterViewCount() {
            if (footerViews == null) return 0;
            return footerViews.size();
        }

        @Override
        public int getItemCount() {
            // A null inner adapter counts as zero items, so headers and footers are still shown.
            int count = 0;
            if (innerAdapter != null) {
                count = innerAdapter.getItemCount() + getHeaderViewCount() + getFooterViewCount();
            } else {
                count = getHeaderViewCount() + getFooterViewCount();
            }

            return count;
        }

        @Override
        public long getItemId(int position) {
            if (innerAdapter != null) {
                if (position >= getHeaderViewCount()) {
                    int adjPosition = position - getHeaderViewCount();
                    int adapterCount;
                    adapterCount = innerAdapter.getItemCount();
                    if (adjPosition < adapterCount) {
                        return innerAdapter.getItemId(adjPosition);
                    }
                }
            }
            return -1;
        }

        @Override
        public int getItemViewType(int position) {
            int adjPosition = position - getHeaderViewCount();
            if (isHeaderPosition(position)) {
                // Headers occupy positions 0 to count - 1, so a header's position is also the
                // index of its type.
                return headerViewTypes.get(position);
            }
            if (isFooterPosition(position)) {
                //计算尾部 View 对应的 Type 类型的 index
                int type = getFooterViewCount() - (getItemCount() - position);
                // The footer index counts from the first footer. With a count of 8 and footers at 6
                // and 7, position 6 gets index 0 and position 7 gets index 1.
                return footerViewTypes.get(type);
            }
            if (innerAdapter != null) {
                int adapterCount;
                adapterCount = innerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    int itemViewType = innerAdapter.getItemViewType(adjPosition);
                    // An inner type equal to a registered header or footer type would make
                    // onCreateViewHolder build a fixed holder for an inner row, so it is rejected.
                    if (isHeaderOrFooterType(itemViewType)) {
                        throw new IllegalStateException(
                                "XRecyclerView require itemViewType in adapter" +
                                        " should be less than 10000 ");
                    }
                    return itemViewType;
                }
            }
            // Reached only when the inner adapter is null or the position lies past every row.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each header or footer type maps to exactly one stored view, so the holder wraps that
            // view instead of inflating a new one.
            if (isHeaderType(viewType)) {
                View headerView = getHeaderViewByType(viewType);
                return new FixedViewHolder(headerView);
            }

            if (isFooterType(viewType)) {
                View footerView = getFooterViewByType(viewType);
                return new FixedViewHolder(footerView);
            }

            // Any other type comes from the inner adapter; with a null inner adapter every
            // position is a header or footer, so this is not reached.
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer rows are never bound; their views are shown as they are.
            if (isHeaderPosition(position)) {
                return;
            }
            if (isFooterPosition(position)) {
                return;
            }
            // Converts to the inner position: with 2 headers, wrapper position 4 binds inner
            // position 2.
            int newPos = position - getHeaderViewCount();
            if (innerAdapter != null && newPos < innerAdapter.getItemCount()) {
                innerAdapter.onBindViewHolder(holder, newPos);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isHeaderPosition(position)) {
                return;
            }
            if (isFooterPosition(position)) {
                return;
            }
            int newPos = position - getHeaderViewCount();
            if (innerAdapter != null && newPos < innerAdapter.getItemCount()) {
                // Bound through the inner adapter, so the holder's adapter position is found
                // from the inner adapter that getAdapter returns.
                innerAdapter.bindViewHolder(holder, newPos);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        boolean isHeaderOrFooter = isHeaderPosition(position) || isFooterPosition(position);
                        return isHeaderOrFooter ? gridLayoutManager.getSpanCount() : 1;

                    }
                });
            }
            // The inner adapter must be non-null here and in each callback below that forwards to
            // it.
            innerAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // StaggeredGridLayoutManager has no span lookup, so each header or footer item is made
            // full width through its layout params when it is attached.
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeaderPosition(holder.getLayoutPosition())
                    || isFooterPosition(holder.getLayoutPosition()))) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }

            // Fixed holders are never handed to the inner adapter, which only knows holders it
            // created.
            if (!(holder instanceof FixedViewHolder)) {
                innerAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            innerAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                innerAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                innerAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            // A fixed holder returns false, leaving RecyclerView's default handling; for other
            // holders the inner adapter decides.
            return !(holder instanceof FixedViewHolder) && innerAdapter.onFailedToRecycleView(holder);
        }

        /**
         * Observers given to this wrapper, including RecyclerView's own, are registered on the
         * wrapper itself; inner adapter events reach them through AdapterDataForwarder.
         */
        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }

        /**
         * Marks holders that wrap header or footer views, so the lifecycle callbacks can skip the
         * inner adapter for them.
         */
        private class FixedViewHolder extends RecyclerView.ViewHolder {
            public FixedViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * 判断是否是头部的位置
         *
         * @param position
         * @return
         */
        public boolean isHeaderPosition(int position) {
            if (headerViews == null) return false;
            // A negative position is never a header.
            if (position >= 0 && position < headerViews.size()) {
                return true;
            }
            return false;
        }

        /**
         * 判断是否是尾部的位置
         *
         * @param position
         * @return
         */
        public boolean isFooterPosition(int position) {
            if (footerViews == null) return false;
            // Example with 1 header, 3 items and 2 footers: footerStartPos is 4 and footerEndPos
            // is 6, so positions 4 and 5 are footers.
            int footerStartPos = getHeaderViewCount() + (innerAdapter != null ? innerAdapter.getItemCount() : 0);
            int footerEndPos = footerStartPos + footerViews.size();
            LogUtils.warn("zaddddd position = " + position + "，isFoot = " + (position >= footerStartPos && position < footerEndPos));
            return position >= footerStartPos && position < footerEndPos;
        }
    }
}
