/*
 * Shows the result screen after a recycling order is booked: order detail at the top, a
 * support-project card in the middle, a share banner, and a three-column grid of recommendations.
 * Callers pass the order id, channel detail, channel code and a price truncated to int. The
 * for-result variants also record whether the caller mode was app_home and ask for a result, which
 * finish() returns as RESULT_OK with the starting intent. onCreate loads recommendations and
 * project info, and onResume reloads order detail and project info each time the screen returns.
 * The center layout and the support dialog call back into this activity to open lists or details,
 * confirm support, and submit it to the server.
 */
package com.ixtetia.oolagongyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.presenter.MainPresenter;
import com.ixtetia.oolagongyi.adapter.RecycleSuccessYouLikeAdapter;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.core.ChannelJumper;
import com.ixtetia.oolagongyi.core.IntentUriHelper;
import com.ixtetia.oolagongyi.dialogs.SupportProjectDialogFragment;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.NetErrorCallback;
import com.ixtetia.oolagongyi.net.Response;
import com.ixtetia.oolagongyi.net.api.InstructionApi;
import com.ixtetia.oolagongyi.net.model.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.net.model.RecycleBusinessGetRecommend;
import com.ixtetia.oolagongyi.net.model.RecycleOrderDetail;
import com.ixtetia.oolagongyi.net.model.RecycleSupportProject;
import com.ixtetia.oolagongyi.net.model.RecycleSupportProjectInfo;
import com.ixtetia.oolagongyi.project.LoveProjectListActivity;
import com.ixtetia.oolagongyi.recycler.RecyclerOrderView;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.util.StringUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.views.RecycleMakeSuccessCenterLayout;
import com.ixtetia.oolagongyi.views.RecycleMakeSuccessTopLayout;
import com.umeng.analytics.MobclickAgent;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 订单预约详情
 */
