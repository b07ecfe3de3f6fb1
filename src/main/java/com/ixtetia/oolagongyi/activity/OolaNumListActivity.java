/*
 * Shows the user's credit log records, fetched from CreditLogApi ten per page and appended as the
 * nested scroll view reaches its bottom. The scroll listener and loadRecords coordinate through
 * pageIndex, isLoading and lastLoadFailed: a failed or offline load leaves the page index in place
 * so the next attempt retries it. The balance passed in the Intent is shown on every resume. A
 * successful result from OolaBaseActivity with request code 16 is passed back to this screen's
 * caller, and then the screen finishes.
 */
package com.ixtetia.oolagongyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.CreditLogApi;
import com.ixtetia.oolagongyi.adapter.OolaCodeRecordAdapter;
import com.ixtetia.oolagongyi.comm.base.Callback;
import com.ixtetia.oolagongyi.comm.beans.OolaRecord;
import com.ixtetia.oolagongyi.comm.networks.NetworkErrorCodes;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.ToastHelper;
import com.ixtetia.oolagongyi.networks.ApiObserver;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.oolabase.OolaBaseActivity;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.ixtetia.oolagongyi.util.ConnectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录列表
 */
@Deprecated
public class OolaNumListActivity extends BaseActivity {
    /**
     * Intent key for the balance shown in numText.
     */
    private static final String BEANS_NUM_EXTRA = "TAG_BEANS_NUM";
    /**
     * The caller's request code is kept so the "more" link can reuse it when it starts
     * OolaBaseActivity.
     */
    public static final String REQUEST_CODE_EXTRA = "REQUEST_CODE";
    public static final int OOLA_BEANS_REQUEST_CODE = 16;
    private TitleBar titleBar;
    private TextView numText;
    private RecyclerView recyclerView;
    private List<OolaRecord> records;
    private OolaCodeRecordAdapter recordAdapter;
    private LoadingLayout pageLoadingLayout;
    private LoadingLayout listLoadingLayout;
    /**
     * One-based page number sent to the server; the scroll listener advances it.
     */
    private int pageIndex = 1;
    /**
     * True while a request is in flight, so bottom-scroll events during it are ignored.
     */
    private boolean isLoading;
    /**
     * Set by a failed or offline load so the next bottom scroll requests the same page again.
     */
    private boolean lastLoadFailed;
    private int beansNum;

    public static void startOolaNumList(Activity context, int beansNum, int requestCode) {
        Intent intent = new Intent(context, OolaNumListActivity.class);
        intent.putExtra(BEANS_NUM_EXTRA, beansNum);
        intent.putExtra(REQUEST_CODE_EXTRA, requestCode);
        // Started for a result so that onActivityResult can report back to the caller.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oola_num_list);
        initViews();
        loadInitialData();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.v_titleBar);
        titleBar.setTitle(R.string.oola_record)
            .setBackVisible(true);

        numText = (TextView) findViewById(R.id.tv_num);
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(OolaNumListActivity.this, "Click_personal_beans_basePage");
                // Reuses the caller's request code (-1 if absent). Only when the caller passed
                // OOLA_BEANS_REQUEST_CODE will this screen's onActivityResult forward the result.
                OolaBaseActivity.startOlaForResult(OolaNumListActivity.this,
                        getIntent().getIntExtra(REQUEST_CODE_EXTRA, -1));
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        records = new ArrayList<>();
        recordAdapter = new OolaCodeRecordAdapter(records, this);
        recyclerView.setAdapter(recordAdapter);

