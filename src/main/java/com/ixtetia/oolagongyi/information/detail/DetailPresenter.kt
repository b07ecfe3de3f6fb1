/*
 * Drives the detail screen by sending repository requests and passing their results to the view
 * held by the base class. Each callback checks hasReference() before it touches the view, so a
 * response that arrives after the view is gone is dropped. A successful article load fans out: it
 * may request the linked project, it builds styled html and image URLs from the content, and it
 * shows the article. Voting first submits the option and only then fetches the vote detail to
 * display.
 */
package com.ixtetia.oolagongyi.information.detail

import com.ixtetia.oolagongyi.api.ArticleRepository
import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.api.ProjectService
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.callback.Converter
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class DetailPresenter : DetailContract.Presenter() {

    /**
     * Created on first use and then reused for every article load through articleApi().
     */
    private val articleService by lazy { ArticleRepository() }

    private val projectService by lazy { ProjectService() }

    /**
     * A successful vote triggers a new fetch of the vote detail instead of showing the vote
     * response. Both the vote and that fetch report failures through showVoteError.
     */
    override fun vote(optionId: Int, voteId: Int) {
        CommunityRepository().voteOption(optionId, voteId)
            .subscribe(object : ResultSubscriber<Any>(reference?.subscriber) {
                override fun onSuccess(t: Any?) {
                    if (hasReference()) {
                        loadVote(voteId)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        reference?.showVoteError(code, msg)
                    }
                }
            })
    }

    /**
     * The fetched detail may be null and is passed to showVote unchanged.
     */
    private fun loadVote(voteId: Int) =
        CommunityRepository().getVoteDetail2(voteId, 0)
            .subscribe(object : ResultSubscriber<VoteDetail?>(reference?.subscriber) {
                override fun onSuccess(t: VoteDetail?) {
                    if (hasReference()) {
                        reference?.showVote(t)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        reference?.showVoteError(code, msg)
                    }
                }
            })

    /**
     * projectLink chooses getArticleById over getArticle and, on success, also requests the
     * article's project. No request is made while no view is attached.
     */
    override fun loadArticle(id: Int, projectLink: Boolean) {
        if (hasReference()) {
            articleApi().let {
                (if (projectLink) it.getArticleById(id) else it.getArticle(id))
                    .subscribe(object : ResultSubscriber<ArticleDetail?>(reference?.subscriber) {
                        override fun onSuccess(t: ArticleDetail?) {
                            if (hasReference()) {
                                if (projectLink) {
                                    // The project and tag loads are started before showArticle,
                                    // but each reports through its own callback, so the view
                                    // cannot assume any order between them.
                                    loadProject(t?.projectId)
                                }
                                loadTags(t?.content)
                                reference?.showArticle(t)
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (hasReference()) {
                                reference?.showArticleError(code, msg)
                            }
                        }
                    })
            }
        }
    }

    private fun loadProject(projectId: Int?) {
        // Both null and 0 mean no project. For example, projectId 0 returns at once without a
        // request.
        if (projectId != 0 && projectId != null) {
            projectApi().getProjectDetailById(projectId)
                .subscribe(object : ResultSubscriber<ProjectDetail?>(reference?.subscriber) {
                    override fun onSuccess(t: ProjectDetail?) {
                        val project = t?.project
                        if (hasReference() && project != null) {
                            reference?.showProject(project)
                        }
                    }

                    // Project load failures are ignored: the article stays shown with no project
                    // and no error reaches the view.
                    override fun onError(code: Int, msg: String?) {
                    }
                })
        }
    }

    /**
     * convert extracts image URLs from the styled html and accept passes them on. The view
     * receives the styled html, not the raw content.
     */
    class TagsCallback(
        private val presenter: DetailPresenter
    ) : Converter<String, MutableList<String>?> {
        /**
         * Set by convert and read by accept, so accept must run after convert on the same
         * instance. Each loadTags call creates a new callback, which keeps html from one load out
         * of another.
         */
        private var html: String? = null

        override fun convert(source: String): MutableList<String>? {
            html = source
            return WebUtils.extractImageUrls(source)
        }

        override fun accept(tags: MutableList<String>?) {
            if (presenter.hasReference()) {
                presenter.reference!!.showTags(html, tags)
            }
        }
    }

    fun loadTags(content: String?) {
        if (hasReference() && content != null) {
            RxUtils.mapAndSubscribe(
                WebUtils.wrapHtmlWithImageStyle(content), TagsCallback(this),
                reference?.subscriber
            )
        }

    }

    /**
     * isPraise is the state before the tap: false adds a like, true cancels it.
     */
    override fun togglePraise(isPraise: Boolean, targetId: Int, likeType: Int) {
        if (hasReference()) {
            // For example, isPraise false calls addLike, and on success the view gets
            // showPraiseState(true, count). !isPraise is the state after the tap.
            val api = if (!isPraise) {
                CommunityRepository().addLike(likeType, targetId)
            } else {
                CommunityRepository().cancelLike(likeType, targetId)
            }
            api.subscribe(
                object : ResultSubscriber<Any?>(reference?.subscriber) {
                    override fun onSuccess(t: Any?) {
                        // The response body is cast to Number, and its int value is passed on as
                        // the like count to show.
                        onPraised((t as Number).toInt())
                    }

                    private fun onPraised(t: Int) {
                        if (hasReference()) {
                            reference?.showPraiseState(!isPraise, t)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasReference()) {
                            reference?.showPraiseError(code, msg)
                        }
                    }
                }
            )
        }
    }

    private fun articleApi() = articleService

    private fun projectApi() = projectService

}
