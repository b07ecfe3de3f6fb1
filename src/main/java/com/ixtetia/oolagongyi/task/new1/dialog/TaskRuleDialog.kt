/*
 * Dialog fragment that shows task rule HTML in a WebView. show stores the HTML in the arguments
 * under webContent and then calls showSafely. bindViews finds the views and sets the title, and
 * setupViews loads the stored HTML; bindViews must run first, or webView is null and nothing
 * loads. onStart centres the window at a width scaled from the screen width and sets the container
 * height in a 280:373 proportion to that width.
 */
package com.ixtetia.oolagongyi.task.new1.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils

class TaskRuleDialog() : BaseNewDialogFragment() {

    companion object {
        fun getInstance(): TaskRuleDialog {
            return createFragment(TaskRuleDialog::class.java)
        }
    }

    private var container: ConstraintLayout? = null
    private var webView: WebView? = null
    /**
     * Copied into titleView in bindViews, so a new value only shows if it is set before the views
     * are bound.
     */
    var title: String? = "任务规则"
    private var titleView: TextView? = null

    fun show(activity: AppCompatActivity?, webContent: String?) {
        val bundle = Bundle()
        bundle.putString("webContent", webContent)
        // Each call replaces the arguments with a new Bundle before showing, so setupViews reads
        // the latest content.
        arguments = bundle

        showSafely(activity, "TaskRuleDialog")
    }

    override fun setupData() {
    }

    override fun setupViews() {
        val webContent = arguments?.getString("webContent")
        WebUtils.initWebSettings(webView)
        // Null content loads an empty page, with no base URL.
        webView?.loadDataWithBaseURL(null, webContent ?: "", "text/html", "utf-8", null)
    }

    override fun bindViews(view: View?) {
        view?.let {
            container = it.findViewById<ConstraintLayout>(R.id.lyContainer)
            webView = it.findViewById(R.id.webContent)
            it.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
            titleView = it.findViewById(R.id.tvTitle)
            titleView?.text = title
        }
    }

    override fun onStart() {
        super.onStart()

        // 修改高度
        dialog?.window?.let {
            it.setGravity(Gravity.CENTER)
            it.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        container?.layoutParams?.let {
            it.height = dialogHeight
        }
    }

    /**
     * For a screen width of 1080 pixels this is 1080 * 280 / 375 = 806.4, truncated to 806.
     */
    private val dialogWidth by lazy {
        (ScreenUtils.getScreenWidth() * 280f / 375f).toInt()
    }

    /**
     * With a width of 806, this is 806 * 373 / 280 = 1073.7, truncated to 1073.
     */
    private val dialogHeight by lazy {
        (dialogWidth * 373f / 280f).toInt()
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_task_rule
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
