/*
 * Drives the recycle-project screen. It fetches a project's progress, loads the article for the
 * first progress entry, and hands the article plus its image URLs to the view; it also submits a
 * vote and then reloads vote details. Each request goes through a ResultSubscriber built with the
 * view's subscriber, and most callbacks check hasReference() before calling the view.
 */
package com.ixtetia.oolagongyi.main.newRecycle

import android.text.TextUtils
import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.ProjectService
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class RecyclePresenter : NewRecycleContract.Presenter() {

    /**
     * Fetches vote details for the given id, passing 0 as the second argument, and shows them or a
     * warning.
     */
    private fun loadVoteDetail(id: Int) {
        CommunityRepository().getVoteDetail2(id, 0).subscribe(object : ResultSubscriber<VoteDetail>(reference?.subscriber) {
            override fun onSuccess(t: VoteDetail?) {
                if (hasReference()) {
                    reference?.showVote(t)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                if (hasReference()) {
                    reference?.showWarning(code, msg)
                }
            }

        })
    }

    override fun requestDetail(projectId: Int) {
        ProjectService().getProjectProgress(projectId)
                .flatMap(ProgressToArticleMapper())
                .subscribe(object : ResultSubscriber<ArticleDetail>(reference?.subscriber) {
                    override fun onSuccess(articleDetail: ArticleDetail?) {
                        if (hasReference()) {
                            // An article whose realContent is null or empty is reported as an
                            // error with code 0 and an empty message, not shown.
                            if (TextUtils.isEmpty(articleDetail?.realContent)) {
                                reference?.showError(0, "")
                            } else {
                                // The content field, not realContent, is what gets wrapped and
                                // scanned for images.
                                uploadContentImages(articleDetail?.content)
                                reference?.showArticle(articleDetail)
                            }

                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        reference?.showError(code, msg)
                    }

                })

    }

    /**
     * Wraps the HTML with image styling, then hands URL extraction to RxUtils.requestData as
     * getValue; setValue passes the wrapped HTML with the list it receives to the view, again only
     * while a view is attached.
     */
    fun uploadContentImages(content: String?) {
        if (hasReference()) {
            val wrapped = WebUtils.wrapHtmlWithImageStyle(content)
            RxUtils.requestData(object : ValueHolder<List<String>> {
                override fun getValue(): List<String>? = WebUtils.extractImageUrls(wrapped)

                override fun setValue(data: List<String>?) {
                    if (hasReference()) {
                        reference!!.showDetail(wrapped, data)
                    }
                }

                override fun clear() {
                }

            }, reference?.subscriber)
        }
    }

    /**
     * Submits a vote on id, and on success reloads vote details using index rather than id.
     */
    override fun requestDetailPage(id: Int, index: Int) {
        CommunityRepository().voteOption(id, 0)
                .subscribe(object : ResultSubscriber<Any>(reference?.subscriber) {
                    override fun onSuccess(o: Any?) {
                        if (hasReference()) {
                            loadVoteDetail(index)
                        }
                    }

                    override fun onFailure(code: Int, msg: String) {
                        if (hasReference()) {
                            reference?.showWarning(code, msg)
                        }
                    }

                })
    }
}
