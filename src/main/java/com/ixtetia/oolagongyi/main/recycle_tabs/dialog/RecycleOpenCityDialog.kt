/*
 * Shows a centred dialog with a title and an HTML body listing recyclable areas, both taken from
 * fragment arguments that show stores before displaying it. bindViews finds the container, web
 * view and title, and setupViews fills them from the arguments. setupData hooks the close button,
 * and onStart fixes the window width and the container height from the screen width.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils

class RecycleOpenCityDialog : BaseNewDialogFragment() {

    private var containerLayout: ConstraintLayout? = null
    private var webView: WebView? = null
    private var titleView: TextView? = null

    /**
     * Scales a 280-wide design to a 375-wide screen: with a 1080 px screen, 1080 * 280 / 375 =
     * 806.4, truncated to 806.
     */
    private val screenWidth by lazy { (ScreenUtils.getScreenWidth() * 280f / 375f).toInt() }
    /**
     * Keeps a 280:373 ratio: 806 * 373 / 280 = 1073.7, so the container is 1073 px tall.
     */
    private val dialogHeight by lazy { (screenWidth * 373f / 280f).toInt() }

    override fun setupViews() {
        arguments?.apply {
            val titleName = getString("titleName")
            // The title name is embedded in a fixed template string; if titleView is still null,
            // the safe call skips this.
            titleView?.text = "可回收${titleName}区域"
            val webStyle = getString("webContent")
            // Web settings are applied before the HTML is loaded, and with no base URL the body is
            // loaded as inline data.
            WebUtils.initWebSettings(webView)
            webView?.loadDataWithBaseURL(null, WebUtils.wrapHtmlWithImageStyle(webStyle), "text/html", "utf-8", null)

        }
    }

    override fun setupData() {
        contentView?.run {
            this.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun bindViews(contentView: View?) {
        contentView?.run {
            containerLayout = this.findViewById(R.id.layoutContainer)
            webView = this.findViewById(R.id.webContent)
            titleView = this.findViewById(R.id.tvTitle)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
            // The window height stays WRAP_CONTENT; the fixed height is set on the container
            // below.
            setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        containerLayout?.layoutParams?.height = dialogHeight
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_recycle_open_city
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun show(activity: AppCompatActivity?, titleName: String, webStyle: String?) {
        val bundle = Bundle()
        bundle.putString("webContent", webStyle)
        bundle.putString("titleName", titleName)
        // Arguments must be in place before the dialog shows, because setupViews reads them.
        this.arguments = bundle
        super.showSafely(activity, "RecycleOpenCityDialog")
    }

    companion object {
        @JvmStatic
        fun newInstance(): RecycleOpenCityDialog {
            return BaseNewDialogFragment.createFragment(RecycleOpenCityDialog::class.java)
        }
    }
}
