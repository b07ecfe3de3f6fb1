/*
 * Shows one star's detail, with title, head image and video, above a paged five-column grid of
 * related stars, and handles sharing and opening the star channel. initData reads the id extra and
 * asks the presenter for a detail. The presenter then calls showDetail, and bindDetail requests
 * the first page of the list, whose result arrives in showStarList or onLoadFailed. Tapping a
 * related star rebinds the screen in place and resets paging. starId, pageIndex, loadingMore,
 * channelCode and starList are shared across these callbacks. onResume registers an accelerometer
 * listener, and onPause unregisters it.
 */
package com.ixtetia.oolagongyi.star.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.BaseUnDragMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.event.ClickEventKeys;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.NetUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;
import com.ixtetia.oolagongyi.core.ChannelRouter;
import com.ixtetia.oolagongyi.net.AppUrls;
import com.ixtetia.oolagongyi.star.adapter.StarListRecycleAdapter;
import com.ixtetia.oolagongyi.star.contract.StarContract;
import com.ixtetia.oolagongyi.star.presenter.StarDetailPresenter;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.ui.SharePopupWindow;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 废弃
 */
@Deprecated
public class StarDetailActivity extends BaseUnDragMvpActivity implements StarContract.DetailView {

    /**
     * Intent extra holding the star id. A missing extra or -1 means the default star.
     */
    public static final String EXTRA_ID = "id";

