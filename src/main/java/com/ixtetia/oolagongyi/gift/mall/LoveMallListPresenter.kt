/*
 * Requests one page of gifts for a given order, category and page size, then routes the result to
 * the list view. Page 1 goes to the replace callbacks and later pages to the append callbacks. The
 * model is a no-op Destroyable and onStart does nothing, so loads start only from loadGifts.
 */
package com.ixtetia.oolagongyi.gift.mall

import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.LoveGift
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import java.util.ArrayList

class LoveMallListPresenter : LoveMallContract.GiftListPresenter() {
    private object NoOpLifecycle : Destroyable {
        override fun onDestroy() {
        }
    }

    override fun getModel(): Destroyable = NoOpLifecycle

    override fun onStart() {

    }

    /**
     * 加载礼物列表
     */
    override fun loadGifts(orderBy: String?, page: Int, size: Int, categoryId: Int?) {
        // Checked again in each callback, because the view may be gone by the time the response
        // arrives.
        if (isViewAlive()) {
            GiftApi().searchLoveGifts(orderBy, page, size, null, categoryId)
                .subscribe(object : ResultSubscriber<ResultList<LoveGift>?>(view?.subscriber) {

                    override fun onSuccess(resultList: ResultList<LoveGift>?) {
                        if (!isViewAlive()) return
                        val userMarks = resultList?.list as ArrayList<LoveGift>?
                        val totalPage = resultList?.pages ?: 1
                        // A null result reports one total page. The requested page alone decides
                        // between replacing and appending, whatever the response holds.
                        if (page == 1) {
                            view?.showGifts(totalPage, userMarks)
                        } else {
                            view?.showMoreGifts(totalPage, userMarks)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        if (!isViewAlive()) return
                        if (page == 1) {
                            view.showLoadError(code, message)
                        } else {
                            view.showLoadMoreError(code, message)
                        }
                    }
                })
        }
    }
}
