/*
 * Lists the goods that can be bought with one coupon, above a header that shows the coupon itself.
 * The coupon id comes from the launching intent; loadData asks the presenter for the coupon (only
 * until one has arrived) and for a page of goods, and the presenter answers through showCoupon,
 * showGoods, appendGoods or the error callbacks. The gifts list is the same instance the adapter
 * renders, and a single null entry in it stands for the empty-state row. switchLayout moves the
 * list between a two-column staggered grid for real goods and a single-column list for the empty
 * row. Once a coupon with a non-zero status is past its effective time, a dialog closes the page,
 * and an exchange-success event also closes it.
 */
package com.ixtetia.oolagongyi.coupon.goods

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog
import com.ixtetia.oolagongyi.comm.event.ExchangeGiftSuccessEvent
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.StaggeredGridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.widget.MyStaggeredGridLayoutManager
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat

class CouponGoodsActivity : KotlinBaseMvpListActivity<GoodsContract.View2, CouponGoodsPresenter>(), GoodsContract.View2 {

    /**
     * Read once on first use; it is -1 when the intent carries no COUPON_ID extra.
     */
    private val couponIdLazy by lazy { intent.getIntExtra("COUPON_ID", -1) }
    /**
     * The adapter is built over this very list, so clearing or adding here changes what it shows;
     * a null element renders as the empty row.
     */
    private val gifts: ArrayList<LoveGift?> by lazy { ArrayList<LoveGift?>() }
    /**
     * Stays null until the first showCoupon; loadData uses this to decide whether the coupon still
     * has to be fetched.
     */
    private var coupon: Coupon? = null


