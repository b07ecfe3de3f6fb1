/*
 * Shows a topic's actions as a paged list that loads through ActionPresenterImpl and falls back to
 * an empty or error panel. onCreate reads the topic id and sort order from the arguments and
 * attaches the presenter. onCreateView finds the views and wires load-more, and onActivityCreated
 * creates the adapter, so adapter-based methods such as setInfoPresenter need that step first. The
 * request side and onDataLoaded/onError share the fields page, loadingMore, needReset and
 * cursorTime. A first-page load replaces the items, and later pages append, carrying the cursor
 * from the last response or the clock. Outside callers update likes and votes in place by
 * position.
 */
package com.ixtetia.oolagongyi.topic.topicDetail.action;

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
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction;
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.newInformation.action.abs.ActionOperations;
import com.ixtetia.oolagongyi.newInformation.action.adapter.NewActionAdapter;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TopicActionFragment extends Fragment implements TopicActionContract.ActionView {

    /**
     * Number of actions requested per page, for both the first page and load-more.
     */
    public static final int PAGE_SIZE = 10;

    XRecyclerView recyclerView;
    NewActionAdapter adapter;
    /**
     * Backing list handed to the adapter at creation; each change here is followed by a notify
     * call.
     */
    ArrayList<NewAction> items;
    View emptyView;
    TextView titleView;
    TextView refreshView;
    public static final String ARG_ID = "id";
    /**
     * Sort expression that refreshList switches to, ordering by top status and then by release
     * time.
     */
    public static final String ORDER_TOP_RELEASE = "a.top_status desc, a.release_time desc";
    /**
     * Stays -1 when there are no arguments or the id key is missing.
     */
    int topicId = -1;
    public static final String ARG_ORDER = "order";

    /**
     * Used when the arguments carry no order or an empty one.
     */
    public static final String DEFAULT_ORDER = "a.top_status desc, hort desc";
    String order = DEFAULT_ORDER;
    ThrottledClickListener noNetListener;
    View rootView;
    ImageView iconView;

    ThrottledClickListener refreshListener;
    com.ixtetia.oolagongyi.mine.MineTakePartInActivity.i.TotalCountListener countListener;
    com.ixtetia.oolagongyi.newInformation.action.abs.InfoActionDelegate infoPresenter;
    ActionOperations actionView;
    com.ixtetia.oolagongyi.newInformation.view.PageLoadListener scrollListener;


    /**
     * Redraws the whole list rather than one row; a position outside items makes remove throw
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
        adapter.notifyDataSetChanged();
    }

    public NewAction getItem(int position) {
        return items.get(position);
    }

    public boolean isPraised(int pos) {
        return adapter.isPraised(pos);
    }

    /**
     * page is 1-based. onLoadMore raises it before the request and onError lowers it after a
     * failed load-more, so it tracks the last page that loaded.
     */
    int page = 1;
    /**
     * True while a load-more request is pending, so the response knows to stop the footer.
     */
    boolean loadingMore = false;
    ActionPresenterImpl presenter;
    /**
     * Formats the clock time used as the cursor when no response has supplied one.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    /**
     * When set, the next non-null response clears items before appending, so a first-page load
     * replaces the list.
     */
    boolean needReset = false;
    boolean loggedIn = false;
    /**
     * Cursor from the last response; it stays empty until a response or the first load-more sets
     * it.
     */
    String cursorTime = "";


    /**
     * Positions out of range are ignored. The official and vest counts are zeroed, and the real
     * count is set to realPraiseNum in both items and the adapter. The "like" or "unlike" payload
     * tells the row which change happened.
     */
    public void updatePraise(int pos, String realNum, int realPraiseNum, Boolean isPraise) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        items.get(pos).setOfficialLikeNum(0);
        items.get(pos).setVestLikeNum(0);
        items.get(pos).setRealLikeNum(realPraiseNum);
        items.get(pos).setPraiseStatus(isPraise);
        adapter.updatePraise(pos, realPraiseNum, isPraise);
        if (isPraise) {
            recyclerView.notifyItemChanged(pos, "like");
        } else {
            recyclerView.notifyItemChanged(pos, "unlike");
        }
    }

    /**
     * Unlike updatePraise, listPos is not range-checked, so a bad position throws.
     */
    public void updateVote(VoteDetail mVoteDetail, int listPos) {
        items.get(listPos).setVoteDetail(mVoteDetail);
        adapter.setVoteDetail(listPos, mVoteDetail);
        recyclerView.notifyItemChanged(listPos, "vote");
    }

    public ActionOperations getActionView() {
        return actionView;
    }

    public com.ixtetia.oolagongyi.newInformation.action.abs.InfoActionDelegate getInfoPresenter() {
        return infoPresenter;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        return subscriber;
    }

    /**
     * Handed to the presenter's subscribers through getSubscriber and disposed in onDestroy.
     */
    private final io.reactivex.disposables.CompositeDisposable subscriber =
            new io.reactivex.disposables.CompositeDisposable();


    public void setListEnabled(boolean enable) {
        adapter.setLikeInProgress(enable);
    }

    @Override
    public void showLoading() {

    }

    public com.ixtetia.oolagongyi.newInformation.view.PageLoadListener getScrollListener() {
        return scrollListener;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * While loadingMore is set, the footer is stopped and page steps back. On page 1 the error state is shown
     * with a refresh button. Errors on other pages show nothing.
     */
    @Override
    public void onError(int code, String msg) {
        // The action view is told that marking is finished on failure as well as on success.
        if (null != actionView) {
            actionView.onAllMarked();
        }
        if (loadingMore) {
            recyclerView.loadMoreComplete();
            // Example: a failed load of page 3 sets page back to 2, so the next load-more asks for
            // page 3 again.
            page--;
            loadingMore = false;
        } else if (page == 1) {
            showEmptyState(ResourceUtils.getString(R.string.string_mine_error_net), refreshListener, R.mipmap.mine_no_net, "刷新");
        }
    }

    @Override
    public void showError(int code, String msg) {

    }

    /**
     * Unlike setOrder, this always reloads and forces the release-time order.
     */
    public void refreshList() {
        order = ORDER_TOP_RELEASE;
        needReset = true;
        if (null != actionView) {
            actionView.clearState();
        }
        loadFirstPage();
    }

    /**
     * Reloads page 1 only when the requested order differs from the current one.
     */
    public void setOrder(String _order) {
        if (!order.equals(_order)) {
            order = _order;
            needReset = true;
            if (null != actionView) {
                actionView.clearState();
            }
            loadFirstPage();
        }
    }

    /**
     * Records the login state, resets page to 1 and marks the list for replacement; no cursor is
     * sent for the first page. presenter is created in onCreate, so a call before that throws
     * NullPointerException.
     */
    public void loadFirstPage() {
        loggedIn = UserHelper.isLoggedIn();
        page = 1;
        needReset = true;
        presenter.loadActions(topicId, PAGE_SIZE, 1, null, order);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both are created once per fragment instance; because rootView is also reused, the
        // recycler view keeps the adapter set here.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new NewActionAdapter(items, getContext(), 2, "page_topic_detail");
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            // A null or empty order from the arguments falls back to DEFAULT_ORDER.
            topicId = args.getInt(ARG_ID, -1);
            order = args.getString(ARG_ORDER);
            if (TextUtils.isEmpty(order)) {
                order = DEFAULT_ORDER;
            }
        }
        presenter = new ActionPresenterImpl();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is inflated once and reused on later calls. For that reason the scroll listener
        // is added only on the first inflate; adding it again would attach duplicates to the same
        // recycler view.
        boolean firstInflate = rootView == null;
        if (firstInflate) {
            rootView = inflater.inflate(R.layout.fragment_topic_action, container, false);
        }
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.re_outer);
        emptyView.setVisibility(View.GONE);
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
                // Example: after page 1 with no cursor, page becomes 2 and cursorTime becomes the
                // current time formatted as yyyy-MM-dd HH:mm:ss; the response then replaces
                // cursorTime with its own value.
                loadingMore = true;
                page++;
                if (TextUtils.isEmpty(cursorTime)) {
                    cursorTime = dateFormat.format(new Date());
                }
                presenter.loadActions(topicId, PAGE_SIZE, page, cursorTime, order);
            }
        });
        if (firstInflate) {
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // An idle list calls onRetry and a dragged list calls onLoadComplete. Both
                        // branches check infoPresenter yet call scrollListener, so scrollListener
                        // must be set whenever infoPresenter is.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (infoPresenter != null) {
                                scrollListener.onRetry();
                            }
                        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            if (infoPresenter != null) {
                                scrollListener.onLoadComplete();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and disposes every subscription added through getSubscriber.
        presenter.detachView();
        subscriber.dispose();
    }

    public void setScrollListener(com.ixtetia.oolagongyi.newInformation.view.PageLoadListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setActionView(ActionOperations actionView) {
        this.actionView = actionView;
    }

    /**
     * Needs the adapter, which exists only after onActivityCreated.
     */
    public void setInfoPresenter(com.ixtetia.oolagongyi.newInformation.action.abs.InfoActionDelegate infoPresenter) {
        this.infoPresenter = infoPresenter;
        adapter.setActionListener(infoPresenter);
    }

    @Override
    public void onDataLoaded(List<NewAction> data, int pages, String cursorTime) {
        // cursorTime is overwritten even when the list is null, so the next load-more sends the
        // server's cursor.
        this.cursorTime = cursorTime;
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (null != actionView) {
            actionView.onAllMarked();
        }
        if (null != countListener) {
            countListener.onTotalCount(pages);
        }
        if (loadingMore) {
            recyclerView.loadMoreComplete();
            loadingMore = false;
        }
        if (null != data) {
            // Example: with 3 pages, load-more reaching page 3 turns on the footer's no-more
            // state; with 1 page it turns on at once.
            if (page == pages) {
                recyclerView.setNoMore(true);
            } else {
                recyclerView.setNoMore(false);
            }

            // needReset is cleared only here, on a non-null list, so after a failed first page the
            // next success still replaces the items.
            if (needReset) {
                items.clear();
                needReset = false;
            }
            items.addAll(data);
            adapter.notifyDataSetChanged();

            // The empty panel appears only when the merged list is empty, and it shows no refresh
            // button because no listener is passed.
            if (items.size() == 0) {
                showEmptyState(ResourceUtils.getString(R.string.no_data), null, R.mipmap.mine_empty, "刷新");
            }
        }
    }

    /**
     * Hides the list. The refresh button is shown, with toastMsg as its text, only when a listener
     * is given, and is hidden otherwise.
     */
    public void showEmptyState(String title, ThrottledClickListener noNetListener, int icon, String toastMsg) {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        iconView.setBackgroundResource(icon);
        titleView.setText(title);
        if (noNetListener != null) {
            refreshView.setOnClickListener(noNetListener);
            refreshView.setText(toastMsg);
            refreshView.setVisibility(View.VISIBLE);
        } else {
            refreshView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingLayout() {

    }

    public void setCountListener(com.ixtetia.oolagongyi.mine.MineTakePartInActivity.i.TotalCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * fragmentClass needs an accessible no-argument constructor. If reflection fails, the stack trace is
     * printed and null is returned. The result's cast is unchecked.
     */
    public static <T extends Fragment> T newInstance(Class fragmentClass, Bundle bundle) {
        T instance = null;
        try {
            instance = (T) fragmentClass.newInstance();
            instance.setArguments(bundle);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * The event is always tagged with pageType page_join, and text is added only when it is
     * non-null.
     */
    public void trackEvent(Context context, String action, String text) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageType", "page_join");
        paramsMap.put("action", action);
        if (text != null) {
            paramsMap.put("text", text);
        }
        EventTracker.onEvent(context, paramsMap);
    }


}
