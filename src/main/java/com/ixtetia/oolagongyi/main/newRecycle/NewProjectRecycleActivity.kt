/*
 * Shows a project screen built from the extras passed through launch: a header image and name, a
 * message list that can scroll by itself, a horizontal list of recommended projects, and an
 * article area filled by RecyclePresenter. initData reads the extras, fills the views and then
 * asks the presenter for detail by project id. The presenter answers through showArticle,
 * showDetail, showVote and showError. Vote changes arrive through onVoteUpdated and pass a login
 * check and an optional confirm dialog before the presenter is called again. Scrolling the message
 * list fades its first visible item.
 */
package com.ixtetia.oolagongyi.main.newRecycle

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.beans.ProjectDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.information.detail.view.InformationDetailHeadLayout
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.main.newRecycle.recycleview.RecycleGirdView
import com.ixtetia.oolagongyi.main.newRecycle.recycleview.RecycleInformationLayout
import com.ixtetia.oolagongyi.newInformation.a.VoteCallback
import com.ixtetia.oolagongyi.project.new1.view.AutoScrollRecyclerView
import com.ixtetia.oolagongyi.project.new1.view.ProjectDetailScrollMsgAdapter
import com.ixtetia.oolagongyi.ui.ThrottledClickListener
import com.ixtetia.oolagongyi.upload.EventTracker

import kotlin.jvm.JvmStatic