    /**
     * Added as a RecyclerView header, which shifts every gift one adapter position down.
     */
    private val headLayout: CouponGoodsHeadLayout by lazy { CouponGoodsHeadLayout(this).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) } }

    private val dialog: CommonDialog by lazy {
        CommonDialog(this, R.style.Dialog_Base)
                .setTitle("提示")
                .hideButtons()
    }
    private val dateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }

    /**
     * Set once the status dialog has been shown, so onResume stops reloading the coupon and cannot
     * raise the dialog a second time.
     */
    private var couponInvalidShown = false

    companion object {
        @JvmStatic
        fun start(context: Context, couponId: Int?) {
            context.startActivity(Intent(context, CouponGoodsActivity::class.java).apply {
                putExtra("COUPON_ID", couponId)
            })
        }
    }

    override fun getPageTitle(): String = "超值好物"

    override fun isRefreshEnabled() = false

    override fun createAdapter()
            : CouponGoodsAdapter = CouponGoodsAdapter(this, gifts).apply { this.showEmpty = false }

    override fun createLayoutManager(): RecyclerView.LayoutManager = staggeredLayoutManager

    override fun createPresenter(): CouponGoodsPresenter = CouponGoodsPresenter()

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    override fun initListener() {
        super.initListener()

        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Position 0 is the header, so adapter position 1 maps to gifts[0]; a null
                // placeholder entry opens nothing.
                gifts[position - 1]?.run {
                    LoveGoodsDetailActivity.startWithGiftId(this@CouponGoodsActivity, id)
                }
            }
        })
    }

    override fun loadData() {
        val presenter = presenter ?: return
        // The loading indicator is shown only for the first coupon fetch, while goods are
        // requested on every call for the current pageIndex.
        if (coupon == null) {
            showLoading()
            presenter.loadCoupon(couponIdLazy)
        }
        presenter.loadGoodsList(couponIdLazy, pageIndex, pageSize)
    }

    override fun refreshData() {
        // Resets paging so the next goods response replaces the list rather than extending it.
        pageIndex = 1
        loadData()
    }

    override fun initData() = loadData()

    override fun onRetry() {
        refreshData()
    }

    override fun onResume() {
        super.onResume()

        // Coming back to the page fetches the coupon again so its status is checked anew, but only
        // after a first load and before any invalid dialog.
        if (!couponInvalidShown && coupon != null) {
            presenter?.loadCoupon(couponIdLazy)
        }
    }

    override fun initView() {
        super.initView()
        recyclerView?.run {
            // This decoration sits at index 0, which is the one switchLayout removes before adding
            // its own.
            addItemDecoration(StaggeredGridSpacingItemDecoration(2, 1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), true))
            addHeaderView(headLayout)
        }
        setContentBackground(R.color.color_F5F5F5)
    }

    override fun showRefreshGoodsError(errorCode: Int, message: String?) {
        hideLoading()
        showContentView()
        // A first-page failure with nothing shown becomes the single empty row in the linear
        // layout rather than an error page; existing goods are left untouched.
        if (gifts.isEmpty()) {
            gifts.add(null)
            switchLayout(false)
            finishRefreshWithData(1)
        }
    }

    /**
     * A failed load-more keeps the items already shown and only reports the message.
     */
    override fun showMoreGoodsError(errorCode: Int, message: String?) {
        stopRefresh()
        ToastUtils.showShortToast(message)
    }

    override fun showCouponError(errorCode: Int, message: String?) {
        hideLoading()
        ToastUtils.showShortToast(message)
        onRequestError(errorCode, message)
    }

    override fun showGoods(page: Int, goods: List<LoveGift>?) {
        hideLoading()
        showContentView()
        refreshLayout?.run {
            setNoMoreData(false)
            finishRefresh()
        }
        // A first page always replaces the list; a null or empty result leaves exactly one null
        // entry and switches to the linear layout.
        gifts.clear()
        if (goods.isNullOrEmpty()) {
            gifts.add(null)
            switchLayout(false)
        } else {
            gifts.addAll(goods)
            switchLayout(true)
        }
        finishRefreshWithData(page)
    }

    override fun appendGoods(page: Int, goods: List<LoveGift>?) {
        // A null page only stops the loading state; an empty, non-null page appends nothing but is
        // still passed on to finishLoadMore.
        goods?.run {
            gifts.addAll(this)
            finishLoadMore(page)
        } ?: stopRefresh()
    }


    override fun showCoupon(coupon: Coupon?) {
        hideLoading()
        this.coupon = coupon
        headLayout.bindCoupon(coupon)
        if (coupon != null) {
            // effectiveTime is parsed with the yyyy-MM-dd HH:mm:ss pattern from dateFormat.
            val effectiveMills = DateUtils.parseToMillis(dateFormat, coupon.effectiveTime)
            val now = System.currentTimeMillis()
            // Status 0 never triggers the dialog; any other status triggers it once the current
            // time is past the effective time, e.g. status 9 with an effective time yesterday
            // shows the status-9 message.
            when {
                coupon.status == 0 -> {
                }
                now > effectiveMills -> showCouponStatusDialog(coupon.status)
            }
        }
    }

    private fun showCouponStatusDialog(status: Int?) {
        // Both dialog buttons close the activity.
        dialog.setClickListener(object : CommonDialog.ButtonClickListener {
            override fun onLeftClick(view: View?) {
                finish()
            }

            override fun onRightClick(view: View?) {
                finish()
            }
        })
        // Statuses 2, 8 and 9 each have their own message; null or any other value gets the
        // fallback text.
        val text = when (status) {
            2 -> "优惠券已被占用"
            8 -> "优惠券已失效"
            9 -> "优惠券已过期"
            else -> "优惠券已被使用"
        }
        // Set before show so that an onResume during the dialog does not fetch the coupon again.
        couponInvalidShown = true
        dialog.setContentText(text).show()
    }

    /**
     * A single-column spacing decoration for the empty row, configured with a header count of 1 to
     * match the header view.
     */
    private val gridDecoration: GridSpacingItemDecoration by lazy {
        GridSpacingItemDecoration(1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), true).apply {
            setHeaderCount(1)
        }
    }
    private val staggeredDecoration: StaggeredGridSpacingItemDecoration by lazy {
        StaggeredGridSpacingItemDecoration(2, 1, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), true)
    }
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false) }
    /**
     * Built against this activity's recyclerView; createLayoutManager also returns it, so the list
     * starts as a staggered grid.
     */
    private val staggeredLayoutManager: MyStaggeredGridLayoutManager by lazy { MyStaggeredGridLayoutManager(recyclerView, 2, 1) }

    /**
     * Only the decoration at index 0 is removed, so the list keeps one decoration only while no
     * other decoration has been added.
     */
    private fun switchLayout(isStaggeredLayout: Boolean) {
        val rv = recyclerView ?: return
        if (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }
        val layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager
        if (isStaggeredLayout) {
            rv.addItemDecoration(staggeredDecoration)
            layoutManager = staggeredLayoutManager
        } else {
            rv.addItemDecoration(gridDecoration)
            layoutManager = linearLayoutManager
        }
        rv.layoutManager = layoutManager
    }

    /**
     * Any exchange success closes this page; the event's contents are not read.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeGiftSuccessEvent(event: ExchangeGiftSuccessEvent) {
        finish()
    }
}
