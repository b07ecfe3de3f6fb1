/*
 * Fetches one coupon's details and a paged list of love gifts for a coupon id, then hands each
 * result or error to the attached view. A request starts only while a view is attached. Each
 * callback checks again before touching the view, because the reply arrives after the call has
 * returned. For the gift list, page 1 replaces what the view shows and any later page is appended,
 * and errors are routed the same way by page.
 */
package com.ixtetia.oolagongyi.coupon.goods

import com.ixtetia.oolagongyi.api.CouponRepository
import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

import java.util.ArrayList

class CouponGoodsPresenter : GoodsContract.Presenter() {

    /**
     * Built on first use and kept for the presenter's lifetime.
     */
    private val couponApi by lazy { CouponRepository() }

    override fun loadCoupon(id: Int) {
        if (hasReference()) {
            val ref = reference
            couponApi
                    .loadCouponDetail(id)
                    .subscribe(object : ResultSubscriber<Coupon>(ref?.subscriber) {
                        override fun onSuccess(t: Coupon?) {
                            if (hasReference()) {
                                reference?.showCoupon(t)
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (hasReference()) {
                                reference?.showCouponError(code, msg)
                            }
                        }
                    })
        }
    }

    override fun loadGoodsList(id: Int, page: Int, size: Int) {
        if (hasReference()) {
            val ref = reference
            GiftApi().searchLoveGiftsPage("sticky desc,recommend_position,id desc", page, size, id)
                    .subscribe(object : ResultSubscriber<ResultList<LoveGift>>(ref?.subscriber) {
                        override fun onSuccess(t: ResultList<LoveGift>?) {
                            if (hasReference()) {
                                val list = t?.list as ArrayList<LoveGift>?
                                val pages = t?.pages ?: 1
                                // Page 1 means a fresh load: for example, page 1 calls showGoods
                                // and page 3 calls appendGoods.
                                if (page == 1) {
                                    reference?.showGoods(pages, list)
                                } else {
                                    reference?.appendGoods(pages, list)
                                }
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            if (hasReference()) {
                                // Error routing mirrors success: a failed first page is a refresh
                                // error, and any later page is a load-more error.
                                when {
                                    page == 1 -> reference?.showRefreshGoodsError(code, msg)
                                    else -> reference?.showMoreGoodsError(code, msg)
                                }
                            }
                        }
                    })
        }
    }
}
