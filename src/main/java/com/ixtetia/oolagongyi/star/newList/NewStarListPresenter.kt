/*
 * Presenter that turns screen loads and banner taps into network requests and sends each result
 * back to the view held in reference. Each request's ResultSubscriber is built from the view's
 * getSubscriber() result. Success goes to a display call on the view and failure to an error,
 * message or hide call. loadStarIndex is the one load that can start without a view, and it treats
 * a null body the same as a failed request.
 */
package com.ixtetia.oolagongyi.star.newList

import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarFanClubRepository
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarIndexBean
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * Each callback rechecks hasReference() because a response can arrive after the view has detached,
 * even when it was alive at request time.
 */
class NewStarListPresenter : StatListContract.StatListPresenter() {

    /**
     * Uses reference?.getSubscriber(), so with no view attached the subscriber gets null instead
     * of the call throwing as reference!! would.
     */
    override fun loadStarIndex() {
        StarFanClubRepository().loadStarIndex().subscribe(object : ResultSubscriber<StarIndexBean>(reference?.getSubscriber()) {
            override fun onSuccess(bean: StarIndexBean?) {
                // A null bean is reported as error -1 with an empty message, the same as a failed
                // request, so the view gets one error path for both cases.
                if (bean != null) {
                    if (hasReference()) {
                        reference?.showStarIndex(bean)
                    }
                } else {
                    if (hasReference()) {
                        reference?.showLoadError(-1, "")
                    }
                }
            }

            override fun onFailure(code: Int, message: String?) {
                if (hasReference()) {
                    // The server's code and message are dropped here; the view always gets -1 and
                    // an empty message.
                    reference?.showLoadError(-1, "")
                }
            }
        })
    }

    override fun clickBanner(id: Int) {
        if (hasReference()) {
            // The view is checked before the request because reference!! would throw without one, and
            // checked again in the callbacks.
            StarRepository().getStarResult(id).subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(reference!!.getSubscriber()) {
                override fun onSuccess(result: StarListDetail.ResultEntity) {
                    if (hasReference()) {
                        reference!!.openStarDetailPage(result)
                    }
                }

                // Unlike the star index load, the server's code and message reach the view
                // unchanged.
                override fun onFailure(code: Int, msg: String) {
                    if (hasReference()) {
                        reference!!.showFailureMessage(code, msg)
                    }
                }
            })
        }
    }


    /**
     * Queries the hot activity for the tapped banner's id; its failure goes to showMessage rather
     * than showFailureMessage.
     */
    override fun clickBannerDetail(id: Int) {
        if (hasReference()) {
            SchoolActivityService().queryHotActivity(id).subscribe(object : ResultSubscriber<HotActivityBean>(
                reference!!.getSubscriber()) {
                override fun onSuccess(result: HotActivityBean) {
                    if (hasReference()) {
                        reference!!.showHotActivity(result)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    if (hasReference()) {
                        reference!!.showMessage(code, msg)
                    }
                }
            })
        }
    }


    override fun loadRankList() {
        // Despite its name this loads banners, with no alive check before the request, so reference!!
        // throws when no view is attached.
        return IndexService().getBanners(null, 13, null).subscribe(object :
            ResultSubscriber<List<Banner>>(reference!!.getSubscriber()) {
            override fun onSuccess(result: List<Banner>) {
                if (hasReference()) {
                    reference?.showBanners(result)
                }
            }

            // A failed banner load hides the banner area instead of showing an error state.
            override fun onFailure(code: Int, msg: String) {
                if (hasReference()) {
                    reference?.hideBanner(code, msg)
                }
            }
        })
    }
}
