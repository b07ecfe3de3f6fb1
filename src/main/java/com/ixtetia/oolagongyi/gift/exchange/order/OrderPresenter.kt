/*
 * Runs the order screen's network requests and routes each result to the attached OrderView. Each
 * method builds its request from GiftApi, UserRepository or PayService and subscribes with a
 * ResultSubscriber tied to the view's subscriber. Its callbacks check that the view is still
 * present before calling it, either through hasReference or a safe call. The presenter keeps no
 * state between calls besides the view reference, so the requests do not depend on each other.
 */
package com.ixtetia.oolagongyi.gift.exchange.order

import android.text.TextUtils
import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.api.PayService
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.PrePayBean
import com.ixtetia.oolagongyi.gift.exchange.order.OrderContract.OrderPresenterBase
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class OrderPresenter : OrderPresenterBase() {

    /**
     * 加载订单记录
     */
    override fun loadRecord(orderId: Int?, needLaunch: Boolean) {
        // A null id becomes 0; that value is sent as the string "0" and also passed back to
        // showOrderRecord.
        val recordId = orderId ?: 0
        GiftApi().fetchOrderRecord(recordId.toString())
                .subscribe(object : ResultSubscriber<OrderRecordDetail>(reference!!.subscriber) {
                    override fun onSuccess(t: OrderRecordDetail?) {
                        if (hasReference()) {
                            reference?.showOrderRecord(t, recordId, needLaunch)
                        }
                    }

                    override fun onFailure(status: Int, msg: String?) {
                        if (hasReference()) {
                            reference?.onRecordFailed(status, msg)
                        }
                    }
                })
    }

    /**
     * 取消订单
     */
    override fun cancelOrder(orderId: Int) {
        // Success and failure here reach the view only through safe calls, so nothing happens once
        // the view is gone.
        UserRepository().cancelGiftExchangeOrder(orderId)
                .subscribe(object : ResultSubscriber<Any?>(reference?.subscriber) {
                    override fun onSuccess(t: Any?) {
                        reference?.onOperationSucceeded()
                    }

                    override fun onFailure(status: Int, message: String) {
                        reference?.onCancelFailed(status, message)
                    }
                })
    }

    /**
     *  加载募捐
     */
    override fun loadDonation(orderId: Int) {
        GiftApi().fetchGiftDonation(orderId)
                .subscribe(object : ResultSubscriber<GiftDonation>(reference?.subscriber) {
                    override fun onSuccess(donation: GiftDonation) {
                        if (hasReference()) {
                            reference?.showDonation(donation)
                        }
                    }

                    override fun onFailure(status: Int, msg: String?) {
                        if (hasReference()) {
                            // The received status and msg are not passed on; the view gets 0 and
                            // fixed text instead.
                            reference?.onDonationFailed(0, "")
                        }
                    }
                })
    }


    // 预支付
    override fun loadPrePay(orderId: Int) {
        GiftApi().fetchPrePay(orderId)
                .subscribe(object : ResultSubscriber<PrePayBean>(reference?.subscriber) {
                    override fun onSuccess(bean: PrePayBean) {
                        if (hasReference()) {
                            // A success without a prepayRecordId is reported through the same
                            // failure callback as a network failure.
                            if (bean.prepayRecordId == null) {
                                reference?.onPrePayFailed(0, "")
                            } else {
                                reference?.showPrePay(bean)
                            }
                        }
                    }

                    override fun onFailure(status: Int, msg: String?) {
                        if (hasReference()) {
                            reference?.onPrePayFailed(0, "")
                        }
                    }
                })
    }

    /**
     * 提交订单
     */
    override fun submitOrder(orderId: String?, payType: String?) {
        // If no view is attached, the host activity passed to payOrder is null.
        PayService().payOrder(orderId, payType, reference?.getHostActivity())
                .subscribe(object : ResultSubscriber<Any?>(reference?.subscriber) {
                    override fun onSuccess(t: Any?) {
                        // Only a payType equal to PayService.aliPayType triggers onStatusUpdated;
                        // other pay types get no success callback from this presenter.
                        if (hasReference() && TextUtils.equals(payType, PayService.aliPayType)) {
                            reference?.onStatusUpdated()
                        }
                    }

                    override fun onFailure(status: Int, msg: String?) {
                        if (hasReference()) {
                            reference?.onSubmitFailed(status, msg)
                        }
                    }
                })
    }
}
