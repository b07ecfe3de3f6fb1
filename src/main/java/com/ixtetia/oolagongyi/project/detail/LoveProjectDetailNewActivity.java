package com.ixtetia.oolagongyi.project.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserInfoManager;
import com.ixtetia.oolagongyi.config.AppUrls;
import com.ixtetia.oolagongyi.comm.adapters.BaseFragmentStatePagerAdapter;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.FragmentBundle;
import com.ixtetia.oolagongyi.comm.beans.ImageBean;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.events.CountPersonEvent;
import com.ixtetia.oolagongyi.comm.events.DismissLoadingEvent;
import com.ixtetia.oolagongyi.comm.events.LoveProjectRefreshEvent;
import com.ixtetia.oolagongyi.comm.events.LoveProjectSupportEvent;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.constants.ClickEventKeys;
import com.ixtetia.oolagongyi.comm.networks.NetworkErrorCodes;
import com.ixtetia.oolagongyi.comm.utils.AppBarUtils;
import com.ixtetia.oolagongyi.comm.utils.BitmapUtils;
import com.ixtetia.oolagongyi.comm.utils.NumberUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.DetailCommonTabLayout;
import com.ixtetia.oolagongyi.comm.view.ItemClickListener;
import com.ixtetia.oolagongyi.core.ActivityEventTracker;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment;
import com.ixtetia.oolagongyi.dialogs.RecoveryDonationDialogFragment;
import com.ixtetia.oolagongyi.dialogs.SupportLoveProjectDialogFragment;
import com.ixtetia.oolagongyi.frame.ToastHelper;
import com.ixtetia.oolagongyi.launcher.LaunchChecker;
import com.ixtetia.oolagongyi.login.LoginHelper;
import com.ixtetia.oolagongyi.main.recycle.NewRecycleActivity;
import com.ixtetia.oolagongyi.main.recycle.view.MyCoordinatorLayout;
import com.ixtetia.oolagongyi.newInformation.view.PageChangeListener;
import com.ixtetia.oolagongyi.newInformation.view.ViewPagerHelper;
import com.ixtetia.oolagongyi.org.OrganizationIndexActivity;
import com.ixtetia.oolagongyi.project.detail.dynamic.LoveProjectDynamicFragment;
import com.ixtetia.oolagongyi.project.detail.introduce.LoveProjectIntroduceFragment;
import com.ixtetia.oolagongyi.project.detail.progress.LoveProjectProgressFragment;
import com.ixtetia.oolagongyi.supportsuccess.SupportSuccessActivity;
import com.ixtetia.oolagongyi.task.TaskCenterListActivity;
import com.ixtetia.oolagongyi.ui.NewBannerView;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.views.LoveProjectDetailOneLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for the pager, both tab layouts, the banner, the hot-stats layout, the
 * support and donation dialogs and the presenter's view contract, so every callback below lands on
 * this single instance and shares its fields.
 */
