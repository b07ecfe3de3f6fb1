/*
 * Fetches each part of the recycle channel page from two repositories and pushes the results to
 * the attached ChannelView. Every load checks that a view is attached and subscribes with the
 * view's subscriber. Each callback checks again before it touches the view, because the response
 * can arrive after the view is gone. A successful channel detail load also starts the banner image
 * load from its bannerImg, before the detail is shown. When a carbon or category load fails, the
 * view is given null, so the view must treat null as either empty or failed.
 */
package com.ixtetia.oolagongyi.main.recycle.channel

import com.ixtetia.oolagongyi.api.ChannelRepository
import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonAchievement
import com.ixtetia.oolagongyi.comm.beans.kotlin.CarbonStatistics
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * Loads the recycle channel page's detail, carbon data, orders and product categories.
 */
class ChannelPresenter : ChannelContract.ChannelPresenterBase() {

  /**
   * Created on first use. The carbon statistics, order and category loads go through this service.
   */
  private val service: RecycleService by lazy { RecycleService() }

  /**
   * Serves the channel detail and carbon achievement loads.
   */
  private val api: ChannelRepository by lazy { ChannelRepository() }

  /**
   * Does nothing for a null or empty URL. Otherwise getValue builds the image bean sized to the
   * screen width, and setValue forwards the value it receives to the view if one is still
   * attached.
   */
  private fun loadBannerImage(imageUrl: String?) {
    if (!imageUrl.isNullOrEmpty()) {
      RxUtils.requestData(object : ValueHolder<ImageBean> {
        override fun getValue(): ImageBean? = BannerRouter
            .createImageBean(0, imageUrl, ResourceUtils.getScreenWidth())

        override fun setValue(value: ImageBean?) {
          if (hasReference()) {
            reference?.showBannerImage(value)
          }
        }

        override fun clear() {

        }

      }, reference?.subscriber)
    }
  }

  override fun loadChannelDetail(channelCode: String) {
    if (hasReference()) {
      api
          .getChannelDetailWithType(channelCode, 0)
          .subscribe(object : ResultSubscriber<ChannelDetailByChannelCode?>(reference?.subscriber) {
            // A successful response with no detail is reported through showError with code 0 and a
            // fixed message, and no banner load starts.
            override fun onSuccess(channelDetail: ChannelDetailByChannelCode?) {
              if (hasReference()) {
                if (channelDetail != null) {
                  loadBannerImage(channelDetail.bannerImg)
                  reference?.showChannelDetail(channelDetail)
                } else {
                  reference?.showError(0, "数据加载失败，请稍后重试")
                }
              }
            }

            override fun onError(code: Int, msg: String) {
              if (hasReference()) {
                reference?.showError(code, msg)
              }
            }

          })
    }
  }

  override fun loadCarbonStatistics(channelCode: String) {
    if (hasReference()) {
      service
          .queryCarbonStatistics(channelCode)
          .subscribe(object : ResultSubscriber<CarbonStatistics?>(reference?.subscriber) {
            override fun onSuccess(data: CarbonStatistics?) {
              if (hasReference()) {
                reference?.showCarbonStatistics(data)
              }
            }

            // The error is not forwarded. The view gets null statistics instead, the same as a
            // success with no data.
            override fun onError(code: Int, msg: String?) {
              if (hasReference()) {
                reference?.showCarbonStatistics(null)
              }
            }
          })
    }
  }

  override fun loadCarbonAchievement(channelCode: String) {
    if (hasReference()) {
      api
          .getCarbonAchievement(channelCode)
          .subscribe(object : ResultSubscriber<CarbonAchievement?>(reference?.subscriber) {
            override fun onSuccess(data: CarbonAchievement?) {
              if (hasReference()) {
                reference?.showCarbonAchievement(data)
              }
            }

            override fun onError(code: Int, msg: String?) {
              if (hasReference()) {
                reference?.showCarbonAchievement(null)
              }
            }

          })
    }
  }

  /**
   * Page 1 goes to the first-page callbacks and every other page to the paged ones, for both data
   * and errors. For example, a failure on page 3 calls showOrdersError with the server's code and
   * message.
   */
  override fun loadRecycleOrders(page: Int, pageSize: Int, channelCode: String) {
    if (hasReference()) {
      service.queryRecycleOrders(null, page, pageSize, channelCode)
          .subscribe(object : ResultSubscriber<ResultList<RecycleOrderInfo>?>
          (reference?.subscriber) {
            override fun onSuccess(data: ResultList<RecycleOrderInfo>?) {
              // A null result list on success is reported as an error with code 0, so that
              // page's loading state still ends.
              if (hasReference() && data == null) {
                if (page == 1) {
                  reference?.showFirstPageError(0, "数据加载失败，请稍后重试")
                } else {
                  reference?.showOrdersError(0, "数据加载失败，请稍后重试")
                }
              } else if (hasReference() && data != null) {
                if (page == 1) {
                  // The result list's pages value is passed on as the total page count.
                  reference?.showFirstPageOrders(data.pages, data.list)
                } else {
                  reference?.showOrders(page, data.pages, data.list)
                }
              }
            }

            override fun onError(code: Int, msg: String?) {
              if (hasReference()) {
                if (page == 1) {
                  reference?.showFirstPageError(code, msg)
                } else {
                  reference?.showOrdersError(code, msg)
                }
              }
            }
          })
    }
  }

  /**
   * Either code may be null; each is passed to the service unchanged.
   */
  override fun loadProductCategories(parentCode: String?, channelCode: String?) {
    if (hasReference()) {
      service
          .queryProductSubCategories(parentCode, channelCode)
          .subscribe(object : ResultSubscriber<ArrayList<RecycleProductCat>?>
          (reference?.subscriber) {
            override fun onSuccess(data: ArrayList<RecycleProductCat>?) {
              if (hasReference()) {
                reference?.showProductCategories(data)
              }
            }

            // As with the carbon loads, a failure shows null categories rather than an error.
            override fun onError(code: Int, msg: String?) {
              if (hasReference()) {
                reference?.showProductCategories(null)
              }
            }
          })
    }
  }
}
