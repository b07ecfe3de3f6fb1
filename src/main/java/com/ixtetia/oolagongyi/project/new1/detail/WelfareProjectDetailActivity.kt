/*
 * Shows the details of one welfare project and lets the user support it with beans, share it or
 * open related screens. initData reads the project id and calls onRetry, which asks the presenter
 * for the banners and the detail; the presenter answers through the ProjectDetailView callbacks
 * (showBannerList, showProjectDetail, showShareRecord, showOrderResult and the failure methods).
 * Most actions wait for projectDetail, which only showProjectDetail sets. Clicks on support,
 * share, recovery and "more beans" go through the user agreement dialog first when
 * UserAgreementHelper.hasInstitution() is true. Shared state is kept in fields: the detail, the
 * cached user, the banner image sizes and the lists behind both adapters.
 */
package com.ixtetia.oolagongyi.project.new1.detail

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent
import com.ixtetia.oolagongyi.comm.beans.UserInfo
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.CloseOtherProjectDetailEvent
import com.ixtetia.oolagongyi.comm.event.LoveProjectSupportedEvent
import com.ixtetia.oolagongyi.comm.event.ProjectHolder
import com.ixtetia.oolagongyi.comm.event.ReadOnlyIntHolder
import com.ixtetia.oolagongyi.comm.event.SupportSuccessEvent
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.FlowLayoutManager
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.NestedScrollChangedView
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment
import com.ixtetia.oolagongyi.dialogs.RecoveryDonationDialogFragment
import com.ixtetia.oolagongyi.dialogs.SupportLoveProjectDialogFragment
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper.AgreementCallback
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.links.LinkOpener
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.newRecycle.NewProjectRecycleActivity
import com.ixtetia.oolagongyi.newInformation.view.BannerBinder
import com.ixtetia.oolagongyi.newInformation.view.PageChangeListener
import com.ixtetia.oolagongyi.project.new1.detail.ProjectDetailContract.ProjectDetailView
import com.ixtetia.oolagongyi.project.new1.progress.WelfareProjectProgressActivity
import com.ixtetia.oolagongyi.project.new1.view.ProjectIntroduceDialogFragment
import com.ixtetia.oolagongyi.project.new1.view.WelfareProjectDetailDoWhatLayout
import com.ixtetia.oolagongyi.supportsuccess.SupportSuccessActivity
import com.ixtetia.oolagongyi.task.TaskCenterListActivity
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity
import com.ixtetia.oolagongyi.ui.NewBannerView
import com.ixtetia.oolagongyi.upload.EventTracker
import com.ixtetia.oolagongyi.util.TipDialogUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_welfare_project_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * The activity is both the MVP view and the listener for its banner, intro dialog, "do what"
 * layout, support dialog and recovery dialog, so those components call back into the methods
 * below.
 */
