/*
 * Shows the detail of one record of three kinds, chosen by the type extra: 1 an activity support,
 * 2 a project donation, 3 a gift exchange. onCreate runs bindViews, which looks up every view
 * field and reads recordId, before loadByType, which checks the network, sets the message text and
 * starts the matching loader. Each loader fills the shared amount, name, logo, order number and
 * time views from its own record field. It moves LoadingLayout between loading, hidden, no-network
 * and failed states, and each failure offers a retry that reruns that loader. The institution row
 * and the certificate image lead to further pages.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.ProjectService;
import com.ixtetia.oolagongyi.api.SchoolActivityService;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.bean.LoveGiftRecordDetail;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.beans.LoveActivityRecordDetail;
import com.ixtetia.oolagongyi.comm.beans.LoveProjectRecordDetail;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.util.ContextUtils;
import com.ixtetia.oolagongyi.util.TextFormatUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;

/**
 * 兑换详情页、支持主题详情、捐赠详情页
 *
 */
@Deprecated
public class LoveRecordDetailActivity extends BaseActivity {

	/**
	 * Extra keys written by start and read back in bindViews, loadByType and the institution click
	 * handler.
	 */
	private static final String ID_KEY   = "id";
	private static final String TYPE_KEY = "type";
	private              TextView                orderStatusView;
	private LoadingLayout          loadingLayout;
	private TitleBar               titleBar;
	private TextView               messageView;
	private TextView               amountView;
	private ImageView              logoView;
	private TextView               nameView;
	private TextView               orderNoView;
	private TextView               timeView;
	private TextView               courierNumberView;
	private TextView               addressView;
	private LinearLayout    addressLayout;
	/**
	 * Read from the id extra in bindViews, defaulting to 0; every loader and the certificate link
	 * use it.
	 */
	private int                    recordId;
	/**
	 * Only the field matching the type extra is ever filled, and only after its load succeeds; the
	 * institution click checks it for null before navigating.
	 */
	private LoveActivityRecordDetail activityRecord;
	private LoveProjectRecordDetail  projectRecord;
	private LoveGiftRecordDetail     giftRecord;

	private void loadActivityRecord() {
		new SchoolActivityService().queryLoveActivityRecordDetail(recordId)
				.subscribe(new ResultSubscriber<LoveActivityRecordDetail>(getDisposables()) {
					@Override
					protected void onSuccess(LoveActivityRecordDetail detail) {
						// A null detail leaves the views as the layout defines them but still
						// falls through to hideLoading.
						if (detail != null) {
							activityRecord = detail;
							amountView.setText(Html
									.fromHtml(String.format("<font color='#9D9DA5'>支持</font><font color='#FFB717'> %s </font><font color='#9D9DA5'>豆</font>", activityRecord.getAmount() + "")));
							// The name view keeps its layout text when the activity name is null
							// or empty.
							if (!TextFormatUtils.isNullOrEmpty(activityRecord.getActivityName())) {
								nameView.setText(activityRecord.getActivityName());
							}
							Glide.with(LoveRecordDetailActivity.this).load(activityRecord.getDetailPic()).into(logoView);
							orderNoView.setText("订单编号：" + activityRecord.getOrderSn());
							timeView.setText("支持时间：" + activityRecord.getCreateAt());
						}
						loadingLayout.hideLoading();
					}


					// This handler first hides the loading view and toasts the message.
					// NETWORK_BUSY then gets the no-network view with a retry, and every other
					// code gets the empty view, whose text becomes a tap-to-reload prompt.
					@Override
					protected void onError(int code, String errorDesc) {
						loadingLayout.hideLoading();
						ToastUtils.showShortToast(errorDesc);
						if (code == ResponseError.NETWORK_BUSY.getCode()) {
							loadingLayout.showNoNet(new ThrottledClickListener() {
								@Override
								public void onThrottledClick(View v) {
									super.onThrottledClick(v);
									// Showing the loading state before calling loadActivityRecord
									// again returns the layout to the same state loadByType starts
									// from.
									loadingLayout.showLoading();
									loadActivityRecord();
								}
							});
						} else {
							loadingLayout.showNothing(new ViewConsumer<TextView>() {
								@Override
								public void accept(TextView textView) {
									textView.setText("数据加载失败,点击此处重新加载");
									textView.setOnClickListener(new ThrottledClickListener() {
										@Override
										public void onThrottledClick(View v) {
											super.onThrottledClick(v);
											loadingLayout.showLoading();
											loadActivityRecord();
										}
									});
								}
							});
						}
					}
				});
	}

