/*
 * Shows a centred dialog with a rule title and an HTML rule body, both passed through fragment
 * arguments by show. bindViews finds the views, hooks the close button and prepares the web
 * settings, so setupViews only wraps the HTML and loads it. onStart then sizes the window and the
 * container from the screen width.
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

class WelfareGiveRuleDialog : BaseNewDialogFragment() {

    private var containerLayout: ConstraintLayout? = null
    private var webView: WebView? = null
    private var titleView: TextView? = null

    /**
     * Example with a 1080 px screen: 1080 * 330 / 375 = 950.4, truncated to 950.
     */
    private val screenWidth by lazy { (ScreenUtils.getScreenWidth() * 330f / 375f).toInt() }
    /**
     * Keeps a 330:500 ratio: 950 * 500 / 330 = 1439.4, giving a container 1439 px tall.
     */
    private val dialogHeight by lazy { (screenWidth * 500f / 330f).toInt() }

    override fun setupViews() {
        arguments?.apply {
            val title = getString("title")
            val webStyle = getString("webContent")
            // The raw HTML argument is wrapped before loading, and a null argument is handed
            // straight to WebUtils.
            val content = WebUtils.wrapHtml(webStyle)
            titleView?.text = title
            webView?.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
        }
    }

    override fun setupData() {
    }

    override fun bindViews(contentView: View?) {
        contentView?.run {
            containerLayout = this.findViewById(R.id.layoutContainer)
            webView = this.findViewById(R.id.webContent)
            titleView = this.findViewById(R.id.tvTitle)
            this.findViewById<ImageView>(R.id.ivClose).run {
                setOnClickListener {
                    dismiss()
                }
            }

            // Settings are applied as soon as the web view has been found.
            WebUtils.initWebSettings(webView)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
            setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        // Overrides the container's layout height, so the dialog body has a fixed size while the
        // window wraps it.
        containerLayout?.layoutParams?.height = dialogHeight
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_welfare_give_rule
    }

    fun show(activity: AppCompatActivity?, title: String?, webStyle: String?) {
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("webContent", webStyle)
        // Arguments must be set before showing, because setupViews reads the title and content
        // from them.
        this.arguments = bundle
        super.showSafely(activity, "WelfareGiveRuleDialog")
    }

    companion object {
        fun newInstance(): WelfareGiveRuleDialog {
            return BaseNewDialogFragment.createFragment(WelfareGiveRuleDialog::class.java)
        }
    }
}