        listLoadingLayout = (LoadingLayout) findViewById(R.id.v_loadingLayout);
        pageLoadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);

        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollview);
        // 滑到底部时加载下一页
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom test: with a content height of 2000 and a viewport of 800, the load
                // triggers only when scrollY is exactly 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (isLoading) {
                        return;
                    }
                    // Nothing has loaded yet on the first page, so there is nothing to page after.
                    if (records.size() == 0 && pageIndex == 1) {
                        return;
                    }
                    // pageIndex advances before the request unless the last load failed. Retries
                    // after a failure call loadRecords again with the same index.
                    if (!lastLoadFailed) {
                        pageIndex++;
                    }
                    loadRecords(false);
                }
            }
        });
    }

    private void loadInitialData() {
        beansNum = getIntent().getIntExtra(BEANS_NUM_EXTRA, 0);
        // Offline at start: a whole-page no-network view appears, and its retry runs this method
        // again.
        if (ConnectionUtils.ActivityUtils.isNetworkConnected(this)) {
            pageLoadingLayout.showLoading();
            loadRecords(false);
        } else {
            pageLoadingLayout.showNoNetwork(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    super.onViewClick(v);
                    loadInitialData();
                }
            });
        }
    }

    private void loadRecords(final boolean isRefresh) {
        if (ConnectionUtils.ActivityUtils.isNetworkConnected(this)) {
            isLoading = true;
            // Requests the current pageIndex with a page size of 10 and the "userCreditLogs" type.
            new CreditLogApi().getCreditLogs(pageIndex, 10, "userCreditLogs")
                .subscribe(new ApiObserver<ResultList<OolaRecord>>(getDisposables()) {
                    @Override
                    protected void onSuccess(ResultList<OolaRecord> result) {
                        isLoading = false;
                        lastLoadFailed = false;
                        pageLoadingLayout.showContent();
                        listLoadingLayout.showContent();
                        if (result != null) {
                            // A total of zero shows the "no data" message inside the list area and
                            // hides the no-more footer.
                            if (result.getTotal() == 0) {
                                findViewById(R.id.ll_nomore).setVisibility(View.GONE);
                                listLoadingLayout.showMessage(new Callback() {
                                    @Override
                                    public void accept(Object o) {
                                        setEmptyText((TextView) o);
                                    }

                                    public void setEmptyText(TextView textView) {
                                        textView.setText(getResources().getString(R.string.no_data));
                                    }
                                });
                            } else if (result.getList() != null && result.getList().size() != 0) {
                                findViewById(R.id.ll_nomore).setVisibility(View.GONE);
                                // Every call in this class passes false, so each page is appended
                                // and nothing is cleared.
                                if (isRefresh) {
                                    records.clear();
                                }
                                records.addAll(result.getList());
                                recordAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page with a nonzero total shows the no-more footer.
                                // Because lastLoadFailed is now false, the next bottom scroll
                                // advances to a further page.
                                findViewById(R.id.ll_nomore).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int errorCode, String msg) {
                        isLoading = false;
                        // Keeps the index so the retry below, or the next bottom scroll, requests
                        // this page again.
                        lastLoadFailed = true;
                        pageLoadingLayout.showContent();
                        ToastHelper.ToastUtils.show(msg);
                        // A no-network error gets a retry view; any other failure shows a tappable
                        // retry message.
                        if (errorCode == NetworkErrorCodes.ErrorCode.getNoNetworkCode()) {
                            listLoadingLayout.showNoNetwork(new BaseClickListener() {
                                @Override
                                public void onViewClick(View v) {
                                    super.onViewClick(v);
                                    loadRecords(false);
                                }
                            });
                        } else {
                            listLoadingLayout.showMessage(new Callback() {
                                @Override
                                public void accept(Object o) {
                                    setFailureText((TextView) o);
                                }

                                public void setFailureText(TextView textView) {
                                    textView.setText("数据加载失败,点击此处重新加载");
                                    textView.setOnClickListener(new BaseClickListener() {
                                        @Override
                                        public void onViewClick(View v) {
                                            super.onViewClick(v);
                                            loadRecords(false);
                                        }
                                    });
                                }
                            });
                        }
                    }

                });
        } else {
            // The request is never sent here, so isLoading stays false, and the retry reloads the
            // same page.
            lastLoadFailed = true;
            listLoadingLayout.showNoNetwork(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    super.onViewClick(v);
                    loadRecords(false);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // beansNum is read in loadInitialData during onCreate, before the first onResume.
        if (numText != null) {
            numText.setText(String.valueOf(beansNum));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the success on to this screen's caller and closes, so both screens return
        // together.
        if (resultCode == RESULT_OK && requestCode == OOLA_BEANS_REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