@Deprecated
public class LoveProjectDetailNewActivity extends BaseMvpActivity implements ViewPager.OnPageChangeListener,
		DetailCommonTabLayout.OnDetailCommonTabListener, RecoveryDonationDialogFragment.OnRecoveryDonationDialogListener,
		SupportLoveProjectDialogFragment.OnSupportLoveProjectDialogListener,
		LoveProjectDetailContract.IView, NewBannerView.OnNewBannerViewListener, LoveProjectDetailOneLayout.OnLoveProjectDetailOneLayoutListener {

	/**
	 * Taken from the "projectId" extra, or -1 when the extra is missing. It is passed to every
	 * presenter request, fragment bundle and tracking event.
	 */
	private int projectId;

	@BindView(R.id.cl_container)
	MyCoordinatorLayout mNestedContainer;

	@BindView(R.id.appbarLayout)
	AppBarLayout mAppBarLayout;

	@BindView(R.id.ll_tab)
	DetailCommonTabLayout mTabLayout;

	@BindView(R.id.tv_name)
	TextView mTvName;

	@BindView(R.id.tv_describe)
	TextView mTvDescribe;

	@BindView(R.id.ll_detail_one)
	LoveProjectDetailOneLayout mLayoutDetailHot;

	@BindView(R.id.rv_related_org)
	RecyclerView mRvRelatedOrg;

	/**
	 * 悬浮标签栏
	 */
	@BindView(R.id.ll_tab_float)
	DetailCommonTabLayout mTopTabLayout;
	/**
	 * Divider shown and hidden together with mTopTabLayout, in onAppBarOffsetChanged and in
	 * resetTopLayout.
	 */
	@BindView(R.id.v_tab_line_float)
	View mTopTabLine;

	@BindView(R.id.bv_banner)
	NewBannerView mViewBanner;

	@BindView(R.id.vp_container)
	ViewPager mVpContainer;

	/**
	 * Replaced by reference in onBannerLoaded rather than copied into.
	 */
	private List<Banner> bannerList = new ArrayList<>();
	/**
	 * The same list object is handed to RelatedOrgAdapter in initView. bindInstitutions therefore
	 * clears and refills it in place; assigning a new list here would leave the adapter showing
	 * the old one.
	 */
	private List<ProjectDetail.OriginateInstitutionBean> institutionList = new ArrayList<>();

	/**
	 * Null until onProjectDetailLoaded. onSupportConfirm, onRecoveryClick, doRecovery and
	 * onRecycleConfirm dereference it without a check.
	 */
	private ProjectDetail projectDetail;

	/**
	 * A new dialog is created on each showSupportDialog call; onSupportSuccess dismisses the
	 * latest one.
	 */
	private SupportLoveProjectDialogFragment supportDialog;

	/**
	 * Created lazily on the first donation-layout click and reused after that.
	 */
	private RecoveryDonationDialogFragment donationDialog;

	private BaseFragmentStatePagerAdapter pagerAdapter;

	/**
	 * Passed to the pager adapter in initView. onPageSelected reads the bundle at the selected
	 * position from this list to decide which tab to highlight.
	 */
	private List<FragmentBundle> fragmentBundles = new ArrayList<>();

	private RelatedOrgAdapter relatedOrgAdapter;

	/**
	 * Cached by getUserCredit. showSupportDialog needs its telephone, and onSupportSuccess uses
	 * its nickname and avatar.
	 */
	private UserInfo userInfo;

	private PosterStyleShareDialogFragment posterShareDialog;

	/**
	 * Image sizes keyed by banner position, filled by onBannerLoaded and onBannerImageLoaded. The
	 * banner scroll listener reads these sizes to animate the banner height.
	 */
	private SparseArray<ImageBean> imageBeanArray = new SparseArray<>();

	@Override
	public BasePresenter getPresenterInstance() {
		// Each call builds a fresh presenter through createPresenter; the rest of the class
		// reaches it through getPresenter() with a cast.
		return createPresenter();
	}

	public LoveProjectDetailPresenter createPresenter() {
		return new LoveProjectDetailPresenter();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of this screen in the
	 * task.
	 */
	public static void start(Context context, int projectId) {
		Intent intent = new Intent(context, LoveProjectDetailNewActivity.class);
		intent.putExtra("projectId", projectId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Launches only when context is an Activity; for any other context nothing starts and no
	 * result arrives.
	 */
	public static void startForResult(Context context, int projectId, int requestCode) {
		Intent intent = new Intent(context, LoveProjectDetailNewActivity.class);
		intent.putExtra("projectId", projectId);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this launch from a non-Activity context.
	 */
	public static void startNewTask(Context context, int projectId) {
		Intent intent = new Intent(context, LoveProjectDetailNewActivity.class);
		intent.putExtra("projectId", projectId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The layoutResID argument is ignored, so this screen always inflates
	 * activity_love_project_top_layout.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_love_project_top_layout);
	}

	/**
	 * Set by bindProjectInfo. Analytics calls send "" while it is still null or empty.
	 */
	private String projectName = null;

	@Override
	public void initView() {
		super.initView();
		// The title bar starts fully transparent over the banner; onAppBarOffsetChanged raises the
		// alpha as the page scrolls.
		this.titleBar.setBackAlpha(0.0f);
		this.titleBar.setLeftImage(R.mipmap.icon_back_new, (view) -> this.onBackClick(view));
		this.titleBar.setRightImage(R.mipmap.icon_share_new).setRightVisible(true);
		// Banner height keeps a 375:340 width-to-height ratio; a 1080 px wide screen gives 1080 *
		// 340 / 375 = 979.2, truncated to 979.
		int pagerH = (int) ((ScreenUtils.getScreenWidth() * 1.0f) * 340f / 375f);

		this.mViewBanner.setup(true, true);
		this.mViewBanner.setCustomImageSize(true);
		this.mViewBanner.setViewPagerHeight(pagerH);
		// Auto-play interval of 5000 ms.
		this.mViewBanner.setDelay(5000);
		this.mViewBanner.setIndicatorMarginBottom(ResourceUtils.dp2px(20.0f));
		this.mViewBanner.setLoadingImageSrcId(R.mipmap.loading_failure_375_310);

		/**
		 * 相关机构列表
		 */
		this.mRvRelatedOrg.setNestedScrollingEnabled(false);
		// RelatedOrgAdapter shares institutionList rather than copying it; see the field note.
		this.relatedOrgAdapter = new RelatedOrgAdapter(this.mContext, this.institutionList);
		LinearLayoutManager manager = new LinearLayoutManager(this.mContext);
		manager.canScrollVertically();
		this.mRvRelatedOrg.setLayoutManager(manager);
		this.mRvRelatedOrg.setAdapter(this.relatedOrgAdapter);
		/**
		 * 允许直接拖动AppBarLayout
		 */
		this.mAppBarLayout.post(() -> this.enableAppBarDrag());
		/**
		 * ViewPager适配器
		 */
		this.pagerAdapter = new BaseFragmentStatePagerAdapter(this.getSupportFragmentManager(), fragmentBundles);
		// The adapter starts with whatever fragmentBundles holds; the presenter callbacks later
		// put bundles into slots 0 to 2.
		this.mVpContainer.setAdapter(pagerAdapter);
	}

	@Override
	public void initData() {

	}

	private void onBackClick(View view) {
		this.finish();
	}

	/**
	 * 让AppBarLayout始终可以被拖动
	 */
	private void enableAppBarDrag() {
		// Runs from a runnable posted in initView. If the app bar has no AppBarLayout.Behavior,
		// this does nothing.
		AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) this.mAppBarLayout.getLayoutParams())
				.getBehavior();
		if (behavior != null) {
			// Returning true from canDrag lets a drag that starts on the app bar itself scroll it,
			// whatever the content below is doing.
			behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
				@Override
				public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
					return true;
				}
			});
		}
	}

	@Override
	public void initListener() {

		this.mTabLayout.setOnDetailCommonTabListener(this);
		this.mTopTabLayout.setOnDetailCommonTabListener(this);
		this.mVpContainer.addOnPageChangeListener(this);
		this.mViewBanner.setOnNewBannerViewListener(this);

		// Set this listener to listen to state changes.
		this.mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> this.onAppBarOffsetChanged(appBarLayout, verticalOffset));
		// A share click shows a loading state and asks the presenter for a share record;
		// onShareRecordLoaded or onShareError hides the loading again.
		this.titleBar.setOnRightClickListener((v) -> this.onShareClick(v));
		this.relatedOrgAdapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			protected void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
				// The institution id is parsed as an integer, so an id that is not numeric throws
				// here.
				OrganizationIndexActivity.start(mContext, Integer.valueOf(institutionList.get(position).getId()));
				Analytics.trackEvent(mContext, "project_detail", "click","btn_company");
			}
		});
		this.mLayoutDetailHot.setOnLoveProjectDetailOneLayoutListener(this);

		// The banner height animation relies on imageBeanArray being filled by the banner
		// callbacks.
		this.setupBannerScrollListener();
		setupHeaderClick();
	}

	/**
	 * verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
	 * collapses. Its absolute value drives three effects at once.
	 */
	private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		int offset = Math.abs(verticalOffset);
		// The alpha is the scrolled distance over the banner's bottom edge. For example, a 450 px
		// scroll with the banner bottom at 900 gives 0.5, and only an unscrolled page gives 0,
		// which selects the transparent style.
		float alphaValue = offset / (float) this.mViewBanner.getBottom();
		this.titleBar.setBackAlpha(alphaValue);

		if (alphaValue == 0) {
			this.titleBar.showTransparentStyle();
		} else {
			this.titleBar.showSolidStyle();
		}

		// The floating tab appears once the inline tab's top, plus its top padding, has moved
		// under the title bar. With a 150 px title bar and a tab top of 1100, it shows from an
		// offset of 950.
		if (this.titleBar.getHeight() + offset >= this.mTabLayout.getTop() + this.mTabLayout.getPaddingTop()) {
			this.mTopTabLayout.setVisibility(View.VISIBLE);
			this.mTopTabLine.setVisibility(View.VISIBLE);
		} else {
			this.mTopTabLayout.setVisibility(View.GONE);
			this.mTopTabLine.setVisibility(View.GONE);
		}
		// Moving the banner down by half the scroll gives it a parallax effect against the
		// content.
		this.mViewBanner.setTranslationY(offset / 2f);
	}

	private void onShareClick(View view) {
		this.showShareLoading();
		((LoveProjectDetailPresenter) this.getPresenter()).loadShareRecord(this.projectId);
		ActivityEventTracker.track(this.mContext, "projectId", "" + this.projectId, "Click_Oolalove_lovePro_share");
	}

	/**
	 * 轮播图滑动时按图片高度调整轮播图高度
	 */
	private void setupBannerScrollListener() {
		// While the user swipes between banner pages, the height is interpolated from the two
		// images' recorded heights and applied to both pages' image views.
		ViewPagerHelper.setPageChangeListener(this.mViewBanner.getViewPager(), new PageChangeListener() {
			@Override
			public void onPageScrolled(int position, int positionOffsetPixels, float positionOffset) {
				// Maps the looping pager position to a recorded image index. With 3 real pages,
				// position 0 maps to nextPos 3 and index 2, position 4 (count + 1) maps to 1 and
				// index 0, and position 2 maps to index 1.
				int count = mViewBanner.getViewPagerChildCount();
				int nextPos = count;
				if (position != 0) {
					nextPos = position == count + 1 ? 1 : position;
				}

				ImageBean firstBean = imageBeanArray.get(nextPos - 1);
				// The second size is looked up at positionOffsetPixels minus one. If either size
				// has not been recorded yet, the height is left as it is.
				ImageBean secondBean = imageBeanArray.get(positionOffsetPixels - 1);
				if (firstBean == null || secondBean == null) {
					return;
				}

				int highFirst = firstBean.getImgHeight();
				int highSec = secondBean.getImgHeight();
				// Linear blend weighted by positionOffset. With highSec 600, highFirst 800 and an
				// offset of 0.25, the result is 600 + 200 * 0.25 = 650.
				int dynamicHeight = (int) (highSec + (highFirst - highSec) * 1.0f * positionOffset);
				mViewBanner.setViewPagerDynamicHeight(dynamicHeight);

				List<View> viewList = mViewBanner.getViewList();
				// viewList.get can throw for an out-of-range position; any exception is printed
				// and the image views keep their previous heights.
				try {
					View firstChildView = null;
					View secondView = null;
					if (viewList != null) {
						View firstView = viewList.get(position);
						if (firstView != null) {
							firstChildView = firstView.findViewById(R.id.image);
						}
						View secondV = viewList.get(positionOffsetPixels);
						if (secondV != null) {
							secondView = secondV.findViewById(R.id.image);
						}
					}

					if (firstChildView != null) {
						ViewGroup.LayoutParams lp = firstChildView.getLayoutParams();
						if (lp != null) {
							lp.height = dynamicHeight;
						}
						// Assigning the layout params back requests a new layout, so the changed
						// height takes effect.
						firstChildView.setLayoutParams(lp);

					}

					if (secondView != null) {
						ViewGroup.LayoutParams lp = secondView.getLayoutParams();
						if (lp != null) {
							lp.height = dynamicHeight;
						}
						secondView.setLayoutParams(lp);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Tapping the title bar scrolls the whole page back to its top state.
	 */
	private void setupHeaderClick(){
		this.titleBar.setOnClickListener((v)->this.resetTopLayout(v));
	}

	/**
	 * Sets directly the same state that onAppBarOffsetChanged would derive at offset 0, so the
	 * title bar, floating tab and banner match at once.
	 */
	private void resetTopLayout(View view){
		AppBarUtils.scrollToTop(this.mAppBarLayout);
		this.titleBar.setBackAlpha(0.0f);
		this.titleBar.showTransparentStyle();
		this.mTopTabLayout.setVisibility(View.GONE);
		this.mTopTabLine.setVisibility(View.GONE);
		this.mViewBanner.setTranslationY(0.0f);

		// Each fragment the adapter holds that is an introduce, progress or dynamic page is
		// scrolled to its top; any other fragment is left alone.
		List<Fragment> fragmentList = this.pagerAdapter.getFragments();;
		for (int i = 0; i < fragmentList.size(); i++) {
			Fragment fragment = fragmentList.get(i);
			if(fragment instanceof LoveProjectIntroduceFragment) {
				LoveProjectIntroduceFragment introduceFragment = (LoveProjectIntroduceFragment) fragment;
				introduceFragment.scrollToTop();
			}else if(fragment instanceof LoveProjectProgressFragment){
				LoveProjectProgressFragment progressFragment = (LoveProjectProgressFragment) fragment;
				progressFragment.scrollToTop();
			}else if(fragment instanceof LoveProjectDynamicFragment){
				LoveProjectDynamicFragment dynamicFragment = (LoveProjectDynamicFragment) fragment;
				dynamicFragment.scrollToTop();
			}
		}
	}

	@Override
	protected void getIntentData() {
		// projectId must be set before loadData, because the detail request uses it.
		this.projectId = this.getIntent().getIntExtra("projectId", -1);
		this.loadData();
	}

	@Override
	protected void loadData() {
		// The loading state stays until onProjectDetailLoaded or onProjectDetailError hides it.
		this.showLoading();
		((LoveProjectDetailPresenter) this.getPresenter()).loadProjectDetail(this.projectId);
	}

	/**
	 * Stops the banner's auto-play. It also recycles the introduce fragment's bitmap and clears
	 * the fragment's reference, but only when that fragment is first in the adapter.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.mViewBanner != null) {
			this.mViewBanner.stopPlay();
		}
		if (this.pagerAdapter != null && this.pagerAdapter.getFragments() != null) {
			List<Fragment> fragmentList = this.pagerAdapter.getFragments();
			if (fragmentList.size() > 0 && fragmentList.get(0) instanceof LoveProjectIntroduceFragment) {
				LoveProjectIntroduceFragment fragment = (LoveProjectIntroduceFragment) fragmentList.get(0);
				BitmapUtils.recycle(fragment.getBitmap());
				fragment.setBitmap(null);
			}
		}
	}

	@Override
	public void onTabOneClick(View view) {
		// Whichever tab layout was tapped, the other one is switched to match. The pager then
		// jumps without animation, and onPageSelected selects both layouts again and logs the
		// change.
		if (view == this.mTabLayout) {
			this.mTopTabLayout.selectTabOne();
		} else {
			this.mTabLayout.selectTabOne();
		}
		this.mVpContainer.setCurrentItem(0, false);
	}

	@Override
	public void onTabTwoClick(View view) {
		if (view == this.mTabLayout) {
			this.mTopTabLayout.selectTabTwo();
		} else {
			this.mTabLayout.selectTabTwo();
		}

		this.mVpContainer.setCurrentItem(1, false);
	}

	@Override
	public void onTabThreeClick(View view) {
		if (view == this.mTabLayout) {
			this.mTopTabLayout.selectTabThree();
		} else {
			this.mTabLayout.selectTabThree();
		}

		this.mVpContainer.setCurrentItem(2, false);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}


	@Override
	public void onPageSelected(int position) {
		// The tab is chosen by the bundle's fragment class, not by position. Any class other than
		// introduce or progress counts as the third tab.
		FragmentBundle data = this.fragmentBundles.get(position);
		if (data != null) {
			Class clazz = data.getClazz();
			if (clazz == LoveProjectIntroduceFragment.class) {
				this.mTabLayout.selectTabOne();
				this.mTopTabLayout.selectTabOne();

				ActivityEventTracker.track(this, "projectId", "" + this.projectId, "Click_Oolalove_lovePro_proIns");

			} else if (clazz == LoveProjectProgressFragment.class) {
				this.mTabLayout.selectTabTwo();
				this.mTopTabLayout.selectTabTwo();

				ActivityEventTracker.track(this, "projectId", "" + this.projectId, "Click_Oolalove_lovePro_proProgress");
			} else {
				this.mTabLayout.selectTabThree();
				this.mTopTabLayout.selectTabThree();

				ActivityEventTracker.track(this, "projectId", "" + this.projectId, "Click_Oolalove_lovePro_moreRcmd");
			}
		}
		// Logged for every selection, with the position as the key suffix.
		Analytics.trackEvent(mContext, "project_detail", "click", ClickEventKeys.TAB_PAGE_PREFIX + position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Gives the presenter and the user-info refresh in onSupportSuccess this activity's
	 * CompositeDisposable.
	 */
	@Override
	public io.reactivex.disposables.CompositeDisposable getDisposable() {
		return getRxDisposable();
	}

	/**
	 * If the detail or its project is null, only the loading state is cleared and nothing is
	 * bound.
	 */
	@Override
	public void onProjectDetailLoaded(ProjectDetail projectDetail) {
		this.hideLoading();
		this.projectDetail = projectDetail;
		if (this.projectDetail != null && this.projectDetail.getProject() != null) {
			this.bindProjectInfo(this.projectDetail.getProject());
			this.bindInstitutions(this.projectDetail.getCooperateInstitution(), this.projectDetail.getOriginateInstitution());
			if (this.pagerAdapter != null) {
				int titleBarH = this.titleBar.getBottom();
				this.mTabLayout.measure(0, 0);
				int tabH = this.mTopTabLayout.getMeasuredHeight();
				// Height left for a fragment's empty view: screen height minus the title bar's
				// bottom and the floating tab's measured height. For example, 2000 - 200 - 120 =
				// 1680.
				int notDataViewH = ScreenUtils.getScreenHeight() - titleBarH - tabH;
				Bundle bundle = new Bundle();
				bundle.putInt("notDataViewHeight", notDataViewH);
				bundle.putString("introduceContent", this.projectDetail.getProject().getDetailContent());
				// Slot 0 receives the introduce fragment with the project's detail content and
				// that height.
				this.pagerAdapter.setFragmentBundle(new FragmentBundle(LoveProjectIntroduceFragment.class, bundle), 0);
			}
		}
	}

	@Override
	public void onProjectDetailError(int code, String message) {
		this.hideLoading();
		// Chooses between two error page types: one for NetworkErrorCodes.ErrorCode and one for
		// every other code.
		if (code == NetworkErrorCodes.ErrorCode.getCode()) {
			this.showErrorPage(4096, message);
		} else {
			this.showErrorPage(2457, message);
		}
	}

	@Override
	public void showProgressTab() {
		this.mTopTabLayout.showProgressTab();
		this.mTabLayout.showProgressTab();

		Bundle bundle = new Bundle();
		bundle.putSerializable("projectId", this.projectId);
		this.pagerAdapter.setFragmentBundle(new FragmentBundle(LoveProjectProgressFragment.class, bundle), 1);
	}

	@Override
	public void showDynamicTab(List<LoveProject> recommendList) {
		this.mTopTabLayout.showDynamicTab();
		this.mTabLayout.showDynamicTab();

		Bundle bundle = new Bundle();
		bundle.putInt("projectId", this.projectId);
		bundle.putSerializable("recommendList", (Serializable) recommendList);
		this.pagerAdapter.setFragmentBundle(new FragmentBundle(LoveProjectDynamicFragment.class, bundle), 2);
	}

	@Override
	public void hideTabs() {
		this.mTopTabLayout.hideExtraTabs();
		this.mTabLayout.hideExtraTabs();
	}

	/**
	 * Needed after the show* callbacks, which change bundles without refreshing the pager
	 * themselves.
	 */
	@Override
	public void onPagerDataChanged() {
		this.pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onProgressLoaded(List<ProjectProgress> progressList) {
		this.hideLoading();
		// Only a non-empty list replaces slot 1, here with the progress data itself. A null or
		// empty list leaves the tabs and the slot as they were.
		if (this.pagerAdapter != null && (progressList != null && progressList.size() > 0)) {

			this.mTopTabLayout.showProgressTab();
			this.mTabLayout.showProgressTab();

			Bundle bundle = new Bundle();
			bundle.putSerializable("progressList", (Serializable) progressList);
			this.pagerAdapter.setFragmentBundle(new FragmentBundle(LoveProjectProgressFragment.class, bundle), 1);
		}
	}

	@Override
	public void onDynamicLoaded(List<LoveProject> dynamicList, List<LoveProject> recommendList) {
		// Slot 2 is replaced only when both lists are non-null, but the pager is refreshed in
		// every case.
		if (dynamicList != null && recommendList != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("dynamicList", (Serializable) dynamicList);
			bundle.putSerializable("recommendList", (Serializable) recommendList);
			this.pagerAdapter.setFragmentBundle(new FragmentBundle(LoveProjectDynamicFragment.class, bundle), 2);
		}
		this.pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onProgressError(int code, String message) {
		this.hideLoading();
		ToastHelper.show(message);
		// Besides the toast, the whole page switches to an error page.
		this.showErrorPage(4096, message);
	}

	@Override
	public void onBannerLoaded(List<Banner> bannerList, int position, ImageBean imageBean) {
		// An empty list leaves the banner exactly as it was. Otherwise the first image size is
		// recorded and sets the initial height, then auto-play is paused while the new list is
		// bound and started again afterwards.
		this.bannerList = bannerList;
		if (this.bannerList.size() > 0) {
			if (imageBean != null) {
				this.imageBeanArray.append(position, imageBean);
				this.mViewBanner.setViewPagerHeight(imageBean.getImgHeight());
			}
			this.mViewBanner.setPlayState(false);
			this.mViewBanner.setVisibility(View.VISIBLE);
			this.mViewBanner.setBannerList(this.bannerList);
			this.mViewBanner.refreshBanner();
			this.mViewBanner.startPlay();
		}
	}

	@Override
	public void onBannerImageLoaded(int position, ImageBean imageBean) {
		// Records a size that arrived later, so the scroll listener can use it; a null bean is
		// ignored.
		if (imageBean != null) {
			this.imageBeanArray.append(position, imageBean);
		}
	}

	/**
	 * 绑定项目信息
	 */
	private void bindProjectInfo(ProjectDetail.ProjectBean projectBean) {
		this.mTvName.setText(projectBean.getName());
		projectName = projectBean.getName();
		this.mTvDescribe.setText(projectBean.getDetailIntro());
		this.mLayoutDetailHot.setData(projectBean.getHotString(), projectBean.getCountPersonString(), projectBean.isProjectFinish());
		// A finished project disables the support button and switches its label to the finished
		// text.
		this.mTvSupport.setEnabled(!projectBean.isProjectFinish());

		if(projectBean.isProjectFinish()){
			this.mTvSupport.setText(ResourceUtils.getString(R.string.project_has_finish));
		} else {
			this.mTvSupport.setText(ResourceUtils.getString(R.string.goto_support));
		}

		Analytics.trackEvent(this,"project_detail", "pagevisit", projectDetail.getProject().getName());
	}

	/**
	 * 绑定合作机构信息实体类与执行机构实体类
	 *
	 * @param cooperateInstitution  合作机构实体类
	 * @param originateInstitution 执行机构实体类
	 */
	private void bindInstitutions(ProjectDetail.OriginateInstitutionBean cooperateInstitution, ProjectDetail.OriginateInstitutionBean originateInstitution) {
		// Cleared first, so a repeated bind does not duplicate rows. The cooperating institution
		// comes before the executing one, and a null argument is skipped. The type label is
		// written onto the bean objects themselves.
		this.institutionList.clear();

		if(cooperateInstitution != null){
			cooperateInstitution.setTypeName("合作机构");
			this.institutionList.add(cooperateInstitution);
		}

		if(originateInstitution != null){
			originateInstitution.setTypeName("执行机构");
			this.institutionList.add(originateInstitution);
		}

		this.relatedOrgAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示海报分享弹窗
	 */
	@Override
	public void onShareRecordLoaded(ShareRecordParent shareRecordParent) {
		// One share dialog is created and then reused for later shares.
		this.hideShareLoading();
		if (this.posterShareDialog == null) {
			this.posterShareDialog = PosterStyleShareDialogFragment.newInstance();
		}

		ShareRecordParent.ShareRecord shareRecord = shareRecordParent == null ? null : shareRecordParent.getShareRecord();
		// With no share record, nothing is shown; the loading state has already been hidden.
		if (shareRecord != null) {
			// A priorityShare of 1 maps to flag 0, and any other value maps to 4.
			int priorityFlag = shareRecord.getPriorityShare() == 1 ? 0 : 4;
			// The QR code link combines projectId, the record id, the source code "18_2" and the
			// record's template type.
			String qrCodeUrl = AppUrls.getQrCodeUrl(String.valueOf(this.projectId), shareRecord.getId(), "18_2", shareRecord.getTemplateType());
			String miniProgramUrl = AppUrls.getMiniProgramUrl(shareRecord.getProjectId());
			shareRecord.setQrCodeUrl(qrCodeUrl).setMiniProgramUrl(miniProgramUrl);
			this.posterShareDialog.showDialog(this, shareRecord.setQrCodeUrl(qrCodeUrl), priorityFlag, true);
		}
	}

	@Override
	public void onShareError(int code, String message) {
		this.hideShareLoading();
		// Shows a generic network-busy message and ignores the server's message.
		ToastHelper.show(this.getResources().getString(R.string.string_net_busy_tip));
	}

	/**
	 * Bound here, but bindProjectInfo already sets its enabled state and label.
	 */
	@BindView(R.id.tv_support)
	TextView mTvSupport;

	@OnClick({R.id.tv_support})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_support:
				// When LaunchChecker requires a check, the dialog opens only through its callback.
				// Otherwise it opens at once.
				if(LaunchChecker.needCheck()){
					LaunchChecker.check(this, ()->this.supportAfterLogin());
				} else {
					this.showSupportDialog();
				}
				break;
			default:
				break;
		}
	}

	private void supportAfterLogin(){
		this.showSupportDialog();
	}

	private void showSupportDialog(){
		// getUserCredit runs first, and it refreshes the cached userInfo. Without a phone number,
		// the bind-phone dialog appears instead of the support dialog. The click is logged in both
		// of those cases but not when the user is logged out.
		if (UserHelper.isLogin()) {
			int userCredit = this.getUserCredit();
			if (this.userInfo == null || TextUtils.isEmpty(this.userInfo.getTelephone())) {
				new TipDialogUtils(this).showBindPhoneDialog();
			} else {
				this.supportDialog = (SupportLoveProjectDialogFragment) BaseBottomSheetDialogFragment.newInstance(SupportLoveProjectDialogFragment.class);
				this.supportDialog.setOnSupportLoveProjectDialogListener(this);
				this.supportDialog.showDialog(this, userCredit);
			}
			Analytics.trackEvent(mContext, "project_detail", "click", "btn_suport", TextUtils.isEmpty(projectName) ? "" : projectName, String.valueOf(userCredit) );
		} else {
			LoginHelper.startLogin(this);
		}
	}

	/**
	 * 获取用户信息及用户所持有的积分数量
	 */
	private int getUserCredit() {
		int coinsNum = 0;
		if (UserHelper.isLogin()) {
			UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
			if (userInfo != null) {
				coinsNum = userInfo.getCredit();
			}
			this.userInfo = userInfo;
		}
		return coinsNum;
	}

	/**
	 * Sends a flat event map whose pageType is always "love_project_page".
	 */
	private void trackEvent(String action, String text, String a1){
		HashMap<String, String> map = new HashMap<>();
		map.put("pageType", "love_project_page");
		map.put("action", action);
		map.put("text", text);
		map.put("a1", a1);
		Analytics.onEvent(this, map);
	}

	@Override
	public void onClickGetMoreBean(View view) {
		if(LaunchChecker.needCheck()){
			// The LaunchChecker path continues in openTaskCenter, which checks login again.
			LaunchChecker.check(this, ()->this.openTaskCenter());
		} else if(UserHelper.isLogin()) {
			//跳转到任务中心
			TaskCenterListActivity.startActivity(this);
		}else{
			LoginHelper.startLogin(this, true);
		}

		// getUserCredit here also refreshes the cached userInfo as a side effect.
		Analytics.trackEvent(mContext, "project_detail", "click","btn_morebean",  TextUtils.isEmpty(projectName) ? "" : projectName, String.valueOf(getUserCredit()));
	}

	private void openTaskCenter(){
		if (UserHelper.isLogin()) {
			//跳转到任务中心
			TaskCenterListActivity.startActivity(this);
		} else {
			//登录
			LoginHelper.startLogin(this, true);
		}
	}

	@Override
	public void onSupportConfirm(View view, String usedBean) {
		// An empty amount shows a toast and sends no request.
		if (TextUtils.isEmpty(usedBean)) {
			ToastHelper.show("请输入支持的噢啦豆数");
			return;
		}
		((LoveProjectDetailPresenter) this.getPresenter()).supportProject(usedBean, this.projectId, this.projectDetail.getProjectOrderToken(), projectDetail.getProject().getName());

		Analytics.trackEvent(mContext, "project_detail", "click","btn_suport_confirm", TextUtils.isEmpty(projectName) ? "" : projectName, String.valueOf(getUserCredit()));

	}

	@Override
	public void onSupportSuccess(Integer orderId, final String usedBean, final String beanDesc) {
		// Closes the support dialog, opens the success screen and notifies other components
		// through EventBus.
		if(this.supportDialog != null) {
			this.supportDialog.dismiss();
		}
		// 支持成功时打开支持成功界面
		SupportSuccessActivity.start(this,  String.valueOf(projectId), String.valueOf(orderId), usedBean, beanDesc);
		EventBus.getDefault().post(new DismissLoadingEvent());
		EventBus.getDefault().post(new LoveProjectRefreshEvent());
		// 最新支持记录
		if (userInfo != null) {
			LoveProject item = new LoveProject();
			item.setItemType(2);
			item.setNickName(userInfo.getNickname());
			item.setHeadImgUrl(userInfo.getHeadImgUrl());
			item.setAmount(usedBean);
			EventBus.getDefault().post(new LoveProjectSupportEvent(item));
		}

		// 更新筹集金额与支持人数，并刷新界面
		if (this.projectDetail != null && this.projectDetail.getProject() != null) {

			ProjectDetail.ProjectBean project = this.projectDetail.getProject();
			// 累加筹集金额
			int totalMoney = project.getCountMoney();
			// usedBean must parse as an int, or this throws. For example, a total of 1200 plus
			// "50" gives 1250, and 30 supporters becomes 31 on every success, even when the same
			// user supports again.
			totalMoney += Integer.parseInt(usedBean);
			project.setCountMoney(totalMoney);
			project.setHotString(NumberUtils.format(String.valueOf(totalMoney)));
			// 累加支持人数
			int totalPerson = project.getCountPerson();
			totalPerson += 1;
			project.setCountPerson(totalPerson);
			project.setCountPersonString(NumberUtils.format(String.valueOf(totalPerson)));

			// Rebinding redraws the name, the stats and the support button from the updated bean.
			this.bindProjectInfo(project);
			EventBus.getDefault().post(new CountPersonEvent(totalPerson));
		}
		// 支持成功后更新用户信息
		UserHelper.refreshUserInfo(null, this.getDisposable());
	}

	@Override
	public void onSupportError(int code, String message) {
		// Shows only a toast; the support dialog stays open.
		ToastHelper.show(message);
	}

	@Override
	public void onDonationLayoutClick(View view) {
		if (this.donationDialog == null) {
			// Created once with this activity as its listener.
			this.donationDialog = (RecoveryDonationDialogFragment) BaseNewDialogFragment.newInstance(RecoveryDonationDialogFragment.class);
			this.donationDialog.setOnRecoveryDonationDialogListener(this);
		}
		this.donationDialog.showDialog(this, "RecoveryDonationDialogFragment");
		// Logs twice: once through the flat event map and once through the named project_detail
		// event.
		this.trackEvent("click", "btn_recycle", String.valueOf(this.getUserCredit()));

		Analytics.trackEvent(this,"project_detail", "click", "btn_recycle");
	}

	@Override
	public void onRecoveryClick(View view) {
		if(LaunchChecker.needCheck()){
			// Like the other gated actions, the request runs through doRecovery only after
			// LaunchChecker completes.
			LaunchChecker.check(this, ()->this.doRecovery());
		} else if (UserHelper.isLogin()) {
			((LoveProjectDetailPresenter) this.getPresenter()).requestRecovery(this.projectId, this.projectDetail.getProject().getDetailIntro());
		} else {
			LoginHelper.startLogin(this.mContext);
		}
	}

	/**
	 * Repeats the logged-in branch of onRecoveryClick for the LaunchChecker callback.
	 */
	private void doRecovery(){
		if (UserHelper.isLogin()) {
			((LoveProjectDetailPresenter) this.getPresenter()).requestRecovery(this.projectId, this.projectDetail.getProject().getDetailIntro());
		} else {
			LoginHelper.startLogin(this.mContext);
		}
	}

	@Override
	public void onRecycleConfirm(Integer num) {
		// Opens the recycle screen with source "18_2", the project and the chosen count, then
		// closes this screen.
		NewRecycleActivity.start("18_2", 1, this.projectId, num.intValue(), this.projectDetail.getProject().getName(), this);
		finish();
	}

	@Override
	public void onRecoveryError(int code, String message) {
		// Shows only a toast.
		ToastHelper.show(message);
	}

	@Override
	public void onOrderTokenLoaded(String orderToken) {
		if (this.projectDetail != null) {
			this.projectDetail.setProjectOrderToken(orderToken);
		}
	}

	@Override
	public void onBannerClick(int pos) {
		// Banner taps are only logged.
		Analytics.trackEvent(this, "project_detail", "click", "banner");
	}

	@Override
	public int getLayoutId() {
		// When this id reaches setContentView, the override above replaces it with
		// activity_love_project_top_layout.
		return R.layout.activity_love_project_detail_new;
	}

	@Override
	public String getPageTitle() {
		// Fixed title meaning "project details".
		return "项目详情";
	}
}
