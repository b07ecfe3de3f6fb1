/*
 * Declares the contract between a fan club screen and its presenter. Presenter lists the requests
 * the screen can start, and View declares the callbacks that carry results and errors back. Most
 * requests pair with one success callback and one error callback. Several callbacks return an
 * argument of the request, such as isLoadMore, the comment or the clicked vote id, so the view can
 * tell which action a reply belongs to.
 */
package com.ixtetia.oolagongyi.star.fans.group

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail

interface FansGroupContract {
    /**
     * Extends SubscriberHolder; the presenter reads its subscriber and passes it to every request
     * it starts.
     */
    interface View : SubscriberHolder {
        fun onStarDetailLoaded(result: StarListDetail.ResultEntity?)
        fun onStarDetailError(code: Int, message: String?)
        /**
         * isLoadMore is the same flag that was passed to loadFansGroup.
         */
        fun onFansGroupLoaded(fansGroup: FansGroup?, isLoadMore: Boolean)
        fun onFansGroupError(code: Int, message: String?, isLoadMore: Boolean)
        fun onSignInStatusChanged(canSignIn: Boolean)
        fun onSignInError(code: Int, message: String?)
        fun onVoteLoaded(comment: DetailComment, detail: VoteDetail?, clickVoteId: Int)
        fun onVoteError(code: Int, message: String?)
        fun onPraiseChanged(comment: DetailComment, result: Boolean, tvPraise: TextView?)
        fun onPraiseError(comment: DetailComment, code: Int, message: String?)
        /**
         * Used for comment pages after the first; page 1 arrives through
         * onCommentsLoadedWithTotal, which adds the total count.
         */
        fun onCommentsLoaded(pages: Int, list: List<DetailComment>?, keyword: String?)
        fun onCommentsLoadedWithTotal(pages: Int, list: List<DetailComment>?, keyword: String?, total: Int)
        fun onCommentDeleted(commentId: Int)
        fun onDeleteError(code: Int, message: String?)
        fun onCommunityPhotosLoaded(list: List<CommunityPhoto>?, total: Int)
        fun showCommunityPhotosError(code: Int, message: String?)
        fun onHotActivityLoaded(result: HotActivityBean?)
        fun onHotActivityError(code: Int, message: String?)
        /**
         * Comment-list failures are split by page: page 1 reports here, later pages through
         * showNextPageError.
         */
        fun showFirstPageError(code: Int, message: String?)
        fun showNextPageError(code: Int, message: String?)
    }

    abstract class Presenter : WeakReferenceHolder<View>() {
        abstract fun loadStarDetail(starId: Int)
        abstract fun loadFansGroup(fansClubId: Int, isLoadMore: Boolean)
        abstract fun signOut(fansClubId: Int)
        abstract fun checkSignIn(fansClubId: Int)
        /**
         * The comment's praiseStatus decides whether the like is added or cancelled; tvPraise is
         * handed back unchanged in onPraiseChanged.
         */
        abstract fun togglePraise(context: Context, comment: DetailComment, type: Int, id: Int, tvPraise: TextView?)
        abstract fun submitVote(comment: DetailComment, optionId: Int, dynamicId: Int, voteId: Int)
        abstract fun loadComments(dynamicId: Int?, page: Int, size: Int, orderBy: String?)
        abstract fun deleteComment(commentId: Int?)
        abstract fun loadCommunityPhotos(fansClubId: Int)
        abstract fun loadHotActivity(fansClubId: Int)

    }
}
