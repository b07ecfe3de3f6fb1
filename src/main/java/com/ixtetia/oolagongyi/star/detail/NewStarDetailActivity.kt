/*
 * Shows one star's page: a header view with the star's details, banners and sign-in tab, and below
 * it a list of posts from the star's topic. initData reads the star id, and reloadStarDetail asks
 * the presenter for the detail and the banners. A full showStarDetail fills the header, learns the
 * topic id and calls loadData, whose list responses rebuild or extend mTopicDynamicList, the same
 * list the adapter draws. A like runs an animation, then a 300 ms delayed request, then
 * showPraiseState. EventBus events for login, new posts and shares trigger reloads.
 */
package com.ixtetia.oolagongyi.star.detail

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.DynamicListRefreshEvent
import com.ixtetia.oolagongyi.comm.event.LoginSuccessEvent
import com.ixtetia.oolagongyi.comm.event.PraiseRefreshEvent
import com.ixtetia.oolagongyi.comm.event.SendDynamicSuccessEvent
import com.ixtetia.oolagongyi.comm.event.SharedValues
import com.ixtetia.oolagongyi.comm.event.SignSuccessEvent
import com.ixtetia.oolagongyi.comm.event.StarDataUpdateEvent
import com.ixtetia.oolagongyi.comm.callback.StarPlayerListener
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailActivity
import com.ixtetia.oolagongyi.dynamic.detail.view.MoreActionBottomDialogFragment
import com.ixtetia.oolagongyi.dynamic.send.SendDynamicActivity
import com.ixtetia.oolagongyi.event.DeleteDynamicEvent
import com.ixtetia.oolagongyi.event.PageState
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.person.PersonHomeActivity
import com.ixtetia.oolagongyi.star.detail.view.StarDetailHeadLayout
import com.ixtetia.oolagongyi.star.detail.view.StarDetailTabLayout
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity
import com.ixtetia.oolagongyi.ui.NewBannerView
import com.ixtetia.oolagongyi.ui.SharePopupWindow
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.upload.EventTracker
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_star_detail_base_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.IdentityHashMap
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

