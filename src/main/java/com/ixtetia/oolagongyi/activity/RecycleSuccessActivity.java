/*
 * Shows the result after a recycling order. It displays the order id, one of two content blocks
 * chosen by the channel's recycle type, a share button, links to the order details and three
 * recommendation tiles from the server. start packs the channel detail, order id and channel code
 * into the intent. onCreate reads the channel detail, builds the views, then requests
 * recommendations whose callback fills the tiles and attaches a jump for each. The time from
 * onCreate to the first window focus is reported once.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.d.g;
import com.bumptech.glide.f;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.presenter.MainPresenter;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.core.ChannelJumper;
import com.ixtetia.oolagongyi.core.IntentUriHelper;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.Response;
import com.ixtetia.oolagongyi.net.api.InstructionApi.RecommendApi;
import com.ixtetia.oolagongyi.net.model.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.net.model.RecycleBusinessGetRecommend;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.util.StringUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 回收成功
 */
public class RecycleSuccessActivity extends BaseActivity {

    /**
     * These are intent extra keys written by start; onCreate and initViews read the channel detail
     * and order id back under the same keys.
     */
    private static final String EXTRA_CHANNEL_DETAIL = "ChannelDetail";
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_CHANNEL_CODE = "ChannelCode";
    /**
     * Must be in the launching intent: initViews dereferences it without a null check.
     */
    private ChannelDetailByChannelCode channelDetail;
    private String channelCode;
    private TextView recommendsTitle;
    /**
     * Holds three fixed slots; initViews binds slot i to child i of the recommendations container,
     * so it needs at least three children each holding v_item_pic and tv_item_title.
     */
    private ImageView[] recommendIcons = new ImageView[3];
    private TextView[] recommendTitles = new TextView[3];
    private View content0View;
    private View content1View;
    private View shareButton;
    /**
     * Set first thing in onCreate and read in onWindowFocusChanged to measure load time.
     */
    private long startTime;
    /**
     * Keeps the load-time report to the first focus gain only.
     */
    private boolean firstFocus = true;

