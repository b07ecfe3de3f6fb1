/*
 * Shows a fan club's home screen, built on a base MVP list activity whose list is a
 * StarDynamicAdapter backed by mDynamicList, with a FansGroupHeadLayout added as the list header.
 * initData reads the club id from the intent, registers for EventBus and asks the presenter for
 * the club. On a first load, onFansGroupLoaded stores the club's topic id, requests the club's
 * community photos and loads the first page of posts with loadData. Presenter callbacks update the
 * header, the sign-in button and the list. Adapter and header callbacks pass likes, votes, deletes
 * and reports to the presenter, or open other screens after a login check. A delete or a new post
 * clears pageIndex and cursor before calling loadData again.
 */
package com.ixtetia.oolagongyi.star.fans.group

import android.content.Context
import android.content.Intent
import android.view.View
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
import com.ixtetia.oolagongyi.comm.beans.kotlin.CommunityPhoto
import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.SendDynamicSuccessEvent
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailActivity
import com.ixtetia.oolagongyi.dynamic.detail.view.MoreActionBottomDialogFragment
import com.ixtetia.oolagongyi.dynamic.send.SendDynamicActivity
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.HotActivityRouter
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.mine.FeedBack.FeedBackActivity
import com.ixtetia.oolagongyi.person.PersonHomeActivity
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity
import com.ixtetia.oolagongyi.star.detail.StarDynamicAdapter
import com.ixtetia.oolagongyi.star.fans.group.view.FansGroupHeadLayout
import com.ixtetia.oolagongyi.star.fans.group.view.FansGroupHeadPhotoLayout
import com.ixtetia.oolagongyi.star.fans.group.view.FansGroupHeadTopLayout
import com.ixtetia.oolagongyi.star.fans.photo.FansPhotoActivity
import com.ixtetia.oolagongyi.star.fans.photo.FansPhotoShowActivity
import com.ixtetia.oolagongyi.ui.SharePopupWindow
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_star_detail_base_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 后援会主页：签到、分享、相册、动态（点赞、投票、删除、举报）
 */
