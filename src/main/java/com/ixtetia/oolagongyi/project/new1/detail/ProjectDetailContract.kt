/*
 * Contract between the project detail screen and its presenter. The view side is a
 * SubscriberHolder that receives loaded data through the show and update methods, and receives
 * failures as a numeric code plus message through the on…Failed methods. The presenter extends
 * WeakReferenceHolder typed on that view and declares the loading and submitting operations that
 * feed those callbacks.
 */
package com.ixtetia.oolagongyi.project.new1.detail

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent

import java.util.ArrayList

interface ProjectDetailContract {
    interface ProjectDetailView : SubscriberHolder {
        // 加载详情
        fun showProjectDetail(projectDetail: ProjectDetail?)

        fun showBanners(list: List<Banner>?)

        // 加载分享记录
        fun showShareRecord(shareRecord: ShareRecordParent?)

        fun updateProjectOrderToken(token: String?)

        fun showImages(tag: String?, list: ArrayList<String>?)

        /**
         * Takes a banner position with the image shown there.
         */
        fun showBannerSize(position: Int, image: ImageBean?)

        fun showBannerList(list: List<Banner>?, position: Int, tag: ImageBean?)

        fun showSimilarProjects(list: List<LoveProject>?)

        /**
         * All three arguments are nullable, so implementations must accept a result with no type
         * or district.
         */
        fun showOrderResult(type: Int?, content: String?, districtId: String?)

        fun onSaveFailed(code: Int, message: String?)

        fun onUpdateFailed(code: Int, message: String?)

        fun onFetchFailed(code: Int, message: String?)

        /**
         * Receives only a position; the new status itself is not passed.
         */
        fun onStatusChanged(position: Int)

        fun onDeleteFailed(code: Int, message: String?)

        fun onCancelFailed(code: Int, message: String?)

    }

    abstract class ProjectDetailPresenter : WeakReferenceHolder<ProjectDetailView>() {
        // 加载banner
        abstract fun loadBanners(projectId: Int)

        abstract fun loadShareRecords(projectId: Int)

        abstract fun loadDetail(projectId: Int)

        /**
         * beanNum and time arrive as strings while projectId and type are ints.
         */
        abstract fun submitApply(beanNum: String, projectId: Int, title: String?, remark: String?
                                 , type: Int, time: String)

        /**
         * Takes HTML text rather than a project id, unlike the other load methods.
         */
        abstract fun loadDetailContent(html: String?)

        abstract fun loadProjectPage(catId: Int, type: String?)
    }
}
