/*
 * Loads one page of welfare projects for the ProjectListView and routes the result by page number:
 * page 1 goes to the refresh callbacks, later pages go to the load-more callbacks. The view is
 * checked alive before the request and again in each callback, so a view closed mid-request
 * receives nothing. There is no real model, and getModel supplies a no-op Destroyable.
 */
package com.ixtetia.oolagongyi.project.new1.list

import com.ixtetia.oolagongyi.api.ProjectService
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class ProjectListPresenterImpl : WelfareProjectContract.ProjectListPresenter() {
    /**
     * Sort order sent with the plain project list (null keeps the server's order).
     */
    var orderBy: String? = null

    override fun loadProjects(page: Int, pageSize: Int, categoryId: Int?) {
        if (isViewAlive) {
            // Page 1 of a category also fetches the category header, so it uses getMyProjects;
            // later pages, and every page without a category, use the plain list.
            val observable = if (page == 1 && categoryId != null) {
                ProjectService().getMyProjects(page, pageSize, categoryId)
            } else {
                ProjectService().getLoveProjects(orderBy, page, pageSize, null, false, categoryId)
            }
            // The observable may be null, in which case no request is made and no callback runs.
            observable?.subscribe(object : ResultSubscriber<ResultList<LoveProject>>(view.subscriber) {
                override fun onSuccess(list: ResultList<LoveProject>?) {
                    if (isViewAlive) {
                        val projects: ArrayList<LoveProject>?
                        val pages: Int
                        if (list != null) {
                            projects = list.list as ArrayList<LoveProject>?
                            pages = list.pages
                        } else {
                            // A null result is reported as no items over one page.
                            projects = null
                            pages = 1
                        }
                        // Page 1 replaces the shown list; for example, page 3 of a 10-page result
                        // appends through showMoreProjects(10, projects).
                        if (page == 1) {
                            view.showRefreshedProjects(pages, projects)
                        } else {
                            view.showMoreProjects(pages, projects)
                        }
                    }
                }

                override fun onError(code: Int, msg: String) {
                    if (isViewAlive) {
                        // Errors follow the same page-1 split.
                        if (page == 1) {
                            view.showRefreshError(code, msg)
                        } else {
                            view.showMoreError(code, msg)
                        }
                    }
                }
            })
        }

    }

    override fun getModel(): Destroyable {
        return NoOpDestroyable
    }

    override fun onStart() {}
}
