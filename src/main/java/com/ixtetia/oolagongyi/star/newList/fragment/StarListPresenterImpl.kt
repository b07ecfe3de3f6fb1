/*
 * Presenter for the star list fragment that sends one request per load method and forwards each
 * result to the view through isViewAlive-guarded calls. Every callback checks again that the view
 * is alive, because a response can arrive after the view is gone. The class has no model, and each
 * call builds a fresh repository or service. loadStarIndex and loadRanks fetch the same star
 * index, and each uses a different part of the result.
 */
package com.ixtetia.oolagongyi.star.newList.fragment

import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarFanClubRepository
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarIndexBean
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class StarListPresenterImpl : StarListContract.StarListPresenter() {

    /**
     * No model is used; every load builds its own repository or service object.
     */
    override fun getModel(): Destroyable? {
        return null
    }

    override fun onStart() {

    }

    /**
     * The alive check comes before view!!, so no request is made while the view is missing.
     */
    override fun loadStarDetail(id: Int) {
        if (isViewAlive()) {
            StarRepository().getStarResult(id).subscribe(object : ResultSubscriber<StarListDetail.ResultEntity>(
                view!!.subscriber
            ) {
                override fun onFailure(code: Int, message: String) {
                    if (isViewAlive()) {
                        view?.showStarDetailError(code, message)
                    }
                }

                override fun onSuccess(resultEntity: StarListDetail.ResultEntity) {
                    if (isViewAlive()) {
                        view?.showStarDetail(resultEntity)
                    }
                }
            })
        }
    }

    /**
     * Unlike the other loads, this reads view!! with no alive check first, so an attached view is
     * a precondition of calling it.
     */
    override fun loadBanners() {
        return IndexService().getBanners(null, 13, null).subscribe(object :
            ResultSubscriber<List<Banner>>(view!!.subscriber) {
            override fun onSuccess(result: List<Banner>) {
                if (isViewAlive()) {
                    view?.showBanners(result)
                }
            }

            override fun onFailure(code: Int, msg: String) {
                if (isViewAlive()) {
                    view?.showBannersError(code, msg)
                }
            }
        })
    }

    /**
     * defaultStartId goes to the hot activity query unchanged, and failures reach
     * showHotActivityError with the server's code and message.
     */
    override fun loadHotActivity(defaultStartId: Int) {
        if (isViewAlive()) {
            SchoolActivityService().queryHotActivity(defaultStartId).subscribe(object :
                ResultSubscriber<HotActivityBean>(view!!.subscriber) {
                override fun onSuccess(result: HotActivityBean) {
                    if (isViewAlive()) {
                        view?.showHotActivity(result)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    if (isViewAlive()) {
                        view?.showHotActivityError(code, msg)
                    }
                }
            })
        }
    }


    /**
     * view?.subscriber lets this start with no view. A null bean and a failure both end in
     * showStarIndexError(-1, "").
     */
    override fun loadStarIndex() {
        StarFanClubRepository().loadStarIndex().subscribe(object : ResultSubscriber<StarIndexBean>(view?.subscriber) {
            override fun onSuccess(bean: StarIndexBean?) {
                if (bean != null) {
                    if (isViewAlive()) {
                        view?.showStarIndex(bean)
                    }
                } else {
                    if (isViewAlive()) {
                        view?.showStarIndexError(-1, "")
                    }
                }
            }

            override fun onFailure(code: Int, message: String?) {
                if (isViewAlive()) {
                    view?.showStarIndexError(-1, "")
                }
            }
        })
    }


    /**
     * Fetches the whole star index again but shows only its rankList. On failure the view is not
     * told anything.
     */
    override fun loadRanks() {
        StarFanClubRepository().loadStarIndex().subscribe(object : ResultSubscriber<StarIndexBean>(view?.subscriber) {
            override fun onSuccess(bean: StarIndexBean?) {
                if (isViewAlive()) {
                    // For a null bean, bean?.rankList is null, and showRanks takes that as-is.
                    view?.showRanks(bean?.rankList)
                }
            }

            override fun onFailure(code: Int, message: String?) {
            }
        })
    }
}
