/*
 * Presenter that fetches recycle people, product subcategories and channel details and passes each
 * result or failure message to an attached view. attachView stores the view weakly and sets a
 * flag, and detachView clears both. Callbacks check the flag or the nullable view before touching
 * it, because responses can arrive after detach. Each subscriber is built from the view's
 * subscriber, so load calls expect an attached view.
 */
package com.ixtetia.oolagongyi.main.newRecycle.recycleview

import com.ixtetia.oolagongyi.api.ChannelRepository
import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import java.lang.ref.WeakReference

/**
 * Generic over the view type so callers receive their concrete view without casts.
 */
class RecycleListPresenter<T : RecycleListView> {
    /**
     * A weak reference keeps a pending request from holding the view alive, so get() may return
     * null once the view is collected.
     */
    private var viewRef: WeakReference<T>? = null
    /**
     * Only attachView and detachView change this flag, and callbacks read it because a response
     * can arrive after detach.
     */
    private var isAttached: Boolean = false

    /**
     * Returns null when the presenter was never attached, after detach, or once the view has been
     * collected.
     */
    private fun getView(): T? {
        return if (viewRef == null) {
            null
        } else viewRef?.get()

    }

    /**
     * Requires an attached view, since getView()!! throws before the request is sent when there is
     * none.
     */
    fun loadPeople() {
        RecycleService().queryBroadcastPeople()
            .subscribe(object : ResultSubscriber<List<RecyclePeople>>(getView()!!.subscriber) {
                override fun onSuccess(recyclePeopleResultList: List<RecyclePeople>) {
                    if (isAttached) {
                        getView()?.showPeople(recyclePeopleResultList)
                    } else {
                        getView()?.onSubmitFailed(0, "数据加载失败，请稍后重试")
                    }

                }

                override fun onFailure(code: Int, msg: String) {
                    if (isAttached) {
                        getView()?.onUploadFailed(0, "数据加载失败，请稍后重试")
                    }
                }
            })
    }

    fun loadProductCats(recycleType: String?, redPacket: String?) {
        RecycleService().queryProductSubCategories(recycleType, redPacket)
            .subscribe(object :
                ResultSubscriber<ArrayList<RecycleProductCat>>(getView()!!.subscriber) {
                override fun onSuccess(recycleProductCats: ArrayList<RecycleProductCat>) {
                    // An empty list is reported through onRequestFailed with code 0, the same way
                    // as a failure.
                    if (recycleProductCats.isNotEmpty()) {
                        getView()?.showProductCategories(recycleProductCats)
                    } else {
                        getView()?.onRequestFailed(0, "数据加载失败，请稍后重试")
                    }
                }

                // This callback has no isAttached check, and the nullable call does nothing once
                // the view is detached.
                override fun onFailure(code: Int, msg: String) {
                    getView()?.onRequestFailed(code, msg)
                }
            })
    }

    fun loadChannelDetail(channelCode: String) {
        ChannelRepository().getChannelByCode(channelCode)
            .subscribe(object :
                ResultSubscriber<ChannelDetailByChannelCode>(getView()?.subscriber) {
                override fun onSuccess(channelDetailByChannelCode: ChannelDetailByChannelCode?) {
                    if (isAttached) {
                        if (channelDetailByChannelCode != null) {
                            getView()?.showChannelDetail(channelDetailByChannelCode)
                        } else {
                            getView()?.onUploadFailed(0, "数据加载失败，请稍后重试")
                        }
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    if (isAttached) {
                        // Code 429 is reported directly, with no fallback request.
                        if (code == 429) {
                            getView()?.onUploadFailed(code, msg)
                        } else {
                            // 失败的状态下 需要避免死循环
                            when (channelCode) {
                                "1000" -> {
                                    ToastUtils.cancelToast()
                                    getView()?.onUploadFailed(code, msg)
                                }
                                else -> {
                                    // Any other channel code retries once with "1000". For
                                    // example, "2001" failing with code 500 retries as "1000". If
                                    // that also fails, the "1000" branch cancels the toast and
                                    // reports, so the chain ends after one extra request.
                                    loadChannelDetail("1000")
                                }
                            }
                        }
                    }
                }

            })
    }

    /**
     * Call this before any load method.
     */
    fun attachView(view: T) {
        viewRef = WeakReference(view)
        isAttached = true
    }

    /**
     * Clearing viewRef makes getView() return null, so late callbacks that skip the flag check do
     * nothing.
     */
    fun detachView() {
        isAttached = false
        viewRef = null
    }
}
