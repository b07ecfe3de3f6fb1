/*
 * Shows an about page with a header and intro video scaled to screen width, a top list, a
 * two-column bottom grid, a banner carousel and contact lines with tappable keywords. initData
 * calls onRetry, which asks the presenter for all three sections. The presenter answers through
 * the show callbacks. Scrolling fades in the title bar, and onPause releases all videos.
 */
package com.ixtetia.oolagongyi.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.JZDataSource;

import com.bumptech.glide.Glide;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.about.view.AboutBannerView;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.AboutOlaBean;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.StringUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class AboutOlaActivity extends BaseMvpActivity<AboutOlaPresenter> implements AboutOlaContract.AboutOlaView {


	/**
	 * These are the intro player's source and the poster image loaded into the player's poster
	 * view in initPresenterData.
	 */
	public static final String VIDEO_URL = "https://media.example/video/intro.mp4";
	public static final String COVER_URL = "https://media.example/video/cover.png";






	@BindView(R.id.tv_number)
	TextView mTvNumber;
	@BindView(R.id.tv_email)
	TextView mTvEmail;
	@BindView(R.id.tv_wechat)
	TextView mTvWechat;
	@BindView(R.id.recyclerView_top)
	RecyclerView mRecyclerViewTop;
	@BindView(R.id.recyclerView_bottom)
	RecyclerView mRecyclerViewBottom;
	@BindView(R.id.scrollView)
	NestedScrollView mScrollView;
	@BindView(R.id.view_bg)
	View mViewBg;
	@BindView(R.id.imageView)
	ImageView mIvBg;
	@BindView(R.id.player)
	JzvdStd player;
	@BindView(R.id.player_outer)
    CardView mCvVideo;
	@BindView(R.id.bannerView)
	AboutBannerView mBannerView;
	@BindView(R.id.tv_success_tip)
	TextView mTvSuccessTip;

	public static void start(Context context) {
		Intent intent = new Intent(context, AboutOlaActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void showError(int code, String message) {
		mBannerView.setVisibility(View.GONE);
		mTvSuccessTip.setVisibility(View.GONE);
	}

	@Override
	public void initPresenterData() {
		// The title bar starts fully transparent, and the scroll listener in initListener raises
		// its alpha.
		titleBar.setBackAlpha(0);
		// 按375设计宽度等比缩放各区域高度
		int screenWidth = ScreenUtils.getScreenWidth();
		float scaleRate  =  screenWidth  * 1.0f;
		// Each height is a design value times screenWidth/375. For example, a 750-pixel-wide
		// screen gives 321*750/375 = 642 for the background, 490 for the image and 376 for the
		// video card.
		mViewBg.getLayoutParams().height = (int) (321 * scaleRate / 375 );
		mIvBg.getLayoutParams().height = (int) (245 * scaleRate / 375 );
		mCvVideo.getLayoutParams().height = (int) (188 * scaleRate / 375 );
		player.changeUiToNormal();
		Jzvd.setVideoImageDisplayType(1);
		Glide.with(this).load(COVER_URL).into(player.posterImageView);
		player.setUp(new JZDataSource(VIDEO_URL), 1);


		// Each entry opens the in-app web page with its own URL and title string. These views are
		// bound fields declared further down.
		goToSchool.setOnClickListener(v->WebViewActivity.startWithTitleRes(this, UrlBuilder.partnerUrl(),R.string.string_high_school));
		gotoOrg.setOnClickListener(v->WebViewActivity.startWithTitleRes(this, UrlBuilder.corgActivitiesUrl(),R.string.string_org));

	}
	/**
	 * One list instance is kept and refilled on every banner result, so the banner view always
	 * gets the same object.
	 */
	private List<Banner> banners;

	@Override
	public void showBanners(List<Banner> list) {
		// A null or empty result returns early and leaves the carousel and tip in whatever
		// visibility they had.
		if (list == null || list.size() <= 0) {
			return;
		}
		mBannerView.setVisibility(View.VISIBLE);
		mTvSuccessTip.setVisibility(View.VISIBLE);
		mBannerView.initStyle(true, true);
		if (banners == null) {
			banners = new ArrayList<>();
		}
		banners.clear();
		banners.addAll(list);
		mBannerView.setBannerList(banners);
		mBannerView.showBanners();
		mBannerView.setScrollerDuration();
	}

	@Override
	protected void initData() {
		// The first load and a retry share one path, so a retry requests all three sections again.
		onRetry();
	}

	@Override
	protected void onRetry() {
		getPresenter().loadTopItems();
		getPresenter().loadBottomItems();
		getPresenter().loadBanners();
	}

	@Override
	public CompositeDisposable getSubscriber() {
		return getDisposables();
	}

	@Override
	public void initListener() {
		// 标题栏透明度随滚动距离渐变
		mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			// Alpha grows with scroll distance divided by twice the title bar's bottom edge. For
			// example, a bottom of 100 px and scrollY 100 give 0.5, and scrollY 200 gives 1.
			float realAlpha =   ((float) Math.abs(scrollY)) / (titleBar.getBottom() * 2);
			titleBar.setBackAlpha(realAlpha);
		});

		// This makes the number inside the text a colored tappable span. Tapping it opens the
		// dialer with the number filled in; it does not place the call.
		TextSpanUtils.clickSingleKeyword(mTvNumber, mTvNumber.getText().toString(),"020-12345678", ResourceUtils.getColor(R.color.color_111111), false, view -> {
			Intent i = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + "020-12345678"));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		});
		TextSpanUtils.clickSingleKeyword(mTvEmail, mTvEmail.getText().toString(),"contact@company.example", ResourceUtils.getColor(R.color.color_111111), false, view -> {
			// SENDTO with a mailto URI targets apps that handle email to the given recipient.
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(Uri.parse("mailto:" + "contact@company.example"));
			startActivity(data);
		});
		TextSpanUtils.clickSingleKeyword(mTvWechat, mTvWechat.getText().toString(),"example_account", ResourceUtils.getColor(R.color.color_111111), false, view -> {
			// This copies the account name, and a short toast reports success or failure depending
			// on the copy helper's boolean result.
			if (StringUtils.copyToClipboard("example_account")) {
				ToastUtils.showShortToast("内容已复制到剪切板");
			} else {
				ToastUtils.showShortToast("复制失败，请稍后重试");
			}
		});
	}


	@BindView(R.id.go_school)
	View goToSchool;

	@BindView(R.id.go_org)
	View gotoOrg;

	@Override
	public void showTopItems(List<AboutOlaBean> list) {
		// Every call sets a fresh vertical layout manager and a new adapter, replacing the
		// previous list. The adapter is switched to the top item layout.
		mRecyclerViewTop.setLayoutManager(new LinearLayoutManager(this));
		final AboutOlaAdapter adapter = new AboutOlaAdapter(this, list);
		adapter.setViewType(AboutOlaAdapter.VIEW_TYPE_TOP);
		mRecyclerViewTop.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBannerView != null) {
			mBannerView.stopAutoPlay();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playing video when the screen leaves the foreground.
		Jzvd.releaseAllVideos();
	}

	@Override
	public void showBottomItems(List<AboutOlaBean> list) {
		mRecyclerViewBottom.setLayoutManager(new GridLayoutManager(this, 2));
		// Item decorations stack, so the 8 dp grid spacing is added only once even when onRetry
		// reloads the bottom items.
		if (mRecyclerViewBottom.getItemDecorationCount() == 0) {
			mRecyclerViewBottom.addItemDecoration(new com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration(2, ResourceUtils.dpToPx(8.0F), false));
		}
		// No view type is set here, so every item takes the bottom layout.
		mRecyclerViewBottom.setAdapter(new AboutOlaAdapter(this, list));
	}

	@Override
	public AboutOlaPresenter createPresenter() {
		return new AboutOlaPresenter();
	}


	@Override
	protected int getBaseLayoutId() {
		return R.layout.activity_base_layout_2;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_about_ola;
	}

	@Override
	public String getTitleText() {
		return "了解噢啦";
	}
}
