/*
 * Defines the two sides of the brand index screen. The presenter's four load methods report back
 * through the view's show methods. Banners, the first page and later pages each have their own
 * error callback.
 */
package com.ixtetia.oolagongyi.brand

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.beans.kotlin.Brand

interface BrandContract {
  interface BrandView : SubscriberHolder {

    fun showInstitutions(institutions: List<IndexInstitution>?)

    fun showBannerImage(index: Int, imageBean: com.ixtetia.oolagongyi.comm.beans.ImageBean?)

    fun showBanners(banners: List<com.ixtetia.oolagongyi.comm.beans.Banner>?)

    fun showBannersError(code: Int, message: String?)

    fun showFirstPageError(status: Int, message: String?)

    fun showFirstPage(data: List<Brand>?, pageCount: Int)

    fun showLoadMoreError(status: Int, message: String?)

    fun showLoadMore(data: List<Brand>?, pageCount: Int)

    fun showLogos(partners: List<IndexInstitution>?)
  }

  /**
   * Implementations reach the view through the inherited reference and hasReference().
   */
  abstract class BrandPresenter : WeakReferenceHolder<BrandView>() {
    abstract fun loadBrands(page: Int)

    abstract fun loadBanners()

    abstract fun loadInstitutions()

    abstract fun loadLogos()
  }
}
