/*
 * Shows a full comment list and a like list for either a dynamic or an article, switching between
 * them as two tagged fragments in one container. The launch extras decide which detail initView
 * loads, which ids and flags the fragments get, and how the tab labels and title are filled.
 * Sending a comment must pass login and bound-phone checks here before it is handed to the comment
 * fragment. That fragment reports reply targets back through DynamicCommentListener. A ToggleState
 * event on EventBus adjusts the shown comment count.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment.more

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import butterknife.BindView
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.DynamicDetail
import com.ixtetia.oolagongyi.comm.event.ToggleState
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.comment.DynamicCommentFragment
import com.ixtetia.oolagongyi.dynamic.detail.like.DynamicLikeFragment
import com.ixtetia.oolagongyi.dynamic.detail.view.DynamicDetailTabLayout
import com.ixtetia.oolagongyi.dynamic.detail.view.SendCommentLayout
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.util.TipDialogUtils
import com.ixtetia.oolagongyi.views.TempTitleBarLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicCommentMoreActivity : KotlinBaseMvpActivity<DynamicCommentMoreContract.ActivityView, CommentMoreListener>(), DynamicCommentMoreContract.ActivityView, DynamicDetailTabLayout.OnDetailTabListener, SendCommentLayout.CommentActionListener, ViewTreeObserver.OnGlobalLayoutListener, DynamicCommentFragment.DynamicCommentListener {
    companion object {
        /**
         * Puts the detail under DYNAMIC_DETAIL, which initView reads before any article extra.
         */
        @JvmStatic
        fun launchFromDynamic(context: Context, detail: DynamicDetail?) {
            context.startActivity(Intent(context, DynamicCommentMoreActivity::class.java).apply {
                putExtra("DYNAMIC_DETAIL", detail)
            })
        }

        /**
         * from defaults to true, which sets IS_FROM_NEWS_DETAIL; false sets
         * IS_FROM_PROGRESS_DETAIL instead. createFragment later reads these flags to pick the like
         * target type.
         */
        @JvmStatic
        fun launchFromArticle(context: Context, detail: ArticleDetail?, from: Boolean = true) {
            context.startActivity(Intent(context, DynamicCommentMoreActivity::class.java).apply {
                putExtra("INFORMATION_DETAIL", detail)
                if (from) {
                    putExtra("IS_FROM_NEWS_DETAIL", true)
                } else {
                    putExtra("IS_FROM_PROGRESS_DETAIL", true)
                }
            })
        }
    }

    @BindView(R.id.ll_top_tab)
    lateinit var mTabLayout: DynamicDetailTabLayout

    @BindView(R.id.ly_container)
    lateinit var mLyContainer: LinearLayout

    private var dynamicDetail: DynamicDetail? = null
    private var articleDetail: ArticleDetail? = null

    /**
     * 观察页面布局变化，以处理软键盘弹出、收起.
     */
    private var treeObserver: ViewTreeObserver? = null

    private var currentFragment: Fragment? = null
    /**
     * Index 0 is the comment tab and index 1 the like tab. The strings serve both as fragment
     * manager tags and as the keys createFragment switches on.
     */
    private val fragmentTags = arrayOf<String>("TAG_FRAGMENT_COMMENT", "TAG_FRAGMENT_LIKE")
    /**
     * Kept so onSendClick can forward text. It is replaced whenever a different
     * DynamicCommentFragment instance is found or created.
     */
    private var commentFragment: DynamicCommentFragment? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_comment_more_list
    }

    /**
     * Shows the fragment for tag and hides the others in one transaction. A fragment the manager
     * already holds under that tag, such as one restored after recreation, is reused and gets this
     * activity as its listener again. If there is no current fragment, every other tag is hidden
     * so restored fragments do not overlap; otherwise only the current one is hidden. Choosing the
     * tab already shown returns before committing.
     */
    private fun showFragment(tag: String) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        var fragment: Fragment? = fm.findFragmentByTag(tag)
        if (fragment is DynamicCommentFragment && commentFragment !== fragment) {
            commentFragment = fragment
            fragment.setOnDynamicCommentListener(this)
        }
        if (currentFragment != null && fragment === currentFragment) {
            return
        }
        if (currentFragment != null) {
            ft.hide(currentFragment!!)
        } else {
            for (other in fragmentTags) {
                if (other != tag) {
                    fm.findFragmentByTag(other)?.let { ft.hide(it) }
                }
            }
        }
        if (fragment != null && fragment.isAdded) {
            ft.show(fragment)
        } else {
            if (fragment == null) {
                fragment = createFragment(tag)
            }
            ft.add(R.id.fl_container, fragment!!, tag)
        }
        currentFragment = fragment
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost of that change being left out of the saved state.
        ft.commitAllowingStateLoss()
    }

    /**
     * Builds the title view placed in the base title bar, inset 40dp from the left. It uses the
     * dynamic's content when a dynamic is present, otherwise the article's title, and its right
     * button closes the activity.
     */
    private fun createTitleBarLayout(): TempTitleBarLayout {
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        lp.leftMargin = ResourceUtils.getDimen(R.dimen.dp_40)
        val titleBar = TempTitleBarLayout(this)
        titleBar.layoutParams = lp
        if (dynamicDetail != null) {
            titleBar.setTitle(dynamicDetail!!.content + "")
        } else if (articleDetail != null) {
            titleBar.setTitle(articleDetail!!.title + "")
        }
        titleBar.rightButton?.setOnClickListener { finish() }
        return titleBar
    }

    /**
     * A dynamic passes its id as DYNAMIC_ID. Otherwise the article id goes under NEWS_PROGRESS_ID
     * together with both origin flags. IS_SHOW_ALL_COMMENT is always true.
     */
    private fun createFragment(tag: String): Fragment? {
        val isFromNewsList = intent.getBooleanExtra("IS_FROM_NEWS_DETAIL", false)
        val isFromProgressList = intent.getBooleanExtra("IS_FROM_PROGRESS_DETAIL", false)
        val bundle = Bundle()
        if (dynamicDetail != null) {
            bundle.putSerializable("DYNAMIC_ID", dynamicDetail!!.id)
        } else {
            bundle.putSerializable("NEWS_PROGRESS_ID", articleDetail?.id)
            bundle.putBoolean("IS_FROM_NEWS_DETAIL", isFromNewsList)
            bundle.putBoolean("IS_FROM_PROGRESS_DETAIL", isFromProgressList)
        }
        bundle.putBoolean("IS_SHOW_ALL_COMMENT", true)
        return if (tag == fragmentTags[0]) {
            commentFragment = LanLoadBaseFragment.createFragment(DynamicCommentFragment::class.java, bundle) as DynamicCommentFragment?
            commentFragment?.setOnDynamicCommentListener(this)
            commentFragment
        } else {
            // Only article likes get LIKE_TARGET_TYPE: 3 when opened from news, 4 when opened from
            // progress, and none if neither flag is set.
            if (articleDetail != null) {
                if (isFromNewsList) {
                    bundle.putInt("LIKE_TARGET_TYPE", 3)
                } else if (isFromProgressList) {
                    bundle.putInt("LIKE_TARGET_TYPE", 4)
                }
            }
            LanLoadBaseFragment.createFragment(DynamicLikeFragment::class.java, bundle)
        }
    }

    override fun createPresenter(): CommentMoreListener {
        return CommentMoreListener()
    }

    override fun getPageTitle(): String {
        return ""
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    /**
     * The detail is read before showFragment because createFragment builds the fragment arguments
     * from it. The article extra is read only when no dynamic was passed, so at most one of the
     * two details is non-null.
     */
    override fun initView() {
        super.initView()
        registerEventBus()
        dynamicDetail = intent.getSerializableExtra("DYNAMIC_DETAIL") as DynamicDetail?
        if (dynamicDetail == null) {
            articleDetail = intent.getSerializableExtra("INFORMATION_DETAIL") as ArticleDetail?
        }
        treeObserver = mLyContainer.viewTreeObserver
        showFragment(fragmentTags[0])
        if (dynamicDetail != null) {
            mTabLayout.setTabLabels(dynamicDetail!!.totalCommentNum, dynamicDetail!!.totalLikeNum)
        }
        if (articleDetail != null) {
            // Article counts go through StringUtils.formatCount, while the dynamic's labels are
            // passed as they are.
            mTabLayout.setTabLabels(StringUtils.formatCount(articleDetail!!.commentNum), StringUtils.formatCount(articleDetail!!.praiseNum))
        }
        val titleBar = titleBar
        if (titleBar?.titleContainer != null) {
            titleBar.titleContainer.addView(createTitleBarLayout(), 1)
        }
    }

    override fun initData() {}
    override fun initListener() {
        mTabLayout.setOnDetailTabListener(this)
        findViewById<SendCommentLayout>(R.id.ly_send_comment)?.setOnSendCommentListener(this)
        if (treeObserver != null) {
            treeObserver!!.addOnGlobalLayoutListener(this)
        }
    }

    override fun setLoadingState(loading: Boolean, type: Int) {
    }

    override fun hideLoading() {}

    /**
     * Called by the comment fragment. The reply target becomes the input hint, and
     * onReplyCompleted clears the input after a reply.
     */
    override fun onReplyTargetChanged(target: String) {
        findViewById<SendCommentLayout>(R.id.ly_send_comment)?.setEditTextHint(target)
    }

    override fun onReplyCompleted() {
        findViewById<SendCommentLayout>(R.id.ly_send_comment)?.clearEditText()
    }

    override fun onDataRefresh() {
    }

    override fun showError(code: Int, message: String?) {
        ToastUtils.showShortToast(message)
    }

    /**
     * Checks run in order: a logged-out user is sent to login, a user without a phone gets the
     * bind-phone dialog, and empty text shows a toast. Only then is the keyboard hidden and the
     * text handed to the comment fragment. The send is skipped if commentFragment is null.
     */
    override fun onSendClick(view: View, content: String) {
        if (UserHelper.isLoggedIn()) {
            val userManager = UserManager.getInstance()
            val info = userManager.userInfo
            if (TextUtils.isEmpty(info?.telephone)) {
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
     * Handles only the logged-out case by opening login; onCommentLikeClick does the same.
     */
    override fun onWriteComment() {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
        }
    }

    override fun onCommentLikeClick(view: View) {
        val isLoggedIn = UserHelper.isLoggedIn()
        if (!isLoggedIn) {
            LoginLauncher.startLogin(this)
        }
    }

    /**
     * Changes the shown comment count by one per event: enabled adds one, otherwise one is
     * subtracted. For an article with commentNum 9, an enabled event gives 10 and the label is
     * reformatted. For a dynamic, realCommentNum changes and the label is read back from
     * totalCommentNum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToggleStateEvent(toggleState: ToggleState?) {
        if (toggleState == null) return
        if (dynamicDetail != null) {
            dynamicDetail!!.realCommentNum = if (toggleState.enabled) dynamicDetail!!.realCommentNum + 1 else dynamicDetail!!.realCommentNum - 1
            mTabLayout.setTabLabels(dynamicDetail!!.totalCommentNum, dynamicDetail!!.totalLikeNum)
        }
        if (articleDetail != null) {
            articleDetail!!.commentNum = if (toggleState.enabled) articleDetail!!.commentNum + 1 else articleDetail!!.commentNum - 1
            mTabLayout.setTabLabels(StringUtils.formatCount(articleDetail!!.commentNum), StringUtils.formatCount(articleDetail!!.praiseNum))
        }
    }

    /**
     * The listener is removed only while the observer is still alive. API 16 renamed the removal
     * method, so older versions use removeGlobalOnLayoutListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (treeObserver != null && treeObserver!!.isAlive) {
            if (Build.VERSION.SDK_INT >= 16) {
                treeObserver!!.removeOnGlobalLayoutListener(this)
            } else {
                treeObserver!!.removeGlobalOnLayoutListener(this)
            }
        }
    }

    /**
     * Compares the root view's height with the bottom of the visible window frame. A positive gap
     * means part of the window is covered; for example, root 1920 and visible bottom 1200 give
     * 720, and locationArray is then reset to 0,0. Exceptions are printed, not rethrown.
     */
    override fun onGlobalLayout() {
        try {
            mLyContainer.getWindowVisibleDisplayFrame(visibleRect)
            val rootInvisibleHeight = mLyContainer.rootView.height - visibleRect.bottom
            if (rootInvisibleHeight > 0) {
                locationArray[0] = 0
                locationArray[1] = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The left tab shows comments and the right tab shows likes. Both go through showFragment, so
     * switching back reuses the existing fragment.
     */
    override fun onTabLeftClick(view: View) {
        showFragment(fragmentTags[0])
    }

    override fun onTabRightClick(view: View) {
        showFragment(fragmentTags[1])
    }

    override fun onLikeChanged(like: Boolean) {

    }
}