class NewStarDetailActivity : KotlinBaseMvpListActivity<StarDetailContract.StarDetailContractView, StarDetailPresenter>()
    , StarDetailContract.StarDetailContractView
    , StarDetailTabLayout.OnStarDetailTabListener
    , StarDynamicAdapter.TopicClickListener
    , BannerRouter.BannerListener, StarPlayerListener {

    // startDetail sets only the STAR_ID extra, so for launches through it the STAR_POSITION read
    // in initData is absent and starPosition stays null.
    companion object{
        @JvmStatic
        fun startDetail(context: Context, starId: Int, topicId: Int? = null) {
            context.startActivity(Intent(context, NewStarDetailActivity::class.java).putExtra("STAR_ID", starId))
        }

        @JvmStatic
        fun startDetailFromEntity(context: Context, resultEntity: StarListDetail.ResultEntity) {
            startDetail(context, resultEntity.id)
        }
    }


    // Replaced in initData by the STAR_ID extra, which becomes 0 when the extra is missing; it is
    // used for every load and tracking call.
    private var starId: Int = -1
    // Null until a full showStarDetail finds a topic id; loadData, the topic-detail click and the
    // send-post icon all depend on it.
    private var topicId: Int? = null
    // Set only when the launching intent carries STAR_POSITION; it is only forwarded in
    // StarDataUpdateEvent.
    private var starPosition: Int? = null
    private val headLayout: StarDetailHeadLayout by lazy { StarDetailHeadLayout(this) }
    private var allStar: StarDetailParent.AllStar? = null
    private var starDetail: StarDetailParent.StarDetail? = null
    // This same instance is handed to the adapter in createAdapter, so every add or clear here
    // followed by a notify call changes what the list shows.
    private val mTopicDynamicList by lazy(DynamicListFactory)
    // Set by showSignResult and consumed once by the next dynamic-only showStarDetail, which then
    // posts SignSuccessEvent with the new star number.
    private var hasSigned = false
    // Paging token from the last list response, passed with the next loadDynamicList; it is reset
    // to null together with pageIndex = 1 whenever the list restarts from the first page.
    private var cursor: String? = null
    private val sharePopup: SharePopupWindow by lazy { SharePopupWindow(this, 2) }
    private val moreDialog: MoreActionBottomDialogFragment by lazy(MoreDialogFactory)
    // The left button carries the confirm text and the right one the cancel text, which is why
    // deleteDynamicById deletes in onLeftClick.
    private val deleteDg: CommonDialog by lazy { CommonDialog(this).setLeftText("确定").setRightText("取消") }
    private var dynamicSharePopup: SharePopupWindow? = null
    // The buttons are the other way round from deleteDg: cancel on the left and confirm on the
    // right, so showVoteConfirm votes in onRightClick.
    private val editDg: CommonDialog by lazy { CommonDialog(this).hideTitle().setContentText("是否更改投票?").setLeftText("取消").setRightText("确定") }
    // Pending delayed like requests, one per post; a new click on the same post disposes its own,
    // so only the last click within 300 ms is sent.
    private val requestDisposables = IdentityHashMap<DetailComment?, Disposable>()
    // One detach listener per plus view; a new tap replaces the previous one.
    private val plusAttachListeners = WeakHashMap<View, View.OnAttachStateChangeListener>()

    override fun createPresenter(): StarDetailPresenter {
        return StarDetailPresenter()
    }

    fun getPageName(): String {
        return ""
    }

    override fun onWriteCommentClick(view: View) {}

    /**
     * 点击事件
     */
    private fun setRightBottomIconListener() {
        // The empty listener is only a placeholder: initListener calls this method before it sets
        // the send-post listener on the same icon, which replaces it. The icon's x is read once
        // here as the resting position.
        ivRightBottom?.let { rightBottom ->
            val dis = ResourceUtils.getDimensionPixelSize(R.dimen.dp_90)
            rightBottom.setOnClickListener(EmptyClickListener)
            val translateX = rightBottom.x
            // While the list is dragged the icon slides 90 dp sideways, and it returns when the
            // list is idle.
            recyclerView?.addOnScrollListener(RightBottomScrollListener(rightBottom, translateX, dis))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_star_detail_base_layout
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun createAdapter(): StarDynamicAdapter {
        return StarDynamicAdapter(this, mTopicDynamicList, this)
    }

    // With a topic, the send icon appears and the page pageIndex is requested with the saved
    // cursor. Without a topic, the icon is hidden and an empty placeholder is added, treated as
    // page 1.
    override fun loadData() {
        if (topicId != null) {
            ivRightBottom?.visibility = View.VISIBLE
            refreshLayout?.setEnableLoadMore(true)
            presenter?.loadDynamicList(topicId, pageIndex, pageSize, cursor)
        } else {
            ivRightBottom?.visibility = View.GONE
            addEmptyPlaceholder(1)
        }
    }

    // The page counter advances by one only while pageIndex is still below page; otherwise it
    // stays as is.
    fun onLoadMoreSuccess(page: Int) {
        // Example: pageIndex 2 and page 3 makes pageIndex 3 and keeps load-more on. A later
        // response with page 3 then finds pageIndex >= page and turns load-more off.
        refreshLayout?.setEnableLoadMore(true)
        if (pageIndex >= page) {
            refreshLayout?.finishLoadMore()
            refreshLayout?.setEnableLoadMore(false)
        } else {
            refreshLayout?.finishLoadMore()
            pageIndex += 1
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * 去动态详情
     */
    override fun onTextClick(comment: DetailComment, position: Int) {
        // Opens the post with flag false, where onCommentClick passes true; both send the same
        // tracking event.
        DynamicDetailActivity.startDetail(this, comment.id!!, false)
        EventTracker.trackEventWithParams(this, "page_star_detail", "click", "btn_pushdetail", starId.toString())
    }

    override fun onStarPlayerClick(v: View?) {
        EventTracker.trackEventWithParams(this, "page_star_detail", "click", "btn_video", starId.toString())

    }

    /**
     * 去动态详情
     */
    override fun onCommentClick(comment: DetailComment, position: Int) {
        DynamicDetailActivity.startDetail(this, comment.id!!, true)
        EventTracker.trackEventWithParams(this, "page_star_detail", "click", "btn_pushdetail", starId.toString())

    }

    /**
     * 动态更多操作弹框
     */
    override fun onReplyClick(comment: DetailComment, position: Int) {
        // notOwner is true whenever the logged-in user's id differs from the post author's id, and
        // also when no user info is available, since null then differs from the author id.
        moreDialog.notOwner = UserManager.getInstance().userInfo?.id != comment.userId
        // moreDialog is one lazy instance shared by all posts, so the listener is set again on
        // each tap to bind the actions to this comment.
        val fragment = moreDialog.setOnMoreActionExtendedListener(object : MoreActionBottomDialogFragment.OnMoreActionExtendedListener {
            // the same report screen, login check and dismissal as onCopyright
            override fun onReport() = onCopyright()

            override fun onDelete() {
                moreDialog.dismiss()
                deleteDynamicById(comment.id)
            }

            override fun onCopyright() {
                if (UserHelper.isLoggedIn()) {
                    FeedBackActivity.startReport(this@NewStarDetailActivity, 0, comment.id!!)
                    moreDialog.dismiss()
                } else {
                    LoginLauncher.startLogin(this@NewStarDetailActivity)
                }
            }

            override fun onShare() {
                moreDialog.dismiss()
                // The share image is the first picture's url, or null when pics is null or empty.
                val url: String? = if (comment.pics == null) {
                    null
                } else {
                    if (comment.pics?.isNotEmpty() == true) {
                        comment.pics!![0].url
                    } else null
                }
                // A post with a topic name is shared with the content prefixed by the name wrapped
                // in '#', for example "#abc#" followed by the content.
                if (!TextUtils.isEmpty(comment.topicName)) {
                    shareDynamic(comment.userName, "#${comment.topicName}#" + comment.content, comment.id, url)
                } else {
                    shareDynamic(comment.userName, comment.content, comment.id, url)
                }
            }
        })
        fragment.showDialog(activity as AppCompatActivity)
    }

    // Deleting needs a login; otherwise the login screen opens instead of the dialog. The
    // presenter's answer arrives in showDeleteSuccess, showDeleteError or showDeleteResult, and
    // each of them hides the loading view.
    private fun deleteDynamicById(id: Int?) {
        if (UserHelper.isLoggedIn()) {
            deleteDg.setContentText("确定删除动态？")
                .setClickListener(object : CommonDialog.ButtonClickListener {
                    override fun onLeftClick(view: View?) {
                        showLoading()
                        presenter?.deleteDynamic(id)
                        moreDialog.dismiss()
                    }

                    override fun onRightClick(view: View?) {
                    }
                })
                .hideTitle()
                .show()
        } else {
            LoginLauncher.startLogin(this)
        }
    }

    // Stores the new vote state on the comment and redraws only its row at the position passed
    // through from onVoteClick.
    override fun showVoteResult(comment: DetailComment, voteDetail: VoteDetail?, position: Int) {
        hideLoading()
        comment.voteDetail = voteDetail
        adapter?.notifyItemChanged(position)
    }

    // Only failures change the page: a busy network switches it to the retry state, and any other
    // code shows an error state and may raise a block dialog through handleBlockDialog.
    override fun showDeleteResult(code: Int, errorMsg: String?, success: Boolean) {
        hideLoading()
        if (!success) {
            ToastUtils.showShortToast(errorMsg)

            if (code == ResponseError.NETWORK_BUSY.code) {
                showLoadingState(STATE_RETRY, errorMsg)
            } else {
                showLoadingState(STATE_ERROR_MESSAGE, errorMsg)
                handleBlockDialog(code)
            }

        }
    }

    // Re-enables liking for this comment and moves the count one step. Example: praiseNumber 10
    // with isPraise true becomes 11, and with false becomes 9. PageState and PraiseRefreshEvent
    // then tell other screens the new count and state.
    override fun showPraiseState(comment: DetailComment, isPraise: Boolean, v: TextView?) {
        comment.isCanClickLike = true
        comment.praiseStatus = isPraise
        comment.praiseNumber = if (isPraise) comment.praiseNumber?.plus(1) else comment.praiseNumber?.minus(1)
        comment.setLastIsUnLike()
        v?.text = comment.getUserDynamicLikeNumber()
        EventBus.getDefault().post(PageState(comment.praiseNumber!!, comment.commentNumber, comment.id!!, comment.praiseStatus, 1))

        EventBus.getDefault().post(PraiseRefreshEvent())
    }

    // Re-enabling isCanClickLike lets the user try again; the toast appears only for codes that
    // isNotBlocked accepts.
    override fun showPraiseError(comment: DetailComment, code: Int, msg: String?) {
        comment.isCanClickLike = true
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    // Signing in needs a login. showLoading is matched by hideLoading in showSignResult or
    // showSignError, and the tracking event fires even when the login screen opens.
    override fun onStarDetailTabRightClick(view: View) {
        if (UserHelper.isLoggedIn()) {
            showLoading()
            presenter?.signIn(starId)
        } else {
            LoginLauncher.startLogin(this)
        }
        EventTracker.trackEventWithParams(this, "page_star_detail", "click", "btn_sign", starId.toString())
    }

    override fun onStarDetailTabLeftClick(view: View) {
        // allStar is null until a full star detail arrives, so a tap before that passes a null
        // channel code.
        RecycleTaskNavigator.openChannelRecycle(activity, allStar?.channelCode, null)
        EventTracker.trackEventWithParams(this, "page_star_detail", "click", "btn_recycle", starId.toString())
    }

    override fun onTitleTopicDetailClick(v: View?) {
        // Topic details open only once topicId is known, but the tracking event fires in either
        // case.
        if (topicId != null) {
            TopicDetailActivity.Navigator.launch(this, topicId!!)
        }
        EventTracker.trackEventWithParams(this, "page_star_detail", "click", "btn_more", starId.toString())

    }

    // Ignores both arguments and opens this star's own topic through onTitleTopicDetailClick.
    override fun onTopicClick(id: Int?, topicName: String?) {
        onTitleTopicDetailClick(null)
    }

    // Builds a Banner from the link. It keeps Banner's defaults for a null type or objectId and
    // always uses channel code "18_2". This activity is passed as the BannerListener, whose
    // onBannerAction and onBannerCustom are below.
    override fun onLinkClick(type: Int?, url: String?, objectId: Int?) {
        val banner = Banner()
        if (type != null) {
            banner.type = type
        }
        banner.url = url
        if (objectId != null) {
            banner.objectId = objectId
        }
        banner.channelCode = "18_2"
        BannerRouter.dispatchBanner(this, banner, this)
    }

    override fun onCommentItemClick(comment: DetailComment, position: Int) {
        PersonHomeActivity.start(this, comment.userId)
    }

    // Only logged-in users get the animation and request; the tracking event fires either way.
    override fun onLikeClick(comment: DetailComment, position: Int, plusView: TextView?, likeIcon: ImageView?, likeNumberView: TextView?) {
        if (UserHelper.isLoggedIn()) {
            playPraiseAnimation(comment, plusView, likeIcon, likeNumberView)
        } else {
            LoginLauncher.startLogin(this)
        }
        EventTracker.trackEventWithParams(this, "page_star_detail", "click", "btn_like", starId.toString())
    }

    // When lastIsUnLike is true (like), the filled heart scales in and the "+" view fades, and the
    // request is only scheduled once the fade ends. When it is false (unlike), the empty heart is
    // shown and the request is scheduled at once. The flag itself only flips when the delayed
    // request fires in delayPraise, so taps before that take the same branch.
    private fun playPraiseAnimation(comment: DetailComment?, plusView: TextView?, likeIcon: ImageView?, likeNumberView: TextView?) {
        val alphaAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_alpha_dynamic_detail_item)
        val scaleAnim = AnimationUtils.loadAnimation(this, R.anim.image_scale)
        if (comment != null) {
            if (comment.lastIsUnLike) {
                likeIcon?.setImageResource(R.mipmap.infor_heart)
                likeIcon?.startAnimation(scaleAnim)
                plusView?.startAnimation(alphaAnim)
                alphaAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        plusView?.visibility = View.GONE
                        delayPraise(comment, likeNumberView)
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        plusView?.visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                comment.lastIsUnLike = true
            } else {
                likeIcon?.setImageResource(R.mipmap.icon_like_no)
                comment.lastIsUnLike = false
                delayPraise(comment, likeNumberView)
            }
        }
        // Any earlier detach listener on this view is removed first, so each view holds one
        // listener that cancels the newest animations and hides the "+" view when the row leaves
        // the window. The weak keys do not keep recycled views alive.
        if (plusView != null) {
            plusAttachListeners.remove(plusView)?.let { plusView.removeOnAttachStateChangeListener(it) }
            plusView.addOnAttachStateChangeListener(AttachStateListener(alphaAnim, scaleAnim, plusView).also { plusAttachListeners[plusView] = it })
        }
    }

    /**
     * 延迟提交点赞请求，重复点击时取消上一次
     */
    private fun delayPraise(comment: DetailComment?, view: TextView?) {
        // Debounce: a still-pending timer for this comment is disposed and also deleted from the
        // activity's composite so it is not kept there. Example: taps at 0 ms and 200 ms send only
        // one request, at 500 ms.
        requestDisposables.remove(comment)?.let {
            it.dispose()
            getCompositeDisposable().delete(it)
        }
        Observable.timer(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // The disposable is recorded on subscription, before the timer can fire, so a
                    // tap right after this one can still cancel it.
                    requestDisposables[comment] = d
                    getCompositeDisposable().add(d)
                }

                override fun onNext(t: Long) {
                    // The entry is dropped before the request so the map keeps only pending
                    // timers; the flag flip here is what moves playPraiseAnimation to the other
                    // branch next time.
                    requestDisposables.remove(comment)
                    if (comment != null) {
                        comment.lastIsUnLike = !comment.lastIsUnLike
                    }
                    praise(comment, view)
                }

                override fun onComplete() {}

                override fun onError(e: Throwable) {}
            })
    }

    private fun praise(comment: DetailComment?, view: TextView?) {
        // Items with itemType 5 are sent with type 1, and all others, including a null comment,
        // with type 2.
        val type = if (comment != null && comment.itemType == 5) 1 else 2
        // isCanClickLike stays false until showPraiseState or showPraiseError sets it back, so
        // each comment has at most one like request waiting at a time.
        if (comment != null && comment.isCanClickLike) {
            presenter?.praiseDynamic(this, comment, comment.id!!, type, view)
            comment.isCanClickLike = false
        }
    }

    private fun shareDynamic(userName: String?, content: String?, id: Int?, imageUrl: String?) {
        if (dynamicSharePopup == null) {
            dynamicSharePopup = SharePopupWindow(activity, 2)
        }
        val title = "来自" + userName + "的噢啦动态"
        // The description is cut to the first 20 characters. Example: 35 characters give 20, 12
        // characters stay whole, and null content stays null.
        val description = content?.substring(0, if (content.length < 20) content.length else 20)
        val url = UrlBuilder.dynamicDetailUrl(id!!)
        val model = ShareModel(title, description, imageUrl, url)
        dynamicSharePopup?.setShareModel(model)
        dynamicSharePopup?.shareWithLoginCheck(false)
        // firstValue 1 marks a post share with its id, so onShareSuccessEvent, which reloads only
        // for 2, ignores it.
        SharedValues.firstValue = 1
        SharedValues.secondValue = id
    }

    // showDialog carries isChangeVote: changing a vote first needs the confirm button of editDg,
    // while a first vote is sent straight away. Both paths need a login.
    private fun showVoteConfirm(comment: DetailComment, optionId: Int, voteId: Int, position: Int, showDialog: Boolean) {
        if (UserHelper.isLoggedIn()) {
            if (showDialog) {
                editDg.setClickListener(object : CommonDialog.ButtonClickListener {
                    override fun onLeftClick(view: View?) {
                    }

                    override fun onRightClick(view: View?) {
                        showLoading()
                        presenter?.voteComment(comment, optionId, voteId, position)
                    }
                })
                    .show()
            } else {
                showLoading()
                presenter?.voteComment(comment, optionId, voteId, position)
            }
        } else {
            LoginLauncher.startLogin(this)
        }
    }

    override fun onVoteClick(comment: DetailComment, position: Int, voteDetail: VoteDetail, optionIndex: Int, isChangeVote: Boolean, isChecked: Boolean) {
        // A missing option or vote becomes -1 and is still sent to the presenter.
        val optionId = voteDetail.voteOutputVo?.voteOptionList?.get(optionIndex)?.id ?: -1
        val voteId = voteDetail.voteOutputVo?.vote?.id ?: -1
        showVoteConfirm(comment, optionId, voteId, position, isChangeVote)
    }

    override fun showBannerError(code: Int, msg: String?) {
        headLayout.hideBannerView()
    }

    // A failed list load ends the refresh and stops further paging; the message is not shown.
    override fun showDynamicError(code: Int, msg: String?) {
        refreshLayout?.finishRefresh()
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun showStarError(code: Int, msg: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
        stopRefresh()
    }

    override fun showVoteError(code: Int, msg: String?) {
        hideLoading()

        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun showDeleteError(code: Int, msg: String?) {
        hideLoading()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun showSignError(code: Int, msg: String?) {
        hideLoading()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun showBannerJumpError(code: Int, msg: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    // Only hasSigned is recorded here for the later star-data broadcast; the tab state comes from
    // success and the toast always says the sign-in succeeded.
    override fun showSignResult(success: Boolean) {
        hasSigned = true
        hideLoading()
        headLayout.starDetailTabLayout.updateTabState(success)
        ToastUtils.showShortToast("签到成功")
    }

    override fun showDeleteSuccess(id: Int) {
        hideLoading()
        ToastUtils.showShortToast("删除成功")
        // Paging is reset and a full star detail is requested, so its loadData fetches the list
        // again from page 1 without the deleted post.
        pageIndex = 1
        cursor = null
        reloadStarDetail()
        EventBus.getDefault().post(DynamicListRefreshEvent())
        EventBus.getDefault().post(DeleteDynamicEvent(id))
    }

    // dynamicOnly false is the full load: it fills the header, the welfare list and the topic id,
    // then loads the list. dynamicOnly true refreshes only the title, sign tab and value/ranking
    // and broadcasts the new star number. A null starNum is sent as 0.
    override fun showStarDetail(detail: StarDetailParent.StarDetail?, dynamicOnly: Boolean) {
        hideLoading()
        starDetail = detail
        if (!dynamicOnly) {
            if (detail == null) {
                showLoadingState(STATE_ERROR_MESSAGE, ResourceUtils.getString(R.string.load_no_data))
                return
            }
            tvStarTitle?.text = detail.allStar?.name ?: ""
            allStar = detail.allStar
            headLayout.setStarDetail(detail, this)
            headLayout.starDetailTabLayout.updateTabState(detail.canFinishSign)
            // The welfare section is shown only for a non-empty list and is never hidden here, so
            // an earlier non-empty list stays visible.
            if (detail.benefitThingList != null && detail.benefitThingList?.size!! > 0) {
                headLayout.starWelfareDeedsLayout.visibility = View.VISIBLE
                headLayout.starWelfareDeedsLayout.setData(detail.benefitThingList)
            }
            // The topic id decides in loadData whether the dynamic list is loaded.
            detail.allStar?.topicId?.let { topicId = it.toInt() }

            loadData()
            adapter?.notifyDataSetChanged()
        } else {
            if (detail == null) {
                return
            }

            tvStarTitle?.text = detail.allStar?.name ?: ""
            headLayout.starDetailTabLayout.updateTabState(detail.canFinishSign)
            headLayout.setStarValueAndRanking(detail)
            EventBus.getDefault().post(StarDataUpdateEvent(starId, starPosition,
                    (if (detail.starNum == null) 0 else detail.starNum!!).toLong()))
            if (hasSigned) {
                hasSigned = false
                EventBus.getDefault().post(SignSuccessEvent(starId,detail.starNum))
            }
        }
    }

    // Replaces this page with the page of the returned star: the current activity finishes and a
    // new one starts with the new id.
    override fun showStarList(resultEntity: StarListDetail.ResultEntity?) {
        if (resultEntity != null) {
            finish()
            startDetail(this, resultEntity.id)
        }
    }

    // Rebuilds the list from scratch: a header item (itemType 1) with topic name and count, then
    // either the empty placeholder or the dynamics plus a trailing itemType 2 item once
    // pageIndex reaches page.
    override fun showCommentList(page: Int, dynamicList: List<DetailComment>?, cursor: String?, commentNum: Int) {
        // Example: pageIndex 1 and page 1 append the end item right after the posts, while page 3
        // leaves it off until later pages reach it.
        this.cursor = cursor
        mTopicDynamicList.clear()
        var comment = DetailComment()
        comment.itemType = 1
        comment.topicName = starDetail?.topicName
        comment.totalNum = commentNum
        mTopicDynamicList.add(comment)
        if (dynamicList == null || dynamicList.size <= 0) {
            addEmptyPlaceholder(page)

        } else {
            mTopicDynamicList.addAll(dynamicList)
            if (pageIndex >= page) {
                comment = DetailComment()
                comment.itemType = 2
                mTopicDynamicList.add(comment)
            }
            finishRefreshWithData(page)
        }

    }

    // Appends a later page to the existing items. A null list only stops the refresh, while an
    // empty one still runs onLoadMoreSuccess.
    override fun showCommentListPage(page: Int, dynamicList: List<DetailComment>?, cursor: String?) {
        this.cursor = cursor
        if (dynamicList != null) {
            mTopicDynamicList.addAll(dynamicList)
            if (pageIndex >= page) {
                val comment = DetailComment()
                comment.itemType = 2
                mTopicDynamicList.add(comment)
            }
            onLoadMoreSuccess(page)
        } else {
            stopRefresh()
        }
    }

    // The placeholder is an itemType 6 item that carries its message in userName. Unlike
    // showCommentList, this does not clear the list first.
    private fun addEmptyPlaceholder(page: Int) {
        val comment = DetailComment()
        comment.itemType = 6
        comment.userName = "空空如也～ \n快来发布内容为爱豆打call吧～"
        mTopicDynamicList.add(comment)
        finishRefreshWithData(page)
    }

    override fun showListError(code: Int, msg: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun onBackPressed() {
        // The back press is swallowed unless headLayout reports isNotBlocked.
        if (headLayout.isNotBlocked()) {
            super.onBackPressed()
        }
    }

    override fun showHotActivity(hotActivityBean: HotActivityBean?) {
        HotActivityRouter.openHotActivity(this, hotActivityBean)
    }

    override fun showBanners(bannerList: List<Banner>?) {
        // A null or empty list hides the banner area. Otherwise each banner click routes the
        // banner, records an ad click and tracks the event with the banner's index.
        if (bannerList != null && bannerList.isNotEmpty()) {
            headLayout.let {
                it.showBannerView()
                it.newBannerView.setBannerList(bannerList)
                it.newBannerView.showBanners()
                it.newBannerView.setOnItemClickListener(object : NewBannerView.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        BannerRouter.dispatchBanner(this@NewStarDetailActivity, bannerList[position], this@NewStarDetailActivity)
                        IndexService().recordAdClick(getCompositeDisposable(), bannerList[position].id)
                        EventTracker.trackEventWithParams(this@NewStarDetailActivity, "page_star_detail", "click", "banner_$position", starId.toString())

                    }
                })
            }
        } else {
            headLayout.hideBannerView()
        }
    }

    override fun onBannerAction(entity: Banner?) {
        // Loads the hot activity for the banner's object id; the result opens through
        // showHotActivity.
        presenter?.loadHotActivity(entity?.objectId!!)
    }

    override fun onBannerCustom(entity: Banner?) {
        // Loads the star for the banner's object id; showStarList then swaps this page for that
        // star.
        presenter?.loadStarInfo(entity?.objectId!!)
    }

    override fun initData() {
        starId = intent.getIntExtra("STAR_ID", 0)
        // -1 marks a missing position, which leaves starPosition null.
        val position = intent.getIntExtra("STAR_POSITION", -1)
        if (position != -1) {
            starPosition = position
        }
        initPresenterData()
    }

    fun initPresenterData() {
        showLoading()
        reloadStarDetail()
    }

    override fun initListener() {
        // Order matters: setRightBottomIconListener installs its empty listener before the
        // send-post listener below replaces it.
        super.initListener()
        setRightBottomIconListener()
        headLayout.starDetailTabLayout.setOnStarDetailTabListener(this)
        titleBar?.setRightClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                super.onThrottledClick(v)
                // Sharing waits until a star is loaded; firstValue 2 marks a star share, so a
                // later share success reloads the star data.
                allStar?.let { star ->
                    val shareDescription = ResourceUtils.getString(R.string.string_star_share_detail)
                    val url = UrlBuilder.starDetailUrl(star.id.toString())
                    val starPhone = UrlBuilder.starVideoPath(star.id!!)
                    sharePopup.loadShareModel(ShareModel(star.title, shareDescription, star.headImg, url, starPhone), true)
                    sharePopup.shareWithLoginCheck(true)
                    SharedValues.firstValue = 2
                    SharedValues.secondValue = starId
                }

            }
        })
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Adapter positions count the header view at 0, so list items start at 1. Example:
                // position 1 is mTopicDynamicList[0], the itemType 1 title item. Only itemType 5
                // items open the post.
                val comment = mTopicDynamicList[position - 1]
                if (comment.itemType == 5) {
                    DynamicDetailActivity.startDetail(this@NewStarDetailActivity, comment.id!!, false)
                    EventTracker.trackEventWithParams(this@NewStarDetailActivity, "page_star_detail", "click", "btn_pushdetail", starId.toString())
                }

            }
        })
        titleBar?.setOnClickListener { this.scrollToTop() }

        sharePopup.setOnShareClickListener(ReportShareListener)
        ivRightBottom?.setOnClickListener {
            SendDynamicActivity.start(this@NewStarDetailActivity, topicId, starDetail?.topicName)
        }

    }

    override fun initView() {
        super.initView()
        // The header needs RecyclerView layout params to span the full width as a list child.
        headLayout.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        recyclerView?.addHeaderView(headLayout)
        titleBar?.setRightIcon(R.mipmap.icon_share_new_2)
        titleBar?.setRightVisible(true)
    }

    override fun onPause() {
        super.onPause()
        headLayout.onPause()
    }

    override fun onResume() {
        super.onResume()
        headLayout.onResume()
    }

    private fun reloadStarDetail() {
        // A full detail load whose result runs loadData, plus a new banner request.
        presenter?.let {
            it.loadStarDetail(starId, false)
            it.loadBanners(starId)
        }
    }

    // After login only the dynamic-only data is reloaded, so the list and header layout stay as
    // they are.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(e: LoginSuccessEvent) {
        presenter?.loadStarDetail(starId, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendDynamicSuccessEvent(e: SendDynamicSuccessEvent) {
        // A new post restarts paging and triggers a full reload, so the list shows the new post
        // from page 1.
        pageIndex = 1
        cursor = null
        presenter?.loadStarDetail(starId, false)
    }

    // The event object is ignored; the static SharedValues decides, and only a star share
    // (firstValue 2) triggers a refresh.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareSuccessEvent(e: SharedValues) {
        if (SharedValues.firstValue == 2) {
            presenter?.loadStarDetail(starId, true)
        }
    }
}
