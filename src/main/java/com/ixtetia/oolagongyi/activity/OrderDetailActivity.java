/*
 * Shows the detail screen for one order: it sets up the title bar, reads the order number passed
 * in by start, and hands the content view, that number, the activity and its composite disposable
 * to an OrderDetailPresenter. The presenter then receives the activity's result and destroy
 * callbacks.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.detail.OrderDetailPresenter;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.frame.BaseActivity;

/**
 * 订单详情页
 */
@Deprecated
public class OrderDetailActivity extends BaseActivity {

  /**
   * Intent extra key shared by start, which writes it, and onCreate, which reads it back.
   */
  private final static String EXTRA_ORDER_NO = "order_no";

  private TitleBar titleBar;

  private OrderDetailPresenter detailPresenter;

  public static void start(Context context, String orderNo) {
    Intent intent = new Intent(context, OrderDetailActivity.class);
    intent.putExtra(EXTRA_ORDER_NO, orderNo);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_detailed);
    titleBar = (TitleBar) findViewById(R.id.v_titleBar);
    titleBar.setTitleText(R.string.orderDetail_title)
        .setShowBack(true);
    String orderNo = null;
    Intent intent = getIntent();
    if (intent.hasExtra(EXTRA_ORDER_NO)) {
      orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
    }
    // With no order-number extra the presenter is never created, so the null checks in
    // onActivityResult and onDestroy turn those callbacks into no-ops.
    if (orderNo != null) {
      detailPresenter = new OrderDetailPresenter(findViewById(R.id.content), orderNo, this, getCompositeDisposable());
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (detailPresenter != null) {
      detailPresenter.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (detailPresenter != null) {
      detailPresenter.onDestroy();
    }
  }

}