    public static void start(Context context, String orderId, @NonNull ChannelDetailByChannelCode channelDetail, @NonNull String channelCode) {

        Intent intent = new Intent(context, RecycleSuccessActivity.class);
        // Stored as a Serializable extra and read back in onCreate with getSerializableExtra.
        intent.putExtra(EXTRA_CHANNEL_DETAIL, channelDetail);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_CHANNEL_CODE, channelCode);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // Read before initViews, which branches on it.
        channelDetail = (ChannelDetailByChannelCode) getIntent().getSerializableExtra(EXTRA_CHANNEL_DETAIL);
        setContentView(R.layout.activity_recycle_success);
        initViews();
        loadRecommends();
    }

    private void initViews() {
        ViewGroup layout = findViewById(R.id.v_recommends_container);
        for (int i = 0; i < recommendIcons.length; i++) {
            // A container with fewer than three children makes getChildAt return null here.
            recommendIcons[i] = layout.getChildAt(i).findViewById(R.id.v_item_pic);
            recommendTitles[i] = layout.getChildAt(i).findViewById(R.id.tv_item_title);
        }
        recommendsTitle = findViewById(R.id.tv_recommendsTitle);
        content0View = findViewById(R.id.v_content_0);
        content1View = findViewById(R.id.v_content_1);
        shareButton = findViewById(R.id.bt_share);
        ((TextView) findViewById(R.id.tv_orderid)).setText(getIntent().getStringExtra(EXTRA_ORDER_ID));
        ((TextView) findViewById(R.id.tv_orderid2)).setText(getIntent().getStringExtra(EXTRA_ORDER_ID));


        // Only an openShare value of exactly 1 shows the tip dialog, right after the views are
        // built.
        if (channelDetail.getOpenShare() == 1) {
            new TipDialogUtils(RecycleSuccessActivity.this).showDialog();
        }

        // Recycle type 0 shows v_content_1 and hides v_content_0; any other value, such as 2, does
        // the reverse.
        if (channelDetail.getRecycleType() == 0) {
            content0View.setVisibility(View.GONE);
            content1View.setVisibility(View.VISIBLE);
        } else {
            content0View.setVisibility(View.VISIBLE);
            content1View.setVisibility(View.GONE);
        }

        // Passes only the order id, from which the share screen loads its own data.
        shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                super.onSafeClick(v);
                MobclickAgent.onEvent(RecycleSuccessActivity.this, "Click_Oolarecycling_recyclorderPage_share");
                RecycleShareActivity.start(RecycleSuccessActivity.this, getIntent().getStringExtra(EXTRA_ORDER_ID));
            }
        });
        // Both order entries log the same event, open the same details screen and close this one,
        // so Back from the details skips this screen.
        findViewById(R.id.order1).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                super.onSafeClick(v);
                MobclickAgent.onEvent(RecycleSuccessActivity.this, "Click_Oolarecycling_recyclorderPage_recyclDetails");
                OrderDetailActivity.start(RecycleSuccessActivity.this, getIntent().getStringExtra(EXTRA_ORDER_ID));
                finish();
            }
        });
        findViewById(R.id.order2).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                super.onSafeClick(v);
                MobclickAgent.onEvent(RecycleSuccessActivity.this, "Click_Oolarecycling_recyclorderPage_recyclDetails");
                OrderDetailActivity.start(RecycleSuccessActivity.this, getIntent().getStringExtra(EXTRA_ORDER_ID));
                finish();
            }
        });
    }

    /**
     * Requests the recommendation list with no arguments, so the result does not depend on this
     * order.
     */
    private void loadRecommends() {
        ApiClient.create(RecommendApi.class).getRecommend().enqueue(new ApiCallback<Response<RecycleBusinessGetRecommend>>(getContext()) {
            @Override
            public void onSuccess(Call<Response<RecycleBusinessGetRecommend>> call,
                          retrofit2.Response<Response<RecycleBusinessGetRecommend>> response) {

                // A missing body or info returns early, leaving title and tiles as laid out, with
                // no message.
                if (response.body() == null || response.body().getInfo() == null) {
                    return;
                }
                recommendsTitle.setText(response.body().getInfo().getTitle());
                // The tiles are filled only from a list of three or more entries, and entries past
                // the third are ignored. A shorter list shows a toast instead of filling some
                // tiles.
                if (response.body().getInfo().getList().size() >= 3) {
                    for (int i = 0; i < recommendIcons.length; i++) {
                        // Final so the listener made in this iteration keeps this entry rather
                        // than a later one.
                        final RecycleBusinessGetRecommend.Recommend recommend = response.body().getInfo().getList().get(i);
                        // Entry i's icon goes to recommendIcons[i] through the com.bumptech.glide
                        // chain, with personal_portrait_default also passed in.
                        f.a(RecycleSuccessActivity.this.getContext()).b(recommend.getIcon())
                                .a(g.a(R.mipmap.personal_portrait_default)).a(recommendIcons[i]);
                        recommendTitles[i].setText(recommend.getTitle());
                        recommendIcons[i].setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                super.onSafeClick(v);
                                // The click is logged with the recommendation id before any jump,
                                // so it is recorded even when the jump type matches no branch.
                                Analytics.onEvent(RecycleSuccessActivity.this, "recommendId", "" + recommend.getId(), "Click_Oolarecycling_recyclorderPage_look");
                                // Jump types 1 to 7 each pick a destination, and other values only
                                // log the click. Types 1, 2, 3, 5 and 6 finish this screen right
                                // after opening their target.
                                if (recommend.getJumpType() == 1) {
                                    IntentUriHelper.create(IntentUriHelper.Action.dailyCheckIn, null).open(RecycleSuccessActivity.this.getContext());
                                    finish();
                                } else if (recommend.getJumpType() == 2) {
                                    IntentUriHelper.create(IntentUriHelper.Action.oolaCenter, null).open(RecycleSuccessActivity.this.getContext());
                                    finish();
                                } else if (recommend.getJumpType() == 3) {
                                    // Type 3 opens the main screen at index 1.
                                    MainPresenter.startAtIndex(RecycleSuccessActivity.this.getContext(), 1);
                                    finish();
                                } else if (recommend.getJumpType() == 4) { // 渠道首页
                                    // With no channel code, type 4 opens the default channel,
                                    // otherwise the named one. Either way this screen finishes
                                    // only when ChannelJumper runs the Runnable.
                                    if (StringUtils.isEmpty(recommend.getChannelCode())) {
                                        ChannelJumper.openDefaultChannel(RecycleSuccessActivity.this.getContext(), new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        });
                                    } else {
                                        ChannelJumper.openChannel(RecycleSuccessActivity.this.getContext(), recommend.getChannelCode(), new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        });
                                    }

                                } else if (recommend.getJumpType() == 5) { // 项目详情
                                    // The double-brace HashMap is an anonymous subclass that fills
                                    // itself in its initializer; targetId is sent as the string
                                    // value of projectId.
                                    IntentUriHelper
                                            .create(IntentUriHelper.Action.projectDetail, new HashMap<String, String>() {{
                                                put("projectId", "" + recommend.getTargetId());
                                            }}).open(RecycleSuccessActivity.this.getContext());
                                    finish();
                                } else if (recommend.getJumpType() == 6) { // 兑换详情
                                    IntentUriHelper
                                            .create(IntentUriHelper.Action.giftDetail, new HashMap<String, String>() {{
                                                // As for projects, targetId is sent as a string,
                                                // here under giftId.
                                                put("giftId", "" + recommend.getTargetId());
                                            }}).open(RecycleSuccessActivity.this.getContext());
                                    finish();
                                } else if (recommend.getJumpType() == 7) { // 跳转URL
                                    // Type 7 opens jumpUrl through the browser action and, unlike
                                    // the other branches, leaves this screen open.
                                    IntentUriHelper
                                            .create(IntentUriHelper.Action.browser, new HashMap<String, String>() {{
                                                put("uri", recommend.getJumpUrl());
                                            }}).open(RecycleSuccessActivity.this.getContext());
                                }
                            }
                        });
                    }
                } else {
                    ToastHelper.show("暂无推荐项...");
                }

            }

            @Override
            public void onError(Call<Response<RecycleBusinessGetRecommend>> call,
                          retrofit2.Response<Response<RecycleBusinessGetRecommend>> response, String msg) {
                // Errors are shown through the activity's message helper, and the tiles stay
                // unfilled.
                RecycleSuccessActivity.this.getMessageHelper().showMessage(msg);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sends elapsed milliseconds once: onCreate at t=1000 and first focus at t=1850 report
        // 850.
        if (hasFocus && firstFocus) {
            MobclickAgent.onEventValue(this, "Time_Oolarecycling_recycldetailsPage_Loading", null, (int) (System.currentTimeMillis() - startTime));
            firstFocus = false;
        }

    }
}
