/*
 * A header view for a detail screen that inflates its own layout and binds its child views when it
 * is constructed. Callers then fill it with bindArticle (title, date and read count, author, vote
 * block), bindProject (a project card inflated from a stub on first use) and loadContent (HTML in
 * the WebView with a JavaScript bridge). Calling hideHeaderInfo sets onlyShowContent, and any
 * later bindArticle call then returns without touching views. Clicks on the head image or name go
 * to the listener set through setOnInfoDetailHeadListener.
 */
package com.ixtetia.oolagongyi.information.detail.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.newInformation.a.VoteCallback
import com.ixtetia.oolagongyi.newInformation.view.mutivote.MultiVoteOuter
import com.ixtetia.oolagongyi.project.detail.introduce.WebJsBridge
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.HashMap

class InformationDetailHeadLayout constructor(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs), View.OnClickListener {
    @BindView(R.id.iv_head)
    lateinit var mIvHead: CircleImageView
    @BindView(R.id.ly_vote_outer)
    lateinit var mLyVoteOuter: LinearLayout
    @BindView(R.id.tv_date_read)
    lateinit var mTvDateRead: TextView
    @BindView(R.id.tv_name)
    lateinit var mTvName: TextView
    @BindView(R.id.tv_title)
    lateinit var mTvTitle: TextView
    @BindView(R.id.vote_title)
    lateinit var mTvVoteTitle: TextView
    @BindView(R.id.vote_outer)
    lateinit var mVoteItemOuter: MultiVoteOuter
    @BindView(R.id.webView)
    lateinit var mWebView: WebView
    /**
     * Stays null until the first bindProject call, so it also marks whether the project card has
     * been inflated; the four project views below are null until then.
     */
    private var projectStub: ViewStub? = null
    private var projectImage: ImageView? = null
    private var projectName: TextView? = null
    private var projectDetail: TextView? = null
    private var projectSupport: TextView? = null

    private var infoDetailListener: InfoDetailHeadListener? = null

    val webView: WebView
        get() = mWebView

    /**
     * Nothing shown here resets this flag, so once hideHeaderInfo runs, bindArticle stays a no-op
     * for this instance.
     */
    var onlyShowContent = false

    init {
        // The layout must be inflated before ButterKnife.bind, or the lateinit fields would find
        // no views with these ids.
        LayoutInflater.from(context).inflate(R.layout.layout_information_detail_head, this)
        ButterKnife.bind(this)
    }

    fun bindProject(projectBean: ProjectDetail.ProjectBean) {
        // A ViewStub can be inflated only once, so later calls skip this block and reuse the
        // cached project views.
        if (projectStub == null) {
            projectStub = findViewById(R.id.vs_project)
            projectStub?.inflate()

            projectImage = findViewById(R.id.iv_project)
            projectName = findViewById(R.id.tv_project_name)
            projectDetail = findViewById(R.id.tv_project_detail)
            projectSupport = findViewById(R.id.tv_project_support)
        }
        ImageLoader.loadImage(projectImage, projectBean.detailPic, R.drawable.shape_default_bg)
        projectName?.text = projectBean.name
        projectDetail?.text = projectBean.detailIntro
        // A new listener is attached on each bind and replaces the previous one, so a tap opens
        // the most recently bound project id.
        projectSupport?.setOnClickListener(ProjectClickListener(projectBean, this))
    }

    fun hideHeaderInfo() {
        mTvTitle.visibility = View.GONE
        mIvHead.visibility = View.GONE
        mTvName.visibility = View.GONE
        mTvDateRead.visibility = View.GONE
        mLyVoteOuter.visibility = View.GONE
        onlyShowContent = true
    }