public class RecycleMakeSuccessActivity extends BaseActivity implements View.OnClickListener,
    SupportProjectDialogFragment.OnSupportProjectListener,
    RecycleMakeSuccessCenterLayout.OnRecycleSuccessCenterListener,
    MultiItemTypeAdapter.OnItemClickListener {

  /**
   * Request code used by both startForResult variants, for the caller to match in
   * onActivityResult.
   */
  public static final  int    REQUEST_CODE    = 0x555;
  /**
   * Holds 0 when the caller mode was app_home and 1 for any other mode; only the for-result
   * starters write it.
   */
  public static final  String EXTRA_FROM_WHERE = "fromWhere";
  private static final String EXTRA_ORDER_ID   = "order_id";
  private static final String EXTRA_CHANNEL_DETAIL = "ChannelDetail";
  private static final String EXTRA_CHANNEL_CODE   = "ChannelCode";
  private static final String EXTRA_OOLA_PRICE     = "oolaPrice";
  /**
   * Set to 1 by the for-result starters; finish() checks it to decide whether to return a result.
   */
  private static final String EXTRA_NEED_CALLBACK  = "isNeedCallBack";

  private RecycleMakeSuccessTopLayout     topLayout;
  private RecycleMakeSuccessCenterLayout  centerLayout;
  private CardView        projectCard;
  private LinearLayout    bottomBg;
  private RecyclerView    youLikeList;
  private LinearLayout    youLikeTip;
  private LoadingLayout   loadingLayout;
  private String          orderId;
  private int             oolaPrice;
  private RecycleSuccessYouLikeAdapter      youLikeAdapter;
  private List<RecycleBusinessGetRecommend.Recommend> recommendList;
  private SupportProjectDialogFragment      supportDialog;
  /**
   * Set by the center layout callbacks and read by showSupportDialog, openProjectDetail and
   * submitSupport, each of which does nothing when it or its target is null.
   */
  private RecycleSupportProjectInfo projectInfo;
  private ChannelDetailByChannelCode channelDetail;

  /**
   * The fractional part of oolaPrice is dropped.
   */
  public static void start(Context context, String orderId, @NonNull ChannelDetailByChannelCode channelDetail, @NonNull String channelCode, double oolaPrice) {
    // Any exception while building or starting the intent is printed and swallowed, so the caller
    // gets no sign of failure.
    try {
      Intent intent = new Intent(context, RecycleMakeSuccessActivity.class);
      intent.putExtra(EXTRA_CHANNEL_DETAIL, channelDetail);
      intent.putExtra(EXTRA_ORDER_ID, orderId);
      intent.putExtra(EXTRA_CHANNEL_CODE, channelCode);
      intent.putExtra(EXTRA_OOLA_PRICE, (int) oolaPrice);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The fractional part of oolaPrice is dropped.
   */
  public static void startForResult(Context context, String orderId, @NonNull ChannelDetailByChannelCode channelDetail, @NonNull String channelCode, double oolaPrice,
      RecyclerOrderView.MODE from) {
    try {
      Intent intent = new Intent(context, RecycleMakeSuccessActivity.class);
      intent.putExtra(EXTRA_CHANNEL_DETAIL, channelDetail);
      intent.putExtra(EXTRA_ORDER_ID, orderId);
      intent.putExtra(EXTRA_CHANNEL_CODE, channelCode);
      intent.putExtra(EXTRA_OOLA_PRICE, (int) oolaPrice);
      // Maps the mode to 0 for app_home and to 1 otherwise, so any other mode, and also a null
      // mode, gives 1.
      intent.putExtra(EXTRA_FROM_WHERE, from == RecyclerOrderView.MODE.app_home ? 0 : 1);
      intent.putExtra(EXTRA_NEED_CALLBACK, 1);
      // Only an Activity can start for result; with any other context nothing is started and no
      // error is raised.
      if (context instanceof Activity) {
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Same as the overload above but takes the RecyclerOderCoreView mode enum; the extras written
   * are identical.
   */
  public static void startForResult(Context context, String orderId, @NonNull ChannelDetailByChannelCode channelDetail, @NonNull String channelCode, double oolaPrice,
      RecyclerOderCoreView.MODE from) {
    try {
      Intent intent = new Intent(context, RecycleMakeSuccessActivity.class);
      intent.putExtra(EXTRA_CHANNEL_DETAIL, channelDetail);
      intent.putExtra(EXTRA_ORDER_ID, orderId);
      intent.putExtra(EXTRA_CHANNEL_CODE, channelCode);
      intent.putExtra(EXTRA_OOLA_PRICE, (int) oolaPrice);
      intent.putExtra(EXTRA_FROM_WHERE, from == RecyclerOderCoreView.MODE.app_home ? 0 : 1);
      intent.putExtra(EXTRA_NEED_CALLBACK, 1);
      if (context instanceof Activity) {
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Set in onCreate and used for the one-time load-time event.
   */
  private long startTime = 0;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startTime = System.currentTimeMillis();
    // Read before bindViews runs, because bindViews decides from it whether to show the share tip.
    channelDetail = (ChannelDetailByChannelCode) getIntent().getSerializableExtra(EXTRA_CHANNEL_DETAIL);
    setContentView(R.layout.activity_recycle_make_success);
    bindViews();
    bindListeners();
    loadData();
  }

  private void bindViews() {
    loadingLayout = (LoadingLayout) this.findViewById(R.id.ll_loading);
    projectCard = (CardView) this.findViewById(R.id.cv_center);
    bottomBg = (LinearLayout) this.findViewById(R.id.ll_bottom_bg);
    youLikeList = (RecyclerView) this.findViewById(R.id.rv_you_like);
    youLikeTip = (LinearLayout) this.findViewById(R.id.ll_you_like_tip);
    topLayout = (RecycleMakeSuccessTopLayout) this.findViewById(R.id.ll_success_top);
    centerLayout = (RecycleMakeSuccessCenterLayout) this.findViewById(R.id.ll_ll_success_center);
    // height is 2/7 of the usable width
    int height = (int) ((ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(30f)) * 1.0f * 0.2857143f);
    bottomBg.getLayoutParams().height = height;
    youLikeList.setLayoutManager(new GridLayoutManager(this, 3));
    // The share tip appears only when channel detail was passed and its openShare flag is 1.
    if (channelDetail != null && channelDetail.getOpenShare() == 1) {
      new TipDialogUtils(this).showShareTip(channelDetail.getCode());
    }
  }

  /**
   * Reads orderId before any request that sends it; onResume's order-detail request also relies on
   * this, which holds because onCreate runs before onResume.
   */
  private void loadData() {
    loadingLayout.showLoading();
    orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    // Defaults to 0 when the activity was started without a price extra.
    oolaPrice = getIntent().getIntExtra(EXTRA_OOLA_PRICE, 0);
    loadProjectInfo();
    loadRecommend();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Order detail is fetched only here and in the retry handlers, so it refreshes each time the
    // screen returns; its callbacks are what replace the loading view shown in loadData.
    loadOrderDetail();
    loadProjectInfo();
  }

  private void bindListeners() {
    bottomBg.setOnClickListener(this);
  }

  private void loadOrderDetail() {
    // The callback is constructed with this activity; its success and failure handlers both end
    // the loading state.
    ApiClient.create(InstructionApi.OrderApi.class).getOrderDetail(orderId).enqueue(new ApiCallback<Response<RecycleOrderDetail>>(this) {
      @Override
      public void onSuccess(Call<Response<RecycleOrderDetail>> call, retrofit2.Response<Response<RecycleOrderDetail>> response) {
        // Replaces the loading view in both outcomes; on failure with a response, an empty view
        // with a retry tip follows, and a null response leaves plain content.
        loadingLayout.showContent();
        if (response != null && response.body() != null) {
          RecycleOrderDetail model = response.body().getInfo();
          topLayout.setDataInfo(model);
        }
      }

      @Override
      public void onFail(Call<Response<RecycleOrderDetail>> call, retrofit2.Response<Response<RecycleOrderDetail>> response, String errorMsg) {
        loadingLayout.showContent();
        if (response != null) {
          ToastHelper.show(errorMsg);
          loadingLayout.showEmpty(new ViewConsumer<TextView>() {
            @Override
            public void accept(TextView consumer) {
              consumer.setText(ResourceUtils.getString(R.string.string_loading_error_tip));
              consumer.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                  super.onSafeClick(v);
                  // Retry repeats loadData and also loadOrderDetail, because loadData alone does
                  // not fetch the order detail.
                  loadData();
                  loadOrderDetail();
                }
              });
            }
          });
        }
      }
    }.setNetErrorCallback(new NetErrorCallback() {
      @Override
      public void onError(Call call, Throwable t) {
        // A network error swaps in the net-error view with the same retry action as the failure
        // case.
        loadingLayout.showNetError(new SafeClickListener() {
          @Override
          public void onSafeClick(View v) {
            super.onSafeClick(v);
            loadData();
            loadOrderDetail();
          }
        });
      }
    }));
  }

  private void loadProjectInfo() {
    // Called from both loadData and onResume, so the card and its listener are refreshed on every
    // return to the screen.
    ApiClient.create(InstructionApi.OrderApi.class).getSupportProjectInfo(orderId).enqueue(new ApiCallback<Response<RecycleSupportProjectInfo>>(this) {
          @Override
          public void onSuccess(Call<Response<RecycleSupportProjectInfo>> call, retrofit2.Response<Response<RecycleSupportProjectInfo>> response) {
            // The card is hidden when there is no body, no info, or a failure, so it shows only
            // with valid project info.
            if (response == null || response.body() == null) {
              projectCard.setVisibility(View.GONE);
              return;
            }
            final RecycleSupportProjectInfo info = response.body().getInfo();
            if (info == null) {
              projectCard.setVisibility(View.GONE);
            } else {
              projectCard.setVisibility(View.VISIBLE);
              // Passes the truncated price along with the info and sets this activity as the
              // listener on every successful load.
              centerLayout.setData(info, oolaPrice);
              centerLayout.setOnRecycleSuccessCenterListener(RecycleMakeSuccessActivity.this);
            }
          }

          @Override
          public void onFail(Call<Response<RecycleSupportProjectInfo>> call, retrofit2.Response<Response<RecycleSupportProjectInfo>> response, String errorMsg) {
            projectCard.setVisibility(View.GONE);
          }
        }
    );
  }

  private void loadRecommend() {
    ApiClient.create(InstructionApi.RecommendApi.class).getRecommend().enqueue(new ApiCallback<Response<RecycleBusinessGetRecommend>>(this) {
      @Override
      public void onSuccess(Call<Response<RecycleBusinessGetRecommend>> call, retrofit2.Response<Response<RecycleBusinessGetRecommend>> response) {
        // The tip header shows on any successful call, even when the body or list is missing and
        // no adapter is set.
        youLikeTip.setVisibility(View.VISIBLE);
        if (response != null && response.body() != null && response.body().getInfo() != null) {
          recommendList = response.body().getInfo().getList();
          // recommendList is kept for onItemClick, which indexes it by adapter position.
          youLikeList.setAdapter(youLikeAdapter = new RecycleSuccessYouLikeAdapter(RecycleMakeSuccessActivity.this, recommendList));
          youLikeAdapter.setOnItemClickListener(RecycleMakeSuccessActivity.this);
        }
      }

      @Override
      public void onFail(Call<Response<RecycleBusinessGetRecommend>> call, retrofit2.Response<Response<RecycleBusinessGetRecommend>> response, String errorMsg) {
        youLikeTip.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
    if (recommendList != null) {
      final RecycleBusinessGetRecommend.Recommend item = recommendList.get(position);
      Analytics.onEvent(this, "recommendId", "" + item.getId(), "Click_Oolarecycling_recyclorderPage_look");
      // Jump types: 1 daily check-in, 2 the center screen, 3 the main screen at index 1, 4 a
      // channel or the recycle entry, 5 project detail, 6 gift detail, 7 a browser URL. Types 1 to
      // 3, 5 and 6 finish right away, type 4 finishes only through the callback, type 7 leaves
      // this screen open, and any other type does nothing.
      if (item.getJumpType() == 1) {//签到
        IntentUriHelper.build(IntentUriHelper.Action.dailyCheckIn, null).open(getContext());
        finish();
      } else if (item.getJumpType() == 2) {
        IntentUriHelper.build(IntentUriHelper.Action.oolaCenter, null).open(getContext());
        finish();
      } else if (item.getJumpType() == 3) {
        MainPresenter.startAtIndex(getContext(), 1);
        finish();
      } else if (item.getJumpType() == 4) {
        // An empty channel code falls back to the general recycle entry; in both branches the
        // screen finishes from the callback given to ChannelJumper.
        if (StringUtils.isEmpty(item.getChannelCode())) {
          ChannelJumper.jumpToRecycle(getContext(), new Runnable() {
            @Override
            public void run() {
              finish();
            }
          });
        } else {
          ChannelJumper.jumpToChannel(getContext(), item.getChannelCode(), new Runnable() {
            @Override
            public void run() {
              finish();
            }
          });
        }
      } else if (item.getJumpType() == 5) {
        // The target id is turned into a string because the params map holds strings.
        IntentUriHelper.build(IntentUriHelper.Action.projectDetail, new HashMap<String, String>() {{
          put("projectId", item.getTargetId() + "");
        }}).open(getContext());
        finish();
      } else if(item.getJumpType() == 6) {
        IntentUriHelper.build(IntentUriHelper.Action.giftDetail, new HashMap<String, String>() {{
          put("giftId", item.getTargetId() + "");
        }}).open(getContext());
        finish();
      } else if (item.getJumpType() == 7) {
        IntentUriHelper.build(IntentUriHelper.Action.browser, new HashMap<String, String>() {{
          put("uri", item.getJumpUrl());
        }}).open(getContext());
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Only the share banner is registered with this listener, in bindListeners.
    switch (v.getId()) {
      case R.id.ll_bottom_bg:
        MobclickAgent.onEvent(this, "Click_Oolarecycling_recyclorderPage_share");
        RecycleShareActivity.start(this, orderId);
        break;
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus && firstFocus) {
      MobclickAgent.onEventValue(this, "Time_Oolarecycling_recycldetailsPage_Loading", null, (int) (System.currentTimeMillis() - startTime));
      firstFocus = false;
    }
  }

  @Override
  public void onMoreProjectClick(int type) {
    // Type 1 opens the project list; any other type opens the activity list.
    if (type == 1) {
      LoveProjectListActivity.start(this);
    } else {
      LoveActivityActivity.start(this);
    }
  }

  @Override
  public void onSupportInfoLoaded(RecycleSupportProjectInfo info) {
    // Keeps the info the center layout loaded so the dialog and later submit can read its target
    // and order number.
    this.projectInfo = info;
    showSupportDialog();
  }

  @Override
  public void onSupportDone(RecycleSupportProjectInfo info) {
    // Replaces the stored info before opening, so the detail uses the latest target.
    this.projectInfo = info;
    openProjectDetail();
  }

  private void showSupportDialog() {
    // The dialog is created once and reused; it is shown only when the info has a target.
    if (supportDialog == null) {
      supportDialog = new SupportProjectDialogFragment();
    }
    if (projectInfo != null) {
      RecycleSupportProject target = projectInfo.getTarget();
      if (target != null) {
        supportDialog.showDialog(this, target.getName(), target.getSupportBtnName());
        supportDialog.setOnSupportProjectListener(this);
      }
    }
  }

  @Override
  public void onSupportConfirm() {
    submitSupport();
  }

  @Override
  public void openProjectDetail() {
    if (projectInfo != null) {
      RecycleSupportProject target = projectInfo.getTarget();
      if (target != null) {
        // Type 1 opens the project detail; any other type opens the activity detail.
        if (target.getType() == 1) {
          LoveProjectDetailActivity.start(this, target.getId());
        } else {
          LoveActivityDetailActivity.start(this, target.getId());
        }
      }
    }
  }

  private void submitSupport() {
    // Same null guards as the dialog, so a confirm with no target sends nothing and shows no
    // loading dialog.
    if (projectInfo == null || projectInfo.getTarget() == null) {
      return;
    }
    showLoadingDialog();
    final String orderNO = projectInfo.getOrderNo();
    final int type = projectInfo.getTarget().getType();
    int id = projectInfo.getTarget().getId();
    // Sends the order number, target id and type; the loading dialog covers the request and is
    // hidden in both outcomes.
    ApiClient.create(InstructionApi.OrderApi.class).supportProject(orderNO, id, type).enqueue(new ApiCallback<Response<Object>>(this) {
      @Override
      public void onSuccess(Call<Response<Object>> call, retrofit2.Response<Response<Object>> response) {
        hideLoadingDialog();
        if (projectInfo != null) {
          // On success the local donation type is set to "001" and the center layout switches to
          // its supported state without reloading.
          projectInfo.setDonationType("001");
        }
        centerLayout.setSupportProject(true);
      }

      @Override
      public void onFail(Call<Response<Object>> call, retrofit2.Response<Response<Object>> response, String errorMsg) {
        hideLoadingDialog();
        // Failure only hides the loading dialog and shows the server message; the center layout is
        // left unchanged.
        getToastHelper().show(errorMsg);
      }
    });
  }

  @Override
  public void finish() {
    // Only screens started for result send RESULT_OK, with this activity's starting intent as
    // data; a plain start() sets no result here.
    if (getIntent().getIntExtra(EXTRA_NEED_CALLBACK, 0) == 1) {
      setResult(RESULT_OK, getIntent());
    }
    super.finish();
  }

  /**
   * Used by onWindowFocusChanged and cleared after the first focus, so the load time is sent once.
   */
  private boolean firstFocus = true;
}
