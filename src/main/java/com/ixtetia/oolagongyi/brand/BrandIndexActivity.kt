/*
 * Shows a paged brand grid with a header of banners and institutions, and a footer of partner
 * logos and a look-more control. loadData resets to page 1, then asks the presenter for brands,
 * institutions, logos and banners one after another without waiting. Each result comes back
 * through a show method that fills headLayout, footLayout or the brands list the adapter was built
 * on. Page 1 replaces that list and later pages append to it. pageIndex is compared with pageCount
 * to decide whether the footer offers more. Scrolling sets the title bar's alpha and icon from the
 * scroll percent against topHeight.
 */
package com.ixtetia.oolagongyi.brand

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.brand.adapter.BrandIndexAdapter
import com.ixtetia.oolagongyi.brand.view.ActivityHeadCommonLayout
import com.ixtetia.oolagongyi.brand.view.BrandFootLayout
import com.ixtetia.oolagongyi.brand.view.BrandHeadLayout
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.beans.kotlin.Brand
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.main.recycle.channel.ChannelRecycleActivity
import com.zad.adapter.base.MultiItemTypeAdapter

import java.util.ArrayList

/**
描述 : 绿色品牌联盟
 */
class BrandIndexActivity : KotlinBaseMvpListActivity<BrandContract.BrandView, BrandIndexPresenter>(), BrandContract.BrandView,
    BrandFootLayout.LoadMoreListener, ActivityHeadCommonLayout.BannerClickListener {

  companion object {
    @JvmStatic
    fun start(context: Context) {
      context.startActivity(Intent(context, BrandIndexActivity::class.java))
    }
  }

  /**
   * The header holds banners and institutions and is added once as the list header in initView.
   * Its layout params are match-parent width and wrap-content height (-1, -2).
   */
  private val headLayout by lazy {
    BrandHeadLayout(this).apply {
      layoutParams = RecyclerView.LayoutParams(-1, -2)
    }
  }

  /**
   * The footer holds partner logos and the look-more control, and its clicks come back to
   * onLoadMoreClick.
   */
  private val footLayout by lazy {
    BrandFootLayout(this).apply {
      layoutParams = RecyclerView.LayoutParams(-1, -2)
      listener = this@BrandIndexActivity
    }
  }

  /**
   * Scroll distance that getScrollPercent is measured against in onRecyclerScrolled.
   */
  private val topHeight by lazy {
    ResourceUtils.getDimension(R.dimen.dp_200)
  }

  /**
   * The same list is handed to the adapter in createAdapter, so clearing or appending here changes
   * what the adapter holds. A single null entry stands for an empty first page.
   */
  private val brands by lazy {
    ArrayList<Brand?>()
  }

  private val linearLayoutManager by lazy {
    LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
  }

  /**
   * The header and footer counts of 1 match the one headLayout and one footLayout that initView
   * attaches.
   */
  private val decoration by lazy {
    GridSpacingItemDecoration(gridSpanCount, ResourceUtils.getDimension(R.dimen.dp_10), true).apply {
      setHeaderCount(1)
      setFooterCount(1)
    }
  }

  private val gridLayoutManager by lazy { GridLayoutManager(this, gridSpanCount) }

  /**
   * True selects the three-column grid and false the single-column linear layout. The setter acts
   * only when the value changes: it removes the decoration at index 0 and re-adds the shared one,
   * resized to the new span count, so that decoration is not added twice. If recyclerView is null,
   * only the field changes.
   */
  private var listMode: Boolean = true
    set(value) {
      if (field != value) {
        recyclerView?.let { recycleView ->
          if (recycleView.itemDecorationCount > 0) {
            recycleView.removeItemDecorationAt(0)
          }
          val layoutManager: LinearLayoutManager
          if (value) {
            decoration.setSpanCount(gridSpanCount)
            layoutManager = gridLayoutManager
          } else {
            decoration.setSpanCount(1)
            layoutManager = linearLayoutManager
          }
          recycleView.layoutManager = layoutManager
          recycleView.addItemDecoration(decoration)
        }
        field = value
      }
    }

  /**
   * The lazy decoration and gridLayoutManager read this only on first access, which comes after
   * construction has set it to 3.
   */
  private val gridSpanCount = 3

  override fun showInstitutions(institutions: List<IndexInstitution>?) {
    headLayout.setInstitutions(institutions)
  }

  /**
   * Requests whatever page pageIndex holds. The presenter sends page 1 to showFirstPage and any
   * other page to showLoadMore.
   */
  fun requestBrands() {
    presenter?.loadBrands(pageIndex)
  }

  /**
   * Puts the footer into its loading state before the request. showLoadMore and showLoadMoreError
   * both take it out again.
   */
  override fun onLoadMoreClick() {
    footLayout.setLoadMoreStatus(true)
    requestBrands()
  }

  override fun initData() = loadData()

  override fun loadMoreData() = requestBrands()

  override fun onRetry() {
    loadData()
  }

  /**
   * Resetting pageIndex to 1 makes the brand response replace the list rather than append to it.
   * The header and footer requests run alongside it, each with its own callback.
   */
  override fun loadData() {
    showLoading()
    pageIndex = 1
    requestBrands()
    presenter?.apply {
      loadInstitutions()
      loadLogos()
      loadBanners()
    }
  }

  /**
   * A failed banner request clears the header banners by passing null.
   */
  override fun showBannersError(code: Int, message: String?) {
    headLayout.setBanners(null)
  }

  override fun showFirstPageError(status: Int, message: String?) {
    hideLoading()
    refreshLayout?.finishRefresh()

    // With nothing on screen, the error state is shown: the retry view for network failures, the
    // message for others. With brands already shown, a toast is enough.
    if (brands.isEmpty()) {
      onRequestError(status, message)
    } else {
      ToastUtils.showShortToast(message)
    }
  }

  override fun onBannerClick(banner: Banner) {
    BannerRouter.dispatchBannerFromActivity(this, banner, getCompositeDisposable())
  }

  override fun showFirstPage(data: List<Brand>?, pageCount: Int) {
    hideLoading()
    refreshLayout?.finishRefresh()

    // A null or empty page leaves one null entry and switches to the linear layout, so that entry
    // spans the full width. Clicks on it do nothing, because the lookup yields null.
    brands.clear()
    if (data == null || data.isEmpty()) {
      brands.add(null)
      listMode = false
    } else {
      brands.addAll(data)
      listMode = true
    }
    // For example, page 1 of 3 keeps the "look more" button visible.
    footLayout.setLookMoreVisibility(pageIndex < pageCount)
    finishLoadMore(pageCount)
  }

  /**
   * The presenter passes this disposable set to every ResultSubscriber it creates.
   */
  override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
    return getCompositeDisposable()
  }

  /**
   * The footer leaves its loading state and keeps look-more visible, so the user can ask again.
   */
  override fun showLoadMoreError(status: Int, message: String?) {
    stopRefresh()
    ToastUtils.showShortToast(message)

    footLayout.run {
      setLoadMoreStatus(false)
      setLookMoreVisibility(true)
    }
  }

  override fun initListener() {
    super.initListener()
    addScrollListener()
    headLayout.setBannerListener(this)
    adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
      override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
        // position 0 is the header view
        brands[position - 1]?.also {
          ChannelRecycleActivity.launchFromBrand(this@BrandIndexActivity, it.channelCode)
        }
      }
    })
  }

  override fun initView() {
    super.initView()
    setContentBackground(R.color.color_F5F5F5)
    // The title bar starts fully transparent with a white back icon, and onRecyclerScrolled brings
    // it in.
    titleBar?.apply {
      hideBottomLine()
      setBackAlpha(0F)
      setTitleStringAlpha(0F)
      this.setBackIcon(R.mipmap.icon_back_white60) {
        finish()
      }
    }
    // Any decoration at index 0 is replaced by the grid decoration before the header and footer
    // are attached.
    recyclerView?.apply {
      if (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
      }
      decoration.setSpanCount(gridSpanCount)
      this.addItemDecoration(decoration)

      this.addHeaderView(headLayout)
      this.addFooterView(footLayout)
    }
  }

  override fun getPageTitle(): String {
    return "绿色品牌联盟"
  }

  /**
   * Both branches reset the footer. Non-null data is appended to brands and followed by
   * finishLoadMore, while null data only stops the refresh.
   */
  override fun showLoadMore(data: List<Brand>?, pageCount: Int) {
    footLayout.run {
      setLoadMoreStatus(false)
      setLookMoreVisibility(pageIndex < pageCount)
      data?.let {
        this@BrandIndexActivity.brands.addAll(it)
        finishLoadMore(pageCount)
      } ?: stopRefresh()
    }
  }

  /**
   * The grid matches listMode's initial value of true.
   */
  override fun createLayoutManager(): RecyclerView.LayoutManager {
    return gridLayoutManager
  }

  override fun onDestroy() {
    super.onDestroy()
    headLayout.releaseBanner()
  }

  override fun showLogos(partners: List<IndexInstitution>?) {
    footLayout.setPartners(partners)
  }

  override fun createPresenter(): BrandIndexPresenter {
    return BrandIndexPresenter()
  }

  /**
   * The scroll percent sets both alphas. From 1 upward the bar shows its bottom line and a black
   * back icon; below 1 it shows a white icon without the line. For example, 0.4 gives a back icon
   * and title at 0.4 alpha, with the white icon.
   */
  override fun onRecyclerScrolled(p0: RecyclerView?, p1: Int, p2: Int) {
    getScrollPercent(topHeight.toFloat()).let {
      if (it >= 1) {
        titleBar?.apply {
          this.showBottomLine()
          this.setBackIcon(R.mipmap.icon_back_black60) { this@BrandIndexActivity.finish() }
        }
      } else {
        titleBar?.apply {
          this.hideBottomLine()
          this.setBackIcon(R.mipmap.icon_back_white60) { this@BrandIndexActivity.finish() }
        }
      }

      titleBar?.apply {
        setBackAlpha(it)
        setTitleStringAlpha(it)
      }
    }
  }

  fun isTitleBarShown(): Boolean = false

  override fun createAdapter(): BrandIndexAdapter {
    return BrandIndexAdapter(this, brands)
  }

  override fun showBanners(banners: List<Banner>?) {
    headLayout.setBanners(banners)
  }

  /**
   * Only the first banner's image height sets the header's banner height, while every non-null
   * image is stored under its index. A null imageBean is ignored.
   */
  override fun showBannerImage(index: Int, imageBean: ImageBean?) {
    imageBean?.apply {
      if (index == 0) {
        headLayout.setBannerDynamicHeight(imageBean.imgHeight)
      }
      headLayout.putBannerSize(index, this)
    }
  }

  override fun getBaseLayoutId(): Int {
    return R.layout.activity_base_layout_2
  }
}
