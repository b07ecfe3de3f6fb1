/*
 * Dialog fragment that shows a carbon credit amount and sizes its views from the screen width
 * against a 375-wide design image. showWithCredit stores the amount in the arguments, and
 * setupViews later reads it into the text view. The receive button sends a request with a loading
 * dialog and a toast, and on success opens the record list and dismisses. Closing by back, the
 * close button or any other dismissal sends a silent request instead. The shouldRequestOnDismiss
 * flag links these paths so that each close path sends one silent request rather than two.
 */
package com.ixtetia.oolagongyi.global

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.carbon.CarbonRecordListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonCredit
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import io.reactivex.disposables.CompositeDisposable

open class CarbonGlobalDialog : BaseNewDialogFragment() {

    private var dialogWidth: Int = 0
    private var dialogHeight: Int = 0

    private var ivCover: ImageView? = null
    private var titleView: TextView? = null
    private var creditView: TextView? = null
    private var receiveButton: ImageView? = null
    private var closeButton: ImageView? = null

    private var disposable: CompositeDisposable? = null

    private val loadingDialog by lazy { LoadingDialog(activity!!) }

    private val creditService by lazy { UserRepository() }

    /**
     * Starts true, so a dismissal not started by the buttons or back handling, such as a cancel
     * allowed by isCancelable, sends a silent request from onDismiss. Paths that send their own
     * request clear it first. onDismiss sets it back to true.
     */
    private var shouldRequestOnDismiss = true

    companion object {
        fun newInstance(): CarbonGlobalDialog {
            return createFragment<CarbonGlobalDialog>(CarbonGlobalDialog::class.java)
        }
    }


    /**
     * When silent, no loading, toast or navigation happens. The subscriber gets a fresh container
     * rather than the fragment's own, so disposeSubscription in onDestroyView does not reach it.
     * When not silent, the fragment's lazily created container is used.
     */
    private fun receiveCredit(silent: Boolean) {
        if (!silent) {
            loadingDialog.show()
        }
        creditService.carbonCredit.subscribe(object : ResultSubscriber<CarbonCredit>(if (silent) CompositeDisposable() else getDisposable()) {
            override fun onSuccess(carbonCredit: CarbonCredit?) {
                if (!silent) {
                    loadingDialog.hide()
                    ToastUtils.showShortToast("\u9886\u53d6\u6210\u529f")
                    CarbonRecordListActivity.start(activity!!, null)
                    dismiss()
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                if (!silent) {
                    // Re-arming the flag after a failed visible request means a later dismissal
                    // still sends a silent request.
                    shouldRequestOnDismiss = true
                    loadingDialog.hide()
                    ToastUtils.showShortToast(msg)
                }
            }
        })
    }

    private fun disposeSubscription() {
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }

    override fun setupViews() {
        arguments?.let {
            // getInt returns 0 if the key is absent, so the dialog shows 0 when shown without
            // showWithCredit.
            val carbonCredit = it.getInt("carbonCredit")
            creditView?.text = carbonCredit.toString()
        }
    }

    override fun setupData() {
        receiveButton?.setOnClickListener {
            shouldRequestOnDismiss = false
            receiveCredit(false)
        }

        closeButton?.setOnClickListener {
            // onBackKeyPressed clears the flag again and sends the silent request, so the
            // following dismiss reaches onDismiss with the flag false and sends nothing more.
            shouldRequestOnDismiss = false
            onBackKeyPressed()
            dismiss()
        }
    }

    override fun bindViews(view: View?) {
        isCancelable = true

        view?.apply {
            ivCover = findViewById(R.id.ivCover)
            titleView = findViewById(R.id.tvTitle)
            creditView = findViewById(R.id.tvCarbonCredit)
            receiveButton = findViewById(R.id.ivReceive)
            closeButton = findViewById(R.id.ivClose)
        }

        // Example with a 1080 px wide screen: the width is 1080*344/375 = 990.72, giving 990. The
        // height is 990*340/344 = 978.49, giving 978.
        if (dialogWidth == 0) {
            //375宽度为基准图
            dialogWidth = (ScreenUtils.getScreenWidth() * 344.0f / 375).toInt()
            dialogHeight = (dialogWidth * 340f / 344).toInt()
        }

        (ivCover?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            width = dialogWidth
            // Centers the cover vertically below the status bar. For example, a 2340 px screen
            // with an 80 px bar gives (2340-80-978)/2 = 641.
            topMargin = ((ScreenUtils.getScreenHeight() - StatusBarUtils.getStatusBarHeight(context) - dialogHeight) / 2.0f).toInt()
        }

        (titleView?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Scales the 110 px offset from the 340-high design. With height 978 this gives 316.
            topMargin = (dialogHeight * 110f / 340).toInt()
        }

        (receiveButton?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            bottomMargin = (dialogHeight * 18f / 340).toInt()
            width = (dialogWidth * 210f / 344).toInt()
            // The width is read after the line above sets it. With dialogWidth 990, the width is
            // 604 and the height is 604*67.5/210 = 194. The bottom margin is 978*18/340 = 51.
            height = (width * 67.5f / 210).toInt()
        }

    }

    override fun getLayoutResId(): Int = R.layout.dialog_carbon_global

    override fun onBackKeyPressed() {
        shouldRequestOnDismiss = false
        receiveCredit(true)
    }

    override fun onDestroyView() {
        disposeSubscription()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (shouldRequestOnDismiss) receiveCredit(true)
        shouldRequestOnDismiss = true
    }

    override fun onStart() {
        super.onStart()

        if (dialog != null) {
            dialog?.window?.apply {

                setGravity(Gravity.TOP)

                // Computes the width here too when bindViews has not set it yet. The height is not
                // needed because the window wraps its content.
                if (dialogWidth == 0) {
                    dialogWidth = (ScreenUtils.getScreenWidth() * 344f / 375).toInt()
                }

                setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)

            }
        }
    }

    fun getDisposable(): CompositeDisposable? {
        // Creates the container on first use. After disposeSubscription clears it, the next call
        // makes a new one.
        disposable ?: run { disposable = CompositeDisposable() }
        return disposable
    }

    protected fun peekDisposable(): CompositeDisposable? {
        return disposable
    }

    protected fun setDisposable(disposable: CompositeDisposable?) {
        this.disposable = disposable
    }

    /**
     * 显示自身
     */
    fun showWithCredit(activity: AppCompatActivity, credit: Int) {
        // The arguments must be set before showing, because setupViews reads the credit from them.
        arguments = Bundle().apply { putInt("carbonCredit", credit) }
        super.showSafely(activity, "CarbonGlobalDialog")
    }

}