	private void loadGiftRecord() {
		new UserRepository().getLoveGiftDetailById(recordId).subscribe(new ResultSubscriber<LoveGiftRecordDetail>(getDisposables()) {
			@Override
			protected void onSuccess(LoveGiftRecordDetail detail) {
				giftRecord = detail;
				if (giftRecord.getOrders() != null) {
					// getPaytype picks the amount text: 1 shows only the point total, 2 shows the
					// money total then the point total, and 3 shows only the money total. Any
					// other value leaves amountView unchanged. For example, paytype 2 with money
					// 10 and points 500 renders 10 元 then 500 豆, followed by the exchange label.
					switch (giftRecord.getOrders().getPaytype()) {
						case 1:
							amountView.setText(Html
									.fromHtml(String.format("<font color='#FFB717'> %s </font><font color='#9D9DA5'> 豆</font><font color='#9D9DA5'> 兑换</font>", giftRecord.getOrders().getTotalPoint() + "")));
							break;
						case 2:
							amountView.setText(Html
									.fromHtml(String.format("<font color='#FFB717'> %s </font><font color='#9D9DA5'>元 </font> <font color='#FFB717'> %s </font><font color='#9D9DA5'>豆</font><font color='#9D9DA5'> 兑换</font>", giftRecord.getOrders()
											.getTotalMoney() + "", giftRecord.getOrders().getTotalPoint() + "")));
							break;
						case 3:
							amountView.setText(Html
									.fromHtml(String.format("<font color='#FFB717'> %s </font><font color='#9D9DA5'>元 </font><font color='#9D9DA5'> 兑换</font>", giftRecord.getOrders().getTotalMoney() + "")));

							break;
					}
				}
				nameView.setText(giftRecord.getOrdersDetails().getGiftName());
				Glide.with(LoveRecordDetailActivity.this).load(giftRecord.getOrdersDetails().getGiftPic()).into(logoView);
				// Order number and time are shown only when the orders part exists, matching the
				// guard on the amount switch above.
				if (giftRecord.getOrders() != null) {
					orderNoView.setText("订单编号：" + giftRecord.getOrders().getOrderNo());
					timeView.setText("兑换时间：" + giftRecord.getOrders().getCreateAt());
				}
				if (giftRecord.getLogistics() != null) {
					// The tracking-number line is set only when the logistics number is non-empty;
					// otherwise that view keeps its layout text.
					if (!TextUtils.isEmpty(giftRecord.getLogistics().getOrderLogistics())) {
						courierNumberView.setText("物流单号：" + giftRecord.getLogistics().getOrderLogistics());
					}
					String address;
					// The address starts with name and phone separated by three spaces, then a
					// newline. Province, city, area and landmark follow with no separators, each
					// only when non-empty, and the door number comes last in parentheses. For
					// example, people A, phone 123, province P, city C and door 5 give A   123,
					// newline, PC(5).
					address = giftRecord.getLogistics().getPeople() + "   " + giftRecord.getLogistics().getPhone() + "\n";
					if (!TextFormatUtils.isNullOrEmpty(giftRecord.getLogistics().getProvinceName())) {
						address += giftRecord.getLogistics().getProvinceName();
					}
					if (!TextFormatUtils.isNullOrEmpty(giftRecord.getLogistics().getCityName())) {
						address += giftRecord.getLogistics().getCityName();
					}
					if (!TextFormatUtils.isNullOrEmpty(giftRecord.getLogistics().getAreaName())) {
						address += giftRecord.getLogistics().getAreaName();
					}
					if (!TextFormatUtils.isNullOrEmpty(giftRecord.getLogistics().getLandmarkBuilding())) {
						address += giftRecord.getLogistics().getLandmarkBuilding();
					}
					if (!TextFormatUtils.isNullOrEmpty(giftRecord.getLogistics().getDoorNumber())) {
						address += "(" + giftRecord.getLogistics().getDoorNumber() + ")";
					}
					addressView.setText(address);
					addressLayout.setVisibility(View.VISIBLE);
				}
				if (giftRecord.getOrders() != null) {
					// The address layout is made visible here too, so it shows whenever orders
					// exist, even if logistics is null.
					orderStatusView.setText(String.format("订单状态：%s", giftRecord.getOrders().getOrderStatus()));
					addressLayout.setVisibility(View.VISIBLE);
				}
				loadingLayout.hideLoading();
			}

			@Override
			protected void onError(int code, String errorDesc) {
				// Same error handling as loadActivityRecord, with retries rerunning
				// loadGiftRecord.
				loadingLayout.hideLoading();
				ToastUtils.showShortToast(errorDesc);
				if (code == ResponseError.NETWORK_BUSY.getCode()) {
					loadingLayout.showNoNet(new ThrottledClickListener() {
						@Override
						public void onThrottledClick(View v) {
							super.onThrottledClick(v);
							loadingLayout.showLoading();
							loadGiftRecord();
						}
					});
				} else {
					loadingLayout.showNothing(new ViewConsumer<TextView>() {
						@Override
						public void accept(TextView textView) {
							textView.setText("数据加载失败,点击此处重新加载");
							textView.setOnClickListener(new ThrottledClickListener() {
								@Override
								public void onThrottledClick(View v) {
									super.onThrottledClick(v);
									loadingLayout.showLoading();
									loadGiftRecord();
								}
							});
						}
					});
				}
			}
		});
	}

