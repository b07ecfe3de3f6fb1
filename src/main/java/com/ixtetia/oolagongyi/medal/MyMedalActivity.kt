/*
 * Shows the signed-in user's medals as a horizontally paged card list, with a page indicator, a
 * lit-count label and a rules dialog. Medal data comes either from the list passed to start or,
 * when none is passed, from the presenter's loadMedalList. medalList is one shared instance: the
 * activity clears and refills it, and MyMedalAdapter reads it by reference, so each refill must be
 * followed by notifyDataSetChanged. A claim tap on a card reaches onMedalClick through the adapter
 * listener. The presenter then calls back into showReceiveSuccess or showReceiveError, and a
 * success reloads the whole list.
 */
package com.ixtetia.oolagongyi.medal

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.task.dialog.TaskPlayMethodDialogFragment
import com.ixtetia.oolagongyi.upload.EventTracker
import kotlinx.android.synthetic.main.activity_my_medal.*

/**
 * 我的勋章
 */
class MyMedalActivity : KotlinBaseMvpActivity<MedalContract.View2, MedalPresenterImpl>(),
    MedalContract.View2, MyMedalAdapter.OnReceiveMedalListener {

    companion object {
        @JvmStatic
        fun start(context: Context, list: ArrayList<Medal>? = null, lightUpMedalNum: Int = 0) {
            val intent = Intent(context, MyMedalActivity::class.java).apply {
                putExtra("TAG_MEDAL_LIST", list)
                putExtra("TAG_LIGHT_UP_NUM", lightUpMedalNum)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }

    // Created once and reused for every rule display, so later shows reuse the same fragment
    // instance.
    private val ruleDialog by lazy {
        BaseNewDialogFragment.createFragment(TaskPlayMethodDialogFragment::class.java) as TaskPlayMethodDialogFragment
    }
    // The same instance is handed to the adapter, so it is refilled in place and never reassigned.
    private val medalList by lazy { ArrayList<Medal>() }
    private val medalAdapter by lazy { MyMedalAdapter(this, medalList) }
    // A null value means the rule has not been fetched yet; after the first successful load, taps
    // reuse this cached text instead of requesting it again.
    private var ruleText: String? = null

    override fun initData() {
        // When a list was passed, the network load is skipped and the list size is used as the
        // total for the lit-count label.
        val list = intent.getSerializableExtra("TAG_MEDAL_LIST") as? ArrayList<Medal>
        if (list != null) {
            val num = intent.getIntExtra("TAG_LIGHT_UP_NUM", 0)
            showMedalList(list, list.size, num)
        } else
            loadData()
        EventTracker.trackEvent(this, "page_identity_medal")
    }

    override fun loadData() {
        showLoading()
        presenter?.loadMedalList()
    }

    override fun initView() {
        super.initView()
        titleBar?.apply {
            setTitleStringAlpha(0f)
            setBackAlpha(0f)
            hideBottomLine()
        }
        (rvMedal)?.apply {
            layoutManager = LinearLayoutManager(this@MyMedalActivity, RecyclerView.HORIZONTAL, false)
            addItemDecoration(HorizontalSpacesItemDecoration(-ResourceUtils.getDimen(R.dimen.dp_10)))
            adapter = medalAdapter
        }
        UserManager.getInstance().userInfo?.let {
            ImageLoader.loadBitmap(ivUserHead, it.headImgUrl, R.mipmap.default_head)
            tvName.text = it.nickname
        }
    }

    override fun initListener() {
        rvMedal.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val itemWidth = medalAdapter.itemWidth
                val scrollX = rvMedal.computeHorizontalScrollOffset()
                var currentIndex = (scrollX / itemWidth)
                // This moves to the next index once less than half a screen of the current card
                // remains. With itemWidth 240 and scrollX 300, the base index is 1 and 240 - 60 =
                // 180 remains. On a 375-wide screen, 180 is less than half, so the indicator shows
                // index 2.
                if ((itemWidth - (scrollX * 1f) % itemWidth) < ScreenUtils.getScreenWidth() / 2) {
                    currentIndex += 1
                }
                mIndicatorView.updateIndicator(medalList.size, currentIndex)
            }
        })
        tvMedalRule.setOnClickListener {
            // The rule is fetched only when no cached text exists; the presenter answers through
            // showRule or showRuleError.
            if (ruleText != null)
                showRule(ruleText)
            else {
                showLoading()
                presenter?.loadRule()
            }
            EventTracker.trackEventWithLabel(this@MyMedalActivity, "page_identity_medal", "btn_medal_rule")
        }
        medalAdapter.onReceiveMedalListener = this
    }

    override fun getBaseLayoutId(): Int {
        return R.layout.activity_base_layout_2;
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_medal
    }

    override fun getTitleText(): String {
        return "我的勋章"
    }

    override fun createPresenter(): MedalPresenterImpl {
        return MedalPresenterImpl()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    // section indexes the outer medal list. For type 1 the medal itself is claimed. Otherwise the
    // upMedals entry at position is claimed, falling back to the medal when position is out of
    // range or upMedals is null.
    override fun onMedalClick(section: Int, position: Int) {
        val medal = medalList[section]
        if (medal.type != 1) {
            showLoading()
            val upMedal = medal.upMedals?.getOrNull(position)
            presenter?.receiveMedal(upMedal ?: medal)
        } else {
            showLoading()
            presenter?.receiveMedal(medal)
        }
        EventTracker.trackEventWithLabel(this, "page_identity_medal", "btn_medal_gain_${medal.medalName}")
    }

    override fun showRule(rule: String?) {
        hideLoading()
        // Caching here means later rule taps open the dialog without another request.
        ruleText = rule
        ruleDialog.show(this, "勋章规则", ruleText)
    }

    override fun showRuleError(errorId: Int, msg: String?) {
        hideLoading()
        if (isNotBlocked(errorId)) {
            ToastUtils.showShortToast(msg)
        }
    }

    override fun showReceiveSuccess(medal: Medal) {
        hideLoading()
        ToastUtils.showShortToast("领取成功")
        // The list is reloaded so the claimed medal's button state and the lit count reflect the
        // server.
        presenter?.loadMedalList()
    }

    override fun showReceiveError(errorId: Int, msg: String?) {
        hideLoading()
        if (isNotBlocked(errorId)) {
            ToastUtils.showShortToast(msg)
        }
    }

    /**
     * 获取奖章数据成功
     */
    override fun showMedalList(list: List<Medal>?, total: Int, getTotal: Int) {
        dismissLoading()
        medalList.clear()
        list?.apply { medalList.addAll(this) }
        // The indicator is reset to the first page because the list contents were replaced.
        mIndicatorView.updateIndicator(medalList.size, 0)
        medalAdapter.notifyDataSetChanged()
        // The label reads as lit count over total, for example "已点亮 3/10".
        tvTaskNum.text = "已点亮 $getTotal/$total"
    }

    /**
     * 获取奖章数据失败
     */
    override fun showListError(errorId: Int, msg: String?) {
        dismissLoading()
        ToastUtils.showShortToast(msg)
        // A busy-network error gets its own loading state. Other errors get a different state plus
        // the block-dialog handling.
        if (errorId == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(4096, msg)
        } else {
            showLoadingState(2457, msg)
            handleBlockDialog(errorId)
        }
    }
}