class FansGroupActivity : KotlinBaseMvpListActivity<FansGroupContract.View, FansGroupPresenter>(),
    FansGroupContract.View, StarDynamicAdapter.TopicClickListener, BannerRouter.BannerListener,
    FansGroupHeadPhotoLayout.OnRightRefreshingListener {

    companion object {
        private const val EXTRA_FANS_GROUP_ID = "FANS_GROUP_ID"

        @JvmStatic
        fun start(context: Context, fansClubId: Int) {
            // The club id travels as an Int extra. When the extra is missing, initData falls back
            // to -1.
            context.startActivity(Intent(context, FansGroupActivity::class.java).putExtra(EXTRA_FANS_GROUP_ID, fansClubId))
        }
    }

    /**
     * Stays -1 until initData reads the extra. Every presenter call that needs the club id uses
     * this field.
     */
    private var fansClubId = -1
    private var fansGroup: FansGroup? = null
    /**
     * Null until a first club load supplies it. While it is null, loadData requests no posts and
     * hides the post button.
     */
    private var topicId: Int? = null
    /**
     * The paging key returned as keyword by the last posts response and passed back on the next
     * request. Reloads from page 1 clear it to null.
     */
    private var cursor: String? = null
    /**
     * The total reported with the community photos. It is passed on when the full album is opened.
     */
    private var photoTotal = 0
    private val headLayout: FansGroupHeadLayout by lazy { FansGroupHeadLayout(this) }
    /**
     * The same list instance is handed to the adapter in createAdapter. Changing it in place and
     * then calling finishRefreshWithData or finishLoadMore is how new rows reach the screen.
     */
    private val mDynamicList by lazy { ArrayList<DetailComment>() }
    private val sharePopup: SharePopupWindow by lazy { SharePopupWindow(this, 2) }
    private val moreDialog: MoreActionBottomDialogFragment by lazy {
        com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment.createFragment(MoreActionBottomDialogFragment::class.java)
    }
    /**
     * Only the left button (确定) triggers a delete in deleteDynamic, and the right button (取消) has
     * an empty handler. The text and listener are set again each time the dialog is shown, because
     * this one lazy dialog is reused.
     */
    private val deleteDg: CommonDialog by lazy { CommonDialog(this).setLeftText("确定").setRightText("取消") }

    override fun createPresenter(): FansGroupPresenter = FansGroupPresenter()

    override fun getLayoutId(): Int = R.layout.activity_star_detail_base_layout

    override fun isLoadMoreEnabled(): Boolean = false

    override fun getSubscriber(): CompositeDisposable = getCompositeDisposable()

    override fun createAdapter(): StarDynamicAdapter = StarDynamicAdapter(this, mDynamicList, this)

    override fun initData() {
        // The id must be read before initPresenterData sends it. EventBus is registered before the
        // first load, so onSendDynamicSuccessEvent can fire from then on.
        fansClubId = intent.getIntExtra(EXTRA_FANS_GROUP_ID, -1)
        registerEventBus()
        initPresenterData()
    }

    fun initPresenterData() {
        showLoading()
        // false marks a first load. onFansGroupLoaded then sets topicId and requests the photos
        // and the posts.
        presenter?.loadFansGroup(fansClubId, false)
    }

    override fun initView() {
        super.initView()
        // The header lives inside the RecyclerView, so it needs RecyclerView layout params: full
        // width and its own height.
        headLayout.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        recyclerView?.addHeaderView(headLayout)
        titleBar?.setRightVisible(true)
    }

    override fun initListener() {
        super.initListener()
        headLayout.findViewById<FansGroupHeadPhotoLayout>(R.id.ly_fans_group_photo)?.setOnRightRefreshingListener(this)
        headLayout.findViewById<View>(R.id.tv_sign_in)?.setOnClickListener {
            // For a signed-in user the result of checkSignIn comes back through
            // onSignInStatusChanged or onSignInError, and both hide the loading indicator. Anyone
            // else is sent to login.
            if (UserHelper.isLoggedIn()) {
                showLoading()
                presenter?.checkSignIn(fansClubId)
            } else {
                LoginLauncher.startLogin(this)
            }
        }
        titleBar?.setRightClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View) {
                super.onThrottledClick(v)
                // Sharing needs the loaded club. Before onFansGroupLoaded stores it, a tap does
                // nothing.
                fansGroup?.let {
                    // The share text comes from the club's name, introduction and head image, and
                    // the web URL and path are built by UrlBuilder from the club id.
                    sharePopup.loadShareModel(ShareModel(it.name, it.introduction, it.headImg,
                        UrlBuilder.starFansDetailUrl(fansClubId.toString()), UrlBuilder.fanDetailPath(fansClubId)), true)
                    sharePopup.shareWithLoginCheck(true)
                }
            }
        })
        // Picking a share channel reports the share to the fan club.
        sharePopup.setOnShareClickListener(object : SharePopupWindow.OnShareClickListener {
            override fun onShareChannelSelected(channel: Int) {
                presenter?.signOut(fansClubId)
            }
        })
        ivRightBottom?.setOnClickListener {
            SendDynamicActivity.start(this, topicId, fansGroup?.topicName, true)
        }
    }

    /**
     * Requests page pageIndex of the club topic's posts with the current cursor. The post button
     * appears only once a topic exists.
     */
    override fun loadData() {
        if (topicId != null) {
            ivRightBottom?.visibility = View.VISIBLE
            presenter?.loadComments(topicId, pageIndex, pageSize, cursor)
        } else {
            ivRightBottom?.visibility = View.GONE
        }
    }

    override fun onFansGroupLoaded(fansGroup: FansGroup?, isLoadMore: Boolean) {
        hideLoading()
        // A null club turns a first load into an error state. A reload with isLoadMore true
        // returns quietly and keeps what is already shown.
        if (fansGroup == null) {
            if (!isLoadMore) showLoadingState(STATE_ERROR_MESSAGE, "后援会不存在")
            return
        }
        this.fansGroup = fansGroup
        tvStarTitle?.text = fansGroup.name ?: ""
        headLayout.findViewById<FansGroupHeadTopLayout>(R.id.ly_fans_group_top)?.bind(fansGroup)
        onSignInStatusChanged(fansGroup.canSignIn)
        // Only a first load resets topicId and reloads the photos and posts. A reload with
        // isLoadMore true refreshes just the title, the top section and the sign-in button.
        if (!isLoadMore) {
            topicId = fansGroup.topicId
            topicId?.let { presenter?.loadCommunityPhotos(it) }
            loadData()
        }
    }

    override fun onFansGroupError(code: Int, message: String?, isLoadMore: Boolean) {
        hideLoading()
        // Each error toast in this class is shown only when the base class's isNotBlocked lets
        // that code through.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
        if (!isLoadMore) showLoadingState(STATE_RETRY, message)
    }

    override fun onSignInStatusChanged(canSignIn: Boolean) {
        hideLoading()
        headLayout.findViewById<TextView>(R.id.tv_sign_in)?.let {
            it.isEnabled = canSignIn
            // Once the user has signed in, the button is disabled and reads 已签到.
            it.text = if (canSignIn) "签到" else "已签到"
        }
    }

    override fun onSignInError(code: Int, message: String?) {
        hideLoading()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    /**
     * Rebuilds the list from scratch. The first row is a title row with itemType 1, carrying the
     * topic name and total. After it come the posts, or one empty row with itemType 6 whose text
     * travels in userName. For example, an empty page with total 0 yields exactly two rows: the
     * title and the empty row.
     */
    override fun onCommentsLoadedWithTotal(pages: Int, list: List<DetailComment>?, keyword: String?, total: Int) {
        cursor = keyword
        mDynamicList.clear()
        val title = DetailComment()
        title.itemType = 1
        title.topicName = fansGroup?.topicName
        title.totalNum = total
        mDynamicList.add(title)
        if (list.isNullOrEmpty()) {
            val empty = DetailComment()
            empty.itemType = 6
            empty.userName = "空空如也～ \n快来发布内容为爱豆打call吧～"
            mDynamicList.add(empty)
        } else {
            mDynamicList.addAll(list)
        }
        finishRefreshWithData(pages)
    }

    /**
     * Later pages are appended after the existing rows. A null list only stops the refresh and
     * leaves the rows and page count alone.
     */
    override fun onCommentsLoaded(pages: Int, list: List<DetailComment>?, keyword: String?) {
        cursor = keyword
        if (list != null) {
            mDynamicList.addAll(list)
            finishLoadMore(pages)
        } else {
            stopRefresh()
        }
    }

    override fun showFirstPageError(code: Int, message: String?) {
        // A first-page error only ends the pull-to-refresh animation. No toast or error state is
        // shown.
        refreshLayout?.finishRefresh()
    }

    override fun showNextPageError(code: Int, message: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
        stopRefresh()
    }

    override fun onCommunityPhotosLoaded(list: List<CommunityPhoto>?, total: Int) {
        photoTotal = total
        headLayout.findViewById<FansGroupHeadPhotoLayout>(R.id.ly_fans_group_photo)?.setPhotos(list, total)
    }

    override fun showCommunityPhotosError(code: Int, message: String?) {
    }

    override fun onItemClick(v: View, list: ArrayList<CommunityPhoto>, position: Int) {
        FansPhotoShowActivity.start(this, list, position, v)
    }

    override fun onMoreClick() {
        // The header's right-pull refresh is ended first. The album opens only when a topic
        // exists, using the last known photo total.
        headLayout.findViewById<FansGroupHeadPhotoLayout>(R.id.ly_fans_group_photo)?.finishRefresh()
        topicId?.let { FansPhotoActivity.start(this, it, photoTotal) }
    }

    override fun onPraiseChanged(comment: DetailComment, result: Boolean, tvPraise: TextView?) {
        // Lets the row take likes again, after onLikeClick blocked it while the request was
        // running.
        comment.isCanClickLike = true
        comment.praiseStatus = result
        // The count moves by one in the direction of the new status, for example 10 becomes 11 on
        // a like and 9 on an unlike. A null count stays null.
        comment.praiseNumber = if (result) comment.praiseNumber?.plus(1) else comment.praiseNumber?.minus(1)
        tvPraise?.text = comment.getUserDynamicLikeNumber()
    }

    override fun onPraiseError(comment: DetailComment, code: Int, message: String?) {
        comment.isCanClickLike = true
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun onVoteLoaded(comment: DetailComment, detail: VoteDetail?, clickVoteId: Int) {
        hideLoading()
        comment.voteDetail = detail
        // clickVoteId is used as the adapter position to redraw. onVoteClick hands the row
        // position to submitVote.
        adapter?.notifyItemChanged(clickVoteId)
    }

    override fun onVoteError(code: Int, message: String?) {
        hideLoading()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun onCommentDeleted(commentId: Int) {
        hideLoading()
        ToastUtils.showShortToast("删除成功")
        // After a delete the posts reload from page 1 with no cursor.
        pageIndex = 1
        cursor = null
        loadData()
    }

    override fun onDeleteError(code: Int, message: String?) {
        hideLoading()
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun onStarDetailLoaded(result: StarListDetail.ResultEntity?) {
        // A null result opens nothing.
        result?.let { NewStarDetailActivity.startDetailFromEntity(this, it) }
    }

    override fun onStarDetailError(code: Int, message: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun onHotActivityLoaded(result: HotActivityBean?) {
        HotActivityRouter.openHotActivity(this, result)
    }

    override fun onHotActivityError(code: Int, message: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
    }

    override fun onBannerAction(entity: Banner?) {
        presenter?.loadHotActivity(entity?.objectId!!)
    }

    override fun onBannerCustom(entity: Banner?) {
        presenter?.loadStarDetail(entity?.objectId!!)
    }

    override fun onTitleTopicDetailClick(view: View?) {
    }

    override fun onTopicClick(topicId: Int?, name: String?) {
    }

    override fun onCommentClick(dynamicComment: DetailComment, position: Int) {
        // Opens the same detail screen as onTextClick, differing only in the first flag.
        DynamicDetailActivity.startDetail(this, dynamicComment.id!!, true, true)
    }

    override fun onTextClick(dynamicComment: DetailComment, position: Int) {
        DynamicDetailActivity.startDetail(this, dynamicComment.id!!, false, true)
    }

    override fun onCommentItemClick(item: DetailComment, position: Int) {
        PersonHomeActivity.start(this, item.userId)
    }

    override fun onReplyClick(dynamicComment: DetailComment, position: Int) {
        // notOwner is decided by comparing the signed-in user's id with the poster's id.
        moreDialog.notOwner = UserManager.getInstance().userInfo?.id != dynamicComment.userId
        // The dialog is a single lazy instance, so each tap installs a new listener bound to the
        // tapped post before the dialog is shown.
        moreDialog.setOnMoreActionExtendedListener(object : MoreActionBottomDialogFragment.OnMoreActionExtendedListener {
            // the same report screen, login check and dismissal as onCopyright
            override fun onReport() = onCopyright()

            override fun onDelete() {
                moreDialog.dismiss()
                deleteDynamic(dynamicComment.id)
            }

            override fun onCopyright() {
                if (UserHelper.isLoggedIn()) {
                    // A report uses type 0 and the post id. The dialog is dismissed only on this
                    // path, so a signed-out user goes to login with the dialog still open.
                    FeedBackActivity.startReport(this@FansGroupActivity, 0, dynamicComment.id!!)
                    moreDialog.dismiss()
                } else {
                    LoginLauncher.startLogin(this@FansGroupActivity)
                }
            }

            override fun onShare() {
                moreDialog.dismiss()
            }
        }).showDialog(activity as AppCompatActivity)
    }

    /**
     * A signed-in user must confirm before presenter.deleteComment runs. Its result arrives in
     * onCommentDeleted or onDeleteError, and both hide the loading indicator.
     */
    private fun deleteDynamic(id: Int?) {
        if (UserHelper.isLoggedIn()) {
            deleteDg.setContentText("确定删除动态？")
                .setClickListener(object : CommonDialog.ButtonClickListener {
                    override fun onLeftClick(view: View?) {
                        showLoading()
                        presenter?.deleteComment(id)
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

    override fun onLikeClick(data: DetailComment, position: Int, textAnim: TextView?, ivIcon: ImageView?, tvCount: TextView?) {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
            return
        }
        // Type 1 is sent for dynamic rows (itemType 5) and 2 for all else; isCanClickLike blocks a
        // second request until the answer comes back.
        val type = if (data.itemType == 5) 1 else 2
        if (data.isCanClickLike) {
            data.isCanClickLike = false
            presenter?.togglePraise(this, data, data.id!!, type, tvCount)
        }
    }

    override fun onVoteClick(item: DetailComment, pos: Int, voteDetail: VoteDetail, optionIndex: Int, selected: Boolean, cancel: Boolean) {
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
            return
        }
        // The option is picked by optionIndex from the vote's option list. A missing vote, list or
        // option gives -1 for the matching id.
        val optionId = voteDetail.voteOutputVo?.voteOptionList?.get(optionIndex)?.id ?: -1
        val voteId = voteDetail.voteOutputVo?.vote?.id ?: -1
        showLoading()
        // The reply comes back through onVoteLoaded with the same row position, or through
        // onVoteError.
        presenter?.submitVote(item, optionId, voteId, pos)
    }

    /**
     * Turns a post's link into a Banner: businessId becomes type, name becomes url and linkTo
     * becomes objectId, and null values keep the Banner defaults. This activity is passed as the
     * banner listener, so onBannerAction and onBannerCustom load a hot activity or a star detail
     * by objectId.
     */
    override fun onLinkClick(businessId: Int?, name: String?, linkTo: Int?) {
        val banner = Banner()
        if (businessId != null) {
            banner.type = businessId
        }
        banner.url = name
        if (linkTo != null) {
            banner.objectId = linkTo
        }
        banner.channelCode = "18_2"
        BannerRouter.dispatchBanner(this, banner, this)
    }

    override fun onWriteCommentClick(view: View) {}

    /**
     * Runs on the main thread. It works only because initData registered this activity with
     * EventBus. A new post reloads the list from page 1 with no cursor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendDynamicSuccessEvent(e: SendDynamicSuccessEvent) {
        pageIndex = 1
        cursor = null
        loadData()
    }
}