	private void loadProjectRecord() {
		new ProjectService().getRecordDetail(recordId).subscribe(new ResultSubscriber<LoveProjectRecordDetail>(getDisposables()) {
			@Override
			protected void onSuccess(LoveProjectRecordDetail detail) {
				// Like the activity load, a null detail still hides the loading view.
				if (detail != null) {
					projectRecord = detail;
					amountView.setText(Html
							.fromHtml(String.format("<font color='#9D9DA5'>捐赠</font><font color='#FFB717'> %s </font><font color='#9D9DA5'>噢啦豆</font>", projectRecord.getAmount() + "")));
					nameView.setText(projectRecord.getProjectName());
					Glide.with(LoveRecordDetailActivity.this).load(projectRecord.getDetailPic()).into(logoView);
					orderNoView.setText("订单编号：" + projectRecord.getOrderSn());
					timeView.setText("捐赠时间：" + projectRecord.getCreateAt());
				}
				loadingLayout.hideLoading();
			}

			@Override
			protected void onError(int code, String errorDesc) {
				// Same error handling as the other loaders, with retries rerunning
				// loadProjectRecord.
				loadingLayout.hideLoading();
				ToastUtils.showShortToast(errorDesc);
				if (code == ResponseError.NETWORK_BUSY.getCode()) {
					loadingLayout.showNoNet(new ThrottledClickListener() {
						@Override
						public void onThrottledClick(View v) {
							super.onThrottledClick(v);
							loadingLayout.showLoading();
							loadProjectRecord();
						}
					});
				} else {
					loadingLayout.showNothing(new ViewConsumer<TextView>() {
						@Override
						public void accept(TextView textView) {
							textView.setText("数据加载失败,点击此处重新加载");
							textView.setOnClickListener(new ThrottledClickListener() {
								@Override
								public void onThrottledClick(View v) {
									super.onThrottledClick(v);
									loadingLayout.showLoading();
									loadProjectRecord();
								}
							});
						}
					});
				}
			}
		});
	}


	private void loadByType() {
		// When offline, no request is made: the no-network view's retry reruns this whole method,
		// so the network check and type dispatch happen again.
		if (ContextUtils.Companion.isNetworkAvailable(this)) {
			loadingLayout.showLoading();
			// The type is read from the intent on each call rather than cached in a field.
			int stype = getIntent().
					getIntExtra(TYPE_KEY, 0);
			// A type other than 1 to 3, including the default 0 when the extra is absent, matches
			// no case, so no loader runs and the loading state set above stays.
			switch (stype) {
				//支持啦啦主题活动
				case 1:
					messageView.setText(R.string.support_success);
					loadActivityRecord();
					break;
				//捐赠啦啦项目
				case 2:
					messageView.setText(R.string.donate_success);
					loadProjectRecord();
					break;
				//兑换啦啦商品
				case 3:
					messageView.setText(R.string.exchange_success);
					loadGiftRecord();
					break;
			}
		} else {
			loadingLayout.showNoNet(new ThrottledClickListener() {
				@Override
				public void onThrottledClick(View v) {
					super.onThrottledClick(v);
					loadByType();
				}
			});
		}
	}

