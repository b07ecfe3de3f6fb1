/*
 * Defines the MVP contracts for the photo grid and the photo viewer. Presenters hold their view
 * through `WeakReferenceHolder`, and views implement `SubscriberHolder` so presenters can tie
 * requests to the view's subscriptions.
 */
package com.ixtetia.oolagongyi.star.fans.photo

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto

/**
 * 明星名人 - 相册
 */
interface FansPhotoContract  {

    abstract class ListPresenter : WeakReferenceHolder<ListView>() {

        abstract fun loadPhotos(topicId: Int, page: Int, pageSize: Int)
    }

    interface ListView : SubscriberHolder {

        /**
         * `photos` is null when the response body is missing, and `pages` then arrives as 0.
         */
        fun showPhotos(photos: List<CommunityPhoto>?, pages: Int)

        fun showError(code: Int, message: String?)
    }

    abstract class ShowPresenter : WeakReferenceHolder<FansPhotoContract.ShowView>()

    interface ShowView : SubscriberHolder
}
