/*
 * Shows an HTML rule page with a title in a centred dialog. The dialog is 269/360 of the screen
 * width wide, and its web view is as tall as the dialog is wide. show may first ask the user to
 * accept an agreement, and it opens the dialog only once the user accepts. showDialog puts the
 * title and content into arguments, bindViews fills the view fields, and setupViews reads the
 * arguments into those views.
 */
package com.ixtetia.oolagongyi.task.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.dialog_task_play_method.view.*

class TaskPlayMethodDialogFragment : BaseNewDialogFragment() {

    /** Argument keys for the rule page's HTML body and its title. */
    private object HtmlTags {
        const val htmlContentTag = "htmlContent"
        const val htmlTitleTag = "htmlTitle"
    }

    private var webMethod: WebView? = null
    private var titleView: TextView? = null

    // Zero means not yet computed. onStart fills it on the first start and reuses it after that.
    private var dialogWidth = 0

    override fun setupViews() {
        // The page body comes from arguments as raw markup and is wrapped before loading. It is
        // loaded as data, not fetched from a URL.
        val data: String = WebUtils.wrapHtml(arguments?.getString(HtmlTags.htmlContentTag))
        titleView?.text = arguments?.getString(HtmlTags.htmlTitleTag)

        webMethod?.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
    }

    override fun setupData() {
    }

    override fun bindViews(view: View?) {
        view?.tv_submit?.setOnClickListener {
            dismiss()
        }

        webMethod = view?.web_method
        titleView = view?.tv_title
        WebUtils.initTencentWebSettings(webMethod)
    }

    override fun getLayoutResId(): Int = R.layout.dialog_task_play_method

    override fun onStart() {
        super.onStart()
        if (dialogWidth == 0) {
            // For example, a screen 1080 wide gives 1080 × 269 / 360 = 807.
            dialogWidth = (ScreenUtils.getScreenWidth() * 1.0f * 269 / 360).toInt()
        }

        val dialog = dialog
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Setting the height in onStart makes the web view area square, matching the dialog width.
        webMethod?.layoutParams?.apply {
            height = dialogWidth
        }
    }

    // The arguments must be in place before showing, because setupViews reads them.
    private fun showDialog(activity: AppCompatActivity?, title: String?, content: String?) {
        val bundle = Bundle()
        bundle.putString(HtmlTags.htmlContentTag, content)
        bundle.putString(HtmlTags.htmlTitleTag, title)
        arguments = bundle
        showSafely(activity, "TaskPlayMethodDialogFragment")
    }

    fun show(activity: AppCompatActivity?, title: String?, content: String?) {
        // When the agreement is required, activity must not be null or this line throws. If the
        // user refuses, the dialog is never shown.
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(activity!!, object : UserAgreementHelper.AgreementCallback {
                override fun onAccepted() {
                    showDialog(activity, title, content)
                }

                override fun onRefused() {}

            })
        } else {
            showDialog(activity, title, content)
        }
    }
}
