/*
 * Wraps a ContentAdapter into a vlayout adapter that adds one footer row, which shows the loading
 * or end state and starts paging. The content layout helper covers the content items, and a
 * one-item linear helper covers the footer. refresh re-syncs the content helper's count and
 * notifies the list. When the footer attaches, status moves to loading and OnLoadMoreListener
 * fires. The caller then reports the outcome through setStatus, which redraws only the footer.
 */
package com.ixtetia.oolagongyi.frame.recyclerView;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.ixtetia.oolagongyi.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/**
 * 加载更多适配器
 */
public class LoadMoreAdapter extends VirtualLayoutAdapter {

    /**
     * Four consecutive status values, 0 to 3; IDLE is the starting state.
     */
    public final static int STATUS_LOADING = 0, STATUS_END = STATUS_LOADING + 1, STATUS_ERROR = STATUS_END + 1, STATUS_IDLE = STATUS_ERROR + 1;
    /**
     * View type reserved for the footer; content view types must differ from it.
     */
    private final static int LOAD_MORE_VIEW_TYPE = 627283;

    @IntDef({STATUS_LOADING, STATUS_END, STATUS_ERROR, STATUS_IDLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    private int status;
    private ContentAdapter contentAdapter;

    private LayoutHelper contentLayoutHelper;
    private final LayoutHelper loadMoreLayoutHelper;
    private OnLoadMoreListener onLoadMoreListener;
    private RecyclerView recyclerView;

    public LoadMoreAdapter(@NonNull VirtualLayoutManager layoutManager, RecyclerView recyclerView) {
        super(layoutManager);
        this.status = STATUS_IDLE;
        // The constructor also installs the layout manager on the RecyclerView.
        recyclerView.setLayoutManager(layoutManager);//绑定LayoutManager
        this.recyclerView = recyclerView;
        loadMoreLayoutHelper = new LinearLayoutHelper();
        // The footer helper always lays out exactly one item.
        loadMoreLayoutHelper.setItemCount(1);
    }

    public LoadMoreAdapter setContentLayoutHelper(LayoutHelper contentLayoutHelper) {
        this.contentLayoutHelper = contentLayoutHelper;
        setLayoutHelpers(Arrays.asList(contentLayoutHelper, loadMoreLayoutHelper));
        return this;
    }

    /**
     * 清空监听列表
     */
    public void clearOnLoadMoreListener() {
        this.onLoadMoreListener = null;
    }

    public final void setStatus(final int status) {
        // An equal status returns early, which avoids a redraw. Posting defers the footer update
        // out of the current call stack, such as the attach callback that calls this method.
        if (this.status == status) return;
        this.status = status;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The footer is always the last position; for example, 10 content items put it at
                // position 10.
                notifyItemChanged(getItemCount() - 1);
            }
        });
    }

    @Override
    public final int getItemCount() {
        //contentAdapter为空，返回值为1
        if (contentAdapter == null) return 1;
        //否则返回contentADapter的数量+1
        return contentAdapter.getItemCount() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // With no content items, position 0 is the footer.
        if (contentAdapter == null || contentAdapter.getItemCount() == 0)
            return LOAD_MORE_VIEW_TYPE;
        //如果position是最后一个
        if (position == contentAdapter.getItemCount())
            return LOAD_MORE_VIEW_TYPE;
        //如果不是加载更多，则交给contentAdapter去实现
        int viewType = contentAdapter.getItemViewType(position);
        // A content type equal to the reserved value would make footer and content
        // indistinguishable, so this fails at once.
        if (viewType == LOAD_MORE_VIEW_TYPE)
            throw new RuntimeException("627283 has be used to create LoadMore!");
        return viewType;
    }

    public final int getStatus() {
        return status;
    }

    /**
     * The helpers are set again after the count changes so that vlayout recomputes their ranges.
     * For example, 10 content items give a content range of 0 to 9 and put the footer at 10.
     */
    public final void refresh() {
        if (contentAdapter != null && contentLayoutHelper != null)
            contentLayoutHelper.setItemCount(contentAdapter.getItemCount());
        setLayoutHelpers(Arrays.asList(contentLayoutHelper, loadMoreLayoutHelper));
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == LOAD_MORE_VIEW_TYPE) {
            // The footer layout must contain a ViewFlipper with this id; child 0 is the loading
            // view and child 1 the end view.
            ViewFlipper vf_statusContainer = holder.itemView.findViewById(R.id.v_statusContainer);
            // STATUS_ERROR and STATUS_IDLE fall to the default branch and show child 0, like
            // loading.
            switch (getStatus()) {
                case STATUS_LOADING:
                    //显示load
                    vf_statusContainer.setDisplayedChild(0);
                    break;
                case STATUS_END:
                    //没有更多数据
                    vf_statusContainer.setDisplayedChild(1);
                    break;
                default:
                    //显示Load
                    vf_statusContainer.setDisplayedChild(0);
                    break;
            }
            return;
        }
        // With a null content adapter every position is the footer, so contentAdapter is non-null
        // here.
        contentAdapter.onBindViewHolder(holder, position);
    }

    /**
     * 创建视图，
     * @param parent
     * @param viewType 从getItemViewType里获取值
     * @return
     */
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_VIEW_TYPE) {
            //必须指定RecyclerView的LayoutParams
            //加载更多的布局
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, null)) {{
                // Inflating with a null parent leaves no layout params, so they are set here to
                // full width and wrapped height.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }};
        }
        if (contentAdapter == null) return null;
        //调用contentAdapter对应的view
        return contentAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * view附加到window时调用，加载更多布局出现时触发加载更多回调
     * @param holder
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //如果是加载更多布局
        if (holder.getItemViewType() == LOAD_MORE_VIEW_TYPE) {
            // Paging starts only when there is content, and not while loading or after the end;
            // IDLE and ERROR both allow a new attempt.
            if (contentAdapter != null && contentAdapter.getItemCount() > 0) {
                if (status != STATUS_END && status != STATUS_LOADING) {
                    if (onLoadMoreListener != null) {
                        // Status changes before the callback, so the footer attaching again during
                        // the same load does not fire a second time.
                        setStatus(STATUS_LOADING);
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * 设置内容适配器
     *
     * @param contentAdapter 内容适配器
     */
    public LoadMoreAdapter setContentAdapter(ContentAdapter contentAdapter) {
        //清空（通知）旧的contentAdapter
        if (this.contentAdapter != null) this.contentAdapter.attach(null);
        //设置刷新LoadMoreAdapter的
        this.contentAdapter = contentAdapter;
        // attach makes the new content adapter send its refresh calls here; the old one was
        // detached above, so it no longer does.
        contentAdapter.attach(this);
        refresh();
        return this;
    }

    public ContentAdapter getContentAdapter() {
        return contentAdapter;
    }
}
