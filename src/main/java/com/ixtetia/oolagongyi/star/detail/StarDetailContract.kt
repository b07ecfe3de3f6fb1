/*
 * Declares the view and presenter pair for a star detail screen with a feed of dynamics. The
 * presenter loads star info, banners, hot activity and pages of dynamics, and performs sign-in,
 * voting, praise and deletion. The view receives each outcome through its show methods. Presenters
 * hold the view through WeakReferenceHolder, and the view provides a subscriber through
 * SubscriberHolder.
 */
package com.ixtetia.oolagongyi.star.detail

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail

interface StarDetailContract {
    interface StarDetailContractView : SubscriberHolder {
        fun showDeleteSuccess(id: Int)
        /**
         * Pages report a lastId string next to the page number, the same kind of string
         * loadDynamicList takes as its cursor.
         */
        fun showCommentListPage(page: Int, commentList: List<DetailComment>?, lastId: String?)
        /**
         * The first page also reports the total count.
         */
        fun showCommentList(page: Int, commentList: List<DetailComment>?, lastId: String?, commentNum: Int)
        fun showListError(errorCode: Int, msg:String?)
        fun showBannerJumpError(errorCode: Int, msg: String?)
        fun showDynamicError(code: Int, msg: String?)
        fun showSignError(errorCode: Int, msg: String?)
        fun showSignResult(success: Boolean)
        fun showVoteError(code: Int, msg: String?)
        /**
         * Carries the same comment and position values that voteComment receives, with voteDetail
         * allowed to be null.
         */
        fun showVoteResult(comment: DetailComment, voteDetail: VoteDetail?, position: Int)
        fun showDeleteResult(errorCode: Int, msg: String?, isFromControl: Boolean)
        /**
         * likeView is the itemView given to praiseDynamic, passed back so the same view can show
         * the new state.
         */
        fun showPraiseState(comment: DetailComment, isPraised: Boolean, likeView: TextView?)
        fun showDeleteError(errorCode: Int, msg: String?)
        fun showPraiseError(comment: DetailComment, errorCode: Int, msg: String?)
        fun showHotActivity(result: HotActivityBean?)
        fun showStarList(result: StarListDetail.ResultEntity?)
        fun showStarDetail(starDetail: StarDetailParent.StarDetail?, to:Boolean)
        fun showBanners(banners: List<Banner>?)
        fun showBannerError(errorCode: Int, msg: String?)

        fun showStarError(errorCode: Int, msg: String?)
    }
    /**
     * Every presenter method returns Unit, so callers never get data directly; results arrive only
     * through the view's show and error methods.
     */
    abstract class StarDetailContractPresenter : WeakReferenceHolder<StarDetailContractView>() {
        abstract fun loadHotActivity(id: Int)
        abstract fun loadBanners(starId: Int)
        /**
         * The id is nullable here, while showDeleteSuccess reports a non-null Int.
         */
        abstract fun deleteDynamic(id: Int?)
        abstract fun signIn(starId: Int)
        abstract fun voteComment(comment: DetailComment, optionId: Int, voteId: Int, position: Int)
        /**
         * type is an Int flag, not a Boolean.
         */
        abstract fun praiseDynamic(context: Context, comment: DetailComment, contentId: Int, type: Int, itemView: TextView?)
        abstract fun loadStarInfo(id: Int)
        abstract fun loadStarDetail(starId: Int, dynamicOnly: Boolean)
        /**
         * topicId may be null.
         */
        abstract fun loadDynamicList(topicId: Int?, page: Int, pageSize: Int, cursor: String?)
    }
}
