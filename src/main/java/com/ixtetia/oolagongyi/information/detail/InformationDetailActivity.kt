/*
 * Shows one article, or a project progress record when the IS_FROM_PROGRESS extra is set, with a
 * header for the body, vote and project above a two-tab area that switches between a comment list
 * and a like list. initView reads the intent extras and shows the comment tab, initData asks
 * DetailPresenter to load the article, and the presenter answers through the show* callbacks,
 * which cache the ArticleDetail and refresh the header and tab labels. Sending comments, praising
 * and voting pass login checks before they reach the comment fragment or the presenter. EventBus
 * ToggleState events adjust the cached comment count, and the header WebView follows the
 * activity's pause, resume and destroy.
 */
package com.ixtetia.oolagongyi.information.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import butterknife.BindView
import com.google.android.material.appbar.AppBarLayout
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.PraiseChangeEvent
import com.ixtetia.oolagongyi.comm.event.ToggleState
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.utils.ViewUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.comment.DynamicCommentFragment
import com.ixtetia.oolagongyi.dynamic.detail.like.DynamicLikeFragment
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailTabLayout
import com.ixtetia.oolagongyi.dynamic.detail.view.SendCommentLayout
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.information.detail.view.InformationDetailHeadLayout
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.newInformation.a.VoteCallback
import com.ixtetia.oolagongyi.person.PersonHomeActivity
import com.ixtetia.oolagongyi.ui.SharePopupWindow
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.util.TipDialogUtils
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jsoup.Jsoup

/**
 * Implements the presenter's view contract plus the listeners of the comment fragment, tab bar,
 * send box, vote header and head layout, so callbacks from all of these land in this activity.
 */
