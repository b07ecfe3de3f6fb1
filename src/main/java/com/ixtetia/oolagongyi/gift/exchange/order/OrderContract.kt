/*
 * Defines the order screen as a view and presenter pair. The presenter reaches the view through
 * the WeakReferenceHolder base and runs each request. It reports each outcome through a matching
 * success or failure callback on OrderView, for example loadPrePay with showPrePay or
 * onPrePayFailed.
 */
package com.ixtetia.oolagongyi.gift.exchange.order

import android.app.Activity
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.PrePayBean

interface OrderContract {
    /**
     * As a SubscriberHolder, the view supplies the subscriber handed to each ResultSubscriber, and
     * getHostActivity supplies the Activity used for payment.
     */
    interface OrderView : SubscriberHolder {
        fun getHostActivity(): Activity
        fun onRecordFailed(status: Int, msg: String?)
        fun showOrderRecord(detail: OrderRecordDetail?, orderId: Int, needLaunch: Boolean)
        fun onSubmitFailed(status: Int, msg: String?)
        fun onStatusUpdated()
        fun onCancelFailed(status: Int, msg: String?)
        fun onOperationSucceeded()
        fun showDonation(detail: GiftDonation)

        // 预支付
        fun showPrePay(bean: PrePayBean)
        fun onRetry()
        fun onDonationFailed(status: Int, msg: String?)
        fun onPrePayFailed(status: Int, msg: String?)
    }

    abstract class OrderPresenterBase : WeakReferenceHolder<OrderView>() {
        /**
         * orderId may be null, in which case the presenter asks for record 0.
         */
        abstract fun loadRecord(orderId: Int?, needLaunch: Boolean)
        abstract fun submitOrder(orderId: String?, payType: String?)
        abstract fun cancelOrder(orderId: Int)
        abstract fun loadDonation(orderId: Int)
        abstract fun loadPrePay(orderId: Int)
    }
}
