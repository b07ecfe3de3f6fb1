/*
 * Implements the action screen's presenter. Each load method first checks that the view is alive,
 * then issues one searchInstitutions request with a fixed first argument and a category string,
 * and routes the result to the matching ActionView callback. Paged loads (banners and institution
 * pages) send page 1 to the show methods and any other page to the append methods, for both
 * success and error. Single-item loads keep only the first list entry and read the first two
 * extendsFieldList contents as url and picUrl. No mutable state is shared: each call builds its
 * own InstitutionApi and callback object, and each callback is built with the view's subscriber.
 */
package com.ixtetia.oolagongyi.main.action

import com.ixtetia.oolagongyi.api.InstitutionApi
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class ActionPresenterImpl : ActionContract.ActionPresenter() {
    /**
     * No model is used; each load method creates a new InstitutionApi and sends its request
     * through it.
     */
    override fun getModel(): Destroyable? = null

    /**
     * Nothing is loaded here on its own, so the view must call the load methods to fetch data.
     */
    override fun onStart() {
    }

    /**
     * 加载置顶机构
     *
     * @param type type true 学校 false 企业
     */
    override fun loadTopInstitution(type: Boolean) {
        // This check skips the request when no view is attached. The callbacks check again because
        // the view can go away while the request is in flight.
        if (isViewAlive()) {
            // true maps to "school" and false to "enterprise". These top-item categories are
            // separate from the "school1"/"enterprise1" categories used by loadInstitutionPage.
            val typeStr = if(type) "school" else "enterprise"
            // Page and size are null, so no particular page is asked for; only the first returned
            // entry is used below.
            InstitutionApi().searchInstitutions("oolaapp", typeStr,null, null)
                    .subscribe(object : ResultSubscriber<ResultList<IndexInstitution>>(getView()?.subscriber) {
                        override fun onSuccess(data: ResultList<IndexInstitution>?) {
                            if (isViewAlive() && data != null) {
                                // A null or empty list leads to no view call at all, neither
                                // success nor error, so the view keeps whatever it showed before.
                                if (data.list != null && data.list.isNotEmpty()) {
                                    val currentData = data.list[0]
                                    if (currentData != null) {
                                        // url is the content of the first extends field, or an
                                        // empty string when that list is null or empty.
                                        val url = if (currentData.extendsFieldList?.isNotEmpty() == true) currentData.extendsFieldList[0].content else ""
                                        // Elvis binds tighter than >, so this reads (size ?: 0) >
                                        // 1. A list with exactly one field therefore gives a url
                                        // but an empty picUrl.
                                        val picUrl = if (currentData.extendsFieldList?.size ?: 0 > 1) currentData.extendsFieldList[1].content else ""
                                        // url and picUrl fill the view's second and third
                                        // parameters by position.
                                        view?.showTopInstitution(currentData.title, url, picUrl, type)
                                    }
                                }
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            if (isViewAlive()) {
                                // type is passed back so the view can tell which of the two top
                                // items failed.
                                view?.showTopInstitutionError(code, message, type)
                            }
                        }

                    })
        }
    }

    /**
     * 加载轮播图
     */
    override fun loadBanners(page: Int, size: Int) {
        if (isViewAlive()) {
            // Unlike the single-item loads, this passes page and size through to the request.
            InstitutionApi().searchInstitutions("oolaapp", "banner", page, size)
                    .subscribe(object : ResultSubscriber<ResultList<IndexInstitution>>(getView()?.subscriber) {
                        override fun onSuccess(data: ResultList<IndexInstitution>?) {
                            if (isViewAlive() && data != null) {
                                // Page 1 replaces the banners and any later page is appended. For
                                // example, loadBanners(3, 10) ends in appendBanners, and
                                // data.pages is passed on in both cases.
                                if (page == 1) {
                                    view?.showBanners(data.pages, data.list)
                                } else {
                                    view?.appendBanners(data.pages, data.list)
                                }
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            if (isViewAlive()) {
                                // Errors follow the same split, so a failed page 2 reaches
                                // appendBannersError and not showBannersError.
                                if (page == 1) {
                                    view?.showBannersError(code, message)
                                } else {
                                    view?.appendBannersError(code, message)
                                }
                            }
                        }
                    })
        }
    }

    /**
     * 加载学校的精选活动
     */
    override fun loadSchoolHighlight() {
        if (isViewAlive()) {
            // Uses category "school2" and, like loadTopInstitution, keeps only the first entry.
            InstitutionApi().searchInstitutions("oolaapp", "school2",null, null)
                    .subscribe(object : ResultSubscriber<ResultList<IndexInstitution>>(getView()?.subscriber) {
                        override fun onSuccess(data: ResultList<IndexInstitution>?) {
                            if (isViewAlive() && data != null) {
                                if (data.list != null && data.list.isNotEmpty()) {
                                    val currentData = data.list[0]
                                    if (currentData != null) {
                                        val url = if (currentData.extendsFieldList?.isNotEmpty() == true) currentData.extendsFieldList[0].content else ""
                                        val picUrl = if (currentData.extendsFieldList?.size ?: 0 > 1) currentData.extendsFieldList[1].content else ""
                                        // Unlike the top item, this also passes activityId, which
                                        // may be null.
                                        view?.showSchoolHighlight(currentData.title, currentData.activityId, url, picUrl)
                                    }
                                }
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            if (isViewAlive()) {
                                view?.showSchoolHighlightError(code, message)
                            }
                        }

                    })
        }
    }

    /**
     * 加载学校更多活动
     */
    override fun loadSchoolList() {
        if (isViewAlive()) {
            // Uses category "school3" and hands the whole list to the view without paging.
            InstitutionApi().searchInstitutions("oolaapp", "school3",null, null)
                    .subscribe(object : ResultSubscriber<ResultList<IndexInstitution>>(getView()?.subscriber) {
                        override fun onSuccess(data: ResultList<IndexInstitution>?) {
                            if (isViewAlive() && data != null) {
                                // data.list may be null or empty, and it is passed to the view
                                // unchanged.
                                view?.showSchoolList(data.list)
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            if (isViewAlive()) {
                                view?.showSchoolListError(code, message)
                            }
                        }

                    })
        }
    }

    /**
     * 加载机构
     *
     * @param type type true 学校 false 企业
     */
    override fun loadInstitutionPage(page: Int, size: Int, type: Boolean) {
        if (isViewAlive()) {
            // The paged lists use "school1"/"enterprise1", which are separate from the top-item
            // categories.
            val typeStr = if(type) "school1" else "enterprise1"
            InstitutionApi().searchInstitutions("oolaapp", typeStr, page, size)
                    .subscribe(object : ResultSubscriber<ResultList<IndexInstitution>>(getView()?.subscriber) {
                        override fun onSuccess(data: ResultList<IndexInstitution>?) {
                            if (isViewAlive() && data != null) {
                                // Same page-1 rule as loadBanners, with type passed on as well.
                                // For example, page 2 of enterprises calls
                                // appendInstitutionPage(pages, list, false).
                                if (page == 1) {
                                    view?.showInstitutionPage(data.pages, data.list, type)
                                } else {
                                    view?.appendInstitutionPage(data.pages, data.list, type)
                                }
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            if (isViewAlive()) {
                                // A failed first page goes to showInstitutionPageError, and any
                                // later page goes to appendInstitutionPageError.
                                if (page == 1) {
                                    view?.showInstitutionPageError(code, message, type)
                                } else {
                                    view?.appendInstitutionPageError(code, message, type)
                                }
                            }
                        }

                    })
        }
    }
}
