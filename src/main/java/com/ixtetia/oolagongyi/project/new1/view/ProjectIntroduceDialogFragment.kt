/*
 * Shows a bottom sheet that introduces a project: its name and summary, its related institutions,
 * and HTML content in a WebView. show() packs the project, the HTML and the image URLs into the
 * arguments before showing. setupData reads them back to fill the views and load the page. The "go
 * to original" action asks for confirmation in a CommonDialog and dismisses the sheet. Callback
 * tells the host about share taps and dismissal, and the WebView is paused and resumed with the
 * fragment.
 */
package com.ixtetia.oolagongyi.project.new1.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.links.LinkOpener
import com.ixtetia.oolagongyi.org.OrganizationIndexActivity
import com.ixtetia.oolagongyi.project.detail.RelatedOrgAdapter
import com.ixtetia.oolagongyi.project.detail.introduce.WebJsBridge
import com.ixtetia.oolagongyi.upload.EventTracker
import kotlinx.android.synthetic.main.dialog_project_introduce.*

/**
 * 公益项目，项目介绍BottomSheet
 */

class ProjectIntroduceDialogFragment : BaseBottomSheetDialogFragment() {
    // Restored from the arguments in setupData. It is read again later when the original link is
    // opened.
    private var projectDetail: ProjectDetail? = null
    private var listener: Callback? = null

    // Null when the fragment has no activity. It is built once, and its button listener is
    // replaced on each tap.
    private val introDialog: CommonDialog? by lazy {
        activity?.let {
            CommonDialog(it).setTitle("访问项目原文")
                .setLineSpacing(1.3f)
                .setContentText("了解公益项目详情需要跳转链接，\n你真的要现在离开噢啦吗？")
                .setLeftText("确定离开")
                .setRightText("我再逛逛")
        }
    }

    // Shared with relatedAdapter. bindInstitutions refills it, and the item click indexes into it
    // by adapter position.
    private val relatedOrgList: ArrayList<ProjectDetail.OriginateInstitutionBean> by lazy {
        ArrayList<ProjectDetail.OriginateInstitutionBean>()
    }
    private val relatedAdapter: RelatedOrgAdapter by lazy {
        RelatedOrgAdapter(context, relatedOrgList)
    }

    fun setListener(listener: Callback?) {
        this.listener = listener
    }

    override fun getLayoutResId() = R.layout.dialog_project_introduce

    override fun setupData() {
        arguments?.apply {
            this.getSerializable(PROJECT_DETAIL)
                .let {
                    // A missing or non-ProjectDetail value ends up null, which leaves the text and
                    // groups untouched. The web content is still loaded below.
                    projectDetail = it as ProjectDetail?
                    if (projectDetail != null) {
                        val project = projectDetail?.project
                        project?.let {
                            tvName.text = it.name
                            tvDescribe.text = it.detailIntro
                        }
                        // The org group is hidden only when both institutions are null. With just
                        // one present, it shows a single row.
                        if (projectDetail?.cooperateInstitution == null && projectDetail?.originateInstitution == null) {
                            gpOrg.visibility = View.GONE
                        } else {
                            gpOrg.visibility = View.VISIBLE
                            bindInstitutions(
                                projectDetail?.cooperateInstitution,
                                projectDetail?.originateInstitution
                            )
                        }
                        // The button's visibility depends on detailContent being empty, not on
                        // originalUrl, which the button actually opens.
                        if (projectDetail?.project?.detailContent.isNullOrEmpty()) {
                            tvGotoOriginal.visibility = View.GONE
                        } else {
                            tvGotoOriginal.visibility = View.VISIBLE
                        }
                    }
                }
            loadWebContent(
                getString(WEB_CONTENT),
                getStringArrayList(IMAGE_URLS)
            )
        }
    }
    
