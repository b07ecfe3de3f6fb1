/*
 * Declares the view and presenter types for the welfare project screen: a category view that
 * receives categories or an error, and a project list view whose callbacks separate first-page
 * results from later pages, each carrying the total page count. CategoryPresenter keeps its view
 * through WeakReferenceHolder, while ProjectListPresenter builds on BasePresenter with a
 * Destroyable model.
 */
package com.ixtetia.oolagongyi.project.new1.list

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.LoveProject
import com.ixtetia.oolagongyi.comm.beans.WelfareCategory

interface WelfareProjectContract {
    interface CategoryView: SubscriberHolder {
        fun showCategories(categories: List<WelfareCategory>?)
        fun showCategoryError(code: Int, message: String?)
    }

    interface ProjectListView: HasSubscriber {
        fun showRefreshedProjects(pages: Int, list: List<LoveProject>?)
        fun showRefreshError(code: Int, message: String?)
        fun showMoreProjects(pages: Int, list: List<LoveProject>?)
        fun showMoreError(code: Int, message: String?)
    }

    abstract class CategoryPresenter: WeakReferenceHolder<CategoryView>() {
        abstract fun loadCategories()
    }

    abstract class ProjectListPresenter: BasePresenter<ProjectListView, Destroyable>() {
        abstract fun loadProjects(page: Int, pageSize: Int, categoryId: Int?)
    }
}
