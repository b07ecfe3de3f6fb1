/*
 * Fetches welfare projects, donation disclosures, the user's bean count and project categories,
 * and hands each result to the View the presenter holds. Every load returns silently when no View
 * is held. Otherwise it subscribes with the View's subscriber and checks for the View again in
 * both callbacks, since the View can be released before the response arrives. Both project loads
 * share one paging rule: page 1 replaces the list or reports a first-page error, and any other
 * page appends or reports a next-page error. The four services are created lazily on first use and
 * then reused.
 */
package com.ixtetia.oolagongyi.welfare

import com.ixtetia.oolagongyi.api.DonationRepository
import com.ixtetia.oolagongyi.api.IndexApi
import com.ixtetia.oolagongyi.api.ProjectService
import com.ixtetia.oolagongyi.api.UserRepository
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.WelfareCategory
import com.ixtetia.oolagongyi.comm.beans.WelfareCategoryParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.comm.beans.kotlin.OlaWelfareBean
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class WelfarePresenter : WelfareContract.Presenter() {

    private val userService by lazy { UserRepository() }

    private val welfareService by lazy { IndexApi() }

    private val donationService by lazy { DonationRepository() }

    private val categoryService by lazy { ProjectService() }

    override fun loadProjects(page: Int, size: Int, categoryId: Int?) {
        if (!hasReference()) {
            return
        }

        // Sorts by countPerson, then id, both descending, and passes a null categoryId through
        // unchanged. If getOlaWelfare returns null, the ?. call skips subscribing and the View
        // gets no callback at all.
        categoryService.getOlaWelfare("countPerson desc, id desc", page, size, null, false, categoryId)
            ?.subscribe(object : ResultSubscriber<ResultList<OlaWelfareBean>>(reference?.subscriber) {
                override fun onSuccess(t: ResultList<OlaWelfareBean>?) {
                    // A null body is dropped without calling the View, so the screen keeps
                    // whatever it already shows.
                    if (!hasReference() || t == null) {
                        return
                    }
                    // The page captured from the request picks the branch. For example, page 3
                    // appends the list and passes t.pages along unchanged.
                    if (page == 1) {
                        reference?.showFirstPage(t.pages, t.list)
                    } else {
                        reference?.appendPage(t.pages, t.list)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (!hasReference()) {
                        return
                    }

                    if (page == 1) {
                        reference?.showFirstPageError(code, message)
                    } else {
                        reference?.showNextPageError(code, message)
                    }
                }
            })
    }

    override fun loadProjectsByCategory(page: Int, size: Int) {
        if (!hasReference()) {
            return
        }

        // Follows the same paging rule as loadProjects, but calls a different endpoint that takes
        // no sort or category argument.
        welfareService.fetchWelfare(page, size)
            .subscribe(object : ResultSubscriber<ResultList<OlaWelfareBean>>(reference?.subscriber) {
                override fun onSuccess(t: ResultList<OlaWelfareBean>?) {
                    if (!hasReference() || t == null) {
                        return
                    }
                    if (page == 1) {
                        reference?.showFirstPage(t.pages, t.list)
                    } else {
                        reference?.appendPage(t.pages, t.list)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (!hasReference()) {
                        return
                    }

                    if (page == 1) {
                        reference?.showFirstPageError(code, message)
                    } else {
                        reference?.showNextPageError(code, message)
                    }
                }
            })
    }

    override fun loadDonations() {
        if (!hasReference()) {
            return
        }

        // Always requests the first page of 30 disclosures; this method never loads later pages.
        donationService.loadDisclosureList(1, 30)
            .subscribe(object : ResultSubscriber<ResultList<Donation>>(reference?.subscriber) {
                override fun onSuccess(resultList: ResultList<Donation>) {
                    if (!hasReference()) {
                        return
                    }

                    // keep only donations with status 1
                    val list = mutableListOf<Donation>()
                    // Only entries whose status equals 1 are kept, so statuses 1, 0, 1 leave two
                    // donations.
                    resultList.list.forEach {
                        if (it.status == 1) {
                            list.add(it)
                        }
                    }
                    // An empty filtered list is reported as an error with code 0 and an empty
                    // message, not as an empty success.
                    if (!list.isEmpty()) {
                        reference?.showDonations(list)
                    } else {
                        reference?.showDonationsError(0, "")
                    }
                }

                override fun onError(code: Int, message: String) {
                    if (!hasReference()) {
                        return
                    }

                    reference?.showDonationsError(code, message)
                }
            })
    }

    override fun loadOolaBeans() {
        if (!hasReference()) {
            return
        }

        userService.userInformation
            .subscribe(object : ResultSubscriber<UserInformation>(reference?.subscriber) {
                override fun onSuccess(t: UserInformation?) {
                    if (!hasReference()) {
                        return
                    }
                    // Falls back to 0 when the response, baseInfo or oolaBeans is null, so a
                    // partial response shows "0" rather than nothing.
                    var result = 0
                    t?.baseInfo?.oolaBeans?.let {
                        result = it
                    }
                    reference?.showOolaBeans("$result")
                }

                override fun onError(code: Int, message: String?) {
                    if (!hasReference()) {
                        return
                    }
                    // A failed lookup shows "-" instead of a number, which keeps it distinct from
                    // a real zero.
                    reference?.showOolaBeans("-")
                }
            })
    }

    override fun loadCategories() {
        if (!hasReference()) {
            return
        }

        categoryService.getWelfareCategories()
            .subscribe(object : ResultSubscriber<WelfareCategoryParent>(reference?.subscriber) {
                override fun onSuccess(t: WelfareCategoryParent?) {
                    if (!hasReference()) {
                        return
                    }
                    if (t != null) {
                        // The as? cast yields null when items is null or is not an ArrayList, and
                        // showCategories then receives null. Otherwise an "全部" (All) entry, built
                        // with null as its first argument, is inserted at index 0, which changes
                        // the response list in place.
                        val items = t.items as? ArrayList
                        items?.add(0, WelfareCategory(null, "全部"))
                        reference?.showCategories(items)
                    } else {
                        reference?.showCategories(null)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (!hasReference()) {
                        return
                    }

                    // Errors are passed on unchanged; unlike the other loads, there is no page
                    // branch and no fallback value.
                    reference?.showCategoriesError(code, message)
                }
            })
    }
}
