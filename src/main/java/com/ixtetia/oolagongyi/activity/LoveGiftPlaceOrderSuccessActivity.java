/*
 * Shows a confirmation screen after a gift order is placed. start puts the order id into the
 * launching intent. onCreate binds the title bar and three action views, then fetches that order's
 * gift record and fills the order summary fields. The fetched record is kept in giftRecordDetail,
 * which the certificate action reads, so that action does nothing until the fetch has succeeded.
 * All three action views share this activity's onClick through a throttling wrapper.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.bean.LoveGiftRecordDetail;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.web.WebViewActivity;

@Deprecated
public class LoveGiftPlaceOrderSuccessActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key written by start and read by loadOrderDetail; both must use it for the id
	 * to arrive.
	 */
	private static final String ORDER_ID_KEY = "orderId";

	private TitleBar   titleBar;
	private TextView       gotoListView;
	private TextView       goToRecordView;
	private View           viewCertificateView;
	/**
	 * Null until loadOrderDetail succeeds with a non-null result; onClick checks it before
	 * building the certificate link.
	 */
	private LoveGiftRecordDetail giftRecordDetail;

	private void loadOrderDetail() {
		// A missing orderId extra yields -1, which is still sent to getLoveGiftDetailById.
		new UserRepository()
				.getLoveGiftDetailById(getIntent().getIntExtra(ORDER_ID_KEY, -1))
				.subscribe(new ResultSubscriber<LoveGiftRecordDetail>(getDisposables()) {
			@Override
			protected void onSuccess(LoveGiftRecordDetail result) {
				if (result == null) {
					return;
				}
				giftRecordDetail = result;
				TextView textView = findViewById(R.id.tv_goods);
				textView.setText(giftRecordDetail.getOrdersDetails().getGiftName());
				textView = findViewById(R.id.tv_time);
				textView.setText(giftRecordDetail.getOrdersDetails().getCreateAt());
				textView = findViewById(R.id.tv_person);
				textView.setText(giftRecordDetail.getLogistics().getPeople());
				textView = findViewById(R.id.tv_address);
				textView.setText(giftRecordDetail.getLogistics().toDescription());
				textView = findViewById(R.id.tv_orderid);
				textView.setText(giftRecordDetail.getOrders().getOrderNo() + "");
				textView = findViewById(R.id.tv_bean);
				// The point total is rendered in one color, followed by the fixed unit label in
				// another, both through Html.fromHtml.
				textView.setText(Html.fromHtml(String.format("<font color='#FFB717'>%s</font><font color='#9D9DA5'>噢啦豆</font>", giftRecordDetail.getOrders().getTotalPoint()+"")));
			}


			@Override
			protected void onError(int code, String errorDesc) {
				ToastUtils.showShortToast(errorDesc);
			}
		});

	}

	private void bindViews() {
		titleBar = (TitleBar) findViewById(R.id.v_titleBar);
		titleBar.setTitleRes(R.string.place_success).setBackVisible(true);
		gotoListView = (TextView) findViewById(R.id.tv_goto_list);
		goToRecordView = (TextView) findViewById(R.id.tv_go_to_rec);
		viewCertificateView = findViewById(R.id.tv_view_certificate);
		// Each listener wraps this activity, so all three views route into onClick below, where
		// the view id picks the action.
		gotoListView.setOnClickListener(new ThrottledClickListener(this));
		viewCertificateView.setOnClickListener(new ThrottledClickListener(this));
		goToRecordView.setOnClickListener(new ThrottledClickListener(this));
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_go_to_rec:
				// Only this branch leaves the page open; the other two call finish after
				// navigating.
				RecycleTaskNavigator.openChannelRecycle(this, null);
				break;
			case R.id.tv_goto_list:
				WelfareProjectActivity.launch(this);
				finish();
				break;
			case R.id.tv_view_certificate:
				if (giftRecordDetail == null) {
					break;
				}
				// The format fills the certificate URL with the gift order id and 3.
				// LoveRecordDetailActivity fills that same slot with its type extra, where 3 is
				// its gift case.
				WebViewActivity.startWithTitleRes(this, String.format(UrlBuilder.loveCertificateUrl(), giftRecordDetail
						.getOrdersDetails().getGiftOrderId()
						, 3), R.string.love_certificate);
				EventTracker.trackEvent(this, "giftId", giftRecordDetail.getOrdersDetails().getGiftId()+"", "Click_Oolalove_loveGift_giftRedeem_giftDisp_giftLovecert");
				finish();
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_gift_place_order_success);
		bindViews();
		loadOrderDetail();
	}


	public static void start(Context context,int orderId){
		Intent intent = new Intent(context,LoveGiftPlaceOrderSuccessActivity.class);
		intent.putExtra(ORDER_ID_KEY,orderId);
		context.startActivity(intent);
	}
}