    // Lazily filled cache of views looked up by id
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Creates the map on the first call. On a miss it falls back to findViewById and stores the
     * result, so repeated lookups of one id search the hierarchy once.
     */
    fun findViewCached(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }
        return cache[id] ?: findViewById<View>(id).also {
            cache[id] = it
        }
    }

    fun clearViewCache() {
        // Keeps the map itself, and later lookups fill it again.
        viewCache?.clear()
    }

    override fun onClick(v: View?) {
        // Only the name and head views get this listener, and only in bindArticle, so these clicks
        // reach infoDetailListener only after an article has been bound.
        when (v?.id) {
            R.id.tv_name,
            R.id.iv_head -> {
                infoDetailListener?.onHeadClick()
            }
        }
    }

    fun setOnInfoDetailHeadListener(listener: InfoDetailHeadListener?) {
        this.infoDetailListener = listener
    }

    interface InfoDetailHeadListener {
        fun onHeadClick()
    }

    private class ProjectClickListener(private val projectBean: ProjectDetail.ProjectBean,
                                       private val layout: InformationDetailHeadLayout) : View.OnClickListener {
        override fun onClick(view: View) {
            WelfareProjectDetailActivity.open(layout.context, projectBean.id)
        }
    }

    fun bindArticle(detail: ArticleDetail?,
                    callback: VoteCallback? = null,
                    isRelease: Boolean = false) {
        detail?.let {
            if (onlyShowContent)
                // This return leaves bindArticle itself, not just the let block, because let is
                // inline.
                return

            mTvTitle.text = it.title

            // 更新时间
            val releaseTime = if (!isRelease) {
                // With isRelease false this uses updatedTime and totalRead; with true it uses
                // releaseTime and readNum. The first pattern parses the timestamp, and the dotted
                // pattern is passed as the second format.
                DateUtils.formatRelativeTime(it.updatedTime, SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), SimpleDateFormat("yyyy.MM.dd"))
            } else {
                DateUtils.formatRelativeTime(it.releaseTime, SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), SimpleDateFormat("yyyy.MM.dd"))
            }

            // 阅读数
            val read = if (!isRelease) it.totalRead else it.readNum

            // 设置时间阅读数
            mTvDateRead.text = "$releaseTime | 阅读 $read"

            // 头像
            if (it.officialUserInfo != null) {
                val userInfo = it.officialUserInfo
                ImageLoader.loadBitmap(mIvHead, userInfo.headImg, R.mipmap.default_head)
                // An empty nickname leaves whatever text mTvName already shows.
                if (!TextUtils.isEmpty(userInfo.nickname)) {
                    mTvName.text = userInfo.nickname
                }
            } else {
                // With no official user, a default head image and a fixed community name are
                // shown.
                ImageLoader.loadBitmap(mIvHead, null, R.mipmap.default_head)
                mTvName.text = "示例社区"
            }
            mTvName.setOnClickListener(this)
            mIvHead.setOnClickListener(this)

            // 加载投票
            mVoteItemOuter.listener = callback
            // A null voteDetail hides the vote block rather than leaving old vote content visible.
            bindVote(it.voteDetail)
        }
    }

    fun loadContent(activity: Activity, content: String?, contentImgList: List<String>?) {
        WebUtils.initWebSettings(mWebView)
        // The interface is registered before loading so page scripts can reach it; the client
        // below gets the same name because its injected scripts call the bridge by that name.
        mWebView.addJavascriptInterface(WebJsBridge(activity, mWebView, contentImgList), "jsCallJavaObj")
        mWebView.webViewClient = PageFinishedWebViewClient("jsCallJavaObj")
        // Null content loads an empty page; the null base URL means the HTML has no origin to
        // resolve relative links against.
        mWebView.loadDataWithBaseURL(null, content ?: "",
                "text/html", "utf-8", null)
    }

    fun bindVote(detail: VoteDetail?) {
        detail?.let {
            mLyVoteOuter.visibility = View.VISIBLE

            // Any null link in the chain gives a null title, which the TextView shows as empty.
            val voteTitle = it.voteOutputVo?.vote?.title
            mTvVoteTitle.text = voteTitle
            mVoteItemOuter.bindDetail(it)

        } ?: let {
            mLyVoteOuter.visibility = View.GONE
        }
    }

    private class PageFinishedWebViewClient(private val bridgeName: String) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Runs after every finished page load and injects the image bridge, then the link
            // bridge, both using the name of the registered interface.
            WebUtils.injectImageBridge(view, bridgeName)
            WebUtils.injectLinkBridge(view, bridgeName)
        }
    }
}
