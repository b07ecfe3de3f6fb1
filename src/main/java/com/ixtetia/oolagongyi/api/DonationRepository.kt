/*
 * Reads content entries from GeneralApi, each list selected by a pair of label strings, and
 * reshapes them into what callers use: a paged donation list, a single newcomer entry, a boolean
 * switch and a banner list. Several methods keep only entries with status 1. The single-item,
 * boolean and banner methods build a fresh ResultData and copy the server's code, status flag and
 * message onto it, so ResultTransformer.transform still sees the original outcome. The GeneralApi
 * service is created on first call and shared by all methods.
 */
package com.ixtetia.oolagongyi.api

import android.text.TextUtils
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation
import com.ixtetia.oolagongyi.networks.ApiClient
import com.ixtetia.oolagongyi.networks.ResultData
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultTransformer
import com.ixtetia.oolagongyi.networks.api.GeneralApi
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class DonationRepository {

    private val apiLazy = lazy {
        ApiClient.getInstance().createApiService(GeneralApi::class.java)
    }

    /**
     * Page 1 zips the list request with a separate "accumulate" request; later pages return the
     * list response as received, without the status filter applied on page 1.
     */
    fun loadDonationList(pageNum: Int, pageSize: Int): Observable<ResultList<Donation>> {
        // Created here but only runs once subscribed; the sort string orders by sort ascending,
        // then by id descending.
        val listDonations = donationApi().listDonationsByLabel("oolaapp", "disclosure", pageSize, pageNum, "sort asc,id desc")
        if (pageNum == 1) {
            // On the first page the accumulated total is put on the first shown donation
            return ResultTransformer.transform(Observable.zip(donationApi().listDonationsByLabel("oolaapp", "accumulate", null, null, "sort asc,id desc"),
                    listDonations,
                    BiFunction<ResultData<ResultList<Donation>>,
                            ResultData<ResultList<Donation>>,
                            ResultData<ResultList<Donation>>> { headResultData, listResultData ->
                        val list = ArrayList<Donation>()
                        // Used when the accumulate response has no entries.
                        var totalMoney = "0.0"
                        if (headResultData.info?.list != null && (headResultData.info?.list?.size ?: 0) > 0) {
                            // The total is the title text of the first accumulate entry, so a
                            // title of "1200.5" becomes the totalMoney shown.
                            totalMoney = headResultData.info!!.list!![0].getTitle()
                        }
                        // If the list payload is null, this block is skipped and the empty list
                        // below replaces it, provided info itself is not null.
                        listResultData.info?.list?.let { tempList ->
                            val filterList = ArrayList<Donation>()
                            tempList.forEach {
                                // Only entries with status 1 are kept; for three entries with
                                // statuses 1, 0, 1, the first and third remain, and only the first
                                // of those carries totalMoney.
                                if (it.status == 1) {
                                    filterList.add(it)
                                }
                            }
                            filterList.forEachIndexed { index, donation ->
                                if (index == 0) {
                                    donation.totalMoney = totalMoney
                                }
                                list.add(donation)
                            }
                        }
                        // Swaps the filtered list into the server's own ResultData, so its code,
                        // flag and message are returned unchanged.
                        listResultData.info?.list = list
                        listResultData
                    }))
        } else {
            return ResultTransformer.transform(listDonations)
        }
    }

    fun loadDisclosureList(pageNum: Int, pageSize: Int): Observable<ResultList<Donation>> {
        return ResultTransformer.transform(donationApi().listDonationsByLabel("oolaapp", "disclosure", pageSize, pageNum, null))
    }


    fun loadNewbieDonation(): Observable<Donation> {
        // Keeps active entries whose title equals "app".
        return ResultTransformer.transform(donationApi().listDonationsByLabel("xinrenli", "text", null, null, null).flatMap {
            val data = ResultData<Donation>()
            it.info?.list?.let {
                val list = ArrayList<Donation>()
                it.forEach {
                    if (it.status == 1 && TextUtils.equals(it.getTitle(), "app")) {
                        list.add(it)
                    }
                }
                // The last matching entry wins
                list.forEach {
                    // If no entry matches, info is never set and stays at its default.
                    data.info = it
                }
            }
            // Copying these keeps the server's success flag and message, so transform judges the
            // response as it came back.
            data.code = it.code
            data.isStatus = it.isStatus
            data.msg = it.msg
            Observable.just(data)
        })
    }

    fun loadFilterStatus(): Observable<Boolean> {
        return ResultTransformer.transform(donationApi().listDonationsByLabel("gray", "filter", null, null, null)
                .flatMap {
                    val data = ResultData<Boolean>()
                    // Defaults to false, so a missing or empty list reads as off; only the first
                    // entry decides, so statuses [0, 1] still give false.
                    data.info = false
                    it.info?.list?.let {
                        if (it.size > 0) {
                            val donation = it[0]
                            if (donation.status == 1) {
                                data.info = true
                            }
                        }
                    }
                    data.code = it.code
                    data.isStatus = it.isStatus
                    data.msg = it.msg
                    Observable.just(data)
                })
    }

    fun loadHonorBanners(): Observable<List<Banner>> {
        return ResultTransformer.transform(donationApi().listDonationsByLabel("oolaapp", "honor", null, null, null).flatMap {
            val data = ResultData<List<Banner>>()
            val list = ArrayList<Banner>()
            it.info?.list?.let {
                val list2 = ArrayList<Donation>()
                it.forEach {
                    // Inactive entries produce no banner; each kept entry supplies only its title
                    // and pic.
                    if (it.status == 1) {
                        list2.add(it)
                    }
                }
                list2.forEach {
                    val banner = Banner()
                    banner.title = it.getTitle()
                    banner.pic = it.getPic()
                    list.add(banner)
                }
                // Set only when a list came back; a null list leaves info unset rather than an
                // empty list.
                data.info = list
            }
            data.code = it.code
            data.isStatus = it.isStatus
            data.msg = it.msg
            Observable.just(data)
        })
    }

    private fun donationApi(): GeneralApi {
        return apiLazy.value
    }

}
