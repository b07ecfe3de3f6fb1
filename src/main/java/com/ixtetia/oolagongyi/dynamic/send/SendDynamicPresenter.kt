/*
 * Does the post editor's work for a weakly held view: compressing one image per call, loading or
 * searching topics, and publishing a post. Publishing first uploads the non-null image paths and
 * then sends the post with the upload results, or sends straight away when there are no images.
 * Every callback checks hasReference first, so results that arrive after the view is gone are
 * dropped. Subscriptions go into the view's subscriber.
 */
package com.ixtetia.oolagongyi.dynamic.send

import android.text.TextUtils
import com.ixtetia.oolagongyi.api.CommunityRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.utils.AppHolder
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.oss.OssCredentialManager
import com.ixtetia.oolagongyi.oss.UploadResultListener
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 编辑发布帖子的MVP接口实现
 */
class SendDynamicPresenter : SendDynamicContract.SendDynamicPresenter() {
  /**
   * Compression runs on the io scheduler and results come back on the main thread. Success reports
   * the compressed file path for the same index, and failure reports the original path.
   */
  override fun uploadImage(index: Int, imagePath: String) {
    if (hasReference()) {
      Observable.create(CompressObservable(imagePath))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(object : Observer<String> {
            override fun onComplete() {
            }

            // The disposable goes into the view's subscriber, so the view can dispose it along
            // with its other subscriptions.
            override fun onSubscribe(d: Disposable) {
              if (hasReference()) {
                reference?.subscriber?.add(d)
              }
            }

            override fun onNext(t: String) {
              if (hasReference()) {
                reference?.onImageUploaded(index, t)
              }
            }

            override fun onError(e: Throwable) {
              e.printStackTrace()
              if (hasReference()) {
                reference?.onImageUploadFailed(index, imagePath)
              }
            }
          })
    }
  }

  /**
   * When pendingFlag is true, results go to onTopicsLoaded and failures to onTopicsSearchFailed.
   * When it is false, they go to onTopicsRefreshed and onTopicsLoadFailed. A null response passes
   * a null list on.
   */
  override fun loadTopics(page: Int, pageSize: Int, keywords: String?, pendingFlag: Boolean) {
    if (hasReference()) {
      CommunityRepository().getTopicList(page, pageSize, keywords)
          .subscribe(object : ResultSubscriber<ResultList<Topic>>(reference?.subscriber) {
            override fun onSuccess(t: ResultList<Topic>?) {
              if (hasReference()) {
                if (pendingFlag) {
                  reference?.onTopicsLoaded(t?.list)
                } else {
                  reference?.onTopicsRefreshed(t?.list)
                }
              }
            }

            override fun onFailure(status: Int, msg: String?) {
              if (hasReference()) {
                if (pendingFlag) {
                  reference?.onTopicsSearchFailed(status, msg)
                } else {
                  reference?.onTopicsLoadFailed(status, msg)
                }
              }
            }
          })
    }
  }

  override fun publish(topicId: Int?, content: String, imgList: ArrayList<String?>?) {
    if (hasReference()) {
      if (imgList.isNullOrEmpty()) {
        doPublish(topicId, content, null)
      } else {
        // Null entries are dropped before upload, so a list like [a, null, b] uploads [a, b].
        val list = arrayListOf<String>()
        for (imgItem in imgList) {
          if (imgItem != null) {
            list.add(imgItem)
          }
        }
        // 图片不为null
        OssCredentialManager.getInstance()
            .uploadFiles(reference?.subscriber, list, object : UploadResultListener {
              override fun onSuccess(t: MutableList<String>?) {
                // doPublish checks the view reference itself, so no check is made here.
                doPublish(topicId, content, t)
              }

              override fun onError(status: Int, msg: String?) {
                if (hasReference()) {
                  reference?.onPublishFailed(status, msg)
                }
              }
            })
      }
    }
  }

  /**
   * Sends the post with whatever image list it receives, where null means no images, and reports
   * success or failure to the view.
   */
  private fun doPublish(topicId: Int?, content: String, imgs: MutableList<String>?) {
    if (hasReference()) {
      CommunityRepository().sendDynamic(topicId, content, imgs)
          .subscribe(object : ResultSubscriber<Any>(reference?.subscriber) {
            override fun onSuccess(t: Any?) {
              if (hasReference()) {
                reference?.onPublishSuccess()
              }
            }

            override fun onFailure(status: Int, msg: String?) {
              if (hasReference()) {
                reference?.onPublishFailed(status, msg)
              }
            }

          })
    }
  }

  /**
   * Emits one compressed path per subscription and never signals completion, so onComplete is not
   * reached.
   */
  private class CompressObservable(private val imagePath: String) : ObservableOnSubscribe<String> {

    // 只压缩非 GIF 图片
    object NonGifFilter : CompressionPredicate {
      override fun apply(path: String?): Boolean {
        // Empty paths and paths ending in .gif, in any letter case, return false and so stay out
        // of compression. The isEmpty check runs first, so path is non-null when !! is reached.
        return !(TextUtils.isEmpty(path) || path!!.toLowerCase().endsWith(".gif"))
      }
    }

    override fun subscribe(emitter: ObservableEmitter<String>) {
      // Luban leaves files below the ignoreBy threshold uncompressed and writes its output into a
      // sampleapp folder under the picture cache directory.
      Luban.with(AppHolder.getApplication())
          .load(imagePath)
          .ignoreBy(100)
          .setTargetDir(PictureUtils.getCacheDir(AppHolder.getApplication()).absolutePath
              + File.separator + "sampleapp")
          .filter(NonGifFilter)
          .setCompressListener(object : OnCompressListener {
            override fun onSuccess(file: File) {
              emitter.onNext(file.absolutePath)
            }

            override fun onStart() {
            }

            override fun onError(e: Throwable) {
              emitter.onError(e)
            }
          })
          .launch()
    }


  }

  companion object {
    var taskId: Long = 0
  }
}
