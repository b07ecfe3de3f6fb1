/*
 * Fetches the gift categories and hands them to the weakly held category view. It checks that the
 * view is still held before the request and again inside each callback, because the view can go
 * away while the request is running.
 */
package com.ixtetia.oolagongyi.gift.mall

import com.ixtetia.oolagongyi.api.GiftApi
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftCategory
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import java.util.ArrayList

class LoveMallCategoryPresenter : LoveMallContract.CategoryPresenter() {
    /**
     * 加载类型
     */
    override fun loadCategories() {
        if (hasReference()) {
            GiftApi().fetchGiftCategories()
                .subscribe(object : ResultSubscriber<ArrayList<GiftCategory>?>(reference?.subscriber) {
                    override fun onSuccess(categories: ArrayList<GiftCategory>?) {
                        if (hasReference()) {
                            // Index 0 gets a category with a null id, so the first tab maps to a
                            // null categoryId. A null response list gets no entry, and null is
                            // passed on to showCategories.
                            categories?.add(0, GiftCategory(null, "全部"))
                            reference?.showCategories(categories)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        if (hasReference()) {
                            reference?.showCategoryError(code, message)
                        }
                    }
                })
        }
    }

}
