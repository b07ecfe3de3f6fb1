/*
 * Turns taps from a feed of posts and results from a presenter into presenter requests, screen
 * launches, toasts and tracking events. P receives the like, vote, delete and load requests; V is
 * the view, which is updated and queried by list position. presenter, outerView and pageType are
 * lateinit, so they must be assigned before any callback that uses them runs. Likes are debounced:
 * onActionStateChanged updates the view at once, saves the pending state in fields, and reposts
 * likeRunnable 600 ms later, which reads those fields. The more-action dialog and the share popup
 * are each created on first use and then reused.
 */
package com.ixtetia.oolagongyi.newInformation.action.abs

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.comm.beans.ActionBean
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction
import com.ixtetia.oolagongyi.comm.beans.kotlin.Pic
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.SharedValues
import com.ixtetia.oolagongyi.comm.utils.VibrateUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailActivity
import com.ixtetia.oolagongyi.dynamic.detail.view.MoreActionBottomDialogFragment
import com.ixtetia.oolagongyi.event.IndexHolder
import com.ixtetia.oolagongyi.event.PageState
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.images.ImagesShowActivity
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity
import com.ixtetia.oolagongyi.newInformation.a.ActionCallback
import com.ixtetia.oolagongyi.person.PersonHomeActivity
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity
import com.ixtetia.oolagongyi.ui.SharePopupWindow
import com.ixtetia.oolagongyi.upload.EventTracker
import org.greenrobot.eventbus.EventBus

/**
 * context is cast to AppCompatActivity in onActionShared and to Activity in showSharePopup, so
 * those paths need an activity context.
 */
class InfoActionDelegate<P : ActionCountListener, V : ActionOperations>(val context: Context) : ActivityActionCallback, ActionCallback, BannerRouter.ActionListener {
    lateinit var presenter: P
    lateinit var outerView: V
    private lateinit var mMoreActionDialogFragment: MoreActionBottomDialogFragment
    private var sharePopup: SharePopupWindow? = null
    lateinit var pageType: String
    private val handler= ActionHandler()
    /**
     * -1 means no like tap has been recorded, and likeRunnable does nothing while it stays -1.
     */
    private var clickedPosition = -1
    var currentAction:NewAction?=null
    /**
     * Holds the count the view shows after the latest tap; for example, count 10 with flag true
     * stores 9.
     */
    var pendingLikeCount = -1
    /**
     * When true, confirming a delete skips posting IndexHolder.
     */
    var pendingFlag=false
    /**
     * Copied from the tapped action so that PageState can carry the comment count.
     */
    var commentNumber=0
    // Sends the last like or unlike state once the taps have settled
    private val likeRunnable = Runnable {
        if (clickedPosition != -1) {
            // The open state is read when the delayed run fires, not at tap time. If it is open,
            // cancelLikeAction is called; otherwise likeAction is called.
            val flag = outerView.isActionOpen(clickedPosition)
            if (flag) {
                presenter.cancelLikeAction(clickedPosition,currentAction?.id?:-1, pendingLikeCount)
                trackEvent(context, pageType, "click", "push_unlike", clickedPosition.toString(), (currentAction?.id?:-1).toString())
            } else {
                presenter.likeAction(clickedPosition,currentAction?.id?:-1, pendingLikeCount)
                trackEvent(context, pageType, "click", "push_like", clickedPosition.toString(), (currentAction?.id?:-1).toString())
            }
            // Every page type except page_clan broadcasts the new like count, the comment count,
            // the action id and the open state read above.
            if (pageType != "page_clan") {
                val flag2 = pageType === "page_underbar_3"
                EventBus.getDefault().post(PageState(pendingLikeCount, commentNumber,currentAction?.id?:-1, flag, if (flag2) 1 else 0))
            }
        }
    }

    override fun onDeleteError(code: Int, msg: String){
        showMessage(code,msg)
    }
    override fun onLikeError(code: Int, msg: String){
        showMessage(code,msg)
        // Resets the view flag after a failed like, as the logged-out branch of
        // onActionStateChanged also does.
        outerView.setFlag(false)

    }

    override fun onActionRemoved(bean: NewAction, position: Int) {
        PersonHomeActivity.start(context,bean.userId)
    }
    override fun onObjectLoaded(`object`: Any?) {
        ToastUtils.showShortToast("删除动态成功")
    }

    override fun onVoteError(code: Int, msg: String) {
        // onAllMarked is called on both vote error and vote success.
        outerView.onAllMarked()
        showMessage(code, msg)
    }