    override fun setupViews() {
        ivClose.setOnClickListener {
            dismiss()
        }
        ivShare.setOnClickListener {
            listener?.onShare()
        }
        // Each click opens the institution at that position in relatedOrgList and records a
        // tracking event.
        relatedAdapter.setOnItemClickListener(object : DebouncedItemActionListener() {
            override fun onDebouncedItemAction(v: View, vh: RecyclerView.ViewHolder, position: Int) {
                activity?.let {
                    OrganizationIndexActivity.start(it, relatedOrgList[position].id)
                }
                EventTracker.trackEventWithAttrs(context, "project_detail", "click", "btn_company")
            }
        })
        // The sheet is dismissed right after the dialog is shown. The left button then opens
        // originalUrl through the dialog's context, optionally in another browser.
        tvGotoOriginal.setOnClickListener {
            introDialog?.setClickListener(object : CommonDialog.ButtonClickListener{
                override fun onLeftClick(view: View?) {
                    projectDetail?.project?.let {
                        LinkOpener.openLink(
                            introDialog?.context,
                            it.originalUrl,
                            it.isOtherBrowser
                        )
                    }
                }

                override fun onRightClick(view: View?) {
                }

            })?.show()
            dismiss()
        }
    }

    override fun bindViews(v: View?) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.canScrollVertically()
        rvRelatedOrg.apply {
            this.layoutManager = layoutManager
            // Only the first decoration is removed before adding one, so repeated calls keep a
            // single spacing decoration.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_15), false))
        }
    }

    // The host is told after the base dismissal handling has run.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    override fun onPause() {
        super.onPause()
        WebUtils.pauseWebView(webView)
    }

    override fun onResume() {
        super.onResume()
        WebUtils.resumeWebView(webView)
    }

    override fun onStart() {
        super.onStart()
        // The sheet height is the screen height minus dp_44. For example, a 2000px screen with
        // dp_44 at 132px gives 1868px.
        setSheetHeight(
            container,
            ScreenUtils.getScreenHeight() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_44)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    // The bridge is registered under "jsCallJavaObj", and the scripts injected after each page
    // load use that same name, so the two must match. Null content leaves the WebView empty. The
    // HTML is loaded as UTF-8 with no base URL.
    private fun loadWebContent(
        webContent: String?,
        imageUrls: List<String>?
    ) {
        WebUtils.initWebSettings(webView)
        webView.addJavascriptInterface(
            WebJsBridge(
                activity,
                webView,
                imageUrls
            ), "jsCallJavaObj"
        )
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                WebUtils.injectImageBridge(view, "jsCallJavaObj")
                WebUtils.injectLinkBridge(view, "jsCallJavaObj")
            }
        }
        webContent?.let {
            webView.loadDataWithBaseURL(
                null, it, "text/html", "utf-8",
                null
            )
        }
    }

    // The arguments are set before showSafely, so setupData can read them. imageUrls reaches
    // WebJsBridge through them.
    fun show(activity: AppCompatActivity,
              projectDetail: ProjectDetail,
              webContent: String?, imageUrls: ArrayList<String>?) {
        val args = Bundle()
        args.putSerializable(PROJECT_DETAIL, projectDetail)
        args.putString(WEB_CONTENT, webContent)
        args.putStringArrayList(IMAGE_URLS, imageUrls)
        this.arguments = args
        super.showSafely(activity, "ProjectIntroduceDialogFragment")
    }

    // Implemented by the host to handle the share icon and to react when the sheet closes.
    interface Callback {
        fun onShare()
        fun onDismissed()
    }

    private fun bindInstitutions(
        cooperateInstitution: ProjectDetail.OriginateInstitutionBean?,
        originateInstitution: ProjectDetail.OriginateInstitutionBean?
    ) {
        // Clearing first keeps rows from piling up across calls. The institutions are added
        // cooperating first, then originating, so when both are present the rows read 合作机构 then
        // 执行机构. The beans' typeName is overwritten in place.
        relatedOrgList.clear()
        cooperateInstitution?.let {
            it.typeName = "合作机构"
            relatedOrgList.add(it)
        }
        originateInstitution?.let {
            it.typeName = "执行机构"
            relatedOrgList.add(it)
        }
        // The adapter is attached only after the list is filled.
        rvRelatedOrg.adapter = relatedAdapter
    }

    // Bundle keys, shared by show() when writing the arguments and setupData when reading them.
    companion object {
        private const val PROJECT_DETAIL = "PROJECT_DETAIL"
        private const val WEB_CONTENT = "WEB_CONTENT"
        private const val IMAGE_URLS = "IMAGE_URLS"
    }
}
