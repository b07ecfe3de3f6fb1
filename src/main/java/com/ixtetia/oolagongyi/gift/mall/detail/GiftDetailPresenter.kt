/*
 * Loads each part of a gift's detail screen from GiftApi or IndexService and passes the result, or
 * an error code and message, to the view held in the weak reference. Every callback checks
 * hasReference() again before it touches the view, because a response can arrive after the view
 * reference has been cleared. Picture lists go through RxUtils.requestData in two stages: getValue
 * builds the list and the image bean for index 0 itself, and setValue hands both to the view.
 * Every later index gets its own request that reports back by index, and all requests are given
 * the view's subscriber.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import android.text.TextUtils
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.comm.beans.ShareModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftDonation
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftSkuBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.MessageBoard
import com.ixtetia.oolagongyi.comm.beans.kotlin.Postage
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class GiftDetailPresenter : GiftDetailContract.Presenter() {

    /**
     * Created on first use, so a presenter that never loads anything builds no service objects.
     */
    private val giftService by lazy {
        GiftApi()
    }

    private val bannerService by lazy {
        IndexService()
    }

    /**
     * On success the gallery request is handed to RxUtils.requestData, and then showGiftDetail is
     * called without waiting for that request's setValue.
     */
    override fun loadGiftDetail(giftId: String) {

        if (!hasReference()) {
            return
        }
        giftService.fetchGiftDetailByKey(giftId)
            .subscribe(object : ResultSubscriber<GiftDetail?>(reference?.subscriber) {

                override fun onSuccess(giftDetail: GiftDetail?) {
                    if (hasReference()) {
                        RxUtils.requestData(object : ValueHolder<ArrayList<Banner>> {

                            // Written in getValue for index 0 and read in setValue, so it only
                            // holds a bean once getValue has run.
                            private var _image: ImageBean? = null

                            override fun setValue(value: ArrayList<Banner>) {
                                if (hasReference()) {
                                    reference?.showBannerList(value, 0, _image)
                                }
                            }

                            override fun getValue(): ArrayList<Banner> {
                                    val list = ArrayList<Banner>()
                                    giftDetail?.let { detail ->
                                        if (null == detail.pics) {
                                            // The empty list is stored on the bean itself, so the
                                            // loop below and later readers of detail.pics never
                                            // meet null.
                                            detail.pics = ArrayList()
                                        }

                                        // The main gift picture leads the gallery
                                        if (!TextUtils.isEmpty(detail.giftPic)) {
                                            // This changes the same GiftDetail object that is
                                            // later passed to showGiftDetail, so the view sees
                                            // pics with giftPic at position 0.
                                            detail.pics.add(0, detail.giftPic)
                                        }
                                        // Gallery images are sized to the full screen width;
                                        // center banners use a narrower width.
                                        val width = ScreenUtils.getScreenWidth()
                                        for (i in 0 until detail.pics.size) {
                                            val banner = Banner()
                                            banner.pic = detail.pics[i]
                                            list.add(banner)
                                            // With pics [a, b, c], the bean for a is built here
                                            // and shown through showBannerList(list, 0, bean).
                                            // Beans for b and c come later through
                                            // showBannerItem(1, …) and showBannerItem(2, …).
                                            if (i == 0) {
                                                _image = loadImage(i, detail.pics[i], width)
                                            } else {
                                                loadImageAsync(
                                                    i,
                                                    detail.pics[i],
                                                    width,
                                                    reference?.subscriber
                                                )
                                            }
                                        }
                                    }
                                    return list
                                }

                            override fun clear() {

                            }

                        }, reference?.subscriber)

                        reference?.showGiftDetail(giftDetail)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (hasReference()) {
                        reference?.onGiftDetailError(code, message)
                    }
                }
            })
    }

    /**
     * toInt() throws NumberFormatException on an id that is not numeric, before any request is
     * made.
     */
    override fun loadDonation(giftId: String) {
        if (!hasReference()) {
            return
        }
        giftService.fetchGiftDonation(giftId.toInt())
            .subscribe(object : ResultSubscriber<GiftDonation?>(reference?.subscriber) {

                override fun onSuccess(giftDonation: GiftDonation?) {
                    if (hasReference()) {
                        reference?.showDonation(giftDonation)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (hasReference()) {
                        reference?.onDonationError(code, message)
                    }
                }
            })
    }

    /**
     * Unlike the other loads, this starts without checking hasReference(), so
     * reference?.subscriber may be null when it is passed on.
     */
    override fun loadPostage(giftId: Int) {
        giftService.fetchPostage(giftId)
            .subscribe(object : ResultSubscriber<Postage?>(reference?.subscriber) {

                override fun onSuccess(postage: Postage?) {
                    if (hasReference()) {
                        // showPostage needs a non-null value, so a null body is reported as an
                        // error with code 0 and an empty message.
                        if (null != postage) {
                            reference?.showPostage(postage)
                        } else {
                            reference?.onPostageError(0, "")
                        }

                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (hasReference()) {
                        reference?.onPostageError(code, message)
                    }
                }
            })
    }

    override fun loadSkuList(giftId: String) {
        if (!hasReference()) {
            return
        }
        giftService.fetchGiftSkus(giftId)
            .subscribe(object : ResultSubscriber<ArrayList<GiftSkuBean>>(reference?.subscriber) {

                override fun onSuccess(skuList: ArrayList<GiftSkuBean>) {
                    if (hasReference()) {
                        reference?.showSkuList(skuList)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (hasReference()) {
                        reference?.onSkuListError(code, message)
                    }
                }
            })
    }

    override fun loadBanners(type: Int) {
        if (!hasReference()) {
            return
        }
        bannerService.getBannersPaged(3, 23.toString(), type)
            .subscribe(object : ResultSubscriber<List<Banner>?>(reference?.subscriber) {


                override fun onSuccess(data: List<Banner>?) {
                    if (hasReference()) {
                        // The list goes on to a second stage that prepares image beans before the
                        // view sees it.
                        loadCenterBanners(data)
                    }
                }

                override fun onError(code: Int, message: String) {
                    if (hasReference()) {
                        reference?.onBannersError(code, message)
                    }
                }
            })
    }

    /**
     * Works like the gallery in loadGiftDetail, but later indices go through loadBanner and reach
     * the view via showBannerImage rather than showBannerItem.
     */
    private fun loadCenterBanners(centerBanners: List<Banner>?) {
        RxUtils.requestData(object : ValueHolder<List<Banner>?> {

            private var _image: ImageBean? = null
            override fun setValue(banners: List<Banner>?) {
                if (hasReference()) {
                    reference?.showCenterBanners(banners, 0, _image)
                }
            }

            override fun getValue(): List<Banner>? {
                    // A null or empty list is returned unchanged, so setValue passes it on with
                    // _image still null.
                    if (centerBanners.isNullOrEmpty()) {
                        return centerBanners
                    }
                    // Screen width in pixels minus the pixel size of R.dimen.dp_20.
                    val width =
                        ResourceUtils.getScreenWidth() - ResourceUtils.dimenPx(R.dimen.dp_20)
                    val count = centerBanners.size
                    for (i in 0 until count) {
                        if (i == 0) {
                            _image = loadImage(i, centerBanners[i].pic, width)
                        } else {
                            loadBanner(i, centerBanners[i], width)
                        }
                    }
                    return centerBanners
                }

            override fun clear() {

            }
        }, reference?.subscriber)
    }

    /**
     * A null entry is skipped, so the view never gets an image call for that index.
     */
    private fun loadBanner(index: Int, banner: Banner?, width: Int) {
        if (null == banner) {
            return
        }
        RxUtils.requestData(object : ValueHolder<ImageBean?> {
            override fun setValue(value: ImageBean?) {
                if (hasReference()) {
                    reference?.showBannerImage(value, index)
                }
            }

            // The bean is built inside getValue, and setValue then shows it at the same index.
            override fun getValue(): ImageBean? = loadImage(index, banner.pic, width)

            override fun clear() {

            }
        }, reference?.subscriber)
    }

    /**
     * Shared by both galleries; BannerRouter turns the index, the picture string and the target
     * width into the bean.
     */
    private fun loadImage(index: Int, pic: String, width: Int): ImageBean? {
        return BannerRouter.createImageBean(index, pic, width)
    }

    /**
     * Takes the subscriber as an argument; the caller reads reference?.subscriber when it starts
     * each request.
     */
    private fun loadImageAsync(index: Int, pic: String, width: Int, subscriber: io.reactivex.disposables.CompositeDisposable?) {
        RxUtils.requestData(object : ValueHolder<ImageBean?> {
            override fun setValue(value: ImageBean?) {
                if (hasReference()) {
                    reference?.showBannerItem(index, value)
                }
            }

            override fun getValue(): ImageBean? = loadImage(index, pic, width)

            override fun clear() {

            }
        }, subscriber)
    }

    override fun loadLoveGifts(giftId: Int) {
        if (!hasReference()) {
            return
        }

        giftService.fetchLoveGiftList(giftId, UrlBuilder.typeIdListShort)
            .subscribe(object : ResultSubscriber<List<LoveGift>?>(reference?.subscriber) {


                override fun onSuccess(giftList: List<LoveGift>?) {
                    if (hasReference()) {
                        reference?.showLoveGifts(giftList)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (hasReference()) {
                        reference?.onLoveGiftsError(code, message)
                    }
                }
            })
    }

    override fun loadMessageBoard(giftId: String) {
        if (!hasReference()) {
            return
        }

        giftService.fetchMessageBoard(giftId)
            .subscribe(object : ResultSubscriber<ResultList<MessageBoard>?>(reference?.subscriber) {


                override fun onSuccess(resultList: ResultList<MessageBoard>?) {
                    if (hasReference()) {
                        // Only the inner list is forwarded, so a null ResultList reaches the view
                        // as a null list.
                        reference?.showMessageBoard(resultList?.list)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (hasReference()) {
                        reference?.onMessageBoardError(code, message)
                    }
                }
            })
    }

    override fun loadShareModel(giftId: Int) {
        if (!hasReference()) {
            return
        }

        giftService.fetchShareModel(giftId)
            .subscribe(object : ResultSubscriber<ShareModel?>(reference?.subscriber) {

                override fun onSuccess(model: ShareModel?) {
                    if (hasReference()) {
                        // The url returned by the server is replaced: giftId is put into the
                        // pattern from UrlBuilder.giftDetailUrl() with String.format. A null model
                        // is passed on to the view unchanged.
                        model?.apply {
                            url = String.format(UrlBuilder.giftDetailUrl(), giftId)
                        }
                        reference?.showShareModel(model)
                    }
                }

                override fun onError(code: Int, message: String) {
                    if (hasReference()) {
                        reference?.onShareError(code, message)
                    }
                }
            })
    }

    override fun loadPicUrls(picHtml: String?) {
        // A null picHtml is dropped silently, and no view callback is made.
        if (!hasReference() || null == picHtml) {
            return
        }
        // The wrapped html is what gets scanned for image urls, and the same wrapped string is
        // sent to the view with them.
        val html = WebUtils.wrapHtmlWithImageStyle(picHtml)
        RxUtils.requestData(object : ValueHolder<List<String>?> {

            override fun setValue(value: List<String>?) {
                if (hasReference()) {
                    // The hasReference() check on the line above is what the non-null assertion
                    // here depends on.
                    reference!!.showPicUrls(html, value)
                }
            }

            override fun getValue(): List<String>? = WebUtils.extractImageUrls(html)

            override fun clear() {

            }

        }, reference?.subscriber)
    }
}
