/*
 * Drives a home page of sections: a top banner with a support count, a five-column shortcut grid,
 * a horizontal project carousel, a four-column star grid, a two-column gift grid, a horizontal
 * partner strip and a floating gift notice. initViews creates the adapters and bindListeners
 * attaches listeners to them, so bindListeners must run after initViews. loadData and
 * loadPersonalData ask MainNewLovePresenter for each section. The presenter answers through the
 * show and show...Error callbacks, which refill the fragment-owned lists in place and set section
 * visibility. Pause, hide and resume calls stop the gift scroll, block or unblock touches and
 * reload the per-user data.
 */
package com.ixtetia.oolagongyi.main.love;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.presenter.BannerClickPresenter;
import com.ixtetia.oolagongyi.activity.LoveRecordDetailActivity;
import com.ixtetia.oolagongyi.adapter.IndexLoveGiftAdapter;
import com.ixtetia.oolagongyi.adapter.MainLoveProjectAdapter;
import com.ixtetia.oolagongyi.navigation.ActivityNavigator;
import com.ixtetia.oolagongyi.navigation.BannerNavigator;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.GiftNotification;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.Partner;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.beans.SubTitle;
import com.ixtetia.oolagongyi.comm.event.LoveProjectRefreshEvent;
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration;
import com.ixtetia.oolagongyi.core.ActivityEventTracker;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.gift.LoveGiftListActivity;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.hot.HotActivityListActivity;
import com.ixtetia.oolagongyi.information.InformationListActivity;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectActivity;
import com.ixtetia.oolagongyi.star.activity.StarDetailActivity;
import com.ixtetia.oolagongyi.star.activity.StarListActivity;
import com.ixtetia.oolagongyi.star.adapter.StarListRecycleAdapter;
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.ui.FloatingView;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.ixtetia.oolagongyi.views.BlockTouchConstraintLayout;
import com.ixtetia.oolagongyi.views.MainLoveTopBannerLayout;
import com.ixtetia.oolagongyi.views.MainTitleAndListLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.d;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class MainNewLoveFragment extends LanLoadBaseFragment implements
        BannerNavigator.WelfareView,
        MainNewLoveContract.LoveGiftListView,
        MainLoveTopBannerLayout.OnMainLoveTopBannerListener,
        MainTitleAndListLayout.OnTitleRightMoreListener,
        MultiItemTypeAdapter.OnItemClickListener {

    @BindView(R.id.rv_sub_title)
    RecyclerView mRvSubTitle;
    @BindView(R.id.ll_top_banner)
    MainLoveTopBannerLayout mLayoutTopBanner;
    @BindView(R.id.ll_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.ll_love_project)
    MainTitleAndListLayout mLoveProjectLayout;
    @BindView(R.id.ll_star_channel)
    MainTitleAndListLayout mStarChannelLayout;
    @BindView(R.id.ll_love_gift)
    MainTitleAndListLayout mLoveGiftLayout;
    @BindView(R.id.ll_organization)
    MainTitleAndListLayout mOrganizationLayout;
    @BindView(R.id.giftView)
    FloatingView mScrollGiftView;
    @BindView(R.id.allOuts)
    BlockTouchConstraintLayout allOuts;
    /**
     * The last notification that was shown; showGiftNotification compares the next one against it
     * with equals to choose between restarting the scroll and starting it fresh.
     */
    GiftNotification giftNotification;
    /**
     * Rebuilt on every showSubTitles call instead of being created in initViews.
     */
    private SubTitleAdapter subTitleAdapter;

    private MainLoveProjectAdapter projectAdapter;
    private StarListRecycleAdapter starAdapter;
    private IndexLoveGiftAdapter giftAdapter;
    private OrganizationAdapter organizationAdapter;

    /**
     * These lists are handed to the adapters in initViews, so the show callbacks clear and refill
     * these same instances and then notify. The click handlers index into them by position.
     */
    private List<LoveProject> projects = new ArrayList<>();
    private List<StarListDetail.ResultEntity> starResults = new ArrayList<>();
    private List<LoveGift> gifts = new ArrayList<>();
    private List<Partner> partners = new ArrayList<>();

    /**
     * Maps a star's list position to its click handler; rebuilt on every showStars and passed to
     * starAdapter.
     */
    private HashMap<Integer, BaseClickListener> starClickListeners = new HashMap<>();

    /**
     * These values select the analytics "text" prefix in trackMoreClick and trackItemClick; any
     * other string falls through to the gift branch.
     */
    public static final String TYPE_PROJECT = "project";
    public static final String TYPE_STAR= "star";
    public static final String TYPE_GIFT= "gift";

    /**
     * Becomes false while the fragment is hidden; onPause reloads personal data only while this is
     * true.
     */
    protected boolean isVisibleToUser = true;
    // 第一次hide状态切换时不重新加载
    protected boolean initialHiddenChange = true;

    /**
     * Delegating to newPresenter, whose return type is MainNewLovePresenter, is what makes the
     * many casts of getPresenter() in this class valid.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public MainNewLovePresenter newPresenter() {
        return new MainNewLovePresenter();
    }

    @Override
    protected int getLayoutId() {
        // Marks the fragment as visible to the user as a side effect of supplying the layout.
        setUserVisibleHint(true);
        return R.layout.fragment_main_new_love;
    }

    @Override
    protected void initViews(View view) {
        ((MainNewLovePresenter) getPresenter()).initData();

        // Inner lists have nested scrolling turned off so they do not join the scrolling of the
        // page that contains them.
        mRvSubTitle.setNestedScrollingEnabled(false);
        // Five columns, one row for the five shortcut positions (0 to 4) that onItemClick routes.
        mRvSubTitle.setLayoutManager(new GridLayoutManager(mContext, 5));
        mSmartRefreshLayout.j(true);
        mSmartRefreshLayout.a(false);

        // Horizontal carousel with 15dp gaps between cards.
        projectAdapter = new MainLoveProjectAdapter(projects, mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLoveProjectLayout.getRecyclerView().setNestedScrollingEnabled(false);
        mLoveProjectLayout.setupList(projectAdapter, manager,
                new HorizontalSpacesItemDecoration(ResourceUtils.dp2px(15.0F)));

        GridLayoutManager manager1 = new GridLayoutManager(mContext, 4);
        mStarChannelLayout.getRecyclerView().setNestedScrollingEnabled(false);
        starAdapter = new StarListRecycleAdapter(starResults, mContext, false);
        mStarChannelLayout.setupList(starAdapter, manager1, null);

        GridLayoutManager manager2 = new GridLayoutManager(mContext, 2);
        mLoveGiftLayout.getRecyclerView().setNestedScrollingEnabled(false);
        giftAdapter = new IndexLoveGiftAdapter(mContext, gifts);
        // The cast requires the gift RecyclerView to sit inside a ConstraintLayout; the 15dp side
        // margins are set on its existing params before setupList, and items get 10dp spacing in a
        // 2-column grid.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLoveGiftLayout.getRecyclerView().getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = ResourceUtils.dp2px(15.0F);

        mLoveGiftLayout.setupList(giftAdapter, manager2,
                new GridSpacingItemDecoration(2, ResourceUtils.dp2px(10.0F), false));

        LinearLayoutManager manager3 = new LinearLayoutManager(mContext);
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        organizationAdapter = new OrganizationAdapter(mContext, partners);
        // The partner section has no "more" link, and bindListeners never registers a more
        // listener for it.
        mOrganizationLayout.hideTitleRightMore();
        mOrganizationLayout.getRecyclerView().setNestedScrollingEnabled(false);
        mOrganizationLayout.setupList(organizationAdapter, manager3, new HorizontalSpacesItemDecoration(ResourceUtils.dp2px(10.0F)));

        // The gift id comes from showGiftNotification, so tapping before a notification is stored
        // opens whatever id the view currently holds.
        mScrollGiftView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                super.onViewClick(view);
                LoveRecordDetailActivity.start(getContext(), mScrollGiftView.getGiftId(), 3);
                Analytics.onEvent(getContext(), "Click_Oolalove_loveGiftDelivery");
            }
        });

        // Touches start blocked; onResume unblocks them and onPause blocks them again.
        setBlockTouch(true);
    }

    @Override
    protected void loadData() {
        ((MainNewLovePresenter) getPresenter()).loadTopBanners();
        ((MainNewLovePresenter) getPresenter()).loadStars();
        ((MainNewLovePresenter) getPresenter()).loadLoveGifts();
        ((MainNewLovePresenter) getPresenter()).loadPartners();

        // Kept as a separate method so onPause and onHiddenChanged can refresh only the per-user
        // sections.
        loadPersonalData();
    }

    @Override
    protected void bindListeners() {
        // giftAdapter and projectAdapter are created in initViews, so this must run after it. The
        // gift adapter and the sub-title adapter share this fragment as item listener, and
        // onItemClick tells them apart by the clicked view's parent.
        mLayoutTopBanner.setOnMainLoveTopBannerListener(this);
        giftAdapter.setOnItemClickListener(this);
        // Project clicks use a lambda because the position is read from the view tag rather than
        // passed in.
        projectAdapter.setOnItemClickListener(view -> onProjectClick(view));
        mSmartRefreshLayout.a((d) refreshLayout -> onRefresh(refreshLayout));
        mLoveProjectLayout.setOnTitleRightMoreListener(this);
        mStarChannelLayout.setOnTitleRightMoreListener(this);
        mLoveGiftLayout.setOnTitleRightMoreListener(this);
    }

    /**
     * The tag must be an Integer index into projects. A missing tag fails the unboxing and an
     * out-of-range index fails the get; both exceptions are caught and printed, so the click is
     * simply ignored.
     */
    private void onProjectClick(View view) {
        try {
            int position = (int) view.getTag();
            final LoveProject loveProject = projects.get(position);
            WelfareProjectDetailActivity.open(mContext, loveProject.getId());
            trackItemClick(TYPE_PROJECT, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The refresh-layout argument is unused; every section is reloaded.
     */
    private void onRefresh(j refreshLayout) {
        loadData();
    }

    @Override
    protected void loadPersonalData() {
        ((MainNewLovePresenter) getPresenter()).loadSupportNum();
        ((MainNewLovePresenter) getPresenter()).loadLoveProjects();
        // Gift notifications are requested only for a logged-in user; onUserLogoutEvent hides the
        // view after logout.
        if (UserHelper.isLogin()) {
            ((MainNewLovePresenter) getPresenter()).loadGiftNotification();
        }
    }

    /**
     * Hands the fragment's own disposable container to the presenter contract.
     */
    @Override
    public io.reactivex.disposables.CompositeDisposable getRxDisposable() {
        return getDisposables();
    }

    @Override
    public boolean isAttached() {
        return isAdded();
    }

    @Override
    public void showSubTitles(List<SubTitle> subTitles) {
        // showSubTitles can arrive after the views are unbound, so the list is only filled while
        // it is still bound. This fragment becomes the item listener for the new adapter.
        if (mRvSubTitle != null) {
            subTitleAdapter = new SubTitleAdapter(mContext, subTitles);
            mRvSubTitle.setAdapter(subTitleAdapter);
            subTitleAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // Every show and error callback begins with this same refresh-layout call, whichever load
        // finishes first.
        mSmartRefreshLayout.k();
        if (mLayoutTopBanner != null) {
            mLayoutTopBanner.setBannerList(banners);
        }
    }

    @Override
    public void showTopBannerError(int code, String errorMessage) {
        mSmartRefreshLayout.k();
        ToastUtils.show(errorMessage);
    }

    @Override
    public void showSupportNum(String supportNum) {
        mSmartRefreshLayout.k();
        if (mLayoutTopBanner != null) {
            mLayoutTopBanner.setSupportNum(supportNum);
        }
    }

    @Override
    public void showSubTitleError(int code, String errorMessage) {
        mSmartRefreshLayout.k();
        ToastUtils.show(errorMessage);
    }

    @Override
    public void showProjects(List<LoveProject> loveProjects) {
        // A null list counts as empty. Empty hides the whole section. Non-empty shows both the
        // section and its list again, since an earlier error may have hidden only the list.
        mSmartRefreshLayout.k();
        projects.clear();
        if (loveProjects != null) {
            projects.addAll(loveProjects);
        }
        if (projects.size()<=0) {
            mLoveProjectLayout.setVisibility(View.GONE);
        } else {
            mLoveProjectLayout.setVisibility(View.VISIBLE);
            mLoveProjectLayout.setVisibilityRecyclerView(View.VISIBLE);
        }
        projectAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProjectError(int code, String errorMessage) {
        mSmartRefreshLayout.k();
        ToastUtils.show(errorMessage);
        // Errors change only the inner list: with no items loaded the list is hidden and the title
        // stays; with items from an earlier success those items remain visible.
        if (projects!=null && projects.size()<=0) {
            mLoveProjectLayout.setVisibilityRecyclerView(View.GONE);
        } else {
            mLoveProjectLayout.setVisibilityRecyclerView(View.VISIBLE);
        }
    }

    @Override
    public void showStars(List<StarListDetail.ResultEntity> results) {
        // Listeners are rebuilt for every position and given to the adapter before
        // notifyDataSetChanged, so each visible star has a handler.
        mSmartRefreshLayout.k();
        starResults.clear();
        if (results != null) {
            starResults.addAll(results);
        }
        // 添加内容 监听
        starClickListeners.clear();
        bindStarClickListeners(starResults);
        starAdapter.setClickListeners(starClickListeners);
        if (starResults.size()<=0) {
            mStarChannelLayout.setVisibility(View.GONE);
        } else {
            mStarChannelLayout.setVisibility(View.VISIBLE);
            mStarChannelLayout.setVisibilityRecyclerView(View.VISIBLE);
        }
        starAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStarError(int code, String errorMessage) {
        mSmartRefreshLayout.k();
        ToastUtils.show(errorMessage);
        // Same rule as showProjectError: list hidden only when no stars are held.
        if (starResults!=null && starResults.size()<=0) {
            mStarChannelLayout.setVisibilityRecyclerView(View.GONE);
        } else {
            mStarChannelLayout.setVisibilityRecyclerView(View.VISIBLE);
        }
    }

    @Override
    public void showGifts(List<LoveGift> loveGifts) {
        mSmartRefreshLayout.k();
        gifts.clear();
        if (loveGifts != null) {
            gifts.addAll(loveGifts);
        }
        // Same empty and non-empty handling as showProjects.
        if (gifts.size() <= 0) {
            mLoveGiftLayout.setVisibility(View.GONE);
        } else {
            mLoveGiftLayout.setVisibility(View.VISIBLE);
            mLoveGiftLayout.setVisibilityRecyclerView(View.VISIBLE);
        }
        giftAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGiftError(int code, String errorMessage) {
        mSmartRefreshLayout.k();
        ToastUtils.show(errorMessage);
        if (gifts!=null && gifts.size()<=0) {
            mLoveGiftLayout.setVisibilityRecyclerView(View.GONE);
        } else {
            mLoveGiftLayout.setVisibilityRecyclerView(View.VISIBLE);
        }
    }

    @Override
    public void showPartners(List<Partner> partnerList) {
        // Same handling as the other sections; the partner adapter has no click listener bound in
        // this class.
        mSmartRefreshLayout.k();
        partners.clear();
        if (partnerList != null) {
            partners.addAll(partnerList);
        }
        if (partners.size() <= 0) {
            mOrganizationLayout.setVisibility(View.GONE);
        } else {
            mOrganizationLayout.setVisibility(View.VISIBLE);
            mOrganizationLayout.setVisibilityRecyclerView(View.VISIBLE);
        }
        organizationAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPartnerError(int code, String errorMessage) {
        mSmartRefreshLayout.k();
        ToastUtils.show(errorMessage);
        if (partners!=null && partners.size()<=0) {
            mOrganizationLayout.setVisibilityRecyclerView(View.GONE);
        } else {
            mOrganizationLayout.setVisibilityRecyclerView(View.VISIBLE);
        }
    }

    @Override
    public void showGiftNotification(GiftNotification giftNotification) {
        mSmartRefreshLayout.k();
        // The view is hidden first, so a null notification or one with an empty order number
        // leaves it hidden. A notification equal to the stored one is shown again with
        // restartScroll and is not re-stored. Status 1 or 2 starts scrolling the matching content
        // and records the gift id for the tap handler. A notification with any other status leaves
        // the view hidden but is still stored.
        mScrollGiftView.setVisibility(View.GONE);
        if (giftNotification == null || TextUtils.isEmpty(giftNotification.getOrderNo())) {
            return;
        }
        if (this.giftNotification!=null && this.giftNotification.equals(giftNotification)) {
            mScrollGiftView.setVisibility(View.VISIBLE);
            mScrollGiftView.restartScroll();
            return;
        }
        if (giftNotification.getStatus()==1) {
            mScrollGiftView.setVisibility(View.VISIBLE);
            mScrollGiftView.startScroll(mScrollGiftView.getContent(1), 2);
            mScrollGiftView.setGiftId(giftNotification.getId());
        } else if (giftNotification.getStatus()==2){
            mScrollGiftView.setVisibility(View.VISIBLE);
            mScrollGiftView.startScroll(mScrollGiftView.getContent(2), 2);
            mScrollGiftView.setGiftId(giftNotification.getId());
        }
        this.giftNotification = giftNotification;
    }

    @Override
    public void showGiftNotificationError(int code, String errorMessage) {
        mSmartRefreshLayout.k();
        ToastUtils.show(errorMessage);
        // A failed notification fetch also hides the floating view.
        mScrollGiftView.setVisibility(View.GONE);
    }

    /**
     * One handler per index. Each handler reads the position from the tapped view's tag, ignores a
     * null tag, logs the click and opens the star at that index in the list passed in, which is
     * starResults itself, so the list's contents at click time are used.
     */
    private void bindStarClickListeners(List<StarListDetail.ResultEntity> results) {
        if (results!=null) {
            for (int i=0; i<results.size(); i++) {
                starClickListeners.put(i, new BaseClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        Integer position = (Integer) view.getTag();
                        if (position != null) {
                            trackItemClick(TYPE_STAR, position);
                            NewStarDetailActivity.start(mContext, results.get(position).getId());
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onBannerClick(Banner banner) {
        BannerNavigator.open(mContext, banner, this);
        new BannerClickPresenter().reportClick(getDisposables(), banner.getId());
        ActivityEventTracker.onEvent(mContext, "bannerId", "" + banner.getId(), "Click_Oolalove_banner");
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Shared by the gift grid and the sub-title grid. The clicked view's parent decides which
        // one was tapped. Gift positions index into gifts, and null entries are skipped.
        if (view.getParent() == mLoveGiftLayout.getRecyclerView()) {
            final LoveGift loveGift = gifts.get(position);
            if (loveGift != null) {
                LoveGoodsDetailActivity.start(mContext, loveGift.getId());
                trackItemClick(TYPE_GIFT,  position);
            }
            return;
        }
        // Every sub-title tap is logged first. Positions 0 to 4 then open their pages, and any
        // higher position is only logged. For example, position 3 logs "tap_3" and opens the
        // information list with argument 1.
        if (view.getParent() == mRvSubTitle) {
            trackSubTitleClick(position);
            switch (position) {
                case 0:
                    HotActivityListActivity.launchAndTrack(mContext, "Click_Oolalove_loveAct");
                    break;
                case 1:
                    WelfareProjectActivity.launch(mContext);
                    break;
                case 2:
                    LoveGiftListActivity.startWithEvent(mContext, "Click_Oolalove_loveGift");
                    break;
                case 3:
                    InformationListActivity.startWithEvent(mContext, 1, "Click_Oolalove_loveNews");
                    break;
                case 4:
                    StarListActivity.startWithEvent(mContext, "Click_Oolalove_loveBaike");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBannerAction(Banner banner) {
        // Null banners and banners that are not click-enabled are ignored; otherwise the presenter
        // fetches the hot activity by the banner's object id.
        if (banner != null && banner.isClickEnabled()) {
            ((MainNewLovePresenter) getPresenter()).loadHotActivity(banner.getObjectId());
        }
    }

    @Override
    public void onHotActivityClick(HotActivityBean hotActivityBean) {
        // Opens the activity only when it is non-null and isCanOpen is true.
        if (hotActivityBean!=null && hotActivityBean.isCanOpen()) {
            ActivityNavigator.open(mContext, hotActivityBean);
        }
    }

    @Override
    public void showHotActivityError(int code, String errorMessage) {
        ToastUtils.show(errorMessage);
    }

    @Override
    public void onBannerDetailAction(Banner banner) {
        // Same gate as onBannerAction, but fetches star details by the banner's object id.
        if (banner != null && banner.isClickEnabled()) {
            ((MainNewLovePresenter) getPresenter()).loadStarDetail(banner.getObjectId());
        }
    }

    /**
     * 当点击红人 打开星球详情
     *
     * @param resultEntity item
     */
    @Override
    public void onStarClick(StarListDetail.ResultEntity resultEntity) {
        if (resultEntity != null) {
            NewStarDetailActivity.start(mContext, resultEntity);
        }
    }

    @Override
    public void showStarDetailError(int code, String errorMessage) {
        ToastUtils.show(errorMessage);
    }

    @Override
    public void onTitleRightMore(View view) {
        // The section is identified by comparing the view with each layout field; a view that
        // matches none of them does nothing.
        if (view == mLoveProjectLayout) {
            // 点击全部项目
            WelfareProjectActivity.launch(mContext);
            trackMoreClick(TYPE_PROJECT);
        } else if (view == mStarChannelLayout) {
            StarDetailActivity.start(mContext);
            trackMoreClick(TYPE_STAR);
        } else if (view == mLoveGiftLayout) {
            LoveGiftListActivity.startWithEvent(mContext, "Click_Oolalove_loveGiftRcmdMore");
            trackMoreClick(TYPE_GIFT);
        }
    }

    @Override
    public void onResume() {
        // Unblocks touches only once the page is resumed.
        super.onResume();
        onPageResumed();
        setBlockTouch(false);
    }

    @Override
    public void onPause() {
        // Stops the gift scroll and blocks touches. While the fragment is not hidden, it reloads
        // the support count, projects and gift notification on each pause.
        super.onPause();
        onPagePaused();
        if (mScrollGiftView!=null) {
            mScrollGiftView.stopScroll();
        }
        setBlockTouch(true);
        if (isVisibleToUser) {
            loadPersonalData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On hide, the scroll stops and personal data reloads, except on the first hide change,
        // which only clears initialHiddenChange. isVisibleToUser is updated last, so later onPause
        // calls see the new hidden state.
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mScrollGiftView!=null) {
                mScrollGiftView.stopScroll();
            }
            if (!initialHiddenChange) {
                loadPersonalData();
            }
        }
        initialHiddenChange = false;
        isVisibleToUser = !hidden;
    }

    /**
     * The "text" value is "tap_" plus the position, so position 2 gives "tap_2".
     */
    private void trackSubTitleClick(int position) {
        HashMap<String ,String> params = new HashMap<>();
        params.put("pageType", "page_underbar_0");
        params.put("action", "click");
        params.put("text", "tap_" + position);
        Analytics.onEvent(getContext(), params);
    }

    private void trackMoreClick(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageType", "page_underbar_0");
        params.put("action", "click");
        // Only the exact TYPE_PROJECT and TYPE_STAR strings get their own labels; every other type
        // is reported as the gift "more" link.
        if (type.equals(TYPE_PROJECT)) params.put("text", "love_project_more");
        else if (type.equals(TYPE_STAR)) params.put("text", "star_more");
        else params.put("text", "love_gift_more");
        Analytics.onEvent(getContext(), params);
    }

    private void trackItemClick(String type, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageType", "page_underbar_0");
        params.put("action", "click");
        // The label is the type prefix plus the position, so trackItemClick(TYPE_STAR, 4) sends
        // "star_4".
        if (type.equals(TYPE_PROJECT)) params.put("text", "love_project_" + position);
        else if (type.equals(TYPE_STAR)) params.put("text", "star_" + position);
        else  params.put("text", "love_gift_" + position);
        Analytics.onEvent(getContext(), params);
    }

    /**
     * Forwards the flag to the root allOuts layout; initViews sets it to true, onResume to false
     * and onPause to true.
     */
    public void setBlockTouch(boolean isBlockTouch){
        if (isBlockTouch){
            allOuts.setBlock(true);
        } else {
            allOuts.setBlock(false);
        }
    }

    /**
     * Runs on the main thread through EventBus. It stops the scroll and hides the floating notice
     * if it is showing.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent userLogoutEvent) {
        if (mScrollGiftView!=null) {
            mScrollGiftView.stopScroll();
            if (mScrollGiftView.getVisibility() == View.VISIBLE) {
                mScrollGiftView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A project refresh event reloads only the project section, not the rest of the page.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onIndexLoveProjectRefreshEvent(LoveProjectRefreshEvent loveProjectRefreshEvent) {
        ((MainNewLovePresenter) getPresenter()).loadLoveProjects();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the fragment is destroyed, if one exists.
        if (getPresenter() != null) {
            ((MainNewLovePresenter) getPresenter()).destroy();
        }
    }
}
