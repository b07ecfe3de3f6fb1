/*
 * Fetches order detail, share data and a gift list through GiftApi and forwards each result or
 * error to the weakly held view. Each request subscribes with the view's getSubscriber, and every
 * callback first checks hasReference, so a result that arrives after the view is gone is dropped.
 * Share data is changed before it is shown: its url is rebuilt from the order id.
 */
package com.ixtetia.oolagongyi.gift.exchange.success

import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.gift.exchange.success.ExchangeSuccessContract.ExchangeSuccessBase
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class ExchangeSuccessPresenter : ExchangeSuccessBase() {

    override fun loadOrderDetail(orderId: Int?) {
        // A null orderId is sent as the string "0"; for example null becomes "0" and 42 becomes
        // "42".
        GiftApi()
            .fetchOrderRecord("${orderId ?: 0}")
            .subscribe(object : ResultSubscriber<OrderRecordDetail?>(reference!!.getSubscriber()) {
                override fun onSuccess(model: OrderRecordDetail?) {
                    if (!hasReference()) {
                        return
                    }
                    reference?.showOrderDetail(model)
                }

                override fun onError(code: Int, msg: String?) {
                    if (!hasReference()) {
                        return
                    }
                    reference?.showOrderError(code, msg)
                }

            })
    }

    override fun loadShareModel(orderId: Int) {
        GiftApi().fetchShareModel(orderId)
            .subscribe(object : ResultSubscriber<ShareModel?>(reference!!.getSubscriber()) {
                override fun onSuccess(model: ShareModel?) {
                    // A null share model is dropped without calling either view method, so in that
                    // case the view gets no callback at all.
                    if (!hasReference() || model == null) {
                        return
                    }
                    // giftDetailUrl() is used as a format pattern with orderId as its only
                    // argument, and the result replaces whatever url the server returned before
                    // the view sees the model.
                    val url = String.format(UrlBuilder.giftDetailUrl(), orderId);
                    model.setUrl(url)
                    reference?.showShareModel(model)
                }

                override fun onError(code: Int, msg: String) {
                    if (!hasReference()) {
                        return
                    }
                    reference?.showShareError(code, msg)
                }
            })
    }

    override fun loadGiftList(giftId: Int) {
        GiftApi()
            .fetchLoveGiftList(giftId, UrlBuilder.typeIdListShort)
            .subscribe(object : ResultSubscriber<List<LoveGift>?>(reference?.getSubscriber()) {
                override fun onSuccess(model: List<LoveGift>?) {
                    if (!hasReference()) {
                        return
                    }
                    reference?.showGiftList(model)
                }

                override fun onError(code: Int, msg: String?) {
                    if (!hasReference()) {
                        return
                    }
                    reference?.showGiftListError(code, msg)
                }
            })
    }
}