	private void bindViews() {
		loadingLayout = (LoadingLayout) findViewById(R.id.v_loadingLayout);
		titleBar = (TitleBar) findViewById(R.id.v_titleBar);
		titleBar.setTitleRes(R.string.record_detail).setBackVisible(true);
		messageView = (TextView) findViewById(R.id.tv_msg);
		amountView = (TextView) findViewById(R.id.tv_num);
		logoView = (ImageView) findViewById(R.id.iv_love_logo);
		nameView = (TextView) findViewById(R.id.tv_love_name);
		orderNoView = (TextView) findViewById(R.id.tv_orderid);
		timeView = (TextView) findViewById(R.id.tv_ordertime);
		courierNumberView = (TextView) findViewById(R.id.tv_courier_number);
		addressView = (TextView) findViewById(R.id.tv_address);
		orderStatusView = (TextView) findViewById(R.id.tv_order_state);
		addressLayout = (LinearLayout) findViewById(R.id.layout_address);

		// The institution row re-reads the type extra and opens the matching detail page, using
		// the same event name and the projectId key for all three kinds. Each case does nothing
		// until its record has loaded.
		findViewById(R.id.rl_institution).setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				super.onThrottledClick(v);
				switch (getIntent().getIntExtra(TYPE_KEY, 0)) {
					//支持啦啦主题活动
					case 1:
						if (activityRecord == null) {
							break;
						}
						EventTracker.trackEvent(LoveRecordDetailActivity.this, "projectId", activityRecord
								.getActivityId()+""
								, "Click_personal_oolaloveList_oolaloveDetails_lovePro");

						LoveActivityDetailActivity.startActivity(LoveRecordDetailActivity.this, activityRecord
								.getActivityId());
						break;
					//捐赠啦啦项目
					case 2:
						if (projectRecord == null) {
							break;
						}
						EventTracker.trackEvent(LoveRecordDetailActivity.this, "projectId", projectRecord
								.getProjectId()+""
								, "Click_personal_oolaloveList_oolaloveDetails_lovePro");
						WelfareProjectDetailActivity.open(LoveRecordDetailActivity.this,projectRecord.getProjectId());
						break;
					//兑换啦啦商品
					case 3:
						if (giftRecord == null) {
							break;
						}
						EventTracker.trackEvent(LoveRecordDetailActivity.this, "projectId", giftRecord
								.getOrdersDetails()
								.getGiftId()
								+"", "Click_personal_oolaloveList_oolaloveDetails_lovePro");
						LoveGoodsDetailActivity.startWithGiftId(LoveRecordDetailActivity.this, Integer.valueOf(giftRecord
								.getOrdersDetails().getGiftId()));
						break;
				}

			}
		});

		findViewById(R.id.v_img).setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				super.onThrottledClick(v);
				// This tracker is the one in the upload package, named in full because
				// core.EventTracker is already imported under the same simple name.
				com.ixtetia.oolagongyi.upload.EventTracker.onEvent(LoveRecordDetailActivity.this, "Click_personal_oolaloveList_oolaloveDetails_loveCert");
				// The certificate URL needs only recordId and the type extra, so this works before
				// any record has loaded. For a gift record, id 42 and type 3 fill the two format
				// slots in that order.
				WebViewActivity
						.startWithTitle(LoveRecordDetailActivity.this, String
										.format(UrlBuilder.loveCertificateUrl(), recordId, getIntent().getIntExtra(TYPE_KEY, 0))
								, ResourceUtils.getString(R.string.love_certificate)
								, false);
			}
		});

		// Set here rather than in onCreate, so bindViews must run before loadByType, whose loaders
		// send this id.
		recordId = getIntent().getIntExtra(ID_KEY, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_record_detail);
		bindViews();
		loadByType();
	}

	/**
	 * type selects the record kind (1, 2 or 3, as dispatched in loadByType) and id selects the
	 * record to fetch.
	 */
	public static void start(Context context, int id, int type) {
		Intent intent = new Intent(context, LoveRecordDetailActivity.class);
		intent.putExtra(TYPE_KEY, type);
		intent.putExtra(ID_KEY, id);
		context.startActivity(intent);
	}
}
