/*
 * Shows all replies to one comment on a full page. A caller passes a DetailComment through start,
 * and initView hands that same object to a CommentReplyMoreListFragment placed in fl_container.
 * initView also adds a title built from the comment text to the title bar. The fragment reports
 * reply-target changes and finished replies back through its listener. The SendCommentLayout at
 * the bottom passes typed text to the fragment's sendReply once the login, phone and empty-text
 * checks pass. A global layout listener on the container is registered in initListener and removed
 * in onDestroy.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import butterknife.BindView
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.event.CommentPraiseChangedEvent
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.view.SendCommentLayout
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.util.TipDialogUtils
import com.ixtetia.oolagongyi.views.TempTitleBarLayout
import org.greenrobot.eventbus.EventBus

/**
 * 评论更多详情页
 */
class CommentReplyMoreActivity : KotlinBaseMvpActivity<DynamicCommentMoreContract.ActivityView, CommentMoreListener>(),
        DynamicCommentMoreContract.ActivityView, SendCommentLayout.CommentActionListener, ViewTreeObserver.OnGlobalLayoutListener, CommentReplyMoreListFragment.OnCommentReplyMoreListener {

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, comment: DetailComment?) {
            val intent = Intent(context, CommentReplyMoreActivity::class.java)
            // This key must match the one read in initView, or the page opens with a null comment.
            intent.putExtra("DYNAMIC_DETAIL", comment)
            context.startActivity(intent)
        }
    }

    @BindView(R.id.ly_container)
    lateinit var mLyContainer: LinearLayout

    /**
     * 当前的评论信息
     */
    private var comment: DetailComment? = null

    /**
     * Taken from mLyContainer in initView; if initListener ran before that, the safe call would
     * skip registration and no layout callbacks would arrive.
     */
    private var observer: ViewTreeObserver? = null
    /**
     * Every send and reply-reset goes through this fragment, so while it is null those actions
     * silently do nothing.
     */
    private var replyFragment: CommentReplyMoreListFragment? = null

    private fun createTitleLayout() = TempTitleBarLayout(this).apply {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_40)
        }
        setTitle(comment?.content.toString())
        rightButton?.setOnClickListener {
            finish()
        }
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun showError(code: Int, message: String?) {
        ToastUtils.showShortToast(message)
    }

    override fun initListener() {
        observer?.addOnGlobalLayoutListener(this)
        findViewById<SendCommentLayout>(R.id.ly_send_comment)?.setOnSendCommentListener(this)
    }

    override fun initView() {
        super.initView()
        observer = mLyContainer.viewTreeObserver
        comment = intent.getSerializableExtra("DYNAMIC_DETAIL") as DetailComment?
        val bundle = Bundle()
        // The fragment receives the comment under the same key the activity was started with.
        bundle.putSerializable("DYNAMIC_DETAIL", comment)
        replyFragment = LanLoadBaseFragment.createFragment(CommentReplyMoreListFragment::class.java, bundle)
        replyFragment?.setOnCommentReplyMoreListener(this)
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of this transaction not being restored.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, replyFragment!!, "TAG_FRAGMENT_REPLY")
            .commitAllowingStateLoss()
        // Index 1 puts the custom title after the container's first child.
        titleBar?.titleContainer?.addView(createTitleLayout(), 1)

    }

    override fun onLikeChanged(liked: Boolean) {
    }

    override fun onCommentLikeClick(view: View) {
        // Only the logged-out case is handled here; a logged-in tap does nothing in this activity.
        if (!UserHelper.isLoggedIn())
            LoginLauncher.startLogin(this@CommentReplyMoreActivity)
    }

    override fun onReplyTargetChanged(hint: String) {
        findViewById<SendCommentLayout>(R.id.ly_send_comment)?.setEditTextHint(hint)
    }

    override fun initData() {

    }

    /**
     * Called by the fragment after a reply is sent, so the input is emptied and the fragment's
     * reply state reset before the next send.
     */
    override fun onReplyCompleted() {
        findViewById<SendCommentLayout>(R.id.ly_send_comment)?.clearEditText()
        replyFragment?.resetReplyState()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removing a listener from an observer that is no longer alive throws, so isAlive is
        // checked first; the version branch picks the removal method name available on that API
        // level.
        if ((observer != null) && observer?.isAlive ?: false)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                observer?.removeOnGlobalLayoutListener(this)
            else
                observer?.removeGlobalOnLayoutListener(this)
    }

    override fun onGlobalLayout() {
        try {
            mLyContainer.getWindowVisibleDisplayFrame(visibleRect)
            // A positive gap means the visible frame ends above the root's bottom edge, e.g. root
            // height 1920 and visible bottom 1100 give 820, so the stored location is reset to
            // 0,0.
            if (mLyContainer.rootView.height - visibleRect.bottom > 0) {
                locationArray[0] = 0
                locationArray[1] = 0

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_comment_reply_more_list
    }

    override fun getPageTitle(): String {
        return ""
    }

    override fun createPresenter(): CommentMoreListener {
        return CommentMoreListener()
    }

    override fun setLoadingState(praised: Boolean, index: Int) {
        // The local comment is flipped without a server round trip here: realLikeNum 5 becomes 6
        // when praised and 4 when unpraised.
        comment?.apply {
            this.praiseStatus = praised
            this.realLikeNum = if (praised) this.realLikeNum + 1 else this.realLikeNum - 1
        }
        // Other subscribers learn about the praise change through this event rather than through a
        // direct reference.
        EventBus.getDefault().post(CommentPraiseChangedEvent())
    }


    override fun onSendClick(view: View, content: String) {
        // Checks run in a fixed order: login first, then a bound phone number, then non-empty
        // text, so each failure stops before the reply is sent.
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
            // The keyboard is hidden before the fragment sends, so it is closed whether or not the
            // send succeeds.
            KeyboardUtils.hideKeyboard(view)
            replyFragment?.sendReply(content)
        } else {
            LoginLauncher.startLogin(this)
        }
    }

}