class InformationDetailActivity : KotlinBaseMvpActivity<DetailContract.View2, DetailPresenter>(),
    DetailContract.View2, DynamicCommentFragment.DynamicCommentListener,
    ViewTreeObserver.OnGlobalLayoutListener, DynamicDetailTabLayout.OnDetailTabListener,
    SendCommentLayout.CommentActionListener, VoteCallback,
    InformationDetailHeadLayout.InfoDetailHeadListener {

    @BindView(R.id.ly_container) lateinit var mLyContainer: LinearLayout
    @BindView(R.id.ly_tab) lateinit var mTabLayout: DynamicDetailTabLayout
    @BindView(R.id.ly_header) lateinit var mHeadLayout: InformationDetailHeadLayout
    @BindView(R.id.appbarLayout) lateinit var mAppBarLayout: AppBarLayout

    /**
     * Set from INFORMATION_ID in initView, or -1 when the extra is absent; createFragment and
     * initData read it with !!, so both must run after initView has set it.
     */
    private var informationId: Int? = null
    /**
     * Null until showArticle runs; sharing, praising, the head click and comment-count updates do
     * nothing while it is null.
     */
    private var articleDetail: ArticleDetail? = null
    /**
     * Picks progress or article behaviour everywhere: share fields, fragment bundle flags, the
     * like target type and the title.
     */
    private var isFromProgress: Boolean = false
    /**
     * The fragment now shown in fl_container; showFragment hides it before showing another.
     */
    private var currentFragment: Fragment? = null
    private var viewTreeObserver: ViewTreeObserver? = null

    /**
     * Index 0 tags the comment fragment and index 1 the like fragment; showFragment also uses the
     * tags to find fragments already in the FragmentManager.
     */
    private val fragmentTags = arrayOf(
        "TAG_FRAGMENT_COMMENT",
        "TAG_FRAGMENT_LIKE"
    )

    /**
     * Kept so sending, retrying, scrolling and article updates can reach the comment list; set
     * when the fragment is created or when it is found again by tag.
     */
    private var commentFragment: DynamicCommentFragment? = null

    /**
     * Switches the visible tab by hiding the current fragment and then showing or adding the
     * tagged one. A comment fragment found by tag is wired back in as commentFragment if that
     * field is still null. commitAllowingStateLoss lets the switch commit even after state has
     * been saved.
     */
    private fun showFragment(tag: String) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        var fragment: Fragment? = fragmentManager.findFragmentByTag(tag)
        if (fragment is DynamicCommentFragment && commentFragment == null) {
            commentFragment = fragment
            fragment.setOnDynamicCommentListener(this)
        }
        // Asking for the fragment already shown returns before the begun transaction is committed,
        // so nothing changes.
        if (currentFragment != null && fragment === currentFragment) {
            return
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment!!)
        }
        // An added fragment is just shown; otherwise createFragment builds one, which is added
        // under its tag so later lookups find it.
        if (fragment != null && fragment.isAdded) {
            transaction.show(fragment)
        } else {
            if (fragment == null) {
                fragment = createFragment(tag)
            }
            transaction.add(R.id.fl_container, fragment!!, tag)
        }
        currentFragment = fragment
        transaction.commitAllowingStateLoss()
    }

    /**
     * Builds a tab fragment whose NEWS_PROGRESS_ID is informationId. The comment tag also gets
     * IS_FROM_PROGRESS_DETAIL or IS_FROM_NEWS_DETAIL, and the result is stored in commentFragment
     * with this activity as listener. Any other tag gets a like fragment whose LIKE_TARGET_TYPE is
     * 4 for progress and 3 otherwise.
     */
    private fun createFragment(tag: String): Fragment? {
        val bundle = Bundle()
        bundle.putInt("NEWS_PROGRESS_ID", informationId!!)
        return if (tag == fragmentTags[0]) {
            if (isFromProgress) {
                bundle.putBoolean("IS_FROM_PROGRESS_DETAIL", true)
            } else {
                bundle.putBoolean("IS_FROM_NEWS_DETAIL", true)
            }
            commentFragment = LanLoadBaseFragment.createFragment(
                DynamicCommentFragment::class.java,
                bundle
            ) as DynamicCommentFragment?
            commentFragment?.setOnDynamicCommentListener(this)
            commentFragment
        } else {
            if (isFromProgress) {
                bundle.putInt("LIKE_TARGET_TYPE", 4)
            } else {
                bundle.putInt("LIKE_TARGET_TYPE", 3)
            }
            LanLoadBaseFragment.createFragment(DynamicLikeFragment::class.java, bundle)
        }
    }


    /**
     * Only sends a logged-out user to login.
     */
    override fun onWriteComment() {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
        }
    }

    /**
     * Wires the tab bar, send box, layout observer, share button and comment-tip click; the layout
     * listener is added only when viewTreeObserver is already set.
     */
    override fun initListener() {
        mTabLayout.setOnDetailTabListener(this)
        findViewById<SendCommentLayout>(R.id.ly_send_comment)?.setOnSendCommentListener(this)

        if (viewTreeObserver != null) {
            viewTreeObserver!!.addOnGlobalLayoutListener(this)
        }

        // The throttled share does nothing until the article is loaded. A progress record shares
        // coverImg and the project record URL with no feedback path; an article shares pic, its
        // detail URL and its detail path. The summary is the HTML content reduced to plain text by
        // Jsoup.
        titleBar?.setRightClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                super.onThrottledClick(v)
                articleDetail?.let {
                    val feedback = if (isFromProgress) null
                    else UrlBuilder.articleDetailPath(it.id)

                    val cover = if (isFromProgress) {
                        it.coverImg
                    } else {
                        it.pic
                    }
                    val url = if (isFromProgress) {
                        UrlBuilder.projectRecordUrl(it.id)
                    } else {
                        UrlBuilder.articleDetailUrl(
                            it.id,
                            it.title,
                            1
                        )
                    }

                    // The same flag, true only for articles, goes to both the model load and the
                    // login-checked share.
                    sharePopupWindow.loadShareModel(
                        ShareModel(it.title, Jsoup.parse(it.content).text(), cover, url, feedback),
                        !isFromProgress
                    )
                    sharePopupWindow.shareWithLoginCheck(!isFromProgress)
                }
            }
        })

        // Brings both the app bar and the comment list to their tops so the comments are read from
        // the start.
        findViewById<View>(R.id.tv_comment_tip)?.setOnClickListener {
            ViewUtils.scrollAppBarToTop(mAppBarLayout)
            commentFragment?.scrollToTop()
        }
    }

    /**
     * The extras are read before showFragment because createFragment needs informationId and
     * isFromProgress.
     */
    override fun initView() {
        super.initView()

        registerEventBus()
        isFromProgress = intent.getBooleanExtra("IS_FROM_PROGRESS", false)
        informationId = intent.getIntExtra("INFORMATION_ID", -1)
        viewTreeObserver = mLyContainer.viewTreeObserver
        // Runs after the app bar is laid out; a null behavior skips the callback, and canDrag
        // returning true lets the app bar be dragged in every state.
        mAppBarLayout.post {
            val layoutParams = mAppBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = layoutParams.behavior as AppBarLayout.Behavior?
            behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }

        titleBar?.setRightIcon(R.mipmap.project_details_share)
        titleBar?.setRightVisible(true)

        mHeadLayout.setOnInfoDetailHeadListener(this)
        // The comment tab is shown first, which also creates commentFragment.
        showFragment(fragmentTags[0])
    }

    override fun onCommentLikeClick(view: View) {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
        }
    }

    /**
     * The layout listener is removed only while the observer is alive, with
     * removeGlobalOnLayoutListener as the older name below API 16, and then the header WebView is
     * cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewTreeObserver != null && viewTreeObserver!!.isAlive) {
            if (Build.VERSION.SDK_INT >= 16) {
                viewTreeObserver!!.removeOnGlobalLayoutListener(this)
            } else {
                viewTreeObserver!!.removeGlobalOnLayoutListener(this)
            }
        }
        WebUtils.clearWebView(mHeadLayout.webView)
    }

    /**
     * Compares the visible window frame with the root view height on each layout pass; any
     * exception is printed and not rethrown from the callback.
     */
    override fun onGlobalLayout() {
        try {
            mLyContainer.getWindowVisibleDisplayFrame(visibleRect)
            val screenHeight = mLyContainer.rootView.height
            // A positive difference means the visible frame ends above the root bottom, as when
            // the soft keyboard is open. For example, root 2000 and visibleRect.bottom 1200 gives 800.
            val heightDifference = screenHeight - visibleRect.bottom
            if (heightDifference > 0) {
                locationArray[0] = 0
                locationArray[1] = 0
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Praises or unpraises the loaded article through the presenter, with target type 4 for
     * progress and 3 otherwise, the same values the like fragment gets.
     */
    override fun onLikeChanged(isLiked: Boolean) {
        articleDetail?.let {
            presenter?.togglePraise(isLiked, it.id, if (isFromProgress) 4 else 3)
        }
    }

    /**
     * Pauses the header WebView along with the activity.
     */
    override fun onPause() {
        super.onPause()
        WebUtils.pauseWebView(mHeadLayout.webView)
    }

    override fun onResume() {
        super.onResume()
        // Resumes the header WebView along with the activity.
        WebUtils.resumeWebView(mHeadLayout.webView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_information_detail
    }

    override fun getPageTitle(): String {
        return "资讯"
    }

    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun onDataRefresh() {
        hideLoading()
    }

    /**
     * Every article error first hides loading and toasts its message.
     */
    override fun showArticleError(code: Int, message: String?) {
        hideLoading()
        ToastUtils.showShortToast(message)
        // A network failure shows its own error layout. Other codes show the generic layout and go
        // to handleBlockDialog.
        if (code == ResponseError.NETWORK_BUSY.code) {
            // 网络连接不可用。
            showLoadingState(4096, message)
        } else {
            showLoadingState(2457, message)
            handleBlockDialog(code)
        }
    }

    companion object {
        /**
         * This overload always passes false for IS_SCROLL_TAB.
         */
        @JvmStatic
        fun start(context: Context, informationId: Int, isFromProgress: Boolean = false) {
            start(context, informationId, false, isFromProgress)
        }

        @JvmStatic
        fun start(
            context: Context,
            informationId: Int,
            isScrollTab: Boolean,
            isFromProgress: Boolean = false
        ) {
            val intent = Intent(context, InformationDetailActivity::class.java)
            intent.putExtra("INFORMATION_ID", informationId)
            intent.putExtra("IS_SCROLL_TAB", isScrollTab)
            intent.putExtra("IS_FROM_PROGRESS", isFromProgress)
            // A non-Activity context has no task to join, so NEW_TASK is needed; CLEAR_TOP also
            // drops activities above an existing instance of this screen.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }


    override fun onReplyTargetChanged(target: String) {
        findViewById<SendCommentLayout>(R.id.ly_send_comment)?.setEditTextHint(target)
    }

    override fun createPresenter(): DetailPresenter {
        return DetailPresenter()
    }

    /**
     * Caches the article, binds the header even when it is null, and sets the tab labels from the
     * comment and praise counts. Only progress records put the article title in the title bar. The
     * comment fragment gets the same article.
     */
    override fun showArticle(articleDetail: ArticleDetail?) {
        hideLoading()
        this.articleDetail = articleDetail
        mHeadLayout.bindArticle(articleDetail, this, isFromProgress)
        this.articleDetail?.let {
            mTabLayout.setTabLabels(
                StringUtils.formatCount(it.commentNum),
                StringUtils.formatCount(it.praiseNum)
            )

            if (isFromProgress) {
                titleBar?.setTitle(it.title)
            }
        }

        commentFragment?.articleDetail = articleDetail
    }

    /**
     * The vote is stored on the cached article when it is loaded; the header is updated either
     * way.
     */
    override fun showVote(voteDetail: VoteDetail?) {
        dismissLoadingDialog()
        articleDetail?.voteDetail = voteDetail
        mHeadLayout.bindVote(voteDetail)
    }

    /**
     * Toasts only when isNotBlocked accepts the code.
     */
    override fun showVoteError(code: Int, msg: String?) {
        dismissLoadingDialog()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * Moves the cached praise count by one according to isPraised rather than taking the praiseNum
     * argument, so 10 becomes 11 on praise or 9 on unpraise. The tab labels are then rebuilt, and
     * PraiseChangeEvent is posted even when no article is cached.
     */
    override fun showPraiseState(isPraised: Boolean, praiseNum: Int) {

        this.articleDetail?.let {
            it.isUp = isPraised
            it.praiseNum = if (isPraised) it.praiseNum + 1 else it.praiseNum - 1
            mTabLayout.setTabLabels(
                StringUtils.formatCount(it.commentNum),
                StringUtils.formatCount(it.praiseNum)
            )
        }
        EventBus.getDefault().post(PraiseChangeEvent())
    }

    override fun showPraiseError(code: Int, msg: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * Passes the body and tags to the header to render.
     */
    override fun showTags(content: String?, tags: MutableList<String>?) {
        mHeadLayout.loadContent(this, content, tags)
    }

    /**
     * Project data is bound only for progress records.
     */
    override fun showProject(project: ProjectDetail.ProjectBean) {
        if (isFromProgress) {
            mHeadLayout.bindProject(project)
        }
    }

    override fun onReplyCompleted() {
        findViewById<SendCommentLayout>(R.id.ly_send_comment)?.clearEditText()
    }

    /**
     * The left tab shows comments.
     */
    override fun onTabLeftClick(v: View) {
        showFragment(fragmentTags[0])
    }

    /**
     * The right tab shows likes.
     */
    override fun onTabRightClick(v: View) {
        showFragment(fragmentTags[1])
    }

    /**
     * Loading stays shown until showArticle, onDataRefresh or showArticleError hides it.
     */
    override fun initData() {
        showLoading()
        presenter?.loadArticle(informationId!!, isFromProgress)
    }

    /**
     * Retry refetches the article and also reloads an existing comment list.
     */
    override fun onRetry() {
        initData()
        commentFragment?.reloadComments()
    }

    /**
     * Opens the official author's home page only when the article has officialUserInfo.
     */
    override fun onHeadClick() {
        articleDetail?.officialUserInfo?.let {
            PersonHomeActivity.start(this, it.userId)
        }
    }

    /**
     * Checks run in order: login, then a bound telephone, then non-empty content. Only when all
     * pass is the keyboard hidden and the text handed to the comment fragment, which does the
     * sending; with no comment fragment the text is dropped.
     */
    override fun onSendClick(
        view: View,
        content: String
    ) {
        if (UserHelper.isLoggedIn()) {
            val userInfo = UserManager.getInstance().userInfo
            if (TextUtils.isEmpty(userInfo?.telephone)) {
                TipDialogUtils(this).showBindPhoneDialog()
                return
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShortToast("请输入评论内容")
                return
            }
            KeyboardUtils.hideKeyboard(view)
            commentFragment?.sendComment(content)
        } else {
            LoginLauncher.startLogin(this)
        }
    }

    /**
     * Looks up the chosen option id at selectPosition and the vote id, using -1 for either when it
     * is missing.
     */
    override fun onVoteUpdated(voteResultBean: VoteDetail, selectPosition: Int, voteMaxNum: Int, isChangeVote: Boolean, isMulty: Boolean) {
        submitVote(
            voteResultBean.voteOutputVo?.voteOptionList?.get(selectPosition)?.id ?: -1,
            voteResultBean.voteOutputVo?.vote?.id ?: -1,
            isChangeVote
        )
    }

    /**
     * A logged-out user goes to login. Changing an existing vote first asks for confirmation in
     * voteDialog, and only its right button submits; a first vote is submitted at once. Each
     * submission shows the loading dialog that showVote or showVoteError dismisses.
     */
    private fun submitVote(optionId: Int, voteId: Int, isChangeVote: Boolean) {
        if (UserHelper.isLoggedIn()) {
            if (isChangeVote) {
                voteDialog.setClickListener(object : CommonDialog.ButtonClickListener {
                    override fun onRightClick(view: View) {
                        showLoadingDialog()
                        presenter?.vote(optionId, voteId)
                    }

                    override fun onLeftClick(view: View) {
                    }
                }).show()
            } else {
                showLoadingDialog()
                presenter?.vote(optionId, voteId)
            }
        } else {
            LoginLauncher.startLogin(this)
        }
    }

    /**
     * Main-thread EventBus handler, registered in initView: an enabled ToggleState adds one
     * comment and any other removes one, so 5 becomes 6 or 4, and then both tab labels are
     * rebuilt. A null event or an unloaded article is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEvent(k: ToggleState?) {
        k?.let {
            articleDetail?.let {
                it.commentNum =
                    if (k.enabled) it.commentNum + 1 else it.commentNum - 1
                mTabLayout.setTabLabels(
                    StringUtils.formatCount(it.commentNum),
                    StringUtils.formatCount(it.praiseNum)
                )
            }
        }
    }

    /**
     * Built on the first share tap.
     */
    private val sharePopupWindow: SharePopupWindow by lazy { SharePopupWindow(this, 2) }
    /**
     * One confirmation dialog reused for vote changes; each submitVote call replaces its click
     * listener with one bound to the new option and vote ids.
     */
    private val voteDialog: CommonDialog by lazy {
        CommonDialog(this).hideContent().setTitle("是否更改投票?").setLeftText("取消").setRightText("确定")
    }
}