    override fun onStarError(code: Int, msg: String){
        showMessage(code,msg)
    }
    override fun onActivityLoaded(bean: HotActivityBean?) {
        bean?.let {
            if (context != null) {
                HotActivityRouter.openHotActivity(context, it)
            }
        }
    }
    override fun onActionShared(bean: NewAction, position: Int) {
        // The dialog is built once; its listener is replaced on every call so that it acts on the
        // latest bean and position.
        if (!this::mMoreActionDialogFragment.isInitialized) {
            mMoreActionDialogFragment = BaseBottomSheetDialogFragment.createFragment(MoreActionBottomDialogFragment::class.java) as MoreActionBottomDialogFragment
        }
        val userInfo = UserManager.getInstance().userInfo
        // With no user info the viewer is treated as not the owner; otherwise the viewer is the
        // owner only when the ids match.
        if (userInfo == null) {
            mMoreActionDialogFragment.notOwner = true
        } else {
            mMoreActionDialogFragment.notOwner = !(userInfo.id==bean.userId)
        }
        mMoreActionDialogFragment.setOnMoreActionListener(MoreActionListener(bean, position))
        mMoreActionDialogFragment.showDialog(context as AppCompatActivity)
    }


    /**
     * Vibrates for 50 ms, opens the detail screen with true, and tracks push_comment.
     */
    override fun onActionLiked(bean: NewAction, position: Int) {
        VibrateUtils.vibrate(context, 50)
        DynamicDetailActivity.startDetail(context, bean.id, true)
        trackEvent(context, pageType, "click", "push_comment", position.toString(), bean.id.toString())
    }

    override fun onNoticeDetailed(code: Int, msg: String, cursor: Int, flag: Boolean) {
        outerView.onCommentAdded(code, msg, cursor, flag)
    }

    override fun onVoteLoaded(bean: VoteDetail, id: Int) {
        outerView.onAllMarked()
        outerView.onVoteSubmitted(bean, id)
    }

    override fun onStarLoaded(bean: StarListDetail.ResultEntity?) {
        bean?.let {
            if (context != null) {
                NewStarDetailActivity.startDetailFromEntity(context, it)
            }
        }
    }

    override fun onNoticeText(code: Int, msg: String) {
        showMessage(code, msg)
    }

    override fun onCountChanged(position: Int) {
        // The action id is looked up from the view by position, not passed in.
        DynamicDetailActivity.startDetailWithoutScrollTab(context, outerView.getActionAt(position).id)
    }

    override fun onPicsLoaded(photo: List<Pic>, index: Int, position: Int) {
        val list=ArrayList<String>()
        // The URL list comes from the view's action at position; if its pics are null, nothing
        // opens and nothing is tracked.
        outerView.getActionAt(position).pics?.let { pics->
            for (pic in pics){
                list.add(pic.url)
            }
            ImagesShowActivity.start(context,list,index)
            trackEvent(context, pageType, "click", "push_img", position.toString(), outerView.getActionAt(position).id.toString())
        }
    }

    override fun onActionSelected(bean: NewAction, position: Int) {
        val action = ActionBean()
        // Runs only when official is set. Its fields are copied into an ActionBean, and this class
        // is passed as the router listener, so the router's results come back through this class's
        // callbacks.
        bean.official?.let { action.type = it.type
            action.url=it.url
            action.objectId=it.objectId
            action.channelCode=it.channelCode
            BannerRouter.dispatchAction(context, action, this)
            trackEvent(context, pageType, "click", "push_link", position.toString(), bean.id.toString())
        }
    }

    override fun onActionCustom(bean: ActionBean?) {
        // A missing bean or objectId becomes -1.
        presenter.loadStar(bean?.objectId ?: -1)
    }

    override fun onActionStateChanged(position: Int, action: NewAction, count: Int, flag: Boolean) {
        VibrateUtils.vibrate(context, 50)
        if (UserHelper.isLoggedIn()) {
            // The view changes at once: the count moves by one and flag is inverted. Count 5 with
            // flag true shows 4 with false; count 5 with flag false shows 6 with true.
            outerView.onCommentAdded(position, "", if (flag) count - 1 else count+1, !flag)
            clickedPosition = position
            currentAction=action
            pendingLikeCount = if (flag) count - 1 else count+1
            commentNumber=action.commentNumber
            // Restart the delay so that only the last tap is sent
            handler.removeCallbacks(likeRunnable)
            // Each tap within 600 ms of the previous one pushes the send back again.
            handler.postDelayed(likeRunnable, 600L)
        } else {
            // A logged-out user is sent to login, and the view flag is reset to false.
            LoginLauncher.startLogin(context)
            outerView.setFlag(false)
        }
    }

    override fun onStateChanged(index: Int, count: Int, marked: Int, flag: Boolean) {
        if (UserHelper.isLoggedIn()) {
            // When flag is true, the vote goes through a confirm dialog. Its right button calls
            // submitVote, which checks login again and sends no tracking event.
            if (flag) {
                CommonDialog(context).run {
                    setTitle("是否更改投票?")
                    setLeftText("取消")
                    hideContent()
                    setRightText("确定")
                    setClickListener(object : CommonDialog.ButtonClickListener {
                        override fun onLeftClick(v: View) {
                            dismiss()
                        }

                        override fun onRightClick(v: View) {
                            submitVote(index, count, marked)
                        }
                    })
                    show()
                }
            } else {
                // The view state is cleared before the vote request is made.
                outerView.clearState()
                presenter.submitVote(index, count, marked)
                trackEvent(context, pageType, "click", "push_vote", null, null)
            }
        } else {
            LoginLauncher.startLogin(context)
        }
    }

