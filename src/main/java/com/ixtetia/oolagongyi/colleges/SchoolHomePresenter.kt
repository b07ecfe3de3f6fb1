/*
 * Loads each section of the colleges home screen from two services and pushes the results into the
 * held CollegesView. Every load method returns early when no view is held and subscribes with the
 * view's subscriber. It checks hasReference() again inside each callback, because the view may be
 * detached before the response arrives. Most failures map to a null payload on the same show
 * method, which clears that section, while activities and statistics get their own error
 * callbacks. Banner loading fans out into one image request per banner, and each request reports
 * back by index.
 */
package com.ixtetia.oolagongyi.colleges

import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolHomeStatistics
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class SchoolHomePresenter : CollegesContract.CollegesPresenter() {
  /**
   * Both services are created on first use through the accessors at the end of the class and are
   * reused for every later request.
   */
  private val bannerServiceLazy = lazy {
    IndexService()
  }

  private val schoolServiceLazy = lazy {
    SchoolActivityService()
  }

  override fun loadActivities(page: Int, pageSize: Int) {
    if (!hasReference()) {
      return
    }

    val view = reference
    // Page 1 replaces the list and later pages append: page=1 calls showActivities and page=2
    // calls appendActivities. Each passes the result's pages value, not the requested page. Errors
    // split the same way by page, and a null result is dropped with no view call at all.
    schoolService().querySchoolActivities(page, pageSize)
        .subscribe(object : ResultSubscriber<ResultList<SchoolActivity>>(view?.subscriber) {
          override fun onSuccess(t: ResultList<SchoolActivity>?) {
            if (t == null) {
              return
            }
            if (!hasReference()) {
              return
            }
            if (page == 1) {
              reference?.showActivities(t.pages, t.list)
            } else {
              reference?.appendActivities(t.pages, t.list)
            }
          }

          override fun onError(code: Int, message: String?) {
            if (!hasReference()) {
              return
            }

            if (page == 1) {
              reference?.showActivitiesError(code, message)
            } else {
              reference?.showMoreActivitiesError(code, message)
            }
          }
        })
  }

  override fun loadBanners() {
    if (!hasReference()) {
      return
    }
    val view = reference
    bannerService().getBannersPaged(null, 30.toString(), 0)
        .subscribe(object : ResultSubscriber<List<Banner>>(view?.subscriber) {
          override fun onSuccess(t: List<Banner>?) {
            if (!hasReference()) {
              return
            }
            // One image request starts for each banner before showBanners runs, so the list
            // appears at once and each image fills in later through showBannerImage at the same
            // index. A null or empty list skips the loop but is still passed on.
            if (!t.isNullOrEmpty()) {
              for (i in 0 until t.size) {
                loadBannerImage(i, t[i])
              }
            }
            reference?.showBanners(t)
          }

          override fun onError(code: Int, message: String) {
            if (!hasReference()) {
              return
            }
            reference?.showBanners(null)
          }
        })
  }

  override fun loadRecycleSchool() {
    if (!hasReference()) {
      return
    }

    // Without a logged-in user no request is made, and the section is cleared with null.
    if (!UserHelper.isLoggedIn()) {
      reference?.showRecycleSchool(null)
      return
    }

    val view = reference
    schoolService()
        .queryLastRecycleSchool()
        .subscribe(object : ResultSubscriber<RecycleSchool>(view?.subscriber) {
          override fun onSuccess(t: RecycleSchool?) {
            if (!hasReference()) {
              return
            }
            reference?.showRecycleSchool(t)
          }

          override fun onError(code: Int, message: String?) {
            if (!hasReference()) {
              return
            }
            reference?.showRecycleSchool(null)
          }
        })
  }

  override fun loadRecycleSchools() {
    if (!hasReference()) {
      return
    }

    val view = reference
    schoolService().queryRecycleSchoolRanking(5)
        .subscribe(object : ResultSubscriber<List<RecycleSchool>>(view?.subscriber) {
          override fun onSuccess(t: List<RecycleSchool>?) {
            if (!hasReference()) {
              return
            }
            reference?.showRecycleSchools(t)
          }

          override fun onError(code: Int, message: String?) {
            if (!hasReference()) {
              return
            }
            reference?.showRecycleSchools(null)
          }
        })
  }

  override fun loadStatistics() {
    if (!hasReference()) {
      return
    }

    val view = reference
    schoolService().queryHomeStatistics()
        .subscribe(object : ResultSubscriber<SchoolHomeStatistics>(view?.subscriber) {
          override fun onSuccess(t: SchoolHomeStatistics?) {
            if (!hasReference()) {
              return
            }
            reference?.showStatistics(t)
          }

          override fun onError(code: Int, message: String?) {
            if (!hasReference()) {
              return
            }
            reference?.showStatisticsError(code, message)
          }
        })
  }

  private fun loadBannerImage(index: Int, banner: Banner) {
    // The holder builds the image bean on request and receives the result back through setValue.
    // For a screen 1080 px wide, the requested width is 1080 * 335 / 375 = 964.8, truncated to
    // 964. setValue is ignored once the view is gone, and clear does nothing.
    val imageHolder = object : ValueHolder<ImageBean> {
      // banner image width is 335/375 of the screen width
      override fun getValue(): ImageBean? =
          BannerRouter.createImageBean(index, banner.pic
              , (ResourceUtils.getScreenWidth() * 335f / 375f).toInt())

      override fun setValue(bean: ImageBean?) {
        if (!hasReference()) {
          return
        }
        reference?.showBannerImage(index, bean)
      }

      override fun clear() {}
    }

    // The subscriber comes from the view held at call time; when no view is held, null is passed
    // instead.
    RxUtils.requestData(imageHolder, reference?.subscriber)
  }

  private fun schoolService(): SchoolActivityService {
    return schoolServiceLazy.value
  }

  private fun bannerService(): IndexService {
    return bannerServiceLazy.value
  }
}
