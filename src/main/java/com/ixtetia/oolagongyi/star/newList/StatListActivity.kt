/*
 * Drives the star channel screen: it shows a loading state, asks its presenter for the star index
 * and the rank list, and renders the results through the StatListView methods. Those results are
 * the featured star's avatar, name, star value and video, a rank list and a banner carousel.
 * Clicks on the support button, the featured header and the rank rows all go through
 * openStarDetail, which opens the detail page and reports a tracking event. Banner clicks go to
 * BannerRouter with this activity as its BannerListener. indexBean keeps the last index result,
 * and click handlers fall back to -1 or empty values until it arrives.
 */
package com.ixtetia.oolagongyi.star.newList

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarIndexBean
import com.ixtetia.oolagongyi.comm.callback.StarPlayerListener
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.AlphaImageView
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.dialogs.StarAgreementDialogFragment
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity
import com.ixtetia.oolagongyi.star.search.NewStarSearchActivity
import com.ixtetia.oolagongyi.ui.NewBannerView
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.upload.EventTracker
import com.ixtetia.oolagongyi.views.ConfirmCallback
import com.ixtetia.oolagongyi.views.StateNestedScrollView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 明星频道页面
 */
class StatListActivity : KotlinBaseMvpActivity<StatListContract.StatListView, StatListContract.StatListPresenter>(), StatListContract.StatListView, RankSelectListener, BannerRouter.BannerListener, ConfirmCallback {

    /**
     * Last result passed to showStarIndex; it stays null until the first index load succeeds, so
     * every reader goes through safe calls.
     */
    var indexBean: StarIndexBean? = null

    var screenWidth: Int = 0
    var scrollOffset = 0

    var rankAdapter: StarRankListAdapter? = null
    /**
     * Backing list handed to StarRankListAdapter; showStarIndex clears and refills it in place
     * rather than replacing it, so the adapter keeps the same list.
     */
    var rankList = arrayListOf<Rank>()

    /**
     * Activity-side copy of the shown banners, used by the item click handler to bounds-check and
     * look up the clicked banner.
     */
    var bannerList = arrayListOf<Banner>()

    val cornerRadius = ResourceUtils.dpToPx(10f)

