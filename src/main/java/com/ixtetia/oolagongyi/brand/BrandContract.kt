package com.ixtetia.oolagongyi.brand

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.beans.kotlin.Brand

interface BrandContract {
  /**
   * SubscriberHolder supplies the disposables each request subscribes with, so requests can be
   * disposed along with the view.
   */
  interface BrandView : SubscriberHolder {

    fun showInstitutions(institutions: List<IndexInstitution>?)

    fun showBannerImage(p0: Int, p1: com.ixtetia.oolagongyi.comm.beans.ImageBean?)

    fun showBanners(p0: List<com.ixtetia.oolagongyi.comm.beans.Banner>?)

    fun showBannersError(code: Int, message: String?)

    fun showFirstPageError(status: Int, message: String?)

    /**
     * pageSize receives the result's page count, not a per-page size.
     */
    fun showFirstPage(data: List<Brand>?, pageSize: Int)

    fun showLoadMoreError(status: Int, message: String?)

    fun showLoadMore(data: List<Brand>?, pageSize: Int)

    fun showLogos(brands: List<IndexInstitution>?)
  }

  /**
   * The view is held through WeakReferenceHolder, so callbacks check hasReference first.
   */
  abstract class BrandPresenter : WeakReferenceHolder<BrandView>() {
    abstract fun loadBrands(page: Int)

    abstract fun loadBanners()

    abstract fun loadInstitutions()

    abstract fun loadLogos()
  }
}
