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

/**
 * Contract for the star detail page. The presenter holds the view through WeakReferenceHolder.
 */
interface StarDetailContract {
    interface StarDetailContractView : SubscriberHolder {
        fun showLoadingDone(loadState: Int)
        /**
         * lastId is handed back with each list and is nullable, so the view must allow null.
         */
        fun showCommentList(commentType: Int, commentList: List<DetailComment>?, lastId: String?)
        /**
         * Topic lists also report the page they belong to.
         */
        fun showTopicList(commentType: Int, commentList: List<DetailComment>?, lastId: String?, page: Int)
        fun showListError(errorCode: Int, msg:String?)
        fun showReportError(errorCode: Int, msg: String?)
        fun showDynamicError(code: Int, msg: String?)
        fun showTopicError(errorCode: Int, msg: String?)
        fun setRefreshing(loading: Boolean)
        fun showVoteError(code: Int, msg: String?)
        /**
         * position is the one passed to voteComment, so the view can update that row.
         */
        fun showVoteResult(comment: DetailComment, voteDetail: VoteDetail?, position: Int)
        fun showDeleteResult(errorCode: Int, msg: String?, isFromControl: Boolean)
        /**
         * likeView is the itemView given to praiseComment, passed back so the same view can show
         * the new state.
         */
        fun showPraiseState(comment: DetailComment, isPraised: Boolean, likeView: TextView?)
        fun showPraiseError(errorCode: Int, msg: String?)
        fun showCommentAction(comment: DetailComment, action: Int, reason: String?)
        fun showHotActivity(result: HotActivityBean?)
        fun showStarList(result: StarListDetail.ResultEntity?)
        fun showStarDetail(starDetail: StarDetailParent.StarDetail?, to:Boolean)
        fun showBanners(banners: List<Banner>?)
        fun showBannersError(errorCode: Int, msg: String?)

        fun showStarError(errorCode: Int, msg: String?)
    }
    abstract class StarDetailContractPresenter : WeakReferenceHolder<StarDetailContractView>() {
        /**
         * These loads page by a beforeTime value rather than by page number.
         */
        abstract fun loadHotComments(beforeTime: Int)
        abstract fun loadStarComments(beforeTime: Int)
        abstract fun loadTopicDetail(id: Int?)
        abstract fun loadDynamicList(beforeTime: Int)
        abstract fun voteComment(comment: DetailComment, position: Int, optionId: Int, voteId: Int)
        /**
         * isPraise is an Int flag, not a Boolean.
         */
        abstract fun praiseComment(context: Context, comment: DetailComment, position: Int, isPraise: Int, itemView: TextView?)
        abstract fun loadComments(beforeTime: Int)
        abstract fun loadCommentsByType(type: Int, refresh: Boolean)
        /**
         * commentId may be null.
         */
        abstract fun reportComment(commentId: Int?, type: Int, contentType: Int, msg: String?)
    }
}
