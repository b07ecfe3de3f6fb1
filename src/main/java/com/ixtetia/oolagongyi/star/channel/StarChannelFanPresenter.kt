/*
 * Implements the star channel presenter by turning each load call into one network request whose
 * outcome is forwarded to the view. Every method builds a new repository or service object and
 * subscribes with a ResultSubscriber made from the view's subscriber. Both callbacks check
 * hasReference() before touching the view, so a response arriving after the view is gone calls
 * nothing. The methods share no state beyond the view reference, and they may be called in any
 * order.
 */
package com.ixtetia.oolagongyi.star.channel

import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.api.StarFanClubRepository
import com.ixtetia.oolagongyi.api.StarRepository
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class StarChannelFanPresenter : StarChannelContract.StarChannelContractPresenter() {
    override fun searchFanGroups(starId: Int, name: String, page: Int, pageSize: Int) {
        StarFanClubRepository()
                .searchFanGroups(starId.toString(), name, page, pageSize)
                .subscribe(object : ResultSubscriber<ResultList<FanGroup>>(reference?.subscriber) {
                    override fun onSuccess(result: ResultList<FanGroup>?) {
                        if (hasReference()) {
                            // A null result is shown as zero pages with a null list, not as an
                            // error.
                            reference?.showSearchResult(result?.pages ?: 0, result?.list)
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        if (hasReference()) {
                            // A null message becomes an empty string because showSearchError takes
                            // a non-null String.
                            reference?.showSearchError(errorCode, msg ?: "")
                        }
                    }
                })
    }

    override fun loadBanners(starId: Int) {
        IndexService()
                .getBanners(null, 13, starId)
                .subscribe(object : ResultSubscriber<List<Banner>>(reference?.subscriber) {
                    override fun onSuccess(result: List<Banner>?) {
                        if (hasReference()) {
                            reference?.showBanners(result)
                        }
                    }

                    // This override takes a non-null msg, unlike the search and fan group
                    // subscribers, so it goes to the view unchanged.
                    override fun onFailure(errorCode: Int, msg: String) {
                        if (hasReference()) {
                            reference?.showBannersError(errorCode, msg)
                        }
                    }
                })
    }

    override fun loadFanGroups(starId: Int, page: Int, pageSize: Int) {
        StarFanClubRepository()
                .loadFanGroups(starId.toString(), page, pageSize)
                .subscribe(object : ResultSubscriber<ResultList<FanGroup>>(reference?.subscriber) {
                    override fun onSuccess(result: ResultList<FanGroup>?) {
                        if (hasReference()) {
                            // Handled like search: a null result gives pages 0 and a null list.
                            reference?.showFanGroups(result?.pages ?: 0, result?.list)
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        if (hasReference()) {
                            reference?.showFanGroupsError(errorCode, msg ?: "")
                        }
                    }
                })
    }

    override fun loadStarDetail(starId: Int, position: Int) {
        StarRepository()
                .getStarById(starId)
                .subscribe(object : ResultSubscriber<StarDetailParent>(reference?.subscriber) {
                    override fun onSuccess(result: StarDetailParent?) {
                        if (hasReference()) {
                            // Only the starDto part of the response reaches the view, and
                            // position, unused by the request, is passed back unchanged to both
                            // callbacks.
                            reference?.showStarDetail(result?.starDto, position)
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        if (hasReference()) {
                            // Here a null message stays null, since showStarDetailError accepts
                            // String?.
                            reference?.showStarDetailError(errorCode, msg, position)
                        }
                    }
                })
    }

    override fun loadHotActivity(id: Int) {

        SchoolActivityService()
                .queryHotActivity(id)
                .subscribe(object : ResultSubscriber<HotActivityBean>(reference?.subscriber) {
                    override fun onSuccess(result: HotActivityBean?) {
                        if (hasReference()) {
                            // The result is passed through even when null; it is left to the view
                            // how to show that.
                            reference?.showHotActivity(result)
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String) {
                        if (hasReference()) {
                            reference?.showHotActivityError(errorCode, msg)
                        }
                    }
                })
    }
}
