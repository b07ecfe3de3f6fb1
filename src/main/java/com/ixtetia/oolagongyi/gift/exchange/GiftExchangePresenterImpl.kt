/*
 * Loads the data behind a gift exchange screen from GiftApi, AddressRepository and UserRepository
 * and passes each result to the weakly held view. Most methods create a fresh repository,
 * subscribe a ResultSubscriber bound to the view's subscriber, and check hasReference() in both
 * callbacks so nothing is delivered once the view is gone. Image size works differently: a
 * ValueHolder reads the image bounds in getValue, reports them in setValue, and is handed to
 * RxUtils.requestData. The methods share no state beyond the view reference, and none relies on
 * another having run first.
 */
package com.ixtetia.oolagongyi.gift.exchange

import android.graphics.BitmapFactory
import com.ixtetia.oolagongyi.api.AddressRepository
import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.GiftExchangeResult
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.UserInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OrderRecordDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.Postage
import com.ixtetia.oolagongyi.comm.beans.kotlin.SwapGift
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL

class GiftExchangePresenterImpl : GiftExchangeContract.GiftExchangePresenter() {

    // Reads only the image dimensions from the stream, without decoding the bitmap
    private fun readImageBounds(url: String): ImageBean? {
        // The stream stays null if URL parsing or openStream fails, so finally only closes a
        // stream that was actually opened.
        var `in`: InputStream? = null
        try {
            val u = URL(url)
            `in` = u.openStream()
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight and returns
            // no bitmap.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(`in`, null, options)
            // The bean is built before finally runs, so the stream is closed only after the sizes
            // have been read.
            return ImageBean(0, options.outWidth, options.outHeight)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                `in`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // This is reached only after a caught MalformedURLException or IOException, and the null
        // result leads setValue to call showImageSizeError.
        return null
    }

    override fun loadImageSize(url: String) {
        // getValue does the network read and setValue turns its result into a view callback.
        val holder = object : ValueHolder<ImageBean?> {
            override fun getValue(): ImageBean? {
                return readImageBounds(url)
            }

            override fun setValue(value: ImageBean?) {
                // If the view has been collected, the result is discarded without any callback.
                if (hasReference()) {
                    if (value != null) {
                        reference?.showImageSize(value.imgWidth, value.imgHeight, url)
                    } else {
                        reference?.showImageSizeError()
                    }
                }
            }

            // The holder keeps no state, so there is nothing to release.
            override fun clear() {}

        }
        RxUtils.requestData(holder, reference?.subscriber)
    }

    override fun loadSwapGifts(giftId: Int) {
        GiftApi().fetchSwapGifts(giftId).subscribe(object :
            ResultSubscriber<List<SwapGift>>(reference?.subscriber) {
            override fun onSuccess(list: List<SwapGift>) {
                if (hasReference()) {
                    // An empty list is reported as an error with code 0 and an empty message, so
                    // the view handles "no swap gifts" on the same path as a failed request.
                    if (list.isNotEmpty()) {
                        reference?.showSwapGifts(list)
                    } else {
                        reference?.showSwapGiftsError(0, "")
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                if (hasReference()) {
                    reference?.showSwapGiftsError(code, message)
                }
            }
        })
    }

    override fun loadPostage(giftId: Int) {
        GiftApi().fetchPostage(giftId).subscribe(object :
            ResultSubscriber<Postage>(reference?.subscriber) {
            override fun onSuccess(postage: Postage) {
                if (hasReference()) {
                    reference?.showPostage(postage)
                }
            }

            override fun onError(code: Int, message: String?) {
                if (hasReference()) {
                    reference?.showPostageError(code, message)
                }
            }
        })
    }

    override fun submitExchange(giftId: Int, channel: Int, sku: String, quantity: Int,
                                       couponId: Int?, fairId: String?, timeStamp: String, isJoinFair: Boolean, swapGiftIds: String,
                                       payMethod: String, userAddrId: Int, deliverTypeId: Int?,
                                       note: String?) {
        // swapGiftIds is a comma-separated list of ids
        val gifts = if (swapGiftIds.isNotEmpty()) swapGiftIds.split(',').map {
            // Each comma-separated piece becomes an Int, so "3,7" gives [3, 7], while an empty
            // string yields null instead of an empty list.
            it.toInt()
        } else null
        // Both the raw id string and the parsed list are sent with the request.
        GiftApi().exchangeGift(giftId, channel, sku, quantity, couponId, fairId, timeStamp, swapGiftIds, payMethod,
            userAddrId, gifts, deliverTypeId, note).subscribe(
            object : ResultSubscriber<GiftExchangeResult>(reference!!.subscriber) {
                override fun onSuccess(result: GiftExchangeResult?) {
                    if (hasReference()) {
                        // The join-fair flag is passed back unchanged so the view knows which kind
                        // of exchange finished.
                        reference?.showExchangeResult(result, isJoinFair)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (hasReference()) {
                        reference?.showExchangeError(code, message)
                    }
                }
            })
    }

    override fun loadUserAddresses() {
        AddressRepository().getAddresses(null, null, null, null, null)
            .subscribe(object : ResultSubscriber<ArrayList<UserAddressInfo>>(reference!!.subscriber) {
                override fun onSuccess(userAddressList: ArrayList<UserAddressInfo>) {
                    if (hasReference()) {
                        reference?.showUserAddresses(userAddressList)
                    }
                }

                override fun onError(code: Int, message: String) {
                    if (hasReference()) {
                        reference?.showAddressError(code, message)
                    }
                }
            })
    }

    override fun loadUserInfo() {
        UserRepository().getUserInfo().subscribe(object :
            ResultSubscriber<UserInfo>(reference!!.subscriber) {
            override fun onSuccess(data: UserInfo?) {
                if (hasReference()) {
                    if (data != null) {
                        reference?.showUserInfo(data)
                    } else {
                        // A null payload is reported with code 0 and an empty message, on the same
                        // callback that handles request failures.
                        reference?.showGiftDetailError(0, "")
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                if (hasReference()) {
                    reference?.showGiftDetailError(code, message)
                }
            }
        })
    }

    override fun loadOrderRecord(recordId: Int?) {
        // A null id becomes 0 and is used for both the request and the callback, so null requests
        // "0" and showOrderRecord receives 0.
        val id = recordId ?: 0
        GiftApi().fetchOrderRecord(id.toString()).subscribe(object :
            ResultSubscriber<OrderRecordDetail>(reference!!.subscriber) {
            override fun onSuccess(data: OrderRecordDetail?) {
                if (hasReference()) {
                    reference?.showOrderRecord(data, id)
                }
            }

            override fun onError(code: Int, message: String?) {
                if (hasReference()) {
                    reference?.showOrderRecordError(code, message)
                }
            }
        })
    }

    override fun loadGiftDetail(giftId: String) {
        GiftApi().fetchGiftDetailByKey(giftId).subscribe(object :
            ResultSubscriber<GiftDetail>(reference?.subscriber) {
            override fun onSuccess(data: GiftDetail?) {
                if (hasReference()) {
                    // The detail is forwarded even when it is null, so the view must handle a
                    // missing body.
                    reference?.showGiftDetail(data)
                }
            }

            override fun onError(code: Int, message: String?) {
                if (hasReference()) {
                    reference?.showGiftDetailError(code, message)
                }
            }
        })
    }

    override fun loadGiftDonation(giftId: Int) {
        GiftApi().fetchGiftDonation(giftId).subscribe(object :
            ResultSubscriber<GiftDonation>(reference?.subscriber) {
            override fun onSuccess(donation: GiftDonation) {
                if (hasReference()) {
                    reference?.showGiftDonation(donation)
                }
            }

            override fun onError(code: Int, message: String?) {
                if (hasReference()) {
                    // Whatever the failure, the view receives code 0 and an empty message.
                    reference?.showDonationError(0, "")
                }
            }
        })
    }
}