class NewProjectRecycleActivity
  : KotlinBaseMvpActivity<NewRecycleContract.View2, RecyclePresenter>(),
  NewRecycleContract.View2, VoteCallback {

  companion object {

    /**
     * initData reads back these keys, so launch and initData must use the same key strings.
     */
    private const val PROJECT_DETAIL_EXTRA = "project_detail"
    private const val MSG_LIST_EXTRA = "msg_list"
    private const val CHANNEL_CODE_EXTRA = "chanel_code"
    private const val PRE_RECYCLE_ID_EXTRA = "preRecycleId"

    /**
     * The project and message list are put in as Serializable extras, and initData casts them
     * straight back to their types.
     */
    @JvmStatic
    fun launch(context: Context, preRecycleId: Int, project: ProjectDetail,
      msg: ArrayList<LoveProject>, chanelCode: String?) {
      val intent = Intent(context, NewProjectRecycleActivity::class.java)
      intent.putExtra(PROJECT_DETAIL_EXTRA, project)
      intent.putExtra(PRE_RECYCLE_ID_EXTRA, preRecycleId)
      intent.putExtra(MSG_LIST_EXTRA, msg)
      intent.putExtra(CHANNEL_CODE_EXTRA, chanelCode)
      context.startActivity(intent)
    }
  }

  private val msgList by lazy { ArrayList<LoveProject>() }
  private val recommendList by lazy { ArrayList<LoveProject>() }

  // One dialog instance is kept, and submitVote replaces its click listener on each use.
  private val changeVoteDialog by lazy {
    CommonDialog(this)
      .hideContent()
      .setTitle("是否更改投票?")
      .setLeftText("取消")
      .setRightText("确定")
  }

  private val scrollMsgAdapter by lazy { ProjectDetailScrollMsgAdapter(this, msgList) }
  private val projectAdapter by lazy { ProjectRecycleAdapter(recommendList, this) }

  // Set only when there are more than three messages; startAutoScroll and stopAutoScroll do
  // nothing while it is false.
  private var autoScrollEnabled: Boolean = false
  // Fade tuning for updateHeaderAlpha: fading begins once an item has scrolled 20% of its height,
  // and alpha then drops twice as fast as the scroll.
  private val fadeStart = 0.2f
  private val fadeSpeed = 2.0f

  override fun getBaseLayoutId(): Int {
    return R.layout.activity_base_layout_2
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_ux_recycle
  }

  override fun getTitleText(): String {
    return "定捐";
  }

  override fun loadData() {
  }

  override fun initData() {
    // Logged with pageType page_recycle and no text entry.
    trackPageEvent(this, "pagevisit", null)
    // The title bar starts fully transparent and its title is hidden, so the header image shows
    // through.
    titleBar?.setBackAlpha(0.0f)
    titleBar?.hideTitle()
    findViewById<AutoScrollRecyclerView>(R.id.autoScroll).addItemDecoration(
      GridSpacingItemDecoration(
        1,
        ResourceUtils.getDimension(R.dimen.dp_5), false))
    findViewById<AutoScrollRecyclerView>(R.id.autoScroll).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    // Needs the extras written by launch; getIntExtra falls back to -1 when no previous recycle id
    // was passed.
    projectDetail = intent.getSerializableExtra(PROJECT_DETAIL_EXTRA) as ProjectDetail
    var messageList = intent.getSerializableExtra(MSG_LIST_EXTRA) as ArrayList<LoveProject>;
    channelCode = intent.getStringExtra(CHANNEL_CODE_EXTRA)
    preRecycleId = intent.getIntExtra(PRE_RECYCLE_ID_EXTRA, -1)

    findViewById<RecycleGirdView>(R.id.recycle_gird_view).setPurpose(projectDetail?.project?.purpose)
    findViewById<RecycleInformationLayout>(R.id.information).loadData(channelCode, preRecycleId, "page_recycle")
    var detailPic = findViewById<ImageView>(R.id.top_back)
    ImageLoader.loadImage(detailPic, projectDetail?.project?.detailPic, R.mipmap.loading_failure_375_310)
    var name = findViewById<TextView>(R.id.project_name)
    name.text = projectDetail?.project?.name

    // With an empty message list no adapter is set, so the message list stays blank.
    if (!messageList.isEmpty()) {
      msgList.clear()
      msgList.addAll(messageList)
      findViewById<AutoScrollRecyclerView>(R.id.autoScroll).adapter = scrollMsgAdapter
      // With three or fewer messages the adapter is still set, but startAutoScroll will not start
      // the scroll.
      if (msgList.size > 3) {
        autoScrollEnabled = true;
      }
      startAutoScroll()
    }

    projectDetail?.let {
      var recommendProjectList = it.recommendProjectList
      // The recommended list and its horizontal layout are set up only when the project has at
      // least one recommendation.
      if (recommendProjectList?.isNotEmpty() == true) {
        recommendList.clear()
        recommendList.addAll(it.recommendProjectList)
        findViewById<RecyclerView>(R.id.more_project).layoutManager = LinearLayoutManager(
          this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.more_project).addItemDecoration(
          HorizontalSpacesItemDecoration(itemSpacing))
        findViewById<RecyclerView>(R.id.more_project).adapter = projectAdapter
      }
    }

    findViewById<TextView>(R.id.project_name).text = projectDetail?.project?.name
    findViewById<InformationDetailHeadLayout>(R.id.project_recycle_progress).hideHeaderInfo()
    var presenter: RecyclePresenter? = presenter
    // A missing project or id is sent to the presenter as 0.
    presenter?.requestDetail(projectDetail?.project?.id ?: 0)
  }

  override fun showError(code: Int, message: String?) {
    // Hides the article area that showArticle makes visible.
    findViewById<FrameLayout>(R.id.relative_information_outer).visibility = View.GONE
  }

  override fun showWarning(code: Int, message: String?) {
  }

  override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
    return io.reactivex.disposables.CompositeDisposable();
  }

  override fun createPresenter(): RecyclePresenter {
    return RecyclePresenter();
  }

  override fun initListener() {
    // Logs the click with the project name and then closes this screen.
    findViewById<AlphaTextView>(R.id.go_to_detail).setOnClickListener(object : ThrottledClickListener() {
      override fun onThrottledClick(view: View?) {
        super.onThrottledClick(view)
        trackPageEvent(this@NewProjectRecycleActivity, "click", "project_detail_" + projectDetail?.project?.name)
        this@NewProjectRecycleActivity.finish()
      }
    })

    // On each scroll, the first visible message is faded according to how far it has moved above
    // the top of the list.
    findViewById<AutoScrollRecyclerView>(R.id.autoScroll).addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
          val position = layoutManager.findFirstVisibleItemPosition()
          val firstItemView = layoutManager.findViewByPosition(position)
          updateHeaderAlpha(firstItemView)
        }
      }
    })
  }

  fun startAutoScroll() {
    if (autoScrollEnabled) {
      findViewById<AutoScrollRecyclerView>(R.id.autoScroll).startScroll();
    }
  }

  fun stopAutoScroll() {
    if (autoScrollEnabled) {
      findViewById<AutoScrollRecyclerView>(R.id.autoScroll).stopScroll();
    }
  }

  // Fades the first visible item out as it moves away from the top of the list
  private fun updateHeaderAlpha(firstItemView: View?) {
    if (firstItemView != null) {
      // Both values are converted to dp, so their ratio is the share of the item that has scrolled
      // out of view.
      var scrollY: Float = ResourceUtils.pxToDp(Math.abs(firstItemView.y.toInt()))
      var itemHeight: Float = ResourceUtils.pxToDp(firstItemView.height)

      var scrollPercent: Float = 1.0f * scrollY / itemHeight
      // Example: 30 dp scrolled on a 50 dp item gives scrollPercent 0.6 and fadePercent 0.4; 2.0 ×
      // 0.4 = 0.8, so alpha is 0.2. The item is fully transparent once scrollPercent reaches 0.7.
      var fadePercent = if (scrollPercent - fadeStart >= 0) scrollPercent - fadeStart else 0f

      var fadeAlpha: Float = 1 - if (fadeSpeed * fadePercent >= 1) 1.0f else fadeSpeed * fadePercent
      firstItemView.alpha = fadeAlpha
    }
  }

  override fun showArticle(articleDetail: ArticleDetail?) {
    // The article is kept so that showVote can attach its vote to it later.
    this.articleDetail = articleDetail;
    findViewById<FrameLayout>(R.id.relative_information_outer).visibility = View.VISIBLE
    // The final false and the null argument are passed unchanged to the head layout's bindArticle.
    findViewById<InformationDetailHeadLayout>(R.id.project_recycle_progress).bindArticle(this.articleDetail, null, false)
  }

  override fun showDetail(name: String?, content: List<String>?) {
    findViewById<InformationDetailHeadLayout>(R.id.project_recycle_progress).loadContent(this, name, content)
  }

  override fun showVote(voteDetail: VoteDetail?) {
    // Ends the loading state that submitVote starts before it calls requestDetailPage.
    hideLoading()
    articleDetail?.voteDetail = (voteDetail)

    findViewById<InformationDetailHeadLayout>(R.id.project_recycle_progress).bindVote(voteDetail)
  }

  override fun onVoteUpdated(voteDetail: VoteDetail, position: Int, voteCount: Int, needConfirm: Boolean, supportSubmit: Boolean) {
    // A missing option or vote becomes -1 before it is passed to requestDetailPage; voteCount and
    // supportSubmit are not used here.
    var optionId: Int = voteDetail.voteOutputVo?.voteOptionList?.get(position)?.id ?: -1
    var voteId: Int = voteDetail.voteOutputVo?.vote?.id ?: -1

    submitVote(optionId, voteId, needConfirm)
  }

  private fun submitVote(optionId: Int, voteId: Int, needConfirm: Boolean) {
    // A user who is not logged in is sent to login, and the vote is dropped rather than queued.
    if (!UserHelper.isLoggedIn()) {
      LoginLauncher.startLogin(this)
      return
    }

    // When confirmation is needed, only the right button sends the request; the left button just
    // closes the choice without doing anything.
    if (needConfirm) {
      changeVoteDialog.setClickListener(object : CommonDialog.ButtonClickListener {
        override fun onRightClick(view: View) {
          showLoading()
          presenter?.requestDetailPage(optionId, voteId)
        }

        override fun onLeftClick(view: View) {

        }
      }).show()
    } else {
      showLoading()
      presenter?.requestDetailPage(optionId, voteId)
    }
  }

  var projectDetail: ProjectDetail? = null
  // initData overwrites this default with the intent extra, which is null if launch was given
  // null.
  private var channelCode: String? = "18_2"
  var articleDetail: ArticleDetail? = null;
  // Pixel gap between recommended project cards, converted from 10 dp.
  var itemSpacing = ResourceUtils.dpToPx(10F)
  var preRecycleId = -1
  // Sent as the pageType value with every tracked event.
  var pageType = "page_recycle"

  // Builds a fresh parameter map for each event, and adds text only when it is not null.
  private fun trackPageEvent(activity: Context, action: String, text: String?) {
    var paramsMap = HashMap<String, String>()
    paramsMap.put("pageType", pageType)
    paramsMap.put("action", action)
    text?.let {
      paramsMap.put("text", it)
    }
    EventTracker.onEvent(activity, paramsMap)
  }
}
