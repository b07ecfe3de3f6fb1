/*
 * Shows a paged list of projects the user has supported below a header that holds a count, under a
 * title bar whose background fades in as the list scrolls. loadInitialData builds the views,
 * initData requests the current page and the count, and results come back through the
 * MineProjectContract.View2 callbacks that the presenter calls. Paging state lives in pageIndex
 * and isLoadingMore: onLoadMore advances the page before requesting it, and showListError steps it
 * back. The header count comes from the start extra when one was passed, and otherwise from a
 * presenter request. Clicks the adapter reports through StatusCallback only produce tracking
 * events.
 */
package com.ixtetia.oolagongyi.mine.mineProjectActivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.callback.StatusCallback;
import com.ixtetia.oolagongyi.comm.analytics.ButtonNames;
import com.ixtetia.oolagongyi.comm.base.BaseMvpToTopActivity;
import com.ixtetia.oolagongyi.comm.beans.SupportProject;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.comm.utils.NetworkInformation;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.ErrorLayout;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.mine.mineProjectActivity.adapter.ProjectAdapter;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class MineProjectActivity extends BaseMvpToTopActivity implements
        MineProjectContract.View2, StatusCallback {

    /**
     * A load-more page with fewer rows than this turns the list footer into its no-more state in
     * showProjects.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * This is the 1-based page number of the last request; onLoadMore raises it before asking, and
     * a failed load-more lowers it again.
     */
    int pageIndex = 1;

    /**
     * onLoadMore sets this flag; the result callbacks use it to choose between ending the footer
     * spinner and updating the empty or error overlay.
     */
    boolean isLoadingMore = false;

    XRecyclerView recyclerView;
    ProjectAdapter adapter;

    ArrayList<SupportProject> projects;

    MineProjectPresenter presenter;

    ErrorLayout errorLayout;
    View headView;
    View.OnClickListener emptyClickListener;

    /**
     * The scroll offset accumulates dy in pixels and drives the title bar alpha up to
     * titleScrollThreshold.
     */
    int scrollOffset = 0;
    int titleScrollThreshold = 0;
    View placeholderView;
    TextView titleText, subtitleText;
    ImageView avatarImage;

    /**
     * -1 means start received no count, so initData asks the presenter for it.
     */
    int savedCoins = -1;

    NetworkInformation networkInfo;
    View.OnClickListener retryClickListener;

    /**
     * save becomes the header count; pass -1 to have the count loaded instead.
     */
    public static void start(Context context, int save) {

        Intent intent = new Intent();
        intent.setClass(context, MineProjectActivity.class);
        intent.putExtra("save", save);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_without_stick;
    }

    @Override
    public void loadInitialData() {

        showLoading3();

        networkInfo = new NetworkInformation(getApplicationContext());
        trackEvent(getBaseContext(), "pagevisit", null);
        Intent intent = getIntent();
        savedCoins = intent.getIntExtra("save", -1);
        errorLayout = findViewById(R.id.error_layout);
        recyclerView = findViewById(R.id.content);
        errorLayout.setContentView(recyclerView);
        projects = new ArrayList<>();

        // Pull-to-refresh is off, which is why onRefresh is empty; only load-more paging is used.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        headView = LayoutInflater.from(this).inflate(R.layout.include_project_head, recyclerView, false);

        RecyclerView.LayoutParams lParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(lParams);
        recyclerView.addHeaderView(headView);
        // Measuring with zero specs (UNSPECIFIED) gives the header a measured height before
        // layout, and that height is used below to push errorLayout under the header so empty and
        // error states leave it visible.
        headView.measure(0, 0);
        adapter = new ProjectAdapter(projects, this);
        recyclerView.setAdapter(adapter);

        titleScrollThreshold = ScreenUtils.dpToPx(42f);
        // The title bar starts fully transparent and reaches full opacity after 42dp of scrolling.
        titleBar.setBackAlpha(0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) errorLayout.getLayoutParams();
        layoutParams.setMargins(0, headView.getMeasuredHeight(), 0, 0);
        errorLayout.setLayoutParams(layoutParams);

        // While offline, the loading state ends and a retry error is shown; retry checks the
        // network again, shows a toast if still offline, and otherwise dismisses the error and
        // calls initData.
        if (networkInfo.getNetworkType().equals("NONE")) {
            endLoading();
            retryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkInfo.getNetworkType().equals("NONE")) {
                        ToastUtils.showToast("网络无法连接，请检查您的网络状态", 0);

                    } else {
                        errorLayout.dismiss();
                        initData();
                    }
                }
            };
            errorLayout.showError(retryClickListener, true, false);
        }
    }

    @Override
    public void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked example: at 3 px per dp the threshold is 126px, so an offset of 63 gives
                // alpha 63 / 126 = 0.5.
                scrollOffset += dy;

                if (scrollOffset < titleScrollThreshold) {
                    titleBar.setBackAlpha(scrollOffset * 1.0f / titleScrollThreshold);
                } else if (titleBar.getAlpha() != 1.0f) {
                    titleBar.setBackAlpha(1.0f);
                }
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {

                isLoadingMore = true;
                ++pageIndex;
                // The page number is raised before the request, so a failure must undo it;
                // showListError does this.
                presenter.loadProjects(pageIndex, PAGE_SIZE);
            }
        });
    }

    @Override
    public MineProjectContract.Presenter createPresenter() {
        // The presenter is kept in a field because initData, onLoadMore and the retry handler call
        // it directly.
        return presenter = new MineProjectPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void onRetry() {

    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    protected void initData() {
        presenter.loadProjects(pageIndex, PAGE_SIZE);
        // The header count is fetched only when start passed no value.
        if (savedCoins == -1) {
            presenter.loadCoins();
        } else {
            TextView textView = headView.findViewById(R.id.d_coins);
            textView.setText(String.valueOf(savedCoins));
        }
    }

    @Override
    public void showListError(int errorCode, String msg) {
        endLoading();
        // Only a failed load-more rolls back pageIndex, so the next load-more asks for the same
        // page again; a first-page failure only ends loading.
        if (isLoadingMore) {
            recyclerView.loadMoreComplete();
            --pageIndex;
        }
    }

    @Override
    public void showProjects(List<SupportProject> tempProjects) {
        endLoading();
        // The empty state is only for an empty first page; an empty load-more page goes to the
        // else branch and sets no-more.
        if (!isLoadingMore && tempProjects != null && tempProjects.size() == 0) {
            if (emptyClickListener == null) {
                emptyClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainNewActivity.startIndex(getBaseContext());
                        finish();
                    }
                };
            }

            // The empty state's button opens the main screen's index and closes this one.
            errorLayout.showEmpty(ResourceUtils.getString(R.string.string_mine_empty), emptyClickListener, true, "参与项目", false);
        } else {
            if (isLoadingMore) {
                recyclerView.loadMoreComplete();
                // For example, a page of 7 rows is less than 10, so no-more is set; a full page of
                // 10 keeps load-more enabled.
                if (tempProjects.size() < PAGE_SIZE) {
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.setNoMore(false);
                }
            }
            // A count error shown before the first page must not stay over the rows.
            if (!isLoadingMore) {
                errorLayout.dismiss();
            }
            // Rows are always appended, and the list is never cleared here.
            projects.addAll(tempProjects);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFinish() {
        // Only records a tracking click.
        trackEvent(getBaseContext(), "click", ButtonNames.projectBuild);
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        return getCompositeDisposable();
    }

    @Override
    public void showCoinsError(int errorCode, String msg) {
        endLoading();
        // During load-more only the footer spinner is ended, and the list stays as it is. Rows
        // already shown are not covered either; only the header count is missing.
        if (isLoadingMore) {
            recyclerView.loadMoreComplete();
        } else if (projects.isEmpty()) {
            // This retry reloads only the header count and does not reload the project list.
            errorLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorLayout.dismiss();
                    presenter.loadCoins();
                }
            }, true, false);
        }
    }

    @Override
    public void onProgress(int item) {
        // The item position is ignored; the click is only tracked.
        trackEvent(getBaseContext(), "click", ButtonNames.project);

    }

    @Override
    public void showBusinessInfo(UserInformation.BusinessInfoBean businessInfoBean) {
        TextView textView = headView.findViewById(R.id.d_coins);
        // The header's d_coins view shows the supported-project number, not a coin amount.
        textView.setText(String.valueOf(businessInfoBean.getSupportProjectNum()));
    }

    @Override
    public void onCertificateClick() {
    }

    @Override
    public String getTitleText() {
        return "项目参与";
    }

    @Override
    public String getSubTitle() {
        return "page_myproject";
    }

    /**
     * Each event carries pageType from getSubTitle and the action, plus text only when it is
     * non-null.
     */
    public void trackEvent(Context context, String action, String text) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageType", getSubTitle());
        hashMap.put("action", action);
        if (null != text) {
            hashMap.put("text", text);
        }
        EventTracker.onEvent(context, hashMap);
    }
}
