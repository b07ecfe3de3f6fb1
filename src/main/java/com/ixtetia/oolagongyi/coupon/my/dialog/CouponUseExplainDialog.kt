/*
 * Shows a coupon's usage description as styled HTML in a centred dialog whose size scales with the
 * screen width. show() stores the text in the arguments before the dialog is shown. setupViews
 * reads the text back and loads it into the WebView. onStart sizes the window and the content
 * area. onDestroyView releases the WebView.
 */
package com.ixtetia.oolagongyi.coupon.my.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils

class CouponUseExplainDialog : BaseNewDialogFragment() {
    /**
     * Width is 280/375 of the screen. For example, a 1080 px screen gives 806.4, which truncates
     * to 806.
     */
    private val dialogWidth : Int                 by lazy { (ScreenUtils.getScreenWidth() * 280f / 375).toInt() }
    /**
     * Height keeps the 280:373 ratio. For example, 806 × 373 / 280 = 1073.7, which truncates to
     * 1073.
     */
    private val dialogHeight : Int                by lazy { (dialogWidth *373f / 280).toInt() }
    private var contentLayout: ConstraintLayout?  = null
    private var webView: WebView?                 = null

    override fun getLayoutResId() = R.layout.dialog_coupon_use_explain
    override fun setupData() {}

    override fun bindViews(view: View?) {
        view?.let {
            contentLayout = it.findViewById(R.id.contentLayout)
            webView = it.findViewById(R.id.webContent)
            it.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }
        }
    }

    override fun setupViews() {
        // Bundle.getString with a default returns "" when the key is absent or maps to null.
        // Missing arguments still give null here.
        val description = arguments?.getString("couponDescription","")
        WebUtils.initWebSettings(webView)
        val data = WebUtils.wrapHtmlWithStyle(description)
        // The HTML is loaded with no base URL and declared as UTF-8.
        webView?.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
    }

    override fun onDestroyView() {
        // Destroyed and cleared before super, so nothing touches the WebView after its view is
        // gone.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    fun show(activity: AppCompatActivity?, s: String?) {
        Bundle().apply {
            putString("couponDescription", s)
        }.let {
            // The arguments must be set before showSafely, because setupViews reads them once the
            // dialog is created.
            arguments = it
        }
        super.showSafely(activity, "CouponUseExplainDialog")
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
            // The window has a fixed width and wraps its content. The height is then forced below
            // by setting the content layout to dialogHeight.
            setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        contentLayout?.layoutParams?.run {
            height = dialogHeight
        }
    }
}
