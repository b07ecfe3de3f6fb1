/*
 * Defines the contract between the post editor screen and its presenter. The presenter holds the
 * view weakly and answers each request through paired success and failure callbacks on the view.
 * The view supplies the subscriber that collects the presenter's subscriptions.
 */
package com.ixtetia.oolagongyi.dynamic.send

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic

/**
 * 编辑发布帖子的MVP接口
 */
interface SendDynamicContract {
  abstract class SendDynamicPresenter : WeakReferenceHolder<SendDynamicView>() {
    /**
     * 加载话题列表
     */
    abstract fun loadTopics(page: Int, pageSize: Int, keywords: String?, pendingFlag: Boolean)

    /**
     * 压缩图片
     */
    abstract fun uploadImage(index: Int, imagePath: String)

    /**
     * 发送帖子
     */
    abstract fun publish(topicId: Int?, content: String, imgList: ArrayList<String?>?)
  }

  /**
   * Image callbacks echo the index passed to uploadImage, so the view can match a result to its
   * slot. The pendingFlag given to loadTopics decides which pair of topic callbacks fires.
   */
  interface SendDynamicView : SubscriberHolder {
    /**
     * 发布成功
     */
    fun onPublishSuccess()

    /**
     * 图片压缩成功
     */
    fun onImageUploaded(index: Int, imagePath: String)

    /**
     * 发布失败
     */
    fun onPublishFailed(code: Int, msg: String?)

    /**
     * 图片压缩失败
     */
    fun onImageUploadFailed(index: Int, msg: String)

    /**
     * 加载话题列表成功
     */
    fun onTopicsLoaded(result: List<Topic>?)


    /**
     * 加载话题列表失败
     */
    fun onTopicsLoadFailed(code: Int, msg: String?)

    /**
     * 搜索话题列表失败
     */
    fun onTopicsSearchFailed(code: Int, msg: String?)

    /**
     * 刷新话题列表成功
     */
    fun onTopicsRefreshed(result: List<Topic>?)
  }
}