class WelfareProjectDetailActivity : KotlinBaseMvpActivity<ProjectDetailView, WelfareProjectDetailPresenter>(), ProjectDetailView,
    NewBannerView.OnNewBannerViewListener, ProjectIntroduceDialogFragment.Callback,
    WelfareProjectDetailDoWhatLayout.OnProjectDetailDoWhatListener,
    SupportLoveProjectDialogFragment.SupportLoveProjectListener,
    RecoveryDonationDialogFragment.RecoveryClickListener,
    NewBannerView.OnItemClickListener {

    /**
     * Backing list of purposeAdapter; it is refilled in place so the adapter keeps the same list
     * instance.
     */
    private val purposeList:ArrayList<String> by lazy { ArrayList<String>() }
    /**
     * Top banner data from showBannerList; only stored here, the banner view gets its own copy of
     * the list.
     */
    private var banners:List<Banner>? = null

    /**
     * Share title and images come from showImages and are handed to the intro dialog when the user
     * expands the details.
     */
    private var shareTitle:String? = null
    private var shareImageList:ArrayList<String>? = null

    /**
     * Backing list of similarAdapter; item clicks index into it, so it must match what the adapter
     * shows.
     */
    private val similarProjectList:ArrayList<LoveProject> by lazy { ArrayList<LoveProject>() }

    private val purposeAdapter: OlaBeanPurposeAdapter by lazy {
        OlaBeanPurposeAdapter(this, purposeList)
    }

    private val similarAdapter: WelfareSimilarProjectAdapter by lazy {
        WelfareSimilarProjectAdapter(this, similarProjectList)
    }

    /**
     * Image sizes of the top banner keyed by banner position; the page listener reads them to
     * change the pager height while swiping.
     */
    private val imageSizeMap: SparseArray<ImageBean> by lazy { SparseArray<ImageBean>() }
    /**
     * Bottom banner data; its click listener indexes into it by position.
     */
    private var bottomBannerList: List<Banner>? = null

    /**
     * Cached user, filled only by getCredit; showOrderResult uses it, so it stays null unless
     * getCredit ran while logged in.
     */
    private var userInfo: UserInfo? = null

    /**
     * Returns the logged-in user's credit and refreshes userInfo as a side effect; returns 0 when
     * logged out or when the user manager has no user.
     */
    private fun getCredit(): Int {
        var credit = 0
        if (UserHelper.isLoggedIn()) {
            userInfo = UserManager.getInstance().userInfo
            userInfo?.let { credit = it.credit }
        }
        return credit
    }

    /**
     * True while the intro dialog is open; it stops onResume from restarting the message auto
     * scroll until onDismissed clears it.
     */
    private var scrollMsgLoaded = false

    /**
     * Set by showProjectDetail; null until the detail has loaded, and several handlers below use
     * !! on it.
     */
    private var projectDetail: ProjectDetail? = null

    /**
     * Makes the top banner's height follow the image being swiped to, so images of different
     * heights do not jump.
     */
    private fun setupBannerPageListener() {
        BannerBinder.bindPager(mViewBanner.viewPager, object : PageChangeListener {
            override fun onPageScrolled(position: Int, position2: Int, positionOffset: Float) {
                // Number of real pages; the looping pager has one extra page before and after
                // them.
                val childCount = mViewBanner.viewPagerChildCount
                // The looping pager's extra first and last pages stand for the last and first images
                val nextPosition = when (position) {
                    0 -> childCount
                    childCount + 1 -> 1
                    else -> position
                }
                // Pager pages start at 1 while size keys start at 0, so both pages are looked up
                // at index minus 1; with 3 images, position 0 reads key 2.
                val currentSize = imageSizeMap.get(nextPosition - 1)
                val nextSize = imageSizeMap.get(position2 - 1)
                // Sizes arrive one by one through showBannerSize, so a swipe before both are known
                // leaves the height unchanged.
                if (currentSize == null || nextSize == null) return
                val deltaHeight = currentSize.imgHeight
                val targetHeight = nextSize.imgHeight
                // Linear blend of the two heights by positionOffset, e.g. deltaHeight 300,
                // targetHeight 200 and offset 0.25 give 200 + 100 * 0.25 = 225.
                val currentHeight = (targetHeight + (deltaHeight - targetHeight) * 1.0f * positionOffset).toInt()

                mViewBanner.setViewPagerDynamicHeight(currentHeight)

                // Both visible image views get the same blended height as the pager so the images
                // fill it during the swipe.
                val bannerList = mViewBanner.viewList
                try {
                    val current = bannerList?.get(position)
                    val currentImage = current?.findViewById<View>(R.id.image)
                    val next = bannerList?.get(position2)
                    val nextImage = next?.findViewById<View>(R.id.image)

                    currentImage?.apply {
                        val layoutParams = this.layoutParams
                        layoutParams?.height = currentHeight
                        this.layoutParams = layoutParams
                    }

                    nextImage?.apply {
                        val layoutParams = this.layoutParams
                        layoutParams?.height = currentHeight
                        this.layoutParams = layoutParams
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

        })
    }

    /**
     * Dialogs are created lazily once and reused for every later show.
     */
    private val introduceDialog: ProjectIntroduceDialogFragment by lazy {
        BaseBottomSheetDialogFragment.createFragment(
            ProjectIntroduceDialogFragment::class.java
        ) as ProjectIntroduceDialogFragment
    }

    private val posterDialog: PosterStyleShareDialogFragment by lazy {
        PosterStyleShareDialogFragment.newInstance()
    }

    private val supportDialog: SupportLoveProjectDialogFragment by lazy {
        BaseBottomSheetDialogFragment.createFragment(
            SupportLoveProjectDialogFragment::class.java
        ) as SupportLoveProjectDialogFragment
    }

    private val recoveryDialog: RecoveryDonationDialogFragment by lazy {
        BaseNewDialogFragment.createFragment(RecoveryDonationDialogFragment::class.java) as RecoveryDonationDialogFragment
    }

    /**
     * Overwritten in initData before any load; a missing extra gives 0 rather than this initial
     * value.
     */
    private var projectId = -1

    /**
     * Reads the project id passed by the open helpers and starts the first load.
     */
    override fun initData() {
        projectId = intent.getIntExtra("PROJECT_ID", 0)
        onRetry()
    }

    /**
     * Supporting needs a logged-in user with a phone number; without login it starts login,
     * without a phone it shows the bind-phone dialog instead of the support dialog.
     */
    private fun showSupportDialog() {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
            return
        }
        // Called before the phone check so userInfo is refreshed from UserManager.
        val credit = getCredit()
        if (!TextUtils.isEmpty(userInfo?.telephone)) {
            supportDialog.setOnSupportLoveProjectDialogListener(this)
            supportDialog.showWithBeanNum(this, credit)
        } else {
            TipDialogUtils(this).showBindPhoneDialog()
        }
    }


    /**
     * Also the retry target after a failed load; the loading state started here is ended by
     * showProjectDetail or onUpdateFailed.
     */
    override fun onRetry() {
        showLoading()
        presenter?.loadBanners(projectId)
        presenter?.loadDetail(projectId)
    }

    override fun getBaseLayoutId(): Int = R.layout.activity_base_layout_2

    override fun getLayoutId(): Int = R.layout.activity_welfare_project_detail

    override fun getTitleText(): String = "项目详情"

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    /**
     * Opens the recycle screen with the current detail and the scrolling messages; needs
     * projectDetail to be loaded, otherwise the !! throws.
     */
    override fun onStatusChanged(bannerPosition: Int) {
        NewProjectRecycleActivity.launch(
            this,
            bannerPosition,
            projectDetail!!,
            lyScrollMsg.bindList,
            "18_2"
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        mViewBanner?.stopAutoPlay()
        mBottomBannerView?.stopAutoPlay()
    }

    /**
     * Shows the title bar's right part again each time the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        showTitleBarRight()
    }

    /**
     * Restarts the message auto scroll unless the intro dialog is still open, and registers for
     * bus events such as CloseOtherProjectDetailEvent.
     */
    override fun onResume() {
        super.onResume()
        if (!scrollMsgLoaded) {
            lyScrollMsg.startAutoScroll()
        }
        registerEventBus()
    }

    /**
     * Auto scroll is stopped whenever the screen is not visible and restarted in onResume.
     */
    override fun onStop() {
        super.onStop()
        lyScrollMsg.stopAutoScroll()
    }

    /**
     * Only stores the values; they are used later when the intro dialog opens.
     */
    override fun showImages(shareTitle: String?, shareImages: ArrayList<String>?) {
        this.shareTitle = shareTitle
        this.shareImageList = shareImages
    }

    /**
     * Needs a non-null list (the !! throws on null); an empty list leaves the banner hidden. The
     * first image's size is stored and sets the starting pager height.
     */
    override fun showBannerList(
        bannerList: List<Banner>?,
        bannerPosition: Int,
        banner: ImageBean?
    ) {
        banners = bannerList
        val length = bannerList!!.size
        if (length > 0) {
            banner?.let {
                imageSizeMap.append(bannerPosition, it)
                mViewBanner.setViewPagerHeight(banner.imgHeight)
            }
            mViewBanner.visibility = View.VISIBLE
            mViewBanner.setBannerList(banners)
            mViewBanner.showBanners()
        }
    }

    /**
     * Records the size of a further banner image for the swipe height blending; a null size is
     * skipped, so that page keeps the current height.
     */
    override fun showBannerSize(bannerPosition: Int, banner: ImageBean?) {
        banner?.let {
            imageSizeMap.append(bannerPosition, it)
        }
    }

    override fun onBottomRightClick() {
        WelfareProjectProgressActivity.start(this, projectId)
    }

    /**
     * The similar projects go to the scrolling message view here, while showProjectDetail fills
     * the similar list from recommendProjectList.
     */
    override fun showSimilarProjects(projects: List<LoveProject>?) {
        lyScrollMsg.setMessages(projects)
    }

    /**
     * A null list hides the bottom banner; otherwise it is shown and auto play is paused right
     * after showBanners starts it.
     */
    override fun showBanners(banners: List<Banner>?) {
        bottomBannerList = banners
        if (banners != null) {
            mBottomBannerView.visibility = View.VISIBLE
            mBottomBannerView.setBannerList(banners)
            mBottomBannerView.showBanners()
            mBottomBannerView.pauseAutoPlay()
        } else {
            mBottomBannerView.visibility = View.GONE
        }
    }

    /**
     * Ends the loading state, stores the detail and fills the views; each section is hidden when
     * its data is missing or empty, so an older detail leaves nothing behind.
     */
    override fun showProjectDetail(detail: ProjectDetail?) {
        dismissLoading()
        projectDetail = detail
        detail?.let {
            it.project?.let { project ->
                tvProjectName.text = project.name
                tvProjectDescribe.text = project.detailIntro

                // Tells the message view whether the project has finished.
                lyScrollMsg.setProjectFinishState(project.isProjectFinish)

                if (project.purposeList != null && project.purposeList.size > 0) {
                    rvPurpose.visibility = View.VISIBLE
                    tvPurposeTip.visibility = View.VISIBLE
                    project.purposeList.apply {
                        purposeList.clear()
                        purposeList.addAll(this)
                        purposeAdapter.notifyDataSetChanged()
                    }
                } else {
                    rvPurpose.visibility = View.GONE
                    tvPurposeTip.visibility = View.GONE
                }

                if (project.isShowDoWhat) {
                    tvTip2.visibility = View.VISIBLE
                    lyDoWhat.visibility = View.VISIBLE
                    lyDoWhat.bind(project)
                } else {
                    tvTip2.visibility = View.GONE
                    lyDoWhat.visibility = View.GONE
                }

                // The long detail content is passed back to the presenter for loading after the
                // header is shown.
                presenter?.loadDetailContent(project.detailContent)
            }

            val similarList = detail.recommendProjectList
            if (similarList != null && similarList.size > 0) {
                tvSimilarTip.visibility = View.VISIBLE
                rvSimilar.visibility = View.VISIBLE
                similarProjectList.clear()
                similarProjectList.addAll(similarList)
                similarAdapter.notifyDataSetChanged()
            } else {
                tvSimilarTip.visibility = View.GONE
                rvSimilar.visibility = View.GONE
            }
        }
        // The share icon is shown again here because onUpdateFailed hides it when loading fails.
        titleBar?.setRightVisible(true)
    }

    /**
     * The title bar's right click opens the recovery dialog with this activity as its listener.
     */
    override fun onRightClick() {
        recoveryDialog.setOnRecoveryDonationDialogListener(this)
        recoveryDialog.showSafely(this, "RecoveryDonationDialogFragment")
    }

    /**
     * Sharing first loads a share record; showShareRecord or onSaveFailed later dismisses the
     * loading dialog shown here. Refusing the agreement does nothing.
     */
    override fun onShare() {
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(this, object : AgreementCallback {
                override fun onAccepted() {
                    showLoadingDialog()
                    presenter?.loadShareRecords(projectId)
                }
                override fun onRefused() {}
            })
        } else {
            showLoadingDialog()
            presenter?.loadShareRecords(projectId)
        }
    }

    override fun initListener() {
        introduceDialog.setListener(this)

        mViewBanner.setOnNewBannerViewListener(this)
        mViewBanner.setOnItemClickListener(this)
        // A click listener makes the title bar clickable, so taps on it are consumed instead of
        // reaching the content scrolled below it.
        titleBar?.setOnClickListener(EmptyClickListener)
        scrollView.setOnScrollChangedListener(object :
            NestedScrollChangedView.OnScrollChangedListener {
            override fun onScrolled(
                scrollView: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Title bar opacity is the scroll distance over the banner's bottom, e.g. scrollY
                // 250 with bottom 500 gives alpha 0.5; the title text shows only once alpha is
                // above 0.
                val y = abs(scrollY)
                val alpha = y.toFloat() / mViewBanner.bottom
                titleBar?.setBackAlpha(alpha)
                if (alpha == 0.0f) {
                    titleBar?.hideTitle()
                } else {
                    titleBar?.showTitle()
                }

                // The banner moves down by half the scroll distance, so it scrolls at half speed
                // behind the content (250 px of scroll moves it 125 px).
                mViewBanner.translationY = y.toFloat() / 2
            }
        })
        // Opening the intro dialog stops the message scroll and sets scrollMsgLoaded; onDismissed
        // undoes both. Nothing happens before the detail has loaded.
        lyExpand.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                projectDetail?.let {
                    scrollMsgLoaded = true
                    lyScrollMsg.stopAutoScroll()
                    introduceDialog.show(this@WelfareProjectDetailActivity, it, shareTitle, shareImageList)
                }
            }
        })

        // Must run after the banner view exists, as it binds to the banner's view pager.
        setupBannerPageListener()

        similarAdapterListener()

        titleBar?.setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onShare()
            }
        })

        lyDoWhat.setOnProjectDetailDoWhatListener(this)

        mBottomBannerView.setOnItemClickListener(object : NewBannerView.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                bottomBannerList?.let {
                    // Taps on the bottom banner open its url, in another browser when
                    // withOtherBrowser is 1.
                    val banner = it[position]
                    banner?.let { b ->
                        LinkOpener.openLink(
                            this@WelfareProjectDetailActivity,
                            b.url,
                            b.withOtherBrowser == 1
                        )
                    }
                }
            }
        })
    }

    /**
     * A tap on a similar project opens it with CLEAR_TOP and logs an event labelled with the
     * tapped position, e.g. "project_2" for the third item.
     */
    private fun similarAdapterListener(){
        similarAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ) {
                openSingleTop(
                    this@WelfareProjectDetailActivity,
                    similarProjectList[position].id
                )
                EventTracker.trackEventWithLabel(
                    this@WelfareProjectDetailActivity,
                    "page_project_detail",
                    "project_$position"
                )
            }
        })
    }

    /**
     * The title bar starts fully transparent without a title; the scroll listener in initListener
     * fades it in.
     */
    override fun initView() {
        super.initView()
        titleBar?.apply {
            setBackAlpha(0f)
            hideTitle()
            setBackIcon(R.mipmap.icon_back_new, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
            setRightIcon(R.mipmap.icon_share_new)
                .setRightVisible(true)
        }

        lyExpand.setContent("详情")

        rvPurpose.isNestedScrollingEnabled = false
        rvPurpose.layoutManager = FlowLayoutManager()
        rvPurpose.adapter = purposeAdapter

        rvSimilar.isNestedScrollingEnabled = false
        rvSimilar.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvSimilar.addItemDecoration(
            GridSpacingItemDecoration(
                1,
                ResourceUtils.getDimensionPixelSize(R.dimen.dp_15), false
            )
        )
        rvSimilar.adapter = similarAdapter

        // The top banner starts at half the screen width, e.g. 540 px on a 1080 px wide screen,
        // until showBannerList sets the first image's height.
        val height = (ScreenUtils.getScreenWidth() / 2).toInt()
        mViewBanner.initStyle(true, true)
        mViewBanner.setCustomImageSize(true)
        mViewBanner.setViewPagerHeight(height)
        // Auto play delay for the top banner, in milliseconds, so pages change every 5 seconds.
        mViewBanner.setDelay(5000)
        mViewBanner.setIndicatorMarginBottom(ResourceUtils.getDimensionPixelSize(R.dimen.dp_30))
        mViewBanner.setLoadingImageSrcId(R.mipmap.loading_failure_375_310)

        // The bottom banner height is a fixed ratio of the width left after the dp_40 margins,
        // e.g. (1080 - 120) * 0.35820895 gives 343 px.
        val bottomBannerHeight = ((ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_40)) * 0.35820895f).toInt()
        mBottomBannerView.setCornerImageBanner(true)
        mBottomBannerView.initBanner(true)
        mBottomBannerView.setViewPagerHeight(bottomBannerHeight)
        // The view's own layout height is set too so the container matches the pager height.
        mBottomBannerView.layoutParams.height = bottomBannerHeight
    }

    /**
     * Left click on the support area; it goes through the agreement dialog when required, then to
     * the login and phone checks in showSupportDialog.
     */
    override fun onLeftClick() {
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(this, object : AgreementCallback {
                override fun onAccepted() {
                    showSupportDialog()
                }
                override fun onRefused() {}
            })
        } else {
            showSupportDialog()
        }
    }

    /**
     * Opens the community topic linked to the project; nothing happens before the detail or
     * project is loaded.
     */
    override fun onBottomLeftClick() {
        projectDetail?.project?.apply {
            TopicDetailActivity.launch(this@WelfareProjectDetailActivity, this.relationCommunityTopicId)
        }

    }

    /**
     * Builds the QR code and mini program links for the poster and shows the poster dialog; with
     * no share record only the loading dialog is dismissed.
     */
    override fun showShareRecord(shareRecordResp: ShareRecordParent?) {
        dismissLoadingDialog()
        shareRecordResp?.apply {
            shareRecord?.let { shareRecord ->
                val templateId = if (1 == shareRecord.priorityShare) 0 else 4
                val qrCodeUrl = UrlBuilder.projectShareUrl(
                    projectId.toString(),
                    shareRecord.id,
                    "18_2",
                    shareRecord.templateType
                )
                val miniProgramUrl = UrlBuilder.projectDetailPath(shareRecord.getProjectId())
                shareRecord.setQrCodeUrl(qrCodeUrl)
                    .setMiniProgramUrl(miniProgramUrl)
                posterDialog.showWithOptions(
                    this@WelfareProjectDetailActivity,
                    shareRecord.setQrCodeUrl(qrCodeUrl), templateId, true
                )
            }
        }
    }

    /**
     * Called after a support order succeeds: closes the support dialog, opens the success screen,
     * notifies other screens and updates the totals on this page.
     */
    override fun showOrderResult(beanNum: Int?, amount: String?, money: String?) {
        supportDialog?.dismiss()
        SupportSuccessActivity.start(
            this@WelfareProjectDetailActivity,
            projectId.toString(),
            beanNum.toString(),
            amount,
            money
        )
        EventBus.getDefault().post(SupportSuccessEvent())
        EventBus.getDefault().post(LoveProjectSupportedEvent())

        // Posts a feed item for the supporter; it is skipped when userInfo was never cached by
        // getCredit.
        userInfo?.let { userInfo ->
            val project = LoveProject()
            project.apply {
                itemType = 2
                nickName = userInfo.nickname
                headImgUrl = userInfo.headImgUrl
                this.amount = money
            }
            EventBus.getDefault().post(ProjectHolder(project))
        }

        projectDetail?.project?.apply {
            // The supported money is added to the project total, e.g. countMoney 1000 and money
            // "50" give 1050; a null money keeps the old total.
            val newCountMoney = money?.let { it.toInt() + countMoney }
            if (newCountMoney != null) {
                countMoney = newCountMoney
            }
            hotString = StringUtils.formatThousandsPlain(countMoney.toString())
            // One more supporter is counted and the "do what" layout is rebound so the new numbers
            // show.
            countPerson += 1
            countPersonString = StringUtils.formatThousandsPlain(countPerson.toString())
            lyDoWhat.bind(this)
            EventBus.getDefault().post(ReadOnlyIntHolder(countPerson))
        }


        // Refreshes the user from the server so the credit reflects the beans just spent.
        UserHelper.fetchUserInfo(null, subscriber)
    }

    /**
     * Keeps the latest order token on the detail; onSupportClick sends it with the next order.
     */
    override fun updateProjectOrderToken(token: String?) {
        projectDetail?.projectOrderToken = token
    }

    /**
     * Called when the intro dialog closes; lets the message view scroll again.
     */
    override fun onDismissed() {
        scrollMsgLoaded = false
        lyScrollMsg.startAutoScroll()
    }

    /**
     * Opens the task center for a logged-in user, otherwise one-key login; the agreement dialog
     * comes first when required.
     */
    override fun onClickGetMoreBean(view: View?) {
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(this, object : AgreementCallback {
                override fun onAccepted() {
                    if (UserHelper.isLoggedIn()) {
                        TaskCenterListActivity.open(this@WelfareProjectDetailActivity)
                    } else {
                        LoginLauncher.startOneKeyLogin(this@WelfareProjectDetailActivity, true)
                    }
                }
                override fun onRefused() {}
            })
        } else if (UserHelper.isLoggedIn()) {
            TaskCenterListActivity.open(this@WelfareProjectDetailActivity)
        } else {
            LoginLauncher.startOneKeyLogin(this@WelfareProjectDetailActivity, true)
        }
    }

    /**
     * Needs a non-empty bean amount and a loaded detail; otherwise it shows a toast or returns
     * without submitting.
     */
    override fun onSupportClick(view: View?, inputText: String?) {


        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.showShortToast("请输入支持的噢啦豆数")
            return
        }
        if (projectDetail == null) {
            return
        }
        // The user is read straight from UserManager here, not through the userInfo
        // cached by getCredit.
        val userInfo = UserManager.getInstance().userInfo
        val userId = userInfo.id
        // Timestamp in whole seconds, e.g. 12345678 ms becomes "12345".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        presenter?.submitApply(
            inputText!!, projectId, projectDetail?.projectOrderToken,
            projectDetail?.project?.name, userId, timestamp
        )
    }

    /**
     * Toasts the server message only when isNotBlocked allows it for this result code.
     */
    override fun onFetchFailed(resultCode: Int, message: String?) {
        if (!isNotBlocked(resultCode)) return
        ToastUtils.showShortToast(message)
    }

    /**
     * Detail loading failed: shows a loading state chosen by whether the error is NETWORK_BUSY,
     * runs the block handling for other codes and hides the share icon.
     */
    override fun onUpdateFailed(resultCode: Int, message: String?) {
        dismissLoading()
        if (resultCode == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(4096, message)
        } else {
            showLoadingState(2457, message)
            handleBlockDialog(resultCode)
        }
        titleBar?.setRightVisible(false)
    }

    override fun onCancelFailed(resultCode: Int, message: String?) {
        if (!isNotBlocked(resultCode)) return
        ToastUtils.showShortToast(message)
    }

    /**
     * Clears the scrolling messages.
     */
    override fun onDeleteFailed(resultCode: Int, message: String?) {
        lyScrollMsg.setMessages(null)
    }

    /**
     * Shows a generic busy tip instead of the server message, after ending the loading dialog
     * opened in onShare.
     */
    override fun onSaveFailed(resultCode: Int, message: String?) {
        dismissLoadingDialog()
        if (!isNotBlocked(resultCode)) return
        ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_net_busy_tip))
    }

    override fun onItemClick(view: View?, position: Int) {}

    override fun onBannerSelected(position: Int) {}

    /**
     * Loading the project page needs a loaded detail, as the !! on projectDetail throws otherwise;
     * logged-out users are sent to login first.
     */
    override fun onRecoveryClick(view: View?) {
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(this, object : AgreementCallback {
                override fun onAccepted() {
                    if (UserHelper.isLoggedIn()) {
                        presenter?.loadProjectPage(projectId, projectDetail!!.project.detailIntro)
                    } else {
                        LoginLauncher.startLogin(this@WelfareProjectDetailActivity)
                    }
                }
                override fun onRefused() {}
            })
        } else {
            if (UserHelper.isLoggedIn()) {
                presenter?.loadProjectPage(projectId, projectDetail!!.project.detailIntro)
            } else {
                LoginLauncher.startLogin(this)
            }
        }
    }

    /**
     * Finishes this screen when another detail screen is opened through open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseOtherProjectDetailEvent(event: CloseOtherProjectDetailEvent) {
        finish()
    }

    companion object {

        /**
         * Starts a detail screen and then posts CloseOtherProjectDetailEvent, which finishes any
         * detail screen subscribed at that moment; the new one starts later and is not yet
         * registered.
         */
        @JvmStatic
        fun open(context: Context, projectId: Int) {
            val intent = Intent(context, WelfareProjectDetailActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            context.startActivity(intent)
            EventBus.getDefault().post(CloseOtherProjectDetailEvent())
        }

        /**
         * CLEAR_TOP clears any activities above an existing detail screen in the task before
         * showing this one.
         */
        @JvmStatic
        fun openSingleTop(context: Context, projectId: Int) {
            val intent = Intent(context, WelfareProjectDetailActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        /**
         * NEW_TASK lets callers without an activity context start the screen.
         */
        @JvmStatic
        fun openNewTask(context: Context, projectId: Int) {
            val intent = Intent(context, WelfareProjectDetailActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Does nothing; it is used only to make the title bar consume clicks.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * Presenter for this view; it answers through the ProjectDetailView methods above.
     */
    override fun createPresenter(): WelfareProjectDetailPresenter =
        WelfareProjectDetailPresenter()

}
