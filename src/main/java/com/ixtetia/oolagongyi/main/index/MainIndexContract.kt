/*
 * Declares the deprecated home-page contract: MainIndexView receives results, and
 * MainIndexPresenter, typed on that view, declares the loads that produce them. Most loads have a
 * matching show method and a show…Error method taking a code and a message, so success and failure
 * of each request are reported separately. isActive lets the presenter check the view before
 * delivering results.
 */
package com.ixtetia.oolagongyi.main.index

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryProject
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic

/**
 * 首页的contact
 */
@Deprecated(message = "IMainIndexContact2")
interface MainIndexContract {

    /**
     * As a HasSubscriber, the view is what the presenter's requests are tied to.
     */
    interface MainIndexView : HasSubscriber {

        //显示图片
        fun showImage(data: ImageBean?)

        //展示渠道错误
        fun showChannelError(code: Int, message: String)

        //展示banner错误
        fun showBannerError(code: Int, message: String?)

        /**
         * Top banners have their own callback, separate from showBanners, and no error method of
         * their own.
         */
        fun showTopBanners(data: List<Banner>?)

        //展示专题错误
        fun showTopicError(code: Int, message: String?)

        //展示热点活动
        fun showHotActivity(data: HotActivityBean?)

        //显示活动错误
        fun showHotError(code: Int, message: String?)

        //展示banner
        fun showBanners(data: List<Banner>?)

        //展示专题
        fun showTopics(data: List<List<Topic>>?)

        //展示优惠券
        fun showCoupons(data: List<Coupon>)

        //展示优惠券错误
        fun showCouponError(code: Int, message: String?)

        //展示星球数据
        fun showStar(data: StarListDetail.ResultEntity?)

        //展示明星数据错误
        fun showStarError(code: Int, message: String?)

        //展示加工厂项目
        fun showProject(data: IndexFactoryProject?)

        /**
         * Failure counterpart of showProject, carrying a code and a possibly null message.
         */
        fun showProjectError(code: Int, message: String?)

        //展示捐赠信息
        fun showDonations(data: List<Donation>)

        /**
         * Failure counterpart of showDonations; unlike it, the message may be null.
         */
        fun showDonationError(code: Int, message: String?)

        /**
         * Takes a plain message with no error code attached.
         */
        fun showMessage(message: String?)

        /**
         * Rankings have no error callback, and the list may be null.
         */
        fun showRanks(ranks: List<Rank>?)

        fun isActive(): Boolean
    }

    /**
     * Bound to MainIndexView through BasePresenter's type parameters, so implementations deliver
     * their results through that view's methods.
     */
    abstract class MainIndexPresenter : BasePresenter<MainIndexView, Destroyable>() {

        //加载图片
        abstract fun loadImages()

        //加载栏目
        abstract fun loadChannel(channelCode: Int)

        //加载栏目对应的频道
        abstract fun loadCategory(index: Int)

        //加载首页banner
        abstract fun loadBannerData()

        //加载热点活动
        abstract fun loadHotActivities()

        //加载专题
        abstract fun loadTopics()

        //加载优惠券
        abstract fun loadCoupons()

        //加载明星加工厂
        abstract fun loadStarList()

        //加载加工厂项目
        abstract fun loadProjects()

        //加载捐赠信息
        abstract fun loadDonations()


        //加载排行榜
        abstract fun loadRanks()
    }
}
