/*
 * Wraps the community HTTP endpoints (topics, likes, votes, posts, comments, reports and photos)
 * as RxJava Observables. Each method builds its parameters or a request bean, gets a CommunityApi
 * service from ApiClient and passes the call through ResultTransformer.transform, which unwraps
 * the response into the payload type. The comment loaders also flatten threaded comments into one
 * display list and tag each row with itemType: 0 for a top-level comment, 1 for a child reply, 3
 * for a more-replies row, 2 for a page footer, 6 for an empty placeholder, 4 for the header before
 * action rows and 5 for an action row. No state is shared between calls except one lazily created
 * service.
 */
package com.ixtetia.oolagongyi.api

import com.ixtetia.oolagongyi.comm.beans.ActionRequestBean
import com.ixtetia.oolagongyi.comm.beans.FeedBackType
import com.ixtetia.oolagongyi.comm.beans.MyActionRequestBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommentRqBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.LikeBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.LikeReqBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.comm.beans.kotlin.ReportBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.SendCommentReqBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.SendDynamic
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.networks.ApiClient
import com.ixtetia.oolagongyi.networks.ResultData
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultTransformer
import com.ixtetia.oolagongyi.networks.api.CommunityApi
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class CommunityRepository {

    /**
     * Created once per repository on first access; only getCommunityPhotos reads it, while every
     * other method asks ApiClient for a service on each call.
     */
    private val actionService: CommunityApi by lazy {
        ApiClient.getInstance().createDataService(CommunityApi::class.java)
    }

    /**
     * A null topicName is passed through to the service as-is.
     */
    fun getTopicList(pageNum: Int, pageSize: Int, topicName: String?): Observable<ResultList<Topic>> =
        ResultTransformer.transform(
            ApiClient.getInstance().createDataService(CommunityApi::class.java)
                .getTopicList(pageNum, pageSize, topicName)
        )

    /**
     * Sends the same LikeReqBean shape as addLike, so the type and relativeId pair has to match
     * the one used when the like was added.
     */
    fun cancelLike(type: Int, relativeId: Int): Observable<Int> = ResultTransformer.transform(
        ApiClient.getInstance().createDataService(CommunityApi::class.java).cancelLike(
            LikeReqBean(type, relativeId)
        )
    )

    fun addLike(type: Int, relativeId: Int): Observable<Int> = ResultTransformer.transform(
        ApiClient.getInstance().createDataService(CommunityApi::class.java).like(
            LikeReqBean(type, relativeId)
        )
    )

    fun voteOption(voteOptionId: Int, voteId: Int): Observable<Any> = ResultTransformer.transform(
        ApiClient.getInstance().createDataService(CommunityApi::class.java).voteOption(voteOptionId)
    )

    /**
     * Paging and ordering go as separate arguments, while topicId and createTime travel together
     * in the request bean.
     */
    fun getActionList(
        pageNum: Int, pageSize: Int, orderBy: String, topicId: Int?,
        createTime: String?
    ): Observable<ResultList<NewAction>> =
        ResultTransformer.transform(
            ApiClient.getInstance().createDataService(CommunityApi::class.java).getNewActionPage(
                pageNum, pageSize, orderBy, ActionRequestBean(topicId, createTime)
            )
        )

    /**
     * The same type and relativeId pair as addLike selects whose likes are listed.
     */
    fun getLikeList(pageNum: Int, pageSize: Int, type: Int, relativeId: Int): Observable<ResultList<LikeBean>> =
        ResultTransformer.transform(
            ApiClient.getInstance().createDataService(CommunityApi::class.java).getLikeList(
                pageNum, pageSize,
                LikeReqBean(type, relativeId)
            )
        )

    fun getMyActionList(pageNum: Int, pageSize: Int, tabType: Int, currentUserId: Int): Observable<ResultList<NewAction>> =
        ResultTransformer.transform(
            ApiClient.getInstance().createDataService(CommunityApi::class.java).getMyActions(
                pageNum, pageSize,
                MyActionRequestBean(tabType, currentUserId)
            )
        )

    /**
     * The bean is built first and then handed to the call; images may be null.
     */
    fun sendDynamic(topicId: Int?, content: String, images: List<String>?): Observable<Any> =
        SendDynamic(
            topicId, content, images
        ).let {
            ResultTransformer.transform(ApiClient.getInstance().createDataService(CommunityApi::class.java).sendDynamic(it))
        }


    fun deleteDynamic(id: Int?): Observable<Any> =
        ResultTransformer.transform(ApiClient.getInstance().createDataService(CommunityApi::class.java).deleteAction(id))

    fun getDynamicDetail(dynamicId: Int): Observable<DynamicDetail> =
        ResultTransformer.transform(ApiClient.getInstance().createDataService(CommunityApi::class.java).getDynamicDetail(dynamicId))

    fun getTopicDetail(id: Int): Observable<TopicBean> =
        ResultTransformer.transform(ApiClient.getInstance().createDataService(CommunityApi::class.java).getTopicById(id))

    /**
     * A serviceTime of 0 is sent as null, the same as a caller passing no value.
     */
    fun getCommentList(
        dynamicId: Int?, serviceTime: Int?, pageNum: Int, pageSize: Int,
        orderBy: String, topicName: String?
    ): Observable<ResultList<DetailComment>> =
        ResultTransformer.transform(
            ApiClient.getInstance().createDataService(CommunityApi::class.java).getActionPage(
                pageNum, pageSize, orderBy,
                ActionRequestBean(
                    if (serviceTime == 0) null else serviceTime,
                    topicName, dynamicId
                )
            )
        )


    /**
     * isProgress only decides which CommentRqBean slot receives articleId; the comment page is
     * always requested with an empty order string.
     */
    fun getCommentsByParent(
        articleId: Int?, pageNum: Int, pageSize: Int, createTime: String?,
        isProgress: Boolean
    ): Observable<ResultList<DetailComment>> =
        ResultTransformer.transform((if (isProgress) {
            // A progress id goes in the fifth constructor argument (commonwealProgressId), a news
            // id in the fourth (topicId).
            CommentRqBean(null, null, createTime, null, articleId)
        } else {
            CommentRqBean(null, null, createTime, articleId, null)
        }).let { reqBean ->
            ApiClient.getInstance().createDataService(CommunityApi::class.java)
                .getCommentPage(pageNum, pageSize, "", reqBean).map { resultList ->
                val showCommentList = mutableListOf<DetailComment>()
                // Each top-level comment becomes a type 0 row and is immediately followed by its
                // children as type 1 rows, each given the parent's id as parentId.
                resultList.info?.list?.forEach { item ->
                    item.itemType = 0
                    showCommentList.add(item)
                    // The type 3 row is added only inside this block, so a comment whose children
                    // is null gets no more-replies row even when replyCount is above 3.
                    item?.children?.apply {
                        this.forEach { child ->
                            child.itemType = 1
                            child.parentId = item.id
                            showCommentList.add(child)
                        }
                        // For example, a comment with 2 children and replyCount 5 yields rows 0,
                        // 1, 1, 3; with replyCount 3 it yields only 0, 1, 1.
                        if (item.replyCount > 3) {
                            showCommentList.add(DetailComment().apply {
                                this.topicName = item.topicName
                                content = item.content
                                this.parentId = item.id
                                itemType = 3
                            })
                        }
                    }
                }
                // Missing info or pages counts as a single page. A multi-page result adds one type 2
                // footer row after all comments.
                if ((resultList.info?.pages ?: 0) > 1) {
                    showCommentList.add(DetailComment().apply { itemType = 2 })
                }
                // The footer is added before this check, so a multi-page result with no comments
                // holds only the footer and no type 6 placeholder.
                if (showCommentList.size == 0) showCommentList.add(DetailComment().apply { itemType = 6 })
                // The flattened list replaces the original page list in place, and the same
                // wrapper is returned for ResultTransformer to unwrap.
                resultList.info?.list = showCommentList
                resultList
            }
        })


    /**
     * Zips one comment page and one action page into a single list in which the comments come
     * first and the actions follow a header row.
     */
    fun getCommentsWithActions(
        dynamicId: Int?,
        serviceTime: Int?,
        pageNum: Int,
        pageSize: Int
    ): Observable<List<DetailComment>> {
        // The comment request is keyed only by dynamicId, with the parent and time fields left
        // null.
        val commentZ = CommentRqBean(
            dynamicId, null, null
        ).let {
            ApiClient.getInstance().createDataService(CommunityApi::class.java)
                .getCommentPage(pageNum, pageSize, "", it)
        }
        // As in getCommentList, a serviceTime of 0 is sent as null.
        val serviceZ = ActionRequestBean(
            if (serviceTime == 0) null else serviceTime,
            null, dynamicId
        ).let {
            // Asks for twice pageSize actions, so pageSize 10 fetches 20, pinned ones first and
            // then by update time; zip emits only once both requests have emitted.
            ApiClient.getInstance().createDataService(CommunityApi::class.java).getActionPage(
                pageNum,
                pageSize * 2,
                "a.top_status desc,a.update_time desc",
                it
            )
        }
        // Flattens the comment page and the action page into one list for display
        return ResultTransformer.transform(Observable.zip(commentZ, serviceZ,
            BiFunction { t1: ResultData<ResultList<DetailComment>>,
                         t2: ResultData<ResultList<DetailComment>> ->

                val result = ResultData<List<DetailComment>>()

                // Status fields come from the comment response when it succeeded, and otherwise
                // from the action response.
                if (t1.success()) {
                    result.code = t1.code
                    result.msg = t1.msg
                    result.isStatus = t1.isStatus
                } else {
                    result.code = t2.code
                    result.msg = t2.msg
                    result.isStatus = t2.isStatus
                }

                // This flattening follows the same row rules as getCommentsByParent, including the
                // type 3 row only when children is non-null.
                val resultList = mutableListOf<DetailComment>()

                t1.info?.list?.forEach { item ->
                    item.itemType = 0
                    resultList.add(item)
                    item?.children?.apply {
                        this.forEach { child ->
                            child.itemType = 1
                            child.parentId = item.id
                            resultList.add(child)
                        }
                        if (item.replyCount > 3) {
                            resultList.add(DetailComment().apply {
                                this.topicName = item.topicName
                                content = item.content
                                this.parentId = item.id
                                itemType = 3
                            })
                        }
                    }
                }

                // A comment page with no info or no pages counts as a single page, so no footer is
                // added.
                if ((t1.info?.pages ?: 0) > 1) {
                    resultList.add(DetailComment().apply { itemType = 2 })
                }

                // The placeholder guarantees at least one row before the action rows are appended.
                if (resultList.size == 0) resultList.add(DetailComment().apply { itemType = 6 })

                // The type 4 header is added only when the action page has at least one item, so
                // an empty action page adds nothing.
                t2.info?.list?.apply {
                    if (this.size > 0) {
                        resultList.add(DetailComment().apply {
                            itemType = 4
                        })
                        // start is taken after the header, so the first action gets
                        // dynamicPosition 0 and the next 1, counting within the action block
                        // rather than the whole list.
                        val start = resultList.size
                        this.forEach { item ->
                            item.itemType = 5
                            item.dynamicPosition = resultList.size - start
                            resultList.add(item)
                        }
                    }
                }

                // Paging data is taken from the action page, not the comment page; a missing page
                // count becomes 0.
                var totalPages: Int = t2.info?.pages ?: 0
                var serviceTime: String? = t2.info?.param

                // Row 0 always exists here because of the placeholder, so callers read totalPages
                // and serviceTime from the first row, whatever its type.
                if (resultList.size > 0) {
                    resultList[0].totalPages = totalPages
                    resultList[0].serviceTime = serviceTime
                }

                result.info = resultList
                result
            }))
    }


    /**
     * All five filters go straight into CommentRqBean, and the footer row is added only when
     * needPageFoot is true.
     */
    fun getCommentsWithFlag(
        dynamicId: Int?, parentId: Int?, topicId: Int?, progressId: Int?,
        pageNum: Int, pageSize: Int, createTime: String?,
        needPageFoot: Boolean = false
    ): Observable<ResultList<DetailComment>> =
        CommentRqBean(dynamicId, parentId, createTime, topicId, progressId).let {
            // The comment page is requested with an empty order string, as in getCommentsByParent.
            ResultTransformer.transform(ApiClient.getInstance().createDataService(CommunityApi::class.java)
                .getCommentPage(pageNum, pageSize, "", it)
                .map { resultList: ResultData<ResultList<DetailComment>> ->
                    val showCommentList = mutableListOf<DetailComment>()
                    resultList.info?.list?.forEach { item ->
                        item.itemType = 0
                        showCommentList.add(item)
                        // As in the other loaders, the more-replies row appears only for comments
                        // whose children list is non-null.
                        item?.children?.apply {
                            this.forEach { child ->
                                child.itemType = 1
                                child.parentId = item.id
                                showCommentList.add(child)
                            }
                            if (item.replyCount > 3) {
                                showCommentList.add(DetailComment().apply {
                                    this.topicName = item.topicName
                                    content = item.content
                                    this.parentId = item.id
                                    itemType = 3
                                })
                            }
                        }
                    }
                    if (needPageFoot) {
                        // Unlike the other loaders, pages is read with !!, so a response without
                        // info ends the stream with a NullPointerException instead of being
                        // treated as one page.
                        if (resultList.info?.pages!! > 1) {
                            showCommentList.add(DetailComment().apply { itemType = 2 })
                        }
                    }
                    // An empty result becomes a single type 6 row, which callers see instead of an
                    // empty list.
                    if (showCommentList.size == 0) showCommentList.add(DetailComment().apply { itemType = 6 })
                    resultList.info?.list = showCommentList
                    resultList
                })
        }


    /**
     * Only voteId is sent to the service.
     */
    fun getVoteDetail2(voteId: Int, position: Int): Observable<VoteDetail> =
        ResultTransformer.transform(ApiClient.getInstance().createDataService(CommunityApi::class.java).getVoteDetail(voteId))


    /**
     * @param content 内容
     * @param dynamicId 动态id
     * @param targetCommentId 回复的评论id
     * @param newsId 文章id (topicId)
     * @param progressId 曝光台id
     */
    fun sendComment2(
        content: String, dynamicId: Int? = null, targetCommentId: Int? = null,
        newsId: Int? = null, progressId: Int? = null
    ): Observable<Any> =
        SendCommentReqBean(
            content,
            dynamicId, targetCommentId, newsId, progressId
        ).let {
            // The null defaults let a caller fill only the target fields it needs; the others go
            // to the service as null.
            ResultTransformer.transform(ApiClient.getInstance().createDataService(CommunityApi::class.java).sendComment(it))
        }


    /**
     * The id is passed through even when null.
     */
    fun deleteComment(id: Int?): Observable<Any> =
        ResultTransformer.transform(ApiClient.getInstance().createDataService(CommunityApi::class.java).deleteComment(id))


    /**
     * title and content are sent as separate arguments rather than in a request bean.
     */
    fun uploadTopic(title: String, content: String): Observable<Any> =
        ResultTransformer.transform(ApiClient.getInstance().createDataService(CommunityApi::class.java).saveTopic(title, content))


    fun getReportTypes2(): Observable<List<FeedBackType>> =
        ResultTransformer.transform(ApiClient.getInstance().createDataService(CommunityApi::class.java).getFeedBackTypes())

    /**
     * All six values go into one ReportBean; pic may be null.
     */
    fun reportContent(
        targetType: Int, targetId: Int,
        reason: String, type: Int, reportTypeName: String,
        pic: String?
    ): Observable<Any> =
        ResultTransformer.transform(
            ApiClient.getInstance().createDataService(CommunityApi::class.java).reportAction(
                ReportBean(
                    targetType, targetId, reason, type, reportTypeName, pic
                )
            )
        )

    /**
     * This is the only method that uses the cached actionService rather than asking ApiClient for
     * a new service.
     */
    fun getCommunityPhotos(
        topicId: Int, communityFlag: Int,
        pageNum: Int,
        pageSize: Int
    ): Observable<ResultList<CommunityPhoto>> =
        ResultTransformer.transform(actionService.getTopicPics(topicId, communityFlag, pageNum, pageSize))
}
