/*
 * Shows one star's channel: a header with the star's details and banners above a paged list of the
 * star's fan groups, which the header's search box can filter by keyword. The star comes either
 * whole from the launch intent or from a detail request by id, and the fan-group list only loads
 * once it is known. Detail requests carry a TYPE_ tag, so showStarDetail knows whether to fill the
 * screen, open another star or refresh the rank numbers. The mode field decides whether paging
 * calls the list request or the keyword search.
 */
package com.ixtetia.oolagongyi.star.channel

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.event.StarIdChangeEvent
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.star.channel.StarChannelContract.StarChannelContractView
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity
import com.ixtetia.oolagongyi.star.fans.add.FansAddActivity
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.zad.adapter.base.MultiItemTypeAdapter
import org.greenrobot.eventbus.EventBus

/**
 * [StarChannelIndexActivity]
 *
 * 粉丝群搜索
 */
class StarChannelIndexActivity : KotlinBaseMvpListActivity<StarChannelContractView, StarChannelFanPresenter>(),
        StarChannelContractView, StarChannelView, BannerRouter.BannerListener {

    /**
     * The TYPE_ values go to loadStarDetail as its position argument and come back unchanged in
     * showStarDetail or showStarDetailError to pick what the reply does.
     */
    companion object StarChannelIndexActivityLauncher {
        val EXTRA_ID = "id"
        val EXTRA_STAR_DETAIL = "detail_star"
        val MODE_DEFAULT = 1
        val MODE_SEARCH = 100
        val TYPE_STAR_DETAIL = 3
        val TYPE_STAR_OPEN = 4
        val TYPE_STAR_NUM = 5
        @JvmStatic
        fun startById(context: Context, id: Int) {
            // Only the id is sent, so initView finds no star extra and has to fetch the details
            // before anything can be listed.
            val intent = Intent(context, StarChannelIndexActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startByStar(context: Context, detail: StarDetailParent.AllStar) {
            // A star passed in whole lets initView skip the detail request and show the header at
            // once.
            val intent = Intent(context, StarChannelIndexActivity::class.java)
            intent.putExtra(EXTRA_STAR_DETAIL, detail)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until it comes from the intent or a TYPE_STAR_DETAIL reply; loadFans,
     * onSearchCleared and showError dereference it with !!, so they must not run before then.
     */
    var star: StarDetailParent.AllStar? = null
    var starId: Int? = null

    /**
     * The adapter is built on this same list, so clearing or adding here and then calling
     * notifyDataSetChanged is how the screen's rows change.
     */
    val fansGroups: ArrayList<FanGroup> = ArrayList()
    val headView: StarChannelHead by lazy {
        StarChannelHead(this@StarChannelIndexActivity, null)
    }

    var fansAdapter: StarSearchFansGroupAdapter? = null

    /**
     * In MODE_SEARCH, loadFans repeats searchKeyword for every later page instead of loading the
     * plain group list.
     */
    var mode: Int = MODE_DEFAULT

    var searchKeyword: String = ""

    /**
     * Set just before a spinner is shown for the first detail request, so that the
     * TYPE_STAR_DETAIL reply knows it must dismiss it.
     */
    var firstResult: Boolean = false
    /**
     * Stays false until the first onPause, so the first onResume after launch does not refetch the
     * star's numbers.
     */
    var refreshOnResume: Boolean = false

    override fun loadData() {
        loadFans()
    }

    fun loadFans() {
        if (mode == MODE_DEFAULT) {
            presenter?.loadFanGroups(star!!.id!!, pageIndex, pageSize)
        } else {
            presenter?.searchFanGroups(star!!.id!!, searchKeyword, pageIndex, pageSize)
        }
    }

    override fun getPageTitle(): String {
        return star?.name ?: ""
    }

    override fun showStarDetail(star: StarDetailParent.AllStar) {
        // The header's search field holds the keyboard's window token when it exists, so the
        // keyboard is hidden before the detail screen opens.
        closeSoftInput(headView.edtSearch ?: headView)
        NewStarDetailActivity.startDetail(this, star.id!!, null)
    }

    override fun onRetry() {
        showLoading()
        firstResult = true
        // Repeats the first detail request from initView; starId falls back to 0 if the intent had
        // none.
        presenter?.loadStarDetail(starId ?: 0, TYPE_STAR_DETAIL)
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    /**
     * 关闭软键盘
     */
    fun closeSoftInput(view: View) {
        // Flag 0 hides the keyboard whether it was opened on request or automatically.
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun initData() {
    }

    override fun initView() {
        star = intent.getSerializableExtra(EXTRA_STAR_DETAIL) as StarDetailParent.AllStar?
        starId = intent.getIntExtra(EXTRA_ID, 0)

        // Both extras are read before the base setup runs, so the star may already be known when
        // createAdapter and the list are set up.
        super<KotlinBaseMvpListActivity>.initView()
        if (star == null) {
            showLoading()
            firstResult = true
            presenter?.loadStarDetail(starId ?: 0, TYPE_STAR_DETAIL)
            fansAdapter?.star = star
        } else {
            showStarInfo(star!!)
            presenter?.loadBanners(star!!.id!!)
        }
    }

    /**
     * Goes back to the plain list from page 1 and clears noFansShown, so an empty result shows the
     * message with the star's name, not the no-results message.
     */
    override fun onSearchCleared() {
        mode = MODE_DEFAULT
        pageIndex = 1
        fansGroups.clear()
        fansAdapter?.noFansShown = false
        presenter?.loadFanGroups(star!!.id!!, pageIndex, pageSize)
        headView.hideFindTotal()
    }

    /**
     * Pull-to-refresh is off, so only load-more asks for new pages.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    /**
     * Empties the list in MODE_DEFAULT. The delete button clears the text first, so
     * onSearchCleared has already asked for page 1; loading here too would list every group twice.
     */
    override fun onSearchDeleted() {
        mode = MODE_DEFAULT
        fansGroups.clear()
        fansAdapter?.notifyDataSetChanged()
    }

    override fun createPresenter(): StarChannelFanPresenter {
        return StarChannelFanPresenter()
    }

    override fun createAdapter(): MultiItemTypeAdapter<FanGroup> {
        // The reference is kept so the callbacks can later pass the adapter starName, star and
        // noFansShown.
        fansAdapter = StarSearchFansGroupAdapter(this@StarChannelIndexActivity, fansGroups)
        return fansAdapter as StarSearchFansGroupAdapter
    }

    override fun onPause() {
        super.onPause()
        refreshOnResume = true
    }

    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            // A TYPE_STAR_NUM reply only changes rank and starNum, so coming back to this screen
            // updates the header numbers without rebuilding the list.
            presenter?.loadStarDetail(star?.id ?: 0, TYPE_STAR_NUM)
            refreshOnResume = false
        }
    }

    override fun showFanGroups(pages: Int, datas: List<FanGroup>?) {
        // An empty page adds one placeholder row; if nothing at all has loaded on page 1, the
        // search box is hidden because there is nothing to filter.
        if (datas != null && datas.isEmpty()) {
            if (pageIndex == 1 && fansGroups.isEmpty()) {
                headView.hideSearch()
            }
            fansGroups.add(FanGroup(isEmpty = true))
        } else {
            headView.showSearch()
            fansGroups.addAll(datas!!)
        }
        fansAdapter?.notifyDataSetChanged()
        finishLoadMore(pages)
    }

    override fun showFanGroupsError(errorCode: Int, msg: String) {
        // Ends the spinner without "no more data"; pageIndex is kept, so load-more asks again.
        stopRefresh()
        if (isNotBlocked(errorCode)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun showError(content: String) {
        // Starts a keyword search: it switches to MODE_SEARCH, stores the keyword so load-more can
        // repeat it, empties the list and asks for page 1.
        mode = MODE_SEARCH
        searchKeyword = content
        fansGroups.clear()
        fansAdapter?.notifyDataSetChanged()

        pageIndex = 1
        presenter?.searchFanGroups(star!!.id!!, content, pageIndex, pageSize)
    }

    override fun showBanners(banners: List<Banner>?) {
        // An empty list keeps whatever banner the header already shows; null is still passed on to
        // setBanner.
        if (banners != null && banners.isEmpty()) return
        headView.setBanner(banners)
    }

    override fun showBannersError(errorCode: Int, msg: String?) {
    }

    fun showStarInfo(item: StarDetailParent.AllStar?) {
        dismissLoading()
        item?.let {
            titleBar?.setTitle(item.name)
            val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headView.layoutParams = lp
            // Runs once for each star shown; the header is created lazily on its first use here or
            // in an earlier callback.
            recyclerView?.addHeaderView(headView)
            headView.setStarInformation(item)
            headView.listener = this
            fansAdapter?.starName = item.name
            loadFans()
        }
    }

    override fun showSearchResult(pages: Int, datas: List<FanGroup>?) {
        if (datas != null && datas.isEmpty()) {
            // An empty search result replaces the whole list with one placeholder, and noFansShown
            // switches its text to the no-results message.
            fansGroups.clear()
            fansGroups.add(FanGroup(isEmpty = true))
            headView.hideFindTotal()
            fansAdapter?.noFansShown = true
        } else {
            fansGroups.addAll(datas!!)
            // Shows the running total, not the page size: after pages of 20 and 15 rows it shows
            // 35.
            headView.setFindNumber(fansGroups.size)
        }
        fansAdapter?.notifyDataSetChanged()
        finishLoadMore(pages)
    }

    override fun showSearchError(errorCode: Int, msg: String) {
        stopRefresh()
        if (isNotBlocked(errorCode)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun showBanner(banner: Banner) {
        // This activity is passed as the listener, so banners that need more data come back
        // through onBannerCustom or onBannerAction.
        BannerRouter.dispatchBanner(this, banner, this)
        IndexService().recordAdClick(getCompositeDisposable(), banner.id)
    }

    override fun showStar(star: StarDetailParent.AllStar) {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
            return
        }
        FansAddActivity.start(this, star.name)
    }

    override fun showStarDetail(bean: StarDetailParent.StarDetail?, position: Int) {
        if (bean != null) {
            when (position) {
                TYPE_STAR_DETAIL -> {
                    // The star object carries no rank or power values of its own here, so both are
                    // copied from the reply before the header is filled.
                    star = bean.allStar
                    star?.rank = bean.rank
                    star?.starNum = bean.starNum

                    if (firstResult)
                        dismissLoading()

                    fansAdapter?.star = star
                    showStarInfo(star)
                    presenter?.loadBanners(star?.id ?: 0)
                }
                // Reply to a banner's onBannerCustom request; -1 is sent on when the reply names
                // no star.
                TYPE_STAR_OPEN -> NewStarDetailActivity.startDetail(this, bean.allStar?.id ?: -1, null)
                TYPE_STAR_NUM -> {
                    if (headView == null) {
                        return
                    }
                    // Only a changed starNum updates the header and posts StarIdChangeEvent with
                    // the star's id and new value; an equal value leaves everything as it is.
                    if (bean.starNum != star?.starNum) {
                        star?.rank = bean.rank
                        star?.starNum = bean.starNum
                        headView.showRankAndPower(bean.rank, bean.starNum)
                        EventBus.getDefault().post(StarIdChangeEvent(bean.allStar?.id ?: -1, bean.starNum ?: 0))
                    }
                }
                else -> {
                }
            }

        }
    }

    override fun showStarDetailError(code: Int, msg: String?, position: Int) {
        // Only the first detail request offers the retry state, since without it the screen has
        // nothing to show; errors for other tags are ignored.
        if (position == TYPE_STAR_DETAIL) {
            showLoadingState(STATE_RETRY, "")
        }
    }

    override fun onBannerCustom(banner: Banner?) {
        presenter?.loadStarDetail(banner?.objectId ?: 0, TYPE_STAR_OPEN)
    }

    override fun onBannerAction(banner: Banner?) {
        presenter?.loadHotActivity(banner?.objectId ?: 0)
    }

    override fun showHotActivity(bean: HotActivityBean?) {
        HotActivityRouter.openHotActivity(this, bean)
    }

    override fun showHotActivityError(code: Int, msg: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }
}
