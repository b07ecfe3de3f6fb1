/*
 * Holds the item data and views for a list whose real RecyclerView adapter is LoadMoreAdapter; it
 * mirrors the adapter callbacks but is not itself an adapter. LoadMoreAdapter.setContentAdapter
 * calls attach. From then on, the content side triggers refreshes through the load-more adapter,
 * which keeps its layout helper counts in step with the content.
 */
package com.ixtetia.oolagongyi.frame.recyclerView;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 内容适配器
 */
public abstract class ContentAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * 加载更多的代理适配器
     */
    private LoadMoreAdapter loadMoreAdapter;

    /**
     * 绑定加载更多适配器，并刷新内容
     * @param loadMoreAdapter 加载更多适配器
     */
    protected final void attach(LoadMoreAdapter loadMoreAdapter) {
        this.loadMoreAdapter = loadMoreAdapter;
        refreshParent();
    }

    /**
     * 通知删除，并从内容刷新加载更多适配器
     * @param position
     */
    protected void notifyItemRemovedAndRefresh(int position) {
        // Content positions equal load-more positions because content items come first and the
        // footer comes last. Before attach, this call does nothing.
        if (loadMoreAdapter != null) {
            loadMoreAdapter.notifyItemRemoved(position);
            loadMoreAdapter.refresh();
        }
    }

    /**
     * 刷新适配器
     */
    protected void refreshParent() {
        if (loadMoreAdapter != null) loadMoreAdapter.refresh();
    }

    /**
     * 获取加载更多适配器
     * @return  加载更多适配器
     */
    public LoadMoreAdapter getLoadMoreAdapter() {
        return loadMoreAdapter;
    }

    /**
     * Each refresh uses this count to size the content layout helper; LoadMoreAdapter adds one
     * footer row to it.
     */
    public abstract int getItemCount();

    /**
     * 获取视图类型
     * @param position 列表位置
     * @return 视图类型
     */
    public int getItemViewType(int position) {return 0;}

    @NonNull
    public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(@NonNull VH viewHolder, int position);
}