    companion object Launcher {

        // JvmStatic exposes launch as a static method, so Java callers can write
        // StatListActivity.launch(context).
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, StatListActivity::class.java))
        }
    }

    override fun getTitleText(): String {
        return "明星频道"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_star
    }

    override fun initData() {
        loadData()
    }

    override fun initView() {
        super.initView()
        screenWidth = ResourceUtils.screenWidth()

        // Tracking failures are caught so that a reporting error cannot stop the view from being
        // set up.
        try {
            uploadEvent(this@StatListActivity, "pagevisit", null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        showLoading()
        // Height follows width: the screen width minus 20dp on each side, divided by 2.79; on a
        // 1080 px screen where 20dp is 60 px that is 960 / 2.79, truncated to 344 px.
        val bannerWidth = (ResourceUtils.screenWidth() - ResourceUtils.dpToPx(20f) * 2).toFloat()
        val ratio = 2.79f
        val bannerHeight = (bannerWidth / ratio).toInt()
        val banner = findViewById<NewBannerView>(R.id.nowStarBanner)
        // The cast requires the banner's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        val layoutParams = banner.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = bannerHeight
        banner.layoutParams = layoutParams

        banner.initStyle(true, true)
        banner.setViewPagerHeight(bannerHeight)
        banner.setCornerImageBanner(true)
        banner.setIndicatorMarginBottom(ResourceUtils.dpToPx(5f))
    }

    override fun initListener() {
        val player = findViewById<JzvdStd>(R.id.nowStarVideo)
        // The player has no click callback of its own: the poster click is reported, then handed
        // on to the player.
        val playerListener = object : StarPlayerListener {
            override fun onStarPlayerClick(v: View) {
                try {
                    // toString is called on a nullable starId, so before the index has loaded the
                    // reported value is the string null.
                    uploadEvent(this@StatListActivity, "click", "btn_video", indexBean?.starConfigDto?.starId.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        player.posterImageView.setOnClickListener {
            playerListener.onStarPlayerClick(it)
            player.onClick(it)
        }

        findViewById<AlphaTextView>(R.id.support).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)

                // Falls back to -1 when no index has loaded yet; openStarDetail still opens the
                // detail page with that id.
                val id = indexBean?.starConfigDto?.starId ?: -1
                openStarDetail(id)
            }
        })

        findViewById<StateNestedScrollView>(R.id.scrollView).listener = this
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<NewBannerView>(R.id.nowStarBanner).stopAutoPlay()
    }

    override fun loadData() {
        // The two requests go out back to back, and each call is skipped when no presenter is set.
        presenter?.loadStarIndex()
        presenter?.loadRankList()
    }

    override fun onPause() {
        super.onPause()
        // releaseAllVideos is a static Jzvd call, so leaving the page stops every player, not only
        // nowStarVideo.
        Jzvd.releaseAllVideos()
    }

    override fun createPresenter(): StatListContract.StatListPresenter {
        return NewStarListPresenter()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun showMessage(code: Int, message: String) {
        // A toast appears only when isNotBlocked accepts the code; otherwise the message is
        // dropped.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun hideBanner(code: Int, message: String) {
        val banner = findViewById<NewBannerView>(R.id.nowStarBanner)
        banner.visibility = View.GONE
    }

    override fun showLoadError(code: Int, message: String) {
        hideLoading()
        // The retry repeats showLoading and both loads, the same steps a first start runs.
        loadingLayout?.showNoNet(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)

                showLoading()
                presenter?.loadStarIndex()
                presenter?.loadRankList()
            }
        })
    }

    private class AgreementListener : StarAgreementDialogFragment.UserAgreementListener {
        override fun onAgree(v: View) {
        }

        override fun onDisagree(v: View) {
        }
    }

    fun showRuleDialog() {
        // createFragment returns a base dialog type, so it is cast; the cast throws if another
        // type comes back.
        val baseNewDialogFragment = BaseNewDialogFragment.createFragment<StarAgreementDialogFragment>(StarAgreementDialogFragment::class.java)
        val dialog: StarAgreementDialogFragment = baseNewDialogFragment as StarAgreementDialogFragment
        val institution = IndexInstitution()

        // The star intro goes into rightTitle, and it is an empty string when no index has loaded.
        institution.rightTitle = indexBean?.starConfigDto?.starIntro ?: ""
        dialog.showAgreement(this, institution)
        dialog.setOnUserAgreementListener(AgreementListener())
    }

    override fun showStarIndex(bean: StarIndexBean) {
        hideLoading()
        // Stored before the views are filled, so the support and video click handlers read this
        // result.
        indexBean = bean

        //头像
        findViewById<CircleImageView>(R.id.nowStarIcon).apply {
            val imgUrl = bean.starConfigDto?.headImg ?: ""
            ImageLoader.loadBitmap(this, imgUrl, R.mipmap.mine_head_big)
        }
        //名称
        findViewById<TextView>(R.id.nowStarName).apply {
            text = bean.starConfigDto?.name
        }
        //星力值
        findViewById<TextView>(R.id.nowStarValue).apply {
            // A null star value renders as the text null, because toString is called on a
            // nullable.
            text = "星力值: ${bean.starConfigDto?.starNum.toString()}"
        }
        //视频
        //设置默认预览图
        findViewById<JzvdStd>(R.id.nowStarVideo).posterImageView.apply {
            ImageLoader.loadImage(this, bean.starConfigDto?.cover, R.mipmap.loading_failure_517_270)
        }
        // These Jzvd settings are static, so they apply to every Jzvd player, not just this one.
        Jzvd.setVideoImageDisplayType(1)
        findViewById<JzvdStd>(R.id.nowStarVideo).setUp(bean.starConfigDto?.localMedia, "", 1)
        Jzvd.FULLSCREEN_ORIENTATION = 0
        Jzvd.NORMAL_ORIENTATION = 7

        //榜单
        findViewById<RecyclerView>(R.id.starList).apply {
            layoutManager = LinearLayoutManager(this@StatListActivity)
            // The adapter is created only on the first call and wraps rankList itself, so later
            // calls reuse it with the refilled contents.
            rankList.clear()
            rankList.addAll(bean.rankList)
            if (rankAdapter == null) {
                rankAdapter = StarRankListAdapter(rankList, this@StatListActivity)
            }
            adapter = rankAdapter
            rankAdapter?.setListener(this@StatListActivity)
        }

        // These click listeners are set again on every call, replacing the previous ones.
        findViewById<AlphaImageView>(R.id.rule)
            .setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    super.onThrottledClick(v)

                    showRuleDialog()
                    try {
                        uploadEvent(this@StatListActivity, "click", "btn_rule", null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

        findViewById<ConstraintLayout>(R.id.recommendTop)
            .setOnClickListener(object : ThrottledClickListener() {
                override fun onThrottledClick(v: View?) {
                    super.onThrottledClick(v)

                    // Reads the bean captured by this call; because the listener is replaced on
                    // each call, this is always the latest result.
                    val id = bean.starConfigDto?.starId ?: -1
                    openStarDetail(id)
                }
            })
    }

    override fun showBanners(banners: List<Banner>) {
        bannerList.clear()
        bannerList.addAll(banners)
        val banner = findViewById<NewBannerView>(R.id.nowStarBanner)
        // An empty list hides the carousel; a non-empty one shows it, hands it the list and
        // installs a fresh item listener.
        if (bannerList.size == 0) {
            banner.visibility = View.GONE
        } else {
            banner.visibility = View.VISIBLE
            banner.setBannerList(bannerList)
            banner.showBanners()
            banner.setOnItemClickListener(object : NewBannerView.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // Positions outside bannerList are ignored, so an out-of-range index does
                    // nothing.
                    if (position < 0 || position >= bannerList.size) {
                        return
                    }
                    val banner = bannerList[position]
                    try {
                        // The text carries the position, so position 2 is reported as banner_2,
                        // with the banner id as the value.
                        uploadEvent(this@StatListActivity, "click", "banner_$position", banner.id.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    BannerRouter.dispatchBanner(this@StatListActivity, banner, this@StatListActivity)
                }
            })
        }
    }

    override fun onBannerAction(banner: Banner?) {
        // Null banners and banners with clicks disabled are ignored; presenter!! throws if no
        // presenter is attached.
        banner ?: return
        if (banner.isClickEnabled) {
            presenter!!.clickBannerDetail(banner.objectId)
        }
    }

    override fun onBannerCustom(banner: Banner?) {
        banner ?: return
        if (banner.isClickEnabled) {
            // Same checks as onBannerAction, but the click is forwarded to clickBanner instead of
            // clickBannerDetail.
            presenter!!.clickBanner(banner.objectId)
        }
    }

    override fun onCancel() {
    }

    override fun onConfirm() {
    }

    private fun openSearch() {
        NewStarSearchActivity.start(this)
    }

    /**
     * The detail page opens first, then btn_start is reported with the id, which may be -1.
     */
    private fun openStarDetail(id: Int) {
        NewStarDetailActivity.startDetail(this, id)

        try {
            uploadEvent(this, "click", "btn_start", id.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 上报本页面的埋点事件
    private fun uploadEvent(context: Context, action: String, text: String?, value: String?) {
        // Every event carries pageType page_star and the action; text and a1 are added only when
        // non-null, so a missing value leaves its key out.
        val map = HashMap<String, String>()
        map["pageType"] = "page_star"
        map["action"] = action
        if (text != null) {
            map["text"] = text
        }
        if (value != null) {
            map["a1"] = value
        }
        EventTracker.onEvent(context, map)
    }

    override fun onRankSelected(bean: Rank, position: Int) {
        // A missing allStar or id falls back to -1, which is still passed on to openStarDetail.
        val id = bean.allStar?.id ?: -1
        openStarDetail(id)
    }

    override fun openStarDetailPage(resultEntity: StarListDetail.ResultEntity) {
        NewStarDetailActivity.startDetailFromEntity(this, resultEntity)
    }

    override fun showHotActivity(hotActivityBean: HotActivityBean) {
        HotActivityRouter.openHotActivity(this, hotActivityBean)
    }

    override fun showFailureMessage(code: Int, message: String) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

}
