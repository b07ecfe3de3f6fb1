/*
 * Shows the user's donation records as a paged list under a header with a coin count, and fades in
 * the toolbar background as the list scrolls. loadInitialData builds the list, header and error
 * layout and checks the network. initData asks the presenter for a page, and either fetches the
 * coin count or uses the "save" extra given to start. The presenter answers through
 * showDonateList, showLoadError and showBusinessInfo. page and loadingMore carry state from the
 * load-more listener to those callbacks, and pending requests share the disposables container,
 * which is cleared in onDestroy.
 */
package com.ixtetia.oolagongyi.mine.mineDonateActivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.callback.StatusCallback;
import com.ixtetia.oolagongyi.comm.analytics.ButtonNames;
import com.ixtetia.oolagongyi.comm.base.BaseMvpToTopActivity;
import com.ixtetia.oolagongyi.comm.beans.DonateInformation;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.comm.utils.NetworkInformation;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.ErrorLayout;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.mine.mineDonateActivity.adapter.DonateAdapter;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class MineDonateActivity extends BaseMvpToTopActivity<MineDonateContract.Presenter> implements MineDonateContract.View2, StatusCallback {
    View headerView;
    XRecyclerView recyclerView;
    ArrayList<DonateInformation> donates;
    DonateAdapter adapter;
    ErrorLayout errorLayout;
    /**
     * Page size sent with every donation request.
     */
    public static final int PAGE_SIZE = 10;
    MineDonatePresenter donatePresenter;
    /**
     * One-based page number; load-more raises it before the request and showLoadError lowers it
     * again if that request fails.
     */
    int page = 1;
    /**
     * Set once a load-more starts; it picks between footer handling and the full-screen empty or
     * error states.
     */
    boolean loadingMore = false;
    NetworkInformation networkInfo;
    View.OnClickListener retryListener;
    View.OnClickListener emptyListener;
    /**
     * Running sum of vertical scroll deltas, used as the distance scrolled from the top.
     */
    int scrollOffset = 0;
    /**
     * Scroll distance in pixels over which the toolbar background goes from transparent to opaque.
     */
    int titleThreshold = 0;
    /**
     * Coin count passed in by the caller; -1 means none was given and it must be fetched.
     */
    int saveCoins = 0;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_without_stick;
    }

    @Override
    public void loadInitialData() {
        networkInfo = new NetworkInformation(getApplicationContext());
        // An intent without the "save" extra yields -1, so the count is loaded from the server.
        saveCoins = getIntent().getIntExtra("save",-1);

        trackEvent(getBaseContext(), "pagevisit", null);

        recyclerView = (XRecyclerView) findViewById(R.id.content);
        errorLayout = (ErrorLayout) findViewById(R.id.error_layout);
        errorLayout.setContentView(recyclerView);

        donates = new ArrayList<>();
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        headerView = LayoutInflater.from(this).inflate(R.layout.include_donate_head,recyclerView,false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        recyclerView.addHeaderView(headerView);
        // Measuring with zero (unspecified) specs gives the header a measured height before
        // layout, which is needed just below to offset the error layout.
        headerView.measure(0,0);


        adapter = new DonateAdapter(donates,this,false);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        //初始化ToolBar滚动渐变防护值
        titleThreshold = ScreenUtils.dpToPx(42.0F);
        titleBar.setBackAlpha(0);
        //Empty及error处理
        RelativeLayout.LayoutParams errorLl = (RelativeLayout.LayoutParams) errorLayout.getLayoutParams();
        // The top margin equals the header height, so empty and error views show below the header
        // instead of covering it.
        errorLl.setMargins(0, headerView.getMeasuredHeight(), 0, 0);
        
        errorLayout.setLayoutParams(errorLl);

        
        showLoading3();
        // With no network, retry only shows a toast; otherwise it hides the error and reloads
        // through initData, using the current page value.
        retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkInfo.getNetworkType().equals("NONE")) {
                    ToastUtils.showToast("网络无法连接，请检查您的网络状态",0);
                } else {
                    errorLayout.hide();
                    initData();
                }
            }
        };

        // When there is no network at startup, the loading indicator stops and a network error
        // with retry is shown instead.
        if (networkInfo.getNetworkType().equals("NONE")) {
            endLoading();
            errorLayout.showNetworkError(retryListener,true,false);
        }

    }

    @Override
    protected void initData() {
        // No request is made while the network type is "NONE".
        if (networkInfo.getNetworkType().equals("NONE")) {
        } else {
            donatePresenter.loadDonates(page, PAGE_SIZE);
            // -1 means no count came with the intent, so it is fetched; otherwise the given count
            // is written into the header directly.
            if(saveCoins == -1){
                donatePresenter.loadBusinessInfo();
            }else{
                TextView coins = (TextView)headerView.findViewById(R.id.d_coins);
                coins.setText(String.valueOf(saveCoins));
            }
        }
    }

    @Override
    public void onFinish() {
        trackEvent(getBaseContext(), "click", ButtonNames.projectBuild);
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        return disposables;
    }

    @Override
    protected void onDestroy() {
        // Disposes the container that the presenter's subscribers receive through getSubscriber,
        // before the base class tears down.
        disposables.dispose();
        super.onDestroy();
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
                // Example: a 42dp threshold at 3x density is 126px, so after scrolling 63px the
                // alpha is 63/126 = 0.5; scrolling back up lowers it again.
                scrollOffset += dy;
                if (scrollOffset < titleThreshold) {
                    titleBar.setBackAlpha(scrollOffset * 1.0f / titleThreshold);
                } else if (titleBar.getBackAlpha() != 1){
                    titleBar.setBackAlpha(1);
                }
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request; showLoadError reverts it if the request
                // fails.
                loadingMore = true;
                page++;
                donatePresenter.loadDonates(page, PAGE_SIZE);
            }

            @Override
            public void onRefresh() {
            }
        });


    }

    @Override
    public void onCertificateClick() {

    }

    @Override
    public void onProgress(int itemIndex) {
        trackEvent(getBaseContext(), "click", ButtonNames.projectPrefixAlt+ itemIndex);

    }

    @Override
    public void showDonateList(List<DonateInformation> list) {
        endLoading();
        // The empty state is used only for the first load, when the list is non-null and empty;
        // its action opens the main screen and closes this one.
        if ( !loadingMore && list != null && list.size() == 0) {
            // The listener is created on first use and reused for later empty states.
            if (null == emptyListener) {
                emptyListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainNewActivity.startIndex(getBaseContext());
                        finish();
                    }
                };
            }
            errorLayout.showEmpty(ResourceUtils.getString(R.string.string_mine_empty), emptyListener,true,ResourceUtils.getString(R.string.string_mine_act),false);
        } else {
            // For a load-more page, the footer is completed, and a page with fewer than 10 items,
            // for example 7, marks the end of the list.
            if (loadingMore) {
                recyclerView.loadMoreComplete();
                if (list.size() < 10) {
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.setNoMore(false);
                }
            }
            // Both first and later pages are appended to the same list that the adapter shows.
            donates.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBusinessInfo(UserInformation.BusinessInfoBean info){
        TextView coins = (TextView)headerView.findViewById(R.id.d_coins);
        coins.setText(String.valueOf(info.getSupportProjectOolaBeans()));
    }

    @Override
    public MineDonateContract.Presenter createPresenter() {
        donatePresenter = new MineDonatePresenter();
        return donatePresenter;
    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showCoinError(int code, String msg) {

    }


    @Override
    protected void onRetry() {

    }

    @Override
    public void showLoadError(int errorCode, String msg) {
        endLoading();
        if (loadingMore) {
            // the failed page is requested again on the next load
            page--;
            recyclerView.loadMoreComplete();
        } else {
            // A failed first load replaces the content with a full error view whose retry reloads
            // through initData.
            errorLayout.showError(retryListener, true, false);
        }
    }

    /**
     * save is the coin count to show in the header; pass -1 to have the screen fetch it.
     */
    public static void start(Context context,int save) {
        Intent intent = new Intent();
        intent.setClass(context, MineDonateActivity.class);
        intent.putExtra("save",save);
        context.startActivity(intent);
    }

    /**
     * Sends an event tagged with this page's subtitle as pageType and the given action; text is
     * added only when eventText is non-null.
     */
    public void trackEvent(Context context, String action, String eventText) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageType", this.getSubTitle());
        params.put("action", action);
        if (null != eventText) {
            params.put("text", eventText);
        }

        EventTracker.onEvent(context, params);
    }

    @Override
    public String getTitleText() {
        return "捐赠记录";
    }

    @Override
    public String getSubTitle() {
        return "page_contribute";
    }

}
