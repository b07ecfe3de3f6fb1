/*
 * Shows a paged feed of actions with a horizontal topic strip as the list header, and merges
 * presenter results in onActionsLoaded. rootView and headView survive view recreation, so
 * onCreateView reuses them and adds the scroll listener and the header only once. Refresh and
 * load-more callbacks and several EventBus events set pageNum, isRefreshing, isLoadingMore and
 * lastTime, and these decide how the next result is applied. Like, comment, delete and vote events
 * from elsewhere patch the item with a matching id in actionList. Login and logout events reload
 * page 1. EventBus registration spans onCreate to onDestroy.
 */
package com.ixtetia.oolagongyi.newInformation.action;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic;
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail;
import com.ixtetia.oolagongyi.comm.events.DismissLoadingEvent;
import com.ixtetia.oolagongyi.comm.events.UserLogoutEvent;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.ErrorLayout;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.dynamic.detail.view.MoreActionBottomDialogFragment;
import com.ixtetia.oolagongyi.event.DeleteEvent;
import com.ixtetia.oolagongyi.event.LikeCommentEvent;
import com.ixtetia.oolagongyi.event.LoginStateEvent;
import com.ixtetia.oolagongyi.event.VoteEvent;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.newInformation.action.abs.ActionItemView;
import com.ixtetia.oolagongyi.newInformation.action.abs.BaseActionFragment;
import com.ixtetia.oolagongyi.newInformation.action.abs.BaseActionPresenter;
import com.ixtetia.oolagongyi.newInformation.action.adapter.NewActionAdapter;
import com.ixtetia.oolagongyi.newInformation.action.adapter.TopicAdapter;
import com.ixtetia.oolagongyi.newInformation.view.ScrollStateListener;
import com.ixtetia.oolagongyi.topic.LoveTopicActivity;
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity;
import com.ixtetia.oolagongyi.ui.SharePopupWindow;
import com.ixtetia.oolagongyi.upload.Analytics;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class ActionFragment extends BaseActionFragment<ActionPresenter, ActionFragment> implements ActionItemView, ActionContract.ActionListView<NewAction>, TopicListener {
    View rootView;
    XRecyclerView recyclerView;
    ActionContract.ActionListPresenter presenter;
    /**
     * Built once around actionList; the fragment changes actionList first, then tells this adapter
     * to refresh or update a position.
     */
    NewActionAdapter actionAdapter;
    ArrayList<NewAction> actionList;
    ErrorLayout errorLayout;
    /**
     * A page shorter than this marks the end of the feed.
     */
    public static final int PAGE_SIZE = 10;
    View headView;
    RecyclerView topicRecyclerView;
    TopicAdapter topicAdapter;
    MoreActionBottomDialogFragment moreDialog;
    ScrollStateListener listener;

    /**
     * Cursor from the last response, sent with load-more requests.
     */
    String lastTime;
    private LoadingDialog loadingDialog;
    /**
     * 1 means the first page; refresh, login and logout reset it, and load-more increments it.
     */
    int pageNum = 1;
    boolean isRefreshing = false;
    boolean isLoadingMore = false;
    /**
     * Set at the end of onActivityCreated so the initial load is not repeated when that method
     * runs again.
     */
    boolean dataLoaded = false;
    /**
     * Kept alongside the topic adapter so click positions can be resolved to topic ids and names.
     */
    ArrayList<Topic> topicList = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SharePopupWindow sharePopupWindow = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ActionPresenter();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Computed before inflating, so the scroll listener is added only the first time and not
        // on each view recreation.
        boolean addScrollListener = rootView == null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_information_base, container, false);
        }
        if (headView == null) {
            headView = inflater.inflate(R.layout.include_action_head, container, false);
            topicRecyclerView = headView.findViewById(R.id.topic);
            // Nested scrolling is off so the horizontal strip inside the header does not take part
            // in the outer list's vertical scrolling.
            topicRecyclerView.setNestedScrollingEnabled(false);
            topicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            topicAdapter = new TopicAdapter(getContext());
            topicAdapter.setListener(this);
            topicRecyclerView.setAdapter(topicAdapter);
        }
        recyclerView = rootView.findViewById(R.id.news_content);
        if (addScrollListener) recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle calls hideSendButton and dragging calls showSendButton; settling changes
                // nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (listener != null)
                        listener.hideSendButton();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (listener != null)
                        listener.showSendButton();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The cast assumes a SimpleItemAnimator; any exception is only printed. Turning off change
        // animations makes the payload updates below apply without the default cross-fade.
        try {
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        errorLayout = rootView.findViewById(R.id.error_layout);
        // errorLayout swaps between this list and its loading, empty or error views.
        errorLayout.setContentView(recyclerView);
        // The cached header is added only when the list has none yet, so reused views do not get a
        // duplicate.
        if (recyclerView.getHeaderCounts() <= 0) {
            recyclerView.addHeaderView(headView);
        }
        if (presenter == null) presenter = new ActionPresenter();
        // Attached on each view creation and detached in onDestroyView.
        presenter.attachView(this);

        return rootView;
    }

    public ScrollStateListener getListener() {
        return listener;
    }

    public void setListener(ScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shares this fragment's presenter and view with the base action presenter and tags its
        // events with the page_clan page type.
        getActionPresenter().presenter = (ActionPresenter) presenter;
        getActionPresenter().view = this;
        getActionPresenter().setPageType("page_clan");
        if (presenter != null && !dataLoaded) {
            pageNum = 1;
            // Snapshot of login state; the DismissLoadingEvent handler reloads only if it was
            // false.
            hasLoggedIn = UserHelper.isLogin();
            presenter.loadActions(pageNum, PAGE_SIZE, null);
            presenter.loadTopics();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Marks a refresh so onActionsLoaded clears the list before adding page 1; topics
                // are reloaded too.
                isRefreshing = true;
                pageNum = 1;
                presenter.loadTopics();
                presenter.loadActions(pageNum, PAGE_SIZE, null);
            }

            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                // Advances the page and sends the cursor; if no cursor was returned yet, the
                // current time in yyyy-MM-dd HH:mm:ss form is used instead.
                pageNum++;
                if (TextUtils.isEmpty(lastTime)) {
                    lastTime = dateFormat.format(new Date());
                }
                presenter.loadActions(pageNum, PAGE_SIZE, lastTime);
            }
        });
        // List and adapter are created only once and reused across view recreation; only the
        // presenter link is refreshed.
        if (actionList == null) actionList = new ArrayList<>();
        if (actionAdapter == null)
            actionAdapter = new NewActionAdapter(actionList, getContext(), 1, "page_clan");
        actionAdapter.setActionPresenter(getActionPresenter());
        if (recyclerView.getAdapter() == null)
            recyclerView.setAdapter(actionAdapter);
        dataLoaded = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null)
            presenter.detachView();
    }

    boolean hasLoggedIn = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(DismissLoadingEvent event) {
        // Reloads page 1 once after a non-logged-in state; later events are ignored until a logout
        // clears hasLoggedIn.
        if (!hasLoggedIn) {
            pageNum = 1;
            isRefreshing = true;
            presenter.loadActions(pageNum, PAGE_SIZE, null);
            hasLoggedIn = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent event) {
        pageNum = 1;
        isRefreshing = true;
        hasLoggedIn = false;
        presenter.loadActions(pageNum, PAGE_SIZE, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutClickLikeOrCommentEvent(LikeCommentEvent event) {
        int id = event.getId();

        int pos = -1;
        for (int i = 0; i < actionList.size(); i++) {
            if (id == actionList.get(i).getId()) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            // Official and vest counts are zeroed and the event's totals are stored as real
            // counts, so only the event's numbers remain.
            actionList.get(pos).setOfficialLikeNum(0);
            actionList.get(pos).setVestLikeNum(0);
            actionList.get(pos).setRealLikeNum(event.getLikeNum());
            actionList.get(pos).setPraiseStatus(event.getPraiseStatus());
            actionList.get(pos).setOfficialCommentNum(0);
            actionList.get(pos).setVestCommentNum(0);
            actionList.get(pos).setRealCommentNum(event.getCommentNum());
            actionAdapter.updateLike(pos, event.getLikeNum(), event.getPraiseStatus());
            actionAdapter.updateComment(pos, event.getCommentNum());
            // The unlike payload is sent whether the new status is liked or not.
            recyclerView.notifyItemChanged(pos, "unlike");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteEvent event) {
        int id = event.getId();

        int pos = -1;
        for (int i = 0; i < actionList.size(); i++) {
            if (id == actionList.get(i).getId()) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            // The list entry is removed before the adapter is told, so both agree on the positions
            // after it.
            actionList.remove(pos);
            actionAdapter.notifyRemoved(pos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEvent(LoginStateEvent event) {
        // Only type 1 triggers a reload of page 1; other types are ignored.
        if (event.getType() == 1) {
            pageNum = 1;
            isRefreshing = true;
            presenter.loadActions(pageNum, PAGE_SIZE, null);
            hasLoggedIn = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutClickVoteEvent(VoteEvent event) {
        int voteId = event.getId();
        int pos = -1;
        for (int i = 0; i < actionList.size(); i++) {
            if (voteId == actionList.get(i).getId()) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            applyVote(event.getVoteDetail(), pos);
        }
    }

    @Override
    public void onActionsLoaded(List<NewAction> list, String lastTime) {
        // The cursor is replaced on every result, including refreshes.
        this.lastTime = lastTime;
        if (isRefreshing) {
            recyclerView.refreshComplete();
            // Flips the flag back to false after stopping the refresh spinner.
            isRefreshing = !isRefreshing;
            // Clearing happens only on refresh, so a load-more result is appended to the existing
            // items.
            actionList.clear();
        }
        if (isLoadingMore) {
            isLoadingMore = false;
            recyclerView.loadMoreComplete();
        }

        // An empty first page shows the empty state and refreshes the adapter after any clear. A
        // null list changes nothing.
        if (pageNum == 1 && list != null && list.size() == 0) {
            actionAdapter.refreshData();
            errorLayout.showEmpty(ResourceUtils.getString(R.string.no_data), null, false, "", true);
        } else {
            if (list != null) {
                actionList.addAll(list);
                actionAdapter.refreshData();
                // E.g. 7 items means no more pages, while exactly 10 leaves load-more on.
                if (list.size() < PAGE_SIZE) {
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.setNoMore(false);
                }
            }
        }

    }

    @Override
    public void onActionsLoadFailed(final int errorCode, String message) {
        if (isRefreshing) {
            recyclerView.refreshComplete();
        }

        if (isLoadingMore) {
            recyclerView.loadMoreComplete();
        }

        // Only a first-page failure shows the error view; its retry shows loading and requests
        // pageNum with no cursor.
        if (pageNum == 1) {
            errorLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorLayout.showLoading();
                    presenter.loadActions(pageNum, PAGE_SIZE, null);
                }
            }, true, true);

        }

        // Every failure also shows the message as a toast.
        ToastUtils.show(message, 0);
    }

    public void scrollToTop() {
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public CompositeDisposable createDisposable() {
        return new CompositeDisposable();
    }

    @Override
    public void onTopicsLoaded(List<Topic> list) {
        // Copies the new topics, so positions in topicList follow the list given to the adapter.
        topicList.clear();
        topicList.addAll(list);
        if (topicAdapter != null) {
            topicAdapter.setData(list);
        }
    }

    @Override
    public void onTopicsLoadFailed(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg, 0);
    }

    @Override
    public void onLikeChanged(int pos, @NotNull String likeStatus, int likeNum, boolean isPraise) {
        // Positions outside actionList are ignored.
        if (pos < 0 || pos >= actionList.size()) return;
        actionList.get(pos).setOfficialLikeNum(0);
        actionList.get(pos).setVestLikeNum(0);
        actionList.get(pos).setRealLikeNum(likeNum);
        actionList.get(pos).setPraiseStatus(isPraise);
        actionAdapter.updateLike(pos, likeNum, isPraise);

        // The payload, like or unlike, follows the new praise status.
        if (isPraise) {
            recyclerView.notifyItemChanged(pos, "like");
        } else {
            recyclerView.notifyItemChanged(pos, "unlike");
        }
    }

    @Override
    public void onVoteChanged(@NotNull VoteDetail detail, int pos) {
        applyVote(detail, pos);
    }

    @Override
    public boolean isItemVisible(int pos) {
        return actionAdapter.isItemVisible(pos);
    }

    /**
     * pos must be a valid index into actionList; the vote event handler passes a position found by
     * id.
     */
    private void applyVote(VoteDetail voteDetail, int pos) {
        actionList.get(pos).setVoteDetail(voteDetail);
        actionAdapter.updateVote(pos, voteDetail);
        recyclerView.notifyItemChanged(pos, "vote");
    }

    @Override
    public void removeItem(int pos) {
        // The item is removed from the list before the adapter is notified, as in onDeleteEvent.
        actionList.remove(pos);
        actionAdapter.notifyRemoved(pos);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onResult(int type, String url) {

    }

    @Override
    @NotNull
    public NewAction getItem(int pos) {
        return actionList.get(pos);
    }

    @Override
    public void setAdapterFlag(boolean adapterFlag) {
        actionAdapter.setFlag(adapterFlag);
    }

    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public void hideLoadingDialog() {
        hideLoading();
    }

    /**
     * The dialog is created lazily on first use and reused afterwards.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * pageType is always page_clan; text, a1 and a2 are added only when non-null, and nothing is
     * sent without a context.
     */
    private void logEvent(Context context, String action, @Nullable String text, @Nullable String a1, @Nullable String a2) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageType", "page_clan");
        map.put("action", action);
        if (text != null) {
            map.put("text", text);
        }
        if (a1 != null) {
            map.put("a1", a1);
        }
        if (a2 != null) {
            map.put("a2", a2);
        }
        if (context != null) {
            Analytics.onEvent(context, map);
        }
    }

    @Override
    public void onTopicClick(int position) {
        // position indexes topicList, e.g. position 2 opens that topic and logs text topic_2 with
        // the topic name as a1.
        TopicDetailActivity.launch(getContext(), topicList.get(position).getId());
        logEvent(getContext(), "click", "topic_" + position, topicList.get(position).getTopicName(), null);
    }

    @Override
    public void onMoreTopic() {
        LoveTopicActivity.start(getContext());
        logEvent(getContext(), "click", "topic_more", null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared base presenter, if one exists, when the fragment is destroyed.
        BaseActionPresenter<ActionPresenter, ActionFragment> presenter = getActionPresenter();
        if (null != presenter) {
            presenter.release();
        }
        createDisposable().dispose();
        // Matches the registration in onCreate, so no events arrive after destruction.
        EventBus.getDefault().unregister(this);
    }

}
