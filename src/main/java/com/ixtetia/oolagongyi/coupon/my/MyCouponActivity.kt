/*
 * Shows a coupon list in one of four modes picked by the COUPON_TYPE extra: paged unused coupons
 * with a cd-key exchange bar, history, a passed-in usable list, or a passed-in list to choose one
 * coupon from. Unused and history modes ask CouponPresenter for data and get it back through the
 * CouponView callbacks, which rebuild couponList. The two passed-in modes fill couponList once
 * from the intent and never call the presenter. couponList is the same list the CouponAdapter
 * renders, and a null entry is added after each batch of coupons. In select mode the choice leaves
 * the screen as a SelectCouponEvent carrying the selected index, after which the activity
 * finishes.
 */
package com.ixtetia.oolagongyi.coupon.my

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.ExchangeGiftSuccessEvent
import com.ixtetia.oolagongyi.comm.event.SelectCouponEvent
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.SimpleNoDataLayout
import com.ixtetia.oolagongyi.coupon.dialog.WishGetCouponDialog
import com.ixtetia.oolagongyi.coupon.goods.CouponGoodsActivity
import com.ixtetia.oolagongyi.coupon.my.dialog.CouponUseExplainDialog
import com.ixtetia.oolagongyi.coupon.my.view.BottomView
import com.ixtetia.oolagongyi.coupon.my.view.TopExchangeView
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyCouponActivity : KotlinBaseMvpListActivity<CouponContract.CouponView, CouponPresenter>()
        , CouponContract.CouponView, BottomView.BottomViewListener, TopExchangeView.TopExchangeViewListener,
        WishGetCouponDialog.BottomButtonListener {

    /**
     * The TYPE_ constants are the values of the COUPON_TYPE extra, and couponType decides the
     * title, the bottom label, paging and which views are added.
     */
    companion object {

        const val TYPE_UNUSED = 0

        const val TYPE_HISTORY = 1

        const val TYPE_USABLE = 2

        const val TYPE_SELECT = 3

        @JvmStatic
        fun launch(context: Context, type: Int) {
            val intent = Intent(context, MyCouponActivity::class.java)
                    .putExtra("COUPON_TYPE", type)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchUsable(context: Context, coupons: List<Coupon>?) {
            val intent = Intent(context, MyCouponActivity::class.java)
                    .putExtra("COUPON_TYPE", TYPE_USABLE)
                    .putExtra("COUPON_LIST_USABLE", coupons as? ArrayList<*>)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchForSelect(context: Context, coupons: List<Coupon>?, selectIndex: Int) {
            val intent = Intent(context, MyCouponActivity::class.java)
                    .putExtra("COUPON_TYPE", TYPE_SELECT)
                    .putExtra("COUPON_LIST_USABLE", coupons as? ArrayList<*>)
                    .putExtra("COUPON_SELECT_INDEX", selectIndex)
            context.startActivity(intent)
        }
    }

    /**
     * A missing extra falls back to TYPE_UNUSED, so a plain launch shows the paged unused list.
     */
    private val couponType: Int by lazy { intent.getIntExtra("COUPON_TYPE", TYPE_UNUSED) }

    private val couponList: ArrayList<Coupon?> by lazy { arrayListOf<Coupon?>() }

    private val couponAdapter: CouponAdapter by lazy {
        // The selection index defaults to 0 when COUPON_SELECT_INDEX is absent, so the adapter
        // starts with its first row selected.
        val selectIndex = intent?.getIntExtra("COUPON_SELECT_INDEX", 0) ?: 0
        CouponAdapter(this, couponList, couponType, selectIndex)
    }

    private val exchangeView: TopExchangeView by lazy {
        val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                .apply { gravity = Gravity.TOP }
        TopExchangeView(this).also {
            it.layoutParams = layoutParams
            it.listener = this
        }
    }

    private val bottomView: BottomView by lazy {
        val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, ResourceUtils.getDimen(R.dimen.dp_60))
                .apply { gravity = Gravity.BOTTOM }
        BottomView(this, couponType == TYPE_SELECT).also {
            it.layoutParams = layoutParams
        }
    }

    /**
     * True while noDataLayout is not in flContainer; addEmptyView and onCouponListLoaded flip it
     * so the layout is added or removed at most once.
     */
    private var needsEmptyView = true

    private val noDataLayout: SimpleNoDataLayout by lazy {
        SimpleNoDataLayout(this)
                .apply {
                    layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    if (couponType == TYPE_UNUSED) {
                        setNoDataTip("暂无未使用的优惠券哦~")
                    } else if (couponType == TYPE_HISTORY) {
                        setNoDataTip("暂无历史优惠券记录哦~")
                    }
                }
    }

    private val explainDialog: CouponUseExplainDialog by lazy { BaseNewDialogFragment.createFragment(CouponUseExplainDialog::class.java) as CouponUseExplainDialog }

    private val wishDialog: WishGetCouponDialog by lazy {
        (BaseNewDialogFragment.createFragment(WishGetCouponDialog::class.java) as WishGetCouponDialog).apply { listener = this@MyCouponActivity }
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    // only the unused coupon list is paged
    override fun isLoadMoreEnabled(): Boolean {
        return couponType == TYPE_UNUSED
    }

    /**
     * History is loaded in one call with no page index, while unused restarts from page 1; the
     * usable and select modes do nothing here beyond showing the loader.
     */
    override fun refreshData() {
        showLoading()
        if (couponType == TYPE_UNUSED) {
            pageIndex = 1
            loadData()
        } else if (couponType == TYPE_HISTORY) {
            presenter?.loadHistory()
        }
    }

    override fun initData() {
        intent?.apply {
            if (couponType == TYPE_USABLE || couponType == TYPE_SELECT) {
                val list = getSerializableExtra("COUPON_LIST_USABLE")
                // An empty or missing list leaves couponList empty and adds no null footer.
                if (list is ArrayList<*> && !list.isEmpty()) {
                    couponList.addAll(list as MutableList<Coupon>)
                    couponList.add(null)
                    couponAdapter.notifyDataSetChanged()
                }
            } else {
                refreshData()
            }
        }
    }

    override fun initListener() {
        super.initListener()
        titleBar?.setBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // In select mode going back submits the current selection, which may be -1 if the
                // user deselected, instead of just closing.
                if (couponType == TYPE_SELECT) {
                    onSubmit()
                } else {
                    finish()
                }
            }
        })
        bottomView.listener = this
        couponAdapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                if (view.id == R.id.tvUseTip || view.id == R.id.ivUseTip) {
                    explainDialog.show(this@MyCouponActivity, couponList[position]?.couponDescription)
                } else if (view.id == R.id.tvUse) {
                    couponList[position]?.apply {
                        // The coupon is usable only when effectiveTime <= now <= expiration, both
                        // parsed with the adapter's own date format, so the two must match the
                        // server strings.
                        val effectiveTimeStamp = DateUtils.parseToMillis(couponAdapter.getDateFormat(), effectiveTime)
                        val nowTimeStamp = System.currentTimeMillis()
                        if (nowTimeStamp < effectiveTimeStamp) {
                            ToastUtils.showShortToast("未到使用时间")
                        } else {
                            val expirationTimeSTamp = DateUtils.parseToMillis(couponAdapter.getDateFormat(), expiration)
                            if (nowTimeStamp > expirationTimeSTamp) {
                                ToastUtils.showShortToast("已过期")
                            } else {
                                jumpToGoods(this)
                            }
                        }
                    }

                } else if (view.id == R.id.ivSelect || view.id == R.id.tvSelect) {
                    // Toggling the selected row off gives -1, which leaves the screen open; any
                    // other index is posted at once and the screen closes.
                    couponAdapter.toggleSelection(position)
                    if (couponAdapter.getSelectedIndex() != -1) {
                        EventBus.getDefault().post(SelectCouponEvent(couponAdapter.getSelectedIndex()))
                        finish()
                    }
                }
            }
        })
    }

    private fun jumpToGoods(coupon: Coupon) {
        // Only relationGiftType 1 always opens the goods list. Otherwise relationGiftId is a comma
        // list: "12,34" opens the goods list and "12" opens detail for gift 12. A null or empty id
        // does nothing.
        if (coupon.relationGiftType == null || coupon.relationGiftType != 1) {
            coupon.relationGiftId?.let {
                if (it.isNotEmpty()) {
                    val ids = it.split(",")
                    if (ids.isNotEmpty()) {
                        if (ids.size > 1) {
                            CouponGoodsActivity.start(this, coupon.id)
                        } else {
                            LoveGoodsDetailActivity.startWithGiftId(this, Integer.parseInt(ids[0]))
                        }
                    }
                }
            }
        } else {
            CouponGoodsActivity.start(this, coupon.id)
        }

    }

    override fun onMoreCouponsLoaded(coupons: List<Coupon>?, totalPage: Int) {
        coupons?.run {
            // The trailing null footer is removed first so the new page lands before it, and it is
            // added back last; with rows [head, A, B, null] and page [C], the list becomes [head,
            // A, B, C, null].
            couponList.removeAt(couponList.size - 1)
            couponList.addAll(this)
            couponList.add(null)
            finishLoadMore(totalPage)
        } ?: stopRefresh()
    }

    override fun onCouponListLoaded(coupons: List<Coupon>?, totalPage: Int) {
        hideLoading()
        couponList.clear()
        // Index 0 is always a coupon with isHead = 1, rebuilt on every page-1 load, so an empty
        // result still leaves one row: the head.
        val headCoupon = Coupon()
        headCoupon.isHead = 1
        couponList.add(headCoupon)
        coupons?.run {
            if (isNotEmpty()) {
                couponList.addAll(this)
                couponList.add(null)
                finishRefresh(totalPage)
                // Data arrived after an earlier empty result, so the no-data layout is taken back
                // out and can be added again later.
                if (!needsEmptyView) {
                    flContainer.removeView(noDataLayout)
                    needsEmptyView = true
                }
            } else {
                couponAdapter.notifyDataSetChanged()
                stopRefresh()
                addEmptyView()
            }
        } ?: run {
            couponAdapter.notifyDataSetChanged()
            stopRefresh()
            addEmptyView()
        }
    }

    override fun handleRefreshError(code: Int, message: String?) {
        ToastUtils.showShortToast(message)
        stopRefresh()
    }

    /**
     * Unlike onCouponListLoaded, this rebuild adds no head coupon, and an empty result leaves the
     * list fully empty.
     */
    override fun onCouponsRefreshed(coupons: List<Coupon>?) {
        hideLoading()
        couponList.clear()
        coupons?.run {
            if (isNotEmpty()) {
                couponList.addAll(this)
                couponList.add(null)
                couponAdapter.notifyDataSetChanged()
            } else {
                addEmptyView()
            }
        } ?: addEmptyView()
    }

    override fun handleLoadError(code: Int, message: String?) {
        hideLoading()
        ToastUtils.showShortToast(message)
        onRequestError(code, message)
    }

    /**
     * Holds the last cd-key whose exchange came back, successful or not, so onCodeSubmit can
     * ignore the same key sent again.
     */
    private var exchangedCdKey: String? = null

    override fun onUsableCouponsLoaded(cdKey: String, coupons: List<Coupon>) {
        dismissLoadingDialog()
        wishDialog.show(this, coupons)
        // A successful exchange reloads page 1 of the unused list so the new coupons show up
        // there.
        if (couponType == TYPE_UNUSED) {
            pageIndex = 1
            loadData()
        }
        exchangedCdKey = cdKey
        exchangeView.clearInput()
    }

    override fun onCdKeyError(cdKey: String, code: Int, message: String?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast(message)
        exchangedCdKey = cdKey
    }

    override fun handleExchangeError(code: Int, message: String?) {
        ToastUtils.showShortToast(message)
        onRequestError(code, message)
    }

    override fun finishLoadMore(totalPage: Int) {
        refreshLayout?.setEnableLoadMore(true)
        // pageIndex counts pages already shown: with totalPage 3, a load at pageIndex 1 moves it
        // to 2, and at pageIndex 3 load-more is turned off instead.
        if (pageIndex >= totalPage) {
            refreshLayout?.finishLoadMore()
            refreshLayout?.setEnableLoadMore(false)
        } else {
            refreshLayout?.finishLoadMore()
            pageIndex++
        }
        adapter?.notifyDataSetChanged()
    }

    private fun addEmptyView() {
        if (needsEmptyView) {
            needsEmptyView = false
            // Added at child index 0, so in the FrameLayout it sits under the list and the bottom
            // and exchange views added in initView.
            flContainer.addView(noDataLayout, 0)
        }
    }

    override fun getTitleText(): String {
        return when (couponType) {
            TYPE_HISTORY -> "历史优惠券"
            TYPE_UNUSED -> "我的优惠券"
            TYPE_USABLE,
            TYPE_SELECT -> "可用优惠券"
            else -> "我的优惠券"
        }
    }

    override fun initView() {
        super.initView()
        // TYPE_SELECT has no branch, so its bottom view keeps whatever label BottomView shows by
        // default.
        when (couponType) {
            TYPE_UNUSED -> bottomView.setName("查看历史优惠券")
            TYPE_HISTORY -> bottomView.setName("仅展示30条历史优惠券记录").hideMore()
            TYPE_USABLE -> bottomView.setName("查看我的优惠券")
        }
        flContainer.also {
            it.setBackgroundResource(R.color.color_F5F5F5)
            it.addView(bottomView)
            // The cd-key exchange bar is only part of the unused mode.
            if (couponType == TYPE_UNUSED) {
                it.addView(exchangeView)
            }
        }
        val listView = recyclerView
        // The count check keeps a second call to initView from stacking another 10dp spacing
        // decoration on the list.
        if (listView != null && listView.itemDecorationCount == 0) {
            listView.addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimen(R.dimen.dp_10), true))
        }
    }

    override fun onCodeSubmit(cdKey: String) {
        // Sending the same key as the last answered exchange does nothing: after key A fails,
        // submitting A again sends no request until a different key is tried.
        if (exchangedCdKey != cdKey) {
            showBlockingDialog()
            presenter?.exchangeCdKey(cdKey)
        }
    }

    override fun loadData() {
        presenter?.loadCouponPage(pageIndex, pageSize)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Touching the lazy exchangeView here builds it in modes that never added it, so its
        // listener is unregistered in every mode.
        exchangeView.unregisterLayoutListener()
    }

    override fun onSubmit() {
        when (couponType) {
            // In unused and usable modes the bottom button opens another instance of this screen
            // in the next mode; the current screen stays in the back stack.
            TYPE_UNUSED -> launch(this, TYPE_HISTORY)
            TYPE_USABLE -> launch(this, TYPE_UNUSED)
            TYPE_SELECT -> {
                EventBus.getDefault().post(SelectCouponEvent(couponAdapter.getSelectedIndex()))
                finish()
            }
        }
    }

    override fun createAdapter(): CouponAdapter {
        return couponAdapter
    }

    override fun onBottomButtonClick() {
        wishDialog.dismiss()
    }

    /**
     * Satisfies SubscriberHolder by handing out the activity's own CompositeDisposable.
     */
    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun createPresenter(): CouponPresenter {
        return CouponPresenter()
    }

    /**
     * Runs on the main thread via EventBus; after a gift exchange elsewhere, the unused list
     * reloads from page 1 so it reflects the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeGiftSuccessEvent(event: ExchangeGiftSuccessEvent) {
        if (couponType == TYPE_UNUSED) {
            pageIndex = 1
            loadData()
        }
    }
}
