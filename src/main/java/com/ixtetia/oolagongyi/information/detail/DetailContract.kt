/*
 * Defines how a detail-screen presenter and its view work together. The presenter offers three
 * actions: voting, loading an article and toggling a like. The view gets each result or error back
 * through a matching show method.
 */
package com.ixtetia.oolagongyi.information.detail

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail

interface DetailContract {

    abstract class Presenter : WeakReferenceHolder<View2>() {

        abstract fun vote(optionId: Int, voteId: Int)

        abstract fun loadArticle(id: Int, projectLink: Boolean)

        abstract fun togglePraise(isPraise: Boolean, targetId: Int, likeType: Int)

    }

    interface View2 : SubscriberHolder {

        fun showVote(result: VoteDetail?)

        fun showTags(content: String?, tags: MutableList<String>?)

        fun showPraiseState(isPraise: Boolean, count: Int)

        fun showArticle(articleDetail: ArticleDetail?)

        /**
         * Unlike the other show methods, this takes a non-null project, so callers must filter out
         * a missing project first.
         */
        fun showProject(project: ProjectDetail.ProjectBean)

        fun showVoteError(code: Int, msg: String?)

        fun showPraiseError(code: Int, msg: String?)

        fun showArticleError(code: Int, msg: String?)

    }

}
