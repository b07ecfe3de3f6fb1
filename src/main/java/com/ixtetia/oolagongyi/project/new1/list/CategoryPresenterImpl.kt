/*
 * Requests the welfare category list through ProjectService and hands the category items, or the
 * error code and message, to the CategoryView held by this presenter. The view reference is
 * checked before subscribing and again in each callback, since it may be gone by the time the
 * response arrives.
 */
package com.ixtetia.oolagongyi.project.new1.list

import com.ixtetia.oolagongyi.api.ProjectService
import com.ixtetia.oolagongyi.comm.beans.WelfareCategoryParent
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class CategoryPresenterImpl : WelfareProjectContract.CategoryPresenter() {
    override fun loadCategories() {
        if (hasReference()) {
            ProjectService().welfareCategories
                .subscribe(object : ResultSubscriber<WelfareCategoryParent>(reference?.subscriber) {
                    override fun onSuccess(response: WelfareCategoryParent?) {
                        if (hasReference())
                            if (response != null) {
                                reference?.showCategories(response.items)
                            } else {
                                // A null response still reaches the view, as a null list.
                                reference?.showCategories(null)
                            }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasReference()) reference?.showCategoryError(code, msg)
                    }
                })
        }
    }
}
