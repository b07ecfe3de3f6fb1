/*
 * Shows the user's love records as a paged list, with a detail button and a certificate button on
 * each row. initData and onRetry start a load through the presenter, using the inherited page
 * index and a size of 10. The presenter answers through the four view callbacks, which fill the
 * records list given to the adapter and end the refresh or load-more state. An empty first page
 * shows a hint whose clickable text depends on whether the user has a phone number. Load time from
 * onCreate to the first window focus is reported once.
 */
package com.ixtetia.oolagongyi.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.comm.base.BaseMvpListActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.beans.LoveRecord;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.event.StatusHolder;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemClickListener;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.zad.adapter.base.MultiItemTypeAdapter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LoveRecordListActivity extends BaseMvpListActivity implements LoveRecordContract.LoveRecordView {

    /**
     * Set only in createPresenter, so that loadData can call loadPage.
     */
    private LoveRecordListPresenter presenter;
    /**
     * The list handed to the adapter. A refresh replaces its contents, load-more appends to it,
     * and the click handlers read rows from it by position.
     */
    private List<LoveRecord> records = new ArrayList<>();
    private long startTime;
    /**
     * Cleared after the first report so that later focus changes don't send the load time again.
     */
    private boolean shouldReportLoadTime = true;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoveRecordListActivity.class);
        context.startActivity(starter);
    }

    @Override
    public BasePresenter createPresenter() {
        return presenter = new LoveRecordListPresenter();
    }

    @Override
    public void initPresenterData() {

    }

    @Override
    public void onLoadMoreFailed(int code, String msg) {
        finishLoadMore();
        ToastUtils.showShortToast(msg);
    }

    @Override
    protected void initData() {
        // beginLoading shows the loading state before the first request, and onRetry reruns this
        // same path.
        beginLoading();
        loadData();
    }

    @Override
    protected void onRetry() {
        initData();
    }

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        return new LoveRecordListAdapter(this, records);
    }

    @Override
    public CompositeDisposable getSubscriber() {
        return getDisposables();
    }

    @Override
    public String getTitleText() {
        return "爱心记录";
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemChildClickListener(new DebouncedItemClickListener() {
            @Override
            protected void onDebouncedItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int id = view.getId();
                // Rows are read from records by adapter position. The null check below guards only
                // the detail button; the certificate branch uses the record directly.
                LoveRecord record = records.get(position);
                if (id == R.id.tv_detail) {
                    if (record == null) {
                        return;
                    }
                    // Every branch opens the order record with type 3. Types 1 and 2 map to 3,
                    // type 3 passes its own value, and any other type falls back to 3.
                    switch (record.getType()) {
                        case 1:
                        case 2:
                            OrderRecordActivity.startWithOrderType(LoveRecordListActivity.this,
                                    String.valueOf(record.getOrderId()), 3);
                            break;
                        case 3:
                            OrderRecordActivity.startWithOrderType(activity, String.valueOf(record.getOrderId()),
                                    record.getType());
                            break;
                        default:
                            OrderRecordActivity.startWithOrderType(activity, String.valueOf(record.getOrderId()),
                                    3);
                    }
                    EventTracker.onEvent(activity, "Click_personal_oolaloveList_loveDetails");
                } else if (id == R.id.tv_love_certificate) {
                    EventTracker.onEvent(activity, "Click_personal_oolaloveList_loveCert");
                    // The certificate URL template is filled with the order id first and the
                    // record type second.
                    WebViewActivity.startWithTitleRes(activity, String.format(UrlBuilder.loveCertificateUrl(),
                            record.getOrderId(), record.getType()), R.string.love_certificate);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            // Page size is fixed at 10 and page comes from the list base class. A null presenter
            // skips the request.
            presenter.loadPage(page, 10);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timestamp is taken before super.onCreate, so the measured time includes everything
        // that call does.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && shouldReportLoadTime) {
            // The elapsed milliseconds since onCreate are cast to int. For example, a start at
            // 1000 and focus at 1850 reports 850.
            MobclickAgent.onEventValue(LoveRecordListActivity.this, "Time_personal_oolaloveList_Loading", null,
                    (int) (System.currentTimeMillis() - startTime));
            shouldReportLoadTime = false;
        }
    }

    @Override
    public void onMoreRecords(int page, List<LoveRecord> list) {
        // A null list means the result had no body, so the load-more state ends without advancing
        // the page.
        if (null != list) {
            records.addAll(list);
            finishLoadMoreWithPage(page);
        } else {
            finishLoadMore();
        }
    }

    @Override
    public void onRefreshFailed(int code, String msg) {
        endLoading();
        ToastUtils.showShortToast(msg);
        // The current records, possibly left from an earlier refresh, are passed along with the
        // error message so the list state can show either the rows or the failure.
        showListState(records, msg, true);
    }

    @Override
    public void onRefreshSuccess(int page, List<LoveRecord> list) {
        endLoading();
        // Clearing first makes a refresh replace the rows rather than append to them. page here is
        // the page count taken from the result.
        records.clear();
        if (null != list && list.size() > 0) {
            records.addAll(list);
            finishRefreshWithPage(page);
        } else {
            // An empty or null first page shows the list state with a callback that fills the hint
            // text view.
            showListWithListener(records, (info, action) -> showEmptyView(info));
        }
    }

    private void showEmptyView(TextView info) {
        if (info == null) {
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // A missing user, or one with a telephone, gets the prompt to go send love, which posts a
        // STATE_NONE status and opens the main screen. Only a user without a phone gets the
        // bind-phone prompt.
        if (userInfo == null || !TextUtils.isEmpty(userInfo.getTelephone())) {
            info.setText("找不到爱心记录？快去发射爱心吧");
            TextSpanUtils.clickKeywordsWithListener(info, "找不到爱心记录？快去发射爱心吧",
                    ResourceUtils.getColor(R.color.color_FFB717), false,
                    (tv, keywords) -> {
                        EventBus.getDefault().post(new StatusHolder(StatusHolder.STATE_NONE));
                        MainNewActivity.startDefault(this);
                    }, "快去发射爱心吧");
        } else {
            info.setText("找不到爱心记录？绑定手机号试试");
            TextSpanUtils.clickKeywordsWithListener(info, "找不到爱心记录？绑定手机号试试",
                    ResourceUtils.getColor(R.color.color_FFB717), false, (tv, keywords) -> {
                        // When hasInstitution is true, the agreement dialog comes first and
                        // LoveRecordLoginCallback opens the bind page on acceptance; otherwise the
                        // bind page opens directly.
                        if (UserAgreementHelper.hasInstitution()) {
                            UserAgreementHelper.showAgreementDialog(this, new LoveRecordLoginCallback(this));
                        } else {
                            LoginLauncher.openBindNewPhonePage(activity, true);
                        }
                    }, "绑定手机号试试");
        }
    }
}