    override fun onActionOpened(bean: ActionBean?) {
        presenter.loadHotActivity(bean?.objectId ?: -1)
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it. The
     * delegate must therefore be built on a thread with a Looper, and likeRunnable runs on that
     * thread.
     */
    class ActionHandler : Handler() {

    }

    /**
     * Resets the two values that showSharePopup sets.
     */
    fun clearSharedValues() {
        SharedValues.firstValue = null
        SharedValues.secondValue = null
    }

    private fun showMessage(code: Int, s: String) {
        ToastUtils.showToast(s, 0)
    }

    private inner class MoreActionListener(
        val action: NewAction,
        val position: Int
    ) : MoreActionBottomDialogFragment.OnMoreActionListener {

        /**
         * The dialog is dismissed whether or not the user is logged in.
         */
        override fun onReport() {
            if (UserHelper.isLoggedIn()) {
                FeedBackActivity.startReport(context, 0, action.id)
            } else {
                LoginLauncher.startLogin(context)
            }
            mMoreActionDialogFragment.dismiss()
        }

        /**
         * In this dialog the left button confirms the delete and the right button cancels it.
         */
        override fun onDelete() {
            val dialog = CommonDialog(context)
            dialog.setTitle("是否删除本条动态？")
            dialog.hideContent()
            dialog.setLeftText("确定")
            dialog.setRightText("取消")
            dialog.setClickListener(DeleteConfirmListener(dialog))
            dialog.show()
        }

        override fun onShare() {
            showSharePopup(action)
            mMoreActionDialogFragment.dismiss()
        }

        private inner class DeleteConfirmListener(
            private val dialog: CommonDialog
        ) : CommonDialog.ButtonClickListener {

            override fun onLeftClick(v: View) {
                if(!pendingFlag){
                    EventBus.getDefault().post(IndexHolder(action.id))
                }
                // The item is marked in the view as soon as the delete request is made, without
                // waiting for the presenter's result.
                presenter.deleteAction(position, action.id)
                outerView.onItemMarked(position)
                mMoreActionDialogFragment.dismiss()

            }

            override fun onRightClick(v: View) {
                dialog.dismiss()
            }
        }
    }

    private fun showSharePopup(action: NewAction?) {
        if (null == sharePopup) {
            sharePopup = SharePopupWindow(context as Activity, 2)
        }
        val shareTile = "来自" + action?.userName + "的噢啦动态"
        // With a topic the text is "#topic#content"; without one it is the content alone.
        var content = if (!TextUtils.isEmpty(action?.topicName)) {
            "#" + action?.topicName + "#" + action?.content
        } else {
            action?.content.toString()
        }
        // Text of 20 characters or more is cut to its first 20; for example, a 35-character text
        // keeps 20.
        if (content.length >= 20) {
            content = content.substring(0, 20)
        }
        // The image URL stays "url" when there are no pictures; otherwise it is the first
        // picture's url, or empty if that url is null.
        var url = "url"
        if (action?.pics?.size?:0 > 0) {
            try {
                url = action?.pics?.get(0)?.url?:""
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // action!! throws if action is null, so callers must pass a non-null action.
        val link = UrlBuilder.dynamicDetailUrl(action!!.id)
        val model = ShareModel(shareTile, content, url, link)
        sharePopup?.setShareModel(model)
        sharePopup?.shareWithLoginCheck(false)
        // Records 1 and the shared action id in SharedValues until clearSharedValues resets them.
        SharedValues.firstValue = 1
        SharedValues.secondValue = action.id
    }

    /**
     * Login is checked again when the confirm button is pressed.
     */
    private fun submitVote(index: Int, count: Int, marked: Int) {
        if (UserHelper.isLoggedIn()) {
            outerView.clearState()
            presenter.submitVote(index, count, marked)
        } else {
            LoginLauncher.startLogin(context)
        }
    }

    /**
     * Only non-null arguments are added to the map, and nothing is sent when context is null.
     */
    private fun trackEvent(context: Context?, pageType: String, action: String, text: String?, a1Value: String?, a1Other: String?) {
        val events = HashMap<String, String>()
        events["pageType"] = pageType
        events["action"] = action
        text?.let {
            events["text"] = text
        }
        a1Value?.let {
            events["a1"] = a1Value
        }
        a1Other?.let { events["a1"] = a1Other }
        context?.let {
            EventTracker.onEvent(context, events)
        }
    }


}