    @BindView(R.id.recommend_stars)
    RecyclerView relationStar;
    @BindView(R.id.player)
    JzvdStd player;
    @BindView(R.id.errorOuter)
    RelativeLayout errorOuter;
    @BindView(R.id.listErrorOuter)
    RelativeLayout listErrorOuter;
    @BindView(R.id.goto_recycle)
    View gotoRecycle;
    @BindView(R.id.share_btn)
    View share_btn;
    @BindView(R.id.ll_refresh_layout)
    SmartRefreshLayout ll_refresh_layout;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.center_loading)
    LoadingView loadingView;
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.now_head)
    ImageView now_head;
    @BindString(R.string.star_channel)
    String title;

    /**
     * Channel opened by the goto button. It comes from the bound detail or the list response, and
     * falls back to "18_2".
     */
    String channelCode = null;
    /**
     * Detail currently on screen. It stays null until the first bindDetail, and sharing does
     * nothing while it is null.
     */
    StarListDetail.ResultEntity starDetail;
    private StarListRecycleAdapter starAdapter;
    /**
     * Backing list of the adapter. bindDetail replaces it with a new empty list, and showStarList
     * fills it in place.
     */
    private List<StarListDetail.ResultEntity> starList;
    /**
     * Both are recreated on every onResume and released in onPause.
     */
    SensorManager sensorManager;
    Jzvd.JZAutoFullscreenListener sensorListener;

    private SharePopupWindow sharePopup;
    private int starId;

    /**
     * True from a load-more request until its response. It makes showStarList append instead of
     * replace, and makes onLoadFailed roll back pageIndex.
     */
    boolean loadingMore = false;
    /**
     * One-based page number. It is raised before each load-more request and reset to 1 when a
     * related star is tapped.
     */
    private int pageIndex = 1;
    /**
     * Also used as the end-of-list test: a page shorter than this is treated as the last one.
     */
    private int pageSize = 20;

    @Override
    public BasePresenter createPresenter() {
        // The casts to StarDetailPresenter elsewhere in this class depend on this returning that
        // type.
        return newStarPresenter();
    }

    public StarDetailPresenter newStarPresenter() {
        return new StarDetailPresenter(this);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_star_detail_layout;
    }

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public void initData() {
        trackEvent(this,"pagevisit",null);
        // Listeners and the card height are set before the first request, so any response finds
        // them ready.
        initListeners();
        showLoading();
        //id 为-1时加载默认明星
        starId = getIntent().getIntExtra(EXTRA_ID, -1);
        // -1 takes the default-star request. Any other value loads that star.
        if (starId == -1) {
            ((StarDetailPresenter) getPresenter()).loadDefaultDetail();
        } else {
            ((StarDetailPresenter) getPresenter()).loadDetail(starId);
        }
    }

    /**
     * 展示loading
     */
    private void showLoading() {
        // Hides the top, bottom and goto views while the detail request is in flight.
        loadingView.setVisibility(View.VISIBLE);
        errorOuter.setVisibility(View.GONE);
        gotoRecycle.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
    }

    /**
     * 展示所有内容
     */
    private void showContent() {
        gotoRecycle.setVisibility(View.VISIBLE);
        top.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorOuter.setVisibility(View.GONE);
    }

    /**
     * 展示详情错误页面
     */
    private void showError() {
        // A detail failure hides both halves, because the list cannot load without a detail.
        gotoRecycle.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorOuter.setVisibility(View.VISIBLE);
    }

    /**
     * 展示上面详情内容
     */
    private void showTopContent() {
        // Leaves bottom untouched, so the list area keeps its own state until its response
        // arrives.
        gotoRecycle.setVisibility(View.VISIBLE);
        top.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorOuter.setVisibility(View.GONE);
    }

    /**
     * 展示下面列表内容
     */
    private void showListContent() {
        // Also hides listErrorOuter, clearing any earlier list failure.
        gotoRecycle.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorOuter.setVisibility(View.GONE);
        listErrorOuter.setVisibility(View.GONE);
    }

    /**
     * 展示列表错误页面
     */
    private void showListError() {
        // Keeps the top detail visible. Only the list area switches to its error view.
        bottom.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorOuter.setVisibility(View.GONE);
        listErrorOuter.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化事件监听
     */
    private void initListeners() {
        ll_refresh_layout.j(false);
        ll_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //标记为加载更多
                loadingMore = true;
                pageIndex++;
                //请求接口
                ((StarDetailPresenter) getPresenter()).loadStarList(starId == -1 ? null : starId, pageIndex, pageSize);
            }
        });
        //topView
        //根据屏幕宽度重置高度
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) cardView.getLayoutParams();
        // Gives the card an aspect ratio of about 16:9 after 52dp of margin. Example: a
        // 1080px-wide screen at density 3 gives (1080 - 156) / 1.777, which is 519px.
        params.height = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(52)) / 1.777);
        cardView.setLayoutParams(params);
        //recyclerView
        if (relationStar.getItemDecorationCount() == 0) {
            relationStar.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Puts 40px above every grid item.
                    outRect.top = 40;
                }
            });
        }

        //跳转到列表空闲时间
        gotoRecycle.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                trackEvent(StarDetailActivity.this,"click", ClickEventKeys.STAR_GOTO_RECYCLE);
                if (TextUtils.isEmpty(channelCode)) {
                    channelCode = "18_2";
                }
                ChannelRouter.open(StarDetailActivity.this, channelCode, null);
                // Finishing after opening the channel removes this screen from the back stack.
                finish();
            }
        });
        //button
        share_btn.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                trackEvent(StarDetailActivity.this,"click", ClickEventKeys.STAR_SHARE);
                // The popup is created on the first share and then reused.
                if(sharePopup==null){
                    sharePopup=new SharePopupWindow(StarDetailActivity.this, 2);
                }
                if (starDetail!=null) {
                    String title2 = String.format(getResources().getString(R.string.string_star_share_title), starDetail.getName());
                    String desc = getResources().getString(R.string.string_star_share_detail);
                    String url = AppUrls.getStarDetailUrl(String.valueOf(starDetail.getId()));
                    String imageUrls = AppUrls.getStarShareImageUrl(starDetail.getId());
                    sharePopup.setShareData(new ShareModel(title2,desc,"",url,imageUrls),true);
                    sharePopup.show(true);
                }
                // Reported on every share tap, even when no detail is loaded and no popup is
                // shown.
                Analytics.report(StarDetailActivity.this , "star_detail", "click", "share_component");
            }
        });
    }

    /**
     * 绑定详情内容
     */
    private void bindDetail(StarListDetail.ResultEntity detail) {
        // Runs on first load and after every related-star tap. It builds a new list and adapter
        // each time, so the previous grid is discarded.
        this.starDetail = detail;
        hint.setText(detail.getTitle());
        starList = new ArrayList<>();
        ImageLoader.load(now_head, detail.getHeadImg(), R.mipmap.personal_portrait_default);
        // Related stars are laid out five per row.
        relationStar.setLayoutManager(new GridLayoutManager(this, 5));
        starAdapter = new StarListRecycleAdapter(starList, this,true);
        relationStar.setAdapter(starAdapter);
        starAdapter.setOnItemClickListener(view -> onItemClick(view));

        player.setWindowTranslat(true);
        JzvdStd.setVideoImageDisplayType(1);
        player.setUp(detail.getLocalMedia(),"",1);
        Glide.with(this)
                .load(detail.getCover())
                .into(player.thumbImageView);

        JzvdStd.v = 0;
        JzvdStd.w = 7;
        // Autoplay happens only on Wi-Fi, 200ms after binding.
        if (NetUtils.isWifi()) {
            //200毫秒后开始播放
            player.postDelayed(() -> startPlayer(), 200);
        }
        //设置渠道编码
        if (!TextUtils.isEmpty(detail.getChannelCode())) {
            channelCode = detail.getChannelCode();
        } else {
            channelCode = "18_2";
        }
        //设置数据到视图上
        showTopContent();
        //请求下面列表
        ((StarDetailPresenter) getPresenter()).loadStarList(detail.getId(), pageIndex, pageSize);
    }

    /**
     * 条目点击事件处理
     */
    private void onItemClick(View view) {
        // Assumes the adapter stored the item's Integer position as the view's tag.
        int pos = (int) view.getTag();
        trackEvent(this,"click", ClickEventKeys.STAR_RELATED_PREFIX + pos);
        //关闭视频播放
        Jzvd.a();
        ll_refresh_layout.c(false);
        ll_refresh_layout.m();
        // Read before bindDetail replaces starList with a new empty list.
        StarListDetail.ResultEntity resultEntity = starList.get(pos);
        // An item without its own channel code inherits the one currently in use.
        if (TextUtils.isEmpty(resultEntity.getChannelCode()) && !TextUtils.isEmpty(channelCode)) {
            resultEntity.setChannelCode(channelCode);
        }
        // starId and pageIndex are reset before rebinding, so the new list request and later
        // load-more calls target the tapped star from page 1.
        starId = resultEntity.getId();
        pageIndex = 1;
        //重置数据
        bindDetail(resultEntity);
    }

    /**
     * 开始播放
     */
    private void startPlayer() {
        player.f();
    }

    @Override
    public void onLoadFailed(int flag, String msg) {
        //2为加载详情失败，1为加载列表失败
        switch (flag) {
            case 2:
                showError();
                break;
            case 1:
                // A failed load-more undoes the page increment, so the next pull asks for the same
                // page. Example: the request for page 3 fails, pageIndex returns to 2, and the
                // retry asks for 3 again.
                if (loadingMore) {
                    loadingMore = false;
                    pageIndex--;
                    ll_refresh_layout.l();
                }
                showListError();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册传感器，监听转屏
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new Jzvd.JZAutoFullscreenListener();
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消监听
        JzvdStd.a();
        // Guards against the case where onPause runs before any onResume has set the manager.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.b() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.b()) {
            return;
        }
        //封面还原
        player.thumbImageView.setVisibility(View.VISIBLE);
        super.onBackPressed();
    }

    @Override
    public void showStarList(StarListDetail starListDetail) {
        // A null response or a null result list leaves the current list and view states unchanged.
        if (starListDetail == null) {
            return;
        }
        // The list's channel code is only used when no code has been set yet.
        if (TextUtils.isEmpty(channelCode) && !TextUtils.isEmpty(starListDetail.getStarChannelCode())) {
            channelCode = starListDetail.getStarChannelCode();
        }
        List<StarListDetail.ResultEntity> detailList = starListDetail.getResult();
        if (detailList == null) {
            return;
        }
        showListContent();
        // A load-more response is appended, and a fresh response replaces the list. With pageSize
        // 20, a page of 12 items counts as the last page.
        if (loadingMore) {
            starList.addAll(detailList);
            loadingMore = false;
            if (detailList.size() < pageSize) {
                ll_refresh_layout.b();
            } else {
                ll_refresh_layout.l();
            }
        } else {
            starList.clear();
            starList.addAll(detailList);
            if (detailList.size() < pageSize) {
                ll_refresh_layout.b();
            }
        }
        // One full refresh covers both the append and the replace paths.
        starAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDetail(StarListDetail.ResultEntity result) {
        bindDetail(result);
        // Analytics are reported only for a non-null result.
        if (result != null){
            Analytics.report(this , "star_detail", "pagevisit", "", result.getName());
        }
    }

    @Override
    public void openChannel(StarListDetail.ResultEntity frequentlyKeep) {
        // Without a channel code, this screen stays open.
        if (frequentlyKeep == null || TextUtils.isEmpty(frequentlyKeep.getChannelCode())) {
            return;
        }
        ChannelRouter.open(this, frequentlyKeep.getChannelCode(), null);
        finish();
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposable() {
        return getRxDisposable();
    }

    public static void start(Context context, StarListDetail.ResultEntity resultEntity) {
        Intent intent = new Intent(context, StarDetailActivity.class);
        intent.putExtra(EXTRA_ID, resultEntity.getId());
        context.startActivity(intent);
    }

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, StarDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        // -1 makes initData load the default star.
        start(context, -1);
    }


    private void trackEvent(Context context,String key,String value)
    {
        // Every event carries pageType and action. text is added only when value is non-null.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageType", "page_star");
        params.put("action", key);
        if(value !=null)
        {
            params.put("text", value);
        }
        Analytics.onEvent(context, params);
    }
}
