/*
 * Looks up the activity and its disposable container from the given context, then asks
 * UserRepository for carbon credit info and shows CarbonGlobalDialog with the credit amount when
 * the reply is non-null and reports ok. Contexts that match none of the listed activity types
 * yield no activity, so nothing is requested. The matched container is handed to CreditSubscriber,
 * which passes it on to ResultSubscriber. Failures produce no visible effect.
 */
package com.ixtetia.oolagongyi.global

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity
import com.ixtetia.oolagongyi.comm.base.BaseMvpToTopActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivityWithProgess
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinUnAbleDragBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonCredit
import com.ixtetia.oolagongyi.frame.BaseActivity
import com.ixtetia.oolagongyi.main.MainNewActivity
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import io.reactivex.disposables.CompositeDisposable

/**
 * 使用此工具可在弹框可领取时，弹出领取弹框
 *
 */
class CarbonDialogHelper {

    companion object {

        @JvmStatic
        fun showCarbonDialog(context: Context) {
            var compositeDisposable: CompositeDisposable? = null
            var appCompatActivity: AppCompatActivity? = null

            // Branches are tested top to bottom, so a context that is an instance of several
            // listed types takes the container from the first matching branch. Each base type
            // exposes its container under a different member, which is why every branch reads a
            // different one.
            when (context) {
                is BaseActivity -> {
                    appCompatActivity = context
                    compositeDisposable = context.disposables
                }
                is MainNewActivity -> {
                    appCompatActivity = context
                    compositeDisposable = context.subscriber
                }
                is BaseMvpActivity<*> -> {
                    appCompatActivity = context
                    compositeDisposable = context.disposables
                }
                is BaseMvpToTopActivity<*> -> {
                    appCompatActivity = context
                    compositeDisposable = context.compositeDisposable
                }
                is KotlinBaseMvpActivity<*, *> -> {
                    appCompatActivity = context
                    compositeDisposable = context.getCompositeDisposable()
                }
                is KotlinBaseMvpActivityWithProgess<*, *> -> {
                    appCompatActivity = context
                    compositeDisposable = context.compositeDisposable
                }
                is KotlinUnAbleDragBaseMvpActivity<*, *> -> {
                    appCompatActivity = context
                    compositeDisposable = context.getCompositeDisposable()
                }
            }

            // Stays null for any context outside the listed types, so no request is sent at all.
            // The container may still be null even when an activity is found, and it is passed
            // along as is.
            appCompatActivity?.let {
                UserRepository().carbonCreditInfo.subscribe(CreditSubscriber(it, compositeDisposable))
            }
        }

        /**
         * Holds the activity so the dialog can be shown on it once the response arrives. The
         * container is only forwarded to the ResultSubscriber constructor.
         */
        class CreditSubscriber(val activity: AppCompatActivity, compositeDisposable: CompositeDisposable?)
            : ResultSubscriber<CarbonCredit>(compositeDisposable) {

            override fun onSuccess(t: CarbonCredit?) {
                // Both a non-null reply and isOk() are required, so a null reply or a non-ok one
                // shows nothing.
                if (t != null && t.isOk()) {
                    CarbonGlobalDialog.newInstance().showWithCredit(activity, t.carbonCredit)
                }
            }

            /**
             * Failures are dropped with no toast or dialog.
             */
            override fun onFailure(code: Int, msg: String?) {
            }
        }
    }
}
