/*
 * Implements the order record presenter by turning each load request into a GiftApi call and
 * forwarding the result to the held view through the matching success or error callback. Loading
 * an order detail also starts a recommended-gift request from the detail's gift id. Image heights
 * are measured separately: only the bounds of a remote image are read, and the height is scaled to
 * a display width. One GiftApi is created lazily and shared by all requests.
 */
package com.ixtetia.oolagongyi.order.record

import android.graphics.BitmapFactory
import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.order.record.OrderRecordContract.OrderRecordPresenter
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

class OrderRecordPresenterImpl : OrderRecordPresenter() {

    /**
     * Created on first use and then reused, so every request goes through the same GiftApi
     * instance.
     */
    private val serviceLazy = lazy { GiftApi() }

    override fun loadGiftDonation(id: String?) {
        // The holder is checked before the request and again inside each callback, so no request
        // starts and no result is delivered while hasReference() is false.
        if (hasReference()) {
            getService().fetchGiftDonationByKey(id)
                    .subscribe(object : ResultSubscriber<GiftDonation?>(getReference()?.subscriber) {
                        override fun onSuccess(t: GiftDonation?) {
                            if (hasReference()) {
                                getReference()?.onGiftDonationLoaded(t)
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            if (hasReference()) {
                                getReference()?.onGiftDonationError(code, message)
                            }
                        }
                    })
        }
    }

    override fun loadOrderDetail(id: String?) {
        if (hasReference()) {
            getService().fetchOrderRecord(id)
                    .subscribe(object : ResultSubscriber<OrderRecordDetail?>(getReference()?.subscriber) {
                        override fun onSuccess(t: OrderRecordDetail?) {
                            if (hasReference()) {
                                // Recommendations are requested only when the detail has a
                                // giftDetail, and a null giftId is sent as 0.
                                t?.giftDetail?.let {
                                    loadRecommendGifts(it.giftId ?: 0)
                                }
                                // The recommendation request is started before the detail is
                                // handed to the view, so the two results can arrive in either
                                // order.
                                getReference()?.onOrderDetailLoaded(t)
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            if (hasReference()) {
                                getReference()?.onOrderDetailError(code, message)
                            }
                        }
                    })
        }
    }

    override fun loadShareModel(id: Int) {
        if (hasReference()) {
            getService().fetchShareModel(id)
                    .subscribe(object : ResultSubscriber<ShareModel?>(getReference()?.subscriber) {
                        override fun onSuccess(t: ShareModel?) {
                            if (hasReference()) {
                                getReference()?.onShareModelLoaded(t)
                            }
                        }

                        // The message parameter is non-null here to match onShareModelError in the
                        // view contract.
                        override fun onError(code: Int, message: String) {
                            if (hasReference()) {
                                getReference()?.onShareModelError(code, message)
                            }
                        }
                    })
        }
    }

    override fun confirmOrder(id: String?) {
        if (hasReference()) {
            // Confirming calls removeGift, and the success payload is ignored; the view only
            // learns that it succeeded.
            getService().removeGift(id).subscribe(object : ResultSubscriber<Any?>(getReference()?.subscriber) {
                override fun onSuccess(t: Any?) {
                    if (hasReference()) {
                        getReference()?.onConfirmSuccess()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (hasReference()) {
                        getReference()?.onConfirmError(code, message)
                    }
                }
            })
        }
    }

    override fun loadRecommendGifts(id: Int) {
        if (hasReference()) {
            getService().fetchLoveGiftList(id, UrlBuilder.typeIdListShort)
                    .subscribe(object :ResultSubscriber<List<LoveGift>>(getReference()?.subscriber){
                        override fun onSuccess(t: List<LoveGift>?) {
                            if (hasReference()) {
                                getReference()?.onRecommendGifts(t)
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            if (hasReference()) {
                                getReference()?.onRecommendGiftsError(code, message)
                            }
                        }
                    })
        }
    }

    /**
     * Measures an image off the main thread and reports its height scaled to the given display
     * width; the disposable is handed straight to RxUtils.requestData.
     */
    fun loadImageHeight(width: Int, imgUrl: String,disposable: io.reactivex.disposables.CompositeDisposable?) {
        // getValue does the blocking network read, and setValue delivers the result back to the
        // view.
        RxUtils.requestData(object : ValueHolder<ImageBean> {
            override fun getValue(): ImageBean? {
                return fetchImageBean(width, imgUrl)
            }

            override fun setValue(t: ImageBean?) {
                if (hasReference()) {
                    // A failed or undecodable image still reports back, with height 0, and the url
                    // is returned so each result names the image it measured.
                    getReference()?.onImageHeightLoaded(t?.imgHeight ?: 0,imgUrl)
                }
            }

            override fun clear() {}
        }, disposable)
    }

    /**
     * 通过网络读取图片
     */
    private fun fetchImageBean(width: Int, imgUrl: String): ImageBean? {
        var `is`: InputStream? = null
        try {
            `is` = URL(imgUrl).openStream()
            val opts = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
            // allocates no pixel data.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeStream(`is`, null, opts)
            val outWidth = opts.outWidth
            val outHeight = opts.outHeight
            // Non-positive sizes mean the bounds could not be read. Returning null here also
            // prevents a division by zero in the scaling below.
            if (outWidth <= 0 || outHeight <= 0) return null
            //按显示宽度等比缩放后的图片高度
            val height = (width * 1.0f * outHeight * 1.0f / outWidth).toInt()
            // For example, width 360 with an image of 1080 by 720 gives 360 * 720 / 1080 = 240,
            // truncated to an Int.
            return ImageBean(0, width, height)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The finally block closes the stream on every path, including the early null return
            // and caught exceptions.
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // Reached only after a MalformedURLException or IOException has been caught and printed.
        return null
    }

    private fun getService(): GiftApi = serviceLazy.value
}
