/*
 * Shows a refreshable list of gifts with four sort tabs and a floating home button. Each tab
 * writes an order string into sortOrder, recolours the tabs and calls refreshData. The list
 * adapter reads that string back through a DataSupplier, and every completed refresh scrolls the
 * list to the top. The price tab cycles between ascending and descending credit order and swaps
 * its trailing icon to match. Dragging the list slides the home button aside, and it returns when
 * scrolling stops.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.a.i;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.GiftListAdapter;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.AlphaImageView;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.DataSupplier;
import com.ixtetia.oolagongyi.frame.refresh.CustomRefreshRecyclerView;
import com.ixtetia.oolagongyi.ui.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class LoveGiftActivity extends BaseActivity implements View.OnClickListener {

  private CustomRefreshRecyclerView customList;

  private AlphaImageView homeButton;
  /**
   * The home button's x position, recorded during initViews; the scroll listener animates
   * translationX relative to this value.
   */
  private float homeButtonX;
  private TitleBar titleBar;

  /**
   * The order string used for each list load. Its initial value must match the tab highlighted in
   * initViews, which is comprehensiveTab. onClick compares against these exact literals, so a
   * changed literal must be changed everywhere it is tested.
   */
  private String sortOrder = "recommend_position,id desc";
  private TextView comprehensiveTab;
  private TextView newestTab;
  private TextView hottestTab;
  private TextView byPriceTab;
  /**
   * Trailing icons for the price tab: normal when price is not the active order, selected for
   * ascending need_credit, and bottom for need_credit desc.
   */
  private Drawable selectedDrawable;
  private Drawable normalDrawable;
  private Drawable bottomDrawable;

  public static void launch(Context context) {
    context.startActivity(new Intent(context, LoveGiftActivity.class));
  }

  /**
   * Starts the screen and records the given analytics event name against the caller's context.
   */
  public static void launchWithEvent(Context context, String event) {
    context.startActivity(new Intent(context, LoveGiftActivity.class));
    MobclickAgent.onEvent(context, event);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_love_gift);
    initViews();
  }

  private void initViews() {
    titleBar = findViewById(R.id.v_titleBar);
    titleBar.setTitle(R.string.love_gift).showBack(true);

    // 初始化进入default后的tab
    comprehensiveTab = findViewById(R.id.comprehensive);
    newestTab = findViewById(R.id.newest);
    hottestTab = findViewById(R.id.hottest);
    byPriceTab = findViewById(R.id.byPrice);
    homeButton = findViewById(R.id.home_action);
    customList = findViewById(R.id.v_customList);

    homeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BaseActivity.goHome(LoveGiftActivity.this);
        MobclickAgent.onEvent(LoveGiftActivity.this, "Click_Oolalove_giftList_homeButton");
      }
    });

    homeButtonX = homeButton.getX();

    // When a refresh returns no items, the empty view shows the load_no_data text.
    customList.setOnRefreshNoDataListener(new CustomRefreshRecyclerView.NoDataRefreshListener() {
      @Override
      public void onRefreshNoData(CustomRefreshRecyclerView customList, LoadingLayout loadingLayout, SmartRefreshLayout layoutRefresh) {
        loadingLayout.setupEmptyText(new ViewConsumer<TextView>() {
          @Override
          public void accept(TextView view) {
            view.setText(getResources().getString(R.string.load_no_data));
          }
        });
      }
    });

    // The supplier returns the field's current value on every call, not a copy taken here. A tab
    // that changes sortOrder before calling refreshData is therefore seen the next time the
    // adapter asks.
    customList.bindAdapter(new GiftListAdapter(getDisposables(), new DataSupplier() {
      @Override
      public Object get() {
        return getSortOrder();
      }

      public String getSortOrder() {
        return sortOrder;
      }
    }), new i(2) {
      {
        a(false);
      }
    });

    // After every refresh, including re-sorts, the list jumps back to its first item so a new
    // order is read from the top.
    customList.setOnRefreshCompleteListener(new CustomRefreshRecyclerView.RefreshCompleteListener() {
      @Override
      public void onRefreshComplete() {
        customList.scrollToPosition(0);
      }
    });
    // The initial load uses the default order held in sortOrder.
    customList.refreshData();

    // 初始化价格排序的指示图标
    normalDrawable = getResources().getDrawable(R.mipmap.radio_select_normal);
    bottomDrawable = getResources().getDrawable(R.mipmap.radio_select_bottom);
    selectedDrawable = getResources().getDrawable(R.mipmap.radio_select_selected);
    // setCompoundDrawables draws with each drawable's own bounds, so these must be set before the
    // icons are attached. Each icon occupies 20 by 26 pixels, shifted 4 pixels down.
    normalDrawable.setBounds(0, 4, 20, 30);
    selectedDrawable.setBounds(0, 4, 20, 30);
    bottomDrawable.setBounds(0, 4, 20, 30);
    byPriceTab.setCompoundDrawables(null, null, normalDrawable, null);


    // All four tabs share onClick below, which dispatches on the view id.
    byPriceTab.setOnClickListener(this);
    comprehensiveTab.setOnClickListener(this);
    newestTab.setOnClickListener(this);
    hottestTab.setOnClickListener(this);

    // 初始化四个tab的字体颜色
    comprehensiveTab.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    byPriceTab.setTextColor(ContextCompat.getColor(this, R.color.colorTextSecondSubTitle));
    newestTab.setTextColor(ContextCompat.getColor(this, R.color.colorTextSecondSubTitle));
    hottestTab.setTextColor(ContextCompat.getColor(this, R.color.colorTextSecondSubTitle));

    customList.addScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      /**
       * Callback method to be invoked when RecyclerView's scroll state changes.
       *
       * @param recyclerView The RecyclerView whose scroll state has changed.
       * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
       *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
       */
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 拖动时把首页按钮移到一边，停止后移回
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // Idle restores translationX to homeButtonX. A fling passes through SETTLING, which
          // neither branch handles, so the button stays aside until the list stops.
          homeButton.animate().translationX(homeButtonX).setDuration(500).start();
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          // Dragging offsets the button 200 pixels to the right over 500 ms; for example,
          // homeButtonX 0 gives translationX 200.
          homeButton.animate().translationX(homeButtonX + 200).setDuration(500).start();
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Each tab changes state only when its order is not already active. The analytics event and
    // the refreshData call after the switch run on every click, so tapping the active tab still
    // reloads the list.
    switch (v.getId()) {
      // 默认
      case R.id.comprehensive:
        if (!sortOrder.equals("recommend_position,id desc")) {
          sortOrder = "recommend_position,id desc";
          comprehensiveTab.setTextColor(ContextCompat.getColor(LoveGiftActivity.this, R.color.colorAccent));
          byPriceTab.setTextColor(ContextCompat.getColor(LoveGiftActivity.this, R.color.colorTextSecondSubTitle));
          newestTab.setTextColor(ContextCompat.getColor(LoveGiftActivity.this, R.color.colorTextSecondSubTitle));
          hottestTab.setTextColor(ContextCompat.getColor(LoveGiftActivity.this, R.color.colorTextSecondSubTitle));
          byPriceTab.setCompoundDrawables(null, null, normalDrawable, null);
        }
        MobclickAgent.onEvent(this, "Click_Oolalove_giftList_zonghe");
        break;

      case R.id.newest:
        if (!sortOrder.equals("exchange_count desc")) {
          sortOrder = "exchange_count desc";
          comprehensiveTab.setTextColor(ContextCompat.getColor(LoveGiftActivity.this, R.color.colorTextSecondSubTitle));
          byPriceTab.setTextColor(ContextCompat.getColor(LoveGiftActivity.this, R.color.colorTextSecondSubTitle));
          newestTab.setTextColor(ContextCompat.getColor(LoveGiftActivity.this, R.color.colorAccent));
          hottestTab.setTextColor(ContextCompat.getColor(LoveGiftActivity.this, R.color.colorTextSecondSubTitle));
          byPriceTab.setCompoundDrawables(null, null, normalDrawable, null);
        }
        MobclickAgent.onEvent(this, "Click_Oolalove_giftList_hot");
        break;

      case R.id.hottest:
        if (!sortOrder.equals("id desc")) {
          sortOrder = "id desc";
          comprehensiveTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          byPriceTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          newestTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          hottestTab.setTextColor(ResourceUtils.getColor(R.color.colorAccent));
          byPriceTab.setCompoundDrawables(null, null, normalDrawable, null);
        }
        MobclickAgent.onEvent(this, "Click_Oolalove_giftList_new");
        break;

      case R.id.byPrice:
        // The price tab cycles. From any non-price order it starts ascending need_credit with the
        // selected icon. From need_credit it switches to need_credit desc with the bottom icon,
        // and from need_credit desc it returns to need_credit. For example, three taps from the
        // default give need_credit, need_credit desc, need_credit.
        if (!sortOrder.equals("need_credit") && !sortOrder.equals("need_credit desc")) {
          sortOrder = "need_credit";
          comprehensiveTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          byPriceTab.setTextColor(ResourceUtils.getColor(R.color.colorAccent));
          newestTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          hottestTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          byPriceTab.setCompoundDrawables(null, null, selectedDrawable, null);

        } else if (sortOrder.equals("need_credit")) {
          sortOrder = "need_credit desc";
          comprehensiveTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          byPriceTab.setTextColor(ResourceUtils.getColor(R.color.colorAccent));
          newestTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          hottestTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          byPriceTab.setCompoundDrawables(null, null, bottomDrawable, null);

        } else {
          sortOrder = "need_credit";
          comprehensiveTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          byPriceTab.setTextColor(ResourceUtils.getColor(R.color.colorAccent));
          newestTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          hottestTab.setTextColor(ResourceUtils.getColor(R.color.colorTextSecondSubTitle));
          byPriceTab.setCompoundDrawables(null, null, selectedDrawable, null);
        }
        MobclickAgent.onEvent(this, "Click_Oolalove_giftList_price");
        break;
    }
    // Reloads with whatever sortOrder now holds; onRefreshComplete then scrolls to the top.
    customList.refreshData();
  }

}
