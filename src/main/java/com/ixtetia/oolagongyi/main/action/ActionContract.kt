package com.ixtetia.oolagongyi.main.action

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution

/**
 * Pairs the action screen's view with its presenter. Each load call has a show/error pair; paged
 * loads also have an append pair. The presenter uses the show pair for page 1 and the append pair
 * for later pages.
 */
interface ActionContract {
    /**
     * Each callback runs only while the view is alive. A list may arrive null. The type flag is
     * true for schools and false for enterprises throughout. The pages argument carries the pages
     * value reported by the server's result.
     */
    interface ActionView: HasSubscriber {
        /**
         * 展示轮播图
         *
         * @param pages 页码数量
         * @param list 数据
         */
        fun showBanners(pages: Int, list: List<IndexInstitution>?)

        /**
         * 轮播图加载失败
         *
         * @param code code
         * @param message message
         */
        fun showBannersError(code: Int, message: String?)

        /**
         * 加载下一页轮播图
         *
         * @param pages 页码数量
         * @param list 数据
         */
        fun appendBanners(pages: Int, list: List<IndexInstitution>?)

        /**
         * 加载下一页轮播图失败
         *
         * @param code code
         * @param message message
         */
        fun appendBannersError(code: Int, message: String?)


        /**
         * 加载学校的精选活动
         *
         * @param title title
         * @param activityId id
         * @param url url
         * @param picUrl picUrl
         */
        fun showSchoolHighlight(title: String?, activityId: Int?, url: String, picUrl: String?)

        /**
         * 加载学校的精选活动失败
         *
         * @param code code
         * @param message message
         */
        fun showSchoolHighlightError(code: Int, message: String?)

        /**
         * 加载学校更多活动
         *
         * @param list 数据
         */
        fun showSchoolList(list: List<IndexInstitution>?)

        /**
         * 加载学校更多活动错误
         *
         * @param code code
         * @param message message
         */
        fun showSchoolListError(code: Int, message: String?)


        /**
         * 加载置顶机构
         *
         * @param title 标题
         * @param type type true 学校 false 企业
         */
        fun showTopInstitution(title: String?, ios: String?, android: String?, type: Boolean)


        /**
         * 加载置顶机构 错误
         *
         * @param code code
         * @param message message
         * @param type type true 学校 false 企业
         */
        fun showTopInstitutionError(code: Int, message: String?, type: Boolean)


        /**
         * 加载第一页
         *
         * @param pages 页数
         * @param list 数据
         * @param type type true 学校 false 企业
         */
        fun showInstitutionPage(pages: Int, list: List<IndexInstitution>?, type: Boolean)

        /**
         * 加载第一页错误
         *
         * @param code code
         * @param message message
         * @param type type true 学校 false 企业
         */
        fun showInstitutionPageError(code: Int, message: String?, type: Boolean)


        /**
         * 加载第N页
         *
         * @param pages 页数
         * @param list 数据
         * @param type type true 学校 false 企业
         */
        fun appendInstitutionPage(pages: Int, list: List<IndexInstitution>?, type: Boolean)

        /**
         * 加载第N页错误
         *
         * @param code code
         * @param message message
         * @param type type true 学校 false 企业
         */
        fun appendInstitutionPageError(code: Int, message: String?, type: Boolean)

    }

    /**
     * The model is null in the implementation, so every load goes straight to InstitutionApi.
     * Paged loads expect page numbering to start at 1, since page 1 replaces the content and other
     * pages append.
     */
    abstract class ActionPresenter: BasePresenter<ActionView, Destroyable>() {

        /**
         * 加载置顶机构
         *
         * @param type type true 学校 false 企业
         */
        abstract fun loadTopInstitution(type: Boolean)

        /**
         * 加载轮播图
         */
        abstract fun loadBanners(page: Int, size: Int)

        /**
         * 加载学校的精选活动
         */
        abstract fun loadSchoolHighlight()

        /**
         * 加载学校更多活动
         */
        abstract fun loadSchoolList()

        /**
         * 加载机构
         */
        abstract fun loadInstitutionPage(page: Int, size: Int, type: Boolean)

    }
}
