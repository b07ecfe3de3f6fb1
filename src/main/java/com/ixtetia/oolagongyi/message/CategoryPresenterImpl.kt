/*
 * Loads message categories from MessageApi and hands the list or the error to the weakly held
 * category view. It does nothing when no view is attached. Each callback checks again, so a
 * response that arrives after the view is gone is dropped.
 */
package com.ixtetia.oolagongyi.message

import com.ixtetia.oolagongyi.api.MessageApi
import com.ixtetia.oolagongyi.comm.beans.CategoryList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class CategoryPresenterImpl : MessageContract.CategoryPresenter() {
    override fun loadCategories() {
        if (!hasReference()) return
        MessageApi().fetchCategories()
                .subscribe(object : ResultSubscriber<ArrayList<CategoryList>>(reference?.subscriber) {
                    override fun onSuccess(result: ArrayList<CategoryList>?) {
                        if (hasReference()) {
                            // A null result is passed through unchanged.
                            reference?.showCategories(result)
                        }
                    }
                    
                    override fun onError(code: Int, message: String?) {
                        if (hasReference()) {
                            reference?.showError(code, message)
                        }
                    }
                })
    }
}
