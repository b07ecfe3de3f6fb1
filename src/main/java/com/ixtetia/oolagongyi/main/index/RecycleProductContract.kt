/*
 * Declares the contract for the good-thing recycling page. RecycleProductPresenter loads channel
 * details, categories, banners, participants, images, rewards, projects, donations and welfare.
 * RecycleProductView shows each result, and most results also have an error method with a code and
 * a message. Categories load in two steps: top-level products for a channel id, then second-level
 * categories for a channel code, optionally with a selected parent. isActive lets the presenter
 * check the view before delivering results.
 */
package com.ixtetia.oolagongyi.main.index

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.beans.kotlin.IndexFactoryProject
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleReward

interface RecycleProductContract {
    /**
     * loadRecycleCategories declares a null default for selectedParentCategory; overriding
     * implementations inherit that default and cannot redeclare it.
     */
    abstract class RecycleProductPresenter : BasePresenter<RecycleProductView, Destroyable>() {
        //加载美好物，渠道详情
        abstract fun loadChannelDetail()

        //加载回收品渠道大类
        abstract fun loadRecycleProducts(productChannelId: String)

        //加载二级渠道和底部大图
        abstract fun loadRecycleCategories(channelCode: String?, selectedParentCategory: RecycleProductCat? = null)

        //加载美好物品回收顶部banner
        abstract fun loadBanners()

        //加载美好物回收参与人员
        abstract fun loadRecyclePeople()

        //美好物品回收页面的图片
        abstract fun loadImages()

        //加载美好物品回收奖池数据
        abstract fun loadRewards()

        //加载美好物品回收当前项目数据
        abstract fun loadProjects()

        /**
         * Results go to showDonations or showDonationError.
         */
        abstract fun loadDonations()

        /**
         * Results go to showWelfare, whose list may be null, or to showWelfareError.
         */
        abstract fun loadWelfare()
    }

    interface RecycleProductView : HasSubscriber {

        /**
         * Unlike the other error methods here, this one requires a non-null message.
         */
        fun showChannelError(code: Int, message: String)

        fun showHeadImage(image: ImageBean?)

        fun showChannelDetail(channelDetailByChannelCode: ChannelDetailByChannelCode)

        fun showCategoryError(code: Int, message: String?)

        /**
         * The selected category may be null here, unlike in showSelectedCategory, which always
         * receives one.
         */
        fun showRecycleProductCategories(list: List<RecycleProductCat>, selectedCategory: RecycleProductCat?)

        fun showSelectedCategory(selectedCategory: RecycleProductCat)

        /**
         * Has no matching error method, and the project may be null.
         */
        fun showFactoryProject(project: IndexFactoryProject?)

        fun showDonationError(code: Int, message: String?)

        fun showDonations(donations: List<Donation>)

        fun showWelfareError(code: Int, message: String?)

        fun showWelfare(welfare: List<OlaWelfareBean>?)

        fun showFooterImage(image: ImageBean?)

        fun showPeopleError(code: Int, message: String?)

        fun showRecyclePeople(recyclePeople: List<RecyclePeople>)

        fun showRewardError(code: Int,message: String?)

        fun showRewards(rewards: List<RecycleReward>?)

        /**
         * The two banner callbacks differ in nullability: this list may be null, while
         * showTopBanners requires a non-null list.
         */
        fun showBanners(topBanners: List<Banner>?)

        fun showBannerError(code: Int, message: String?)

        fun showTopBanners(topBanners: List<Banner>)

        fun isActive(): Boolean
    }
}
