/*
 * Defines the two sides of the person home screen: a presenter that starts loads and actions for a
 * user's feed of dynamics, profile, star info, hot activity, votes, likes and deletion, and a view
 * that gets a success and a failure callback for each kind of request. The presenter holds the
 * view through WeakReferenceHolder<View2>, and the view, as a SubscriberHolder, supplies the
 * subscriber that each request is attached to.
 */
package com.ixtetia.oolagongyi.person

import android.content.Context
import android.widget.TextView
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail

interface PersonHomeContract {
    abstract class Presenter : WeakReferenceHolder<View2>(){
        abstract fun loadDynamicList(pageNo: Int, userId: Int, pageSize: Int, type: Int)
        /**
         * The fourth Int is sent to the like and unlike requests as the target id; the
         * implementation names it praiseId.
         */
        abstract fun togglePraise(context: Context, item: DetailComment, userId: Int, pageNo: Int, tv: TextView?)
        abstract fun submitVote(item: DetailComment, position: Int, grade: Int, type: Int)
        abstract fun loadStarInfo(starId: Int)
        abstract fun loadUserInfo(userId: Int)
        abstract fun loadHotActivity(userId: Int)
        abstract fun deleteDynamic(id: Int)
    }

    interface View2 : SubscriberHolder{
        /**
         * The first page arrives here and later pages arrive in onLoadMoreSuccess; the presenter
         * always passes total as -1.
         */
        fun onRefreshSuccess(pages: Int, list: List<DetailComment>?, total: Int?, param: String?)
        fun onLoadMoreSuccess(pages: Int, list: List<DetailComment>?, total: Int?, param: String?)
        fun onRefreshFailed(code: Int, message: String?)
        fun onLoadMoreFailed(code: Int, message: String?)

        fun onUserInfoLoaded(info: UserInformation?)
        fun onUserInfoFailed(code: Int, message: String?)

        fun onStarLoaded(entity: StarListDetail.ResultEntity?)
        fun onStarFailed(code: Int, message: String?)

        fun onVoteDetailLoaded(item: DetailComment, detail: VoteDetail?, type: Int)
        fun onVoteFailed(code: Int, message: String?)
        fun onPraiseSuccess(item: DetailComment, statues: Boolean, tv: TextView?)
        fun onPraiseFailed(item: DetailComment, code: Int, message: String?)

        fun onHotActivityLoaded(data: HotActivityBean?)
        fun onHotActivityFailed(code: Int, message: String?)

        fun onDeleteSuccess(id: Int)
        fun onDeleteFailed(code: Int, message: String?)
    }
}
