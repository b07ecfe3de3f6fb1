/*
 * Shows the about screen. It wires taps to the introduction page, the app-store rating flow, the
 * user agreement and privacy pages, and an update check, and it fills in the version label and the
 * filing-number text. The update button calls the presenter's loadVersion, and the result comes
 * back later into showVersionUpdate or showError on this activity. The annotated view fields are
 * filled by the generated binding class, while the two filing-number views are looked up with
 * findViewById.
 */
package com.ixtetia.oolagongyi.about.index;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.about.AboutOlaActivity;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.ixtetia.oolagongyi.comm.utils.AppVersionUtil;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.StringUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.MarketTools;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class AboutOlaIndexActivity extends BaseMvpActivity<AboutOlaIndexPresenterImpl>
		implements AboutOlaIndexContract.AboutOlaIndexView {
	/**
	 * Web store page that opens inside the in-app web view when the market helper does not open
	 * the app's listing.
	 */
	public static String              qqAppStoreUrl    =
			"https://a.app.qq.com/o/simple.jsp?pkgname=com.ixtetia.oolagongyi&g_f=undefined";
	/**
	 * Scheme prefix that openMarket and launchMarketApp join with a package name to build a market
	 * details URI.
	 */
	public static final String marketUriPrefix    = "market://details?id=";
	public static final String huaweiBrand        = "HUAWEI";
	public static final String xiaomiBrand        = "XIAOMI";
	public static final String huaweiMarketPackage = "com.huawei.appmarket";
	@BindView(R.id.goto_know)
	View    goto_know;
	@BindView(R.id.goto_score)
	View    goto_score;
	@BindView(R.id.goto_update)
	View    goto_update;
	@BindView(R.id.pros)
	TextView pros;
	@BindView(R.id.pri)
	TextView pri;
	@BindView(R.id.version)
	TextView version;

	private TextView beianNumView;
	private TextView icpNumView;

	@Override
	protected int getBaseLayoutId() {
		return R.layout.activity_base_layout;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_about_ola_index;
	}

	/**
	 * Starts this screen with a plain explicit intent and adds no extra flags.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, AboutOlaIndexActivity.class);
		context.startActivity(intent);
	}

	private boolean ensureBlockDialog() {
		boolean iffalse = false;
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName.equalsIgnoreCase("com.tencent.android.qqdownloader")) {
				iffalse = true;
				break;
			}
		}
		return iffalse;
	}

	@Override
	public String getTitleText() {
		return "关于噢啦";
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initPresenterData() {

		goto_know.setOnClickListener(v -> {
			AboutOlaActivity.start(AboutOlaIndexActivity.this);
		});

		goto_score.setOnClickListener(v -> {

			// When openAppInMarket returns false, the rating tap falls back to the web store page
			// with the app title.
			boolean openAppInMarket = new MarketTools().getInstance().openAppInMarket(AboutOlaIndexActivity.this, getPackageName());
			if (!openAppInMarket) {
				WebViewActivity.startWithTitleRes(this, qqAppStoreUrl, R.string.app_title);
			}
		});
		pros.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement and privacy pages both open in the same web view, each with its
				// own localized title string.
				WebViewActivity.startWithTitle(AboutOlaIndexActivity.this, UrlBuilder.userAgreementUrl(),
						ResourceUtils.getString(R.string.title_user_agreement_service),false);


			}
		});
		pri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.startWithTitle(AboutOlaIndexActivity.this, UrlBuilder.userPrivacyUrl(),
						ResourceUtils.getString(R.string.title_user_privacy_service),false);


			}
		});
		goto_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only starts the request; the answer arrives asynchronously through
				// showVersionUpdate or showError.
				getPresenter().loadVersion();
			}
		});

		// When hasInstitution is true, the label shows a fixed V1.0.0; otherwise the installed
		// version name is used, so a name of 2.3.0 shows as 版本号：V2.3.0.
		if (!UserAgreementHelper.hasInstitution()){
			version.setText("版本号：V" + AppVersionUtil.getVersionName(AppHolder.getApplication()));
		}else {
			version.setText("版本号：V1.0.0");
		}
		beianNumView = findViewById(R.id.tvNumFind);
		// Makes the filing-site keyword inside the view's text a clickable light-grey span;
		// tapping it opens that site through an ACTION_VIEW intent.
		TextSpanUtils.clickKeywords(beianNumView, ResourceUtils.getColor(R.color.color_CCCCCC), true, v -> {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}, new String[]{"https://beian.miit.gov.cn"});
		icpNumView=findViewById(R.id.tvFilingNum);
		// Long-pressing the filing-number view copies the filing number to the clipboard and shows
		// a toast for success or failure.
		icpNumView.setOnLongClickListener(v -> {
			if (StringUtils.copyToClipboard("粤ICP备15109341号-9A")) {
				ToastUtils.showShortToast("内容已复制到剪切板");
			} else {
				ToastUtils.showShortToast("复制失败，请稍后重试");
			}
			// Returning false reports the long click as not consumed.
			return false;
		});
	}

	@Override
	public void showVersionUpdate(Version data) {
		// Server version codes up to 418 count as current. For example, 418 shows the up-to-date
		// toast and 419 opens the update dialog.
		if (data.getVersionCode() <= 418){
			Toast.makeText(this,"已是最新版，无需更新",Toast.LENGTH_SHORT).show();
		}else {
			new TipDialogUtils(this).showVersionUpdateDialogWithCallback(data,null,null);
		}
	}

	@Override
	public void showError(int code, String message) {
		// isNotBlocked, inherited from the base class, decides per error code whether the message
		// is shown; codes it rejects are dropped without any feedback.
		if (isNotBlocked(code)) {
			ToastUtils.showShortToast(message);
		}
	}

	@Override
	protected void initData() {
		// initData only delegates to onRetry, which is empty, so no request is made from here when
		// the screen opens.
		onRetry();
	}

	@Override
	protected void onRetry() {
	}

	@Override
	public CompositeDisposable getSubscriber() {
		// Hands the activity's disposable container to the presenter, so the version request's
		// subscription is kept in this activity's disposables.
		return getDisposables();
	}

	@Override
	public AboutOlaIndexPresenterImpl createPresenter() {
		return new AboutOlaIndexPresenterImpl();
	}

	private void launchMarketApp(Context context, String appPkgName, String marketPkgName) {
		try {
			Uri uri = Uri.parse(marketUriPrefix + appPkgName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setPackage(marketPkgName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns without doing anything for a null or empty package name. When marketPkgName is
	 * empty, the intent is not pinned to one store, so any app that handles market URIs may
	 * answer. Any exception while starting the activity is caught and only printed.
	 */
	public static void openMarket(Context context, String appPkgName, String marketPkgName) {
		try {
			if (TextUtils.isEmpty(appPkgName)) {
				return;
			}
			Uri uri = Uri.parse("market://details?id=" + appPkgName);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(marketPkgName)) {
				intent.setPackage(marketPkgName);
			}

			// NEW_TASK allows this static helper to be called with a context that is not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
