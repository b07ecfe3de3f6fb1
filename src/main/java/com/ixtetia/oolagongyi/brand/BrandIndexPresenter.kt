/*
 * Fetches brand pages, banners and two institution lists, and hands each result to the view. Every
 * request is subscribed with the view's disposable set. Each one checks hasReference() before
 * subscribing and again in its callback, so a view released in the meantime gets no call. Banners
 * also start one image request per entry, and those results arrive through showBannerImage by
 * index.
 */
package com.ixtetia.oolagongyi.brand

import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.InstitutionApi
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.comm.beans.kotlin.Brand
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class BrandIndexPresenter : BrandContract.BrandPresenter() {

  private val bannerApi by lazy {
    IndexService()
  }

  private val institutionApi by lazy {
    InstitutionApi()
  }

  /**
   * A page size of 9 fills three rows of the three-column grid. Results and errors for page 1 go
   * to the first-page callbacks, and those for any other page go to the load-more ones.
   */
  override fun loadBrands(page: Int) {
    if (hasReference()) {
      val view = reference
      bannerApi.getBrands(page, 9).subscribe(object : ResultSubscriber<ResultList<Brand>>(view?.subscriber) {
        override fun onSuccess(data: ResultList<Brand>?) {
          if (hasReference()) {
            data?.apply {
              if (page == 1) {
                reference?.showFirstPage(data.list, data.pages)
              } else {
                reference?.showLoadMore(data.list, data.pages)
              }
            }
          }
        }

        override fun onError(code: Int, msg: String?) {
          if (hasReference())
            if (page == 1) {
              reference?.showFirstPageError(code, msg)
            } else {
              reference?.showLoadMoreError(code, msg)
            }
        }
      })
    }
  }

  override fun loadBanners() {
    if (hasReference()) {
      val view = reference
      // A non-empty result starts one image request per banner before the list goes to the view.
      // Null or empty lists still reach showBanners.
      bannerApi.getBannersByType(null, "25").subscribe(object : ResultSubscriber<List<Banner>>(view?.subscriber) {
        override fun onSuccess(data: List<Banner>?) {
          if (hasReference()) {
            if (!data.isNullOrEmpty()) {
              (0 until data.size).forEach { index -> loadBannerImage(index, data[index]) }
            }
            reference?.showBanners(data)
          }
        }

        override fun onError(code: Int, msg: String) {
          if (hasReference())
            reference?.showBannersError(code, msg)
        }
      })
    }
  }

  override fun loadInstitutions() {
    if (hasReference()) {
      val view = reference
      // Institutions and logos use the same search with page 1 and size 100, differing only in the
      // second argument. An error passes null to the view.
      institutionApi.searchInstitutions("cooperation", "data", 1, 100).subscribe(object : ResultSubscriber<ResultList<IndexInstitution>>(view?.subscriber) {
        override fun onSuccess(data: ResultList<IndexInstitution>?) {
          if (hasReference())
            reference?.showInstitutions(data?.list)
        }

        override fun onError(code: Int, msg: String?) {
          if (hasReference())
            reference?.showInstitutions(null)
        }
      })
    }
  }

  override fun loadLogos() {
    if (hasReference()) {
      val view = reference
      // This is the same query as loadInstitutions except for the second argument, and errors pass
      // null to showLogos.
      institutionApi.searchInstitutions("cooperation", "logo", 1, 100).subscribe(object : ResultSubscriber<ResultList<IndexInstitution>>(view?.subscriber) {
        override fun onSuccess(data: ResultList<IndexInstitution>?) {
          if (hasReference())
            reference?.showLogos(data?.list)
        }

        override fun onError(code: Int, msg: String?) {
          if (hasReference())
            reference?.showLogos(null)
        }
      })
    }
  }

  /**
   * Wraps one banner's image lookup in a ValueHolder that is handed to RxUtils.requestData with
   * the view's subscriber. setValue reports back under the banner's index, but only while the view
   * is still held.
   */
  private fun loadBannerImage(index: Int, banner: Banner) {
    val mInfo = object : ValueHolder<ImageBean> {
      override fun setValue(newValue: ImageBean?) {
        if (hasReference()) {
          reference?.showBannerImage(index, newValue)
        }
      }

      override fun getValue(): ImageBean? {
        // The bean is built for a banner width of 335/375 of the screen width. For example, 1080 ×
        // 335 / 375 = 964.8, which is truncated to 964.
        return BannerRouter.createImageBean(index, banner.pic, (ResourceUtils.getScreenWidth() * 335F / 375F).toInt())
      }

      override fun clear() {

      }
    }
    RxUtils.requestData(mInfo, reference?.subscriber)
  }
}
