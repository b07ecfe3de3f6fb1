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
 * Each callback rechecks isViewAlive() because a response can arrive after the view has detached,
 * even when it was alive at request time.
 */
class NewStarListPresenter : NewStarListContract.Presenter() {

    override fun loadStarIndex() {
        StarFanClubRepository().loadStarIndex().subscribe(object : ResultSubscriber<StarIndexBean>(view?.getSubscriber()) {
            override fun onSuccess(bean: StarIndexBean?) {
                // A null body is treated like a failure, so the view always gets either the index
                // or an error.
                if (bean != null) {
                    if (isViewAlive()) {
                        view?.showStarIndex(bean)
                    }
                } else {
                    if (isViewAlive()) {
                        view?.showLoadError(-1, "")
                    }
                }
            }

            // The server code and message are dropped; the view sees -1 and an empty message, the
            // same as for a null body.
            override fun onFailure(code: Int, message: String?) {
                if (isViewAlive()) {
                    view?.showLoadError(-1, "")
                }
            }
        })
    }

    override fun clickBanner(id: Int) {
        if (isViewAlive()) {
            // The view is checked before the request because view!! would throw without one, and
            // checked again in the callbacks.
            StarRepository().getStarResult(id).subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(view!!.getSubscriber()) {
                override fun onSuccess(result: StarListDetail.ResultEntity) {
                    if (isViewAlive()) {
                        view!!.openStarDetailPage(result)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    if (isViewAlive()) {
                        view!!.showFailureMessage(code, msg)
                    }
                }
            })
        }
    }


    override fun clickBannerDetail(id: Int) {
        if (isViewAlive()) {
            SchoolActivityService().queryHotActivity(id).subscribe(object : ResultSubscriber<HotActivityBean>(
                view!!.getSubscriber()) {
                override fun onSuccess(result: HotActivityBean) {
                    if (isViewAlive()) {
                        view!!.showHotActivity(result)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    if (isViewAlive()) {
                        view!!.showMessage(code, msg)
                    }
                }
            })
        }
    }


    override fun loadRankList() {
        // Despite its name this loads banners, with no alive check before the request, so view!!
        // throws when no view is attached.
        return IndexService().getBanners(null, 13, null).subscribe(object :
            ResultSubscriber<List<Banner>>(view!!.getSubscriber()) {
            override fun onSuccess(result: List<Banner>) {
                if (isViewAlive()) {
                    view?.showBanners(result)
                }
            }

            // A failure goes to hideBanner with the server code and message, not to showLoadError.
            override fun onFailure(code: Int, msg: String) {
                if (isViewAlive()) {
                    view?.hideBanner(code, msg)
                }
            }
        })
    }
}
