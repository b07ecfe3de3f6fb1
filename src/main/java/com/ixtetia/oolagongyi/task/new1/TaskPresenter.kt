/*
 * Presenter for the task center screen that fetches the task rule HTML, a banner list and the
 * user's task list. Each request uses a ResultSubscriber built with the view's subscriber and
 * hands its result or error to a matching view callback. Rule and task requests go through a
 * lazily created TaskRepository, while banners come from a new IndexService on each call. The
 * first banner also gets a screen-width ImageBean through a ValueHolder given to
 * RxUtils.requestData. Nothing loads by itself because onStart is empty, so the view must call the
 * load methods.
 */
package com.ixtetia.oolagongyi.task.new1

import com.ixtetia.oolagongyi.api.IndexService
import com.ixtetia.oolagongyi.api.TaskRepository
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserTask
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.WebUtils
import com.ixtetia.oolagongyi.links.BannerRouter
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class TaskPresenter : TaskCenterContract.TaskCenterPresenter() {

    /**
     * Built on the first loadRule or loadTasks call through the repository getter, and shared by
     * both after that.
     */
    private val taskRepository by lazy { TaskRepository() }

    override fun loadRule() {
        if (isViewAlive()) {
            repository.fetchTaskRule().subscribe(object : ResultSubscriber<String?>(view?.subscriber) {
                override fun onSuccess(result: String?) {
                    // Rule HTML goes through WebUtils.wrapHtmlWithImageStyle before onRuleLoaded
                    // receives it.
                    view?.onRuleLoaded(WebUtils.wrapHtmlWithImageStyle(result))
                }

                override fun onError(code: Int, message: String?) {
                    view?.onRefreshFailed(code, message)
                }

            })
        }
    }

    override fun loadBanners() {
        if (isViewAlive()) {
            // The number 22 is sent as a string in the second argument, and the same string is the
            // key used to read the list back out of the returned map.
            IndexService().getBannerMap(null, 22.toString())
                    .subscribe(object : ResultSubscriber<Map<String, List<Banner>>?>(view?.subscriber) {
                        override fun onError(code: Int, message: String) {
                            if (isViewAlive()) {
                                view?.onError(code, message)
                            }
                        }

                        override fun onSuccess(result: Map<String, List<Banner>>?) {
                            // Checked again because the view may have gone away while the request
                            // was running.
                            if (isViewAlive()) {
                                val banners = result?.get(22.toString())
                                // Only the first banner of a non-empty list gets an image, but
                                // onBannersLoaded still runs when the list is null or empty.
                                if (!banners.isNullOrEmpty()) {
                                    loadBannerImage(banners[0])
                                }
                                view?.onBannersLoaded(banners)
                            }
                        }

                    })
        }
    }

    override fun loadTasks() {
        if (isViewAlive()) {
            repository.fetchUserTasks().subscribe(object : ResultSubscriber<List<UserTask>?>(view?.subscriber) {
                override fun onSuccess(result: List<UserTask>?) {
                    if (isViewAlive()) {
                        view?.onUserTasksLoaded(result)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (isViewAlive()) {
                        view?.onListLoadFailed(code, message)
                    }
                }

            })
        }
    }

    private fun loadBannerImage(banner: Banner?) {
        if (banner == null) {
            return
        }
        // getValue builds the ImageBean from banner.pic at the screen width, and setValue forwards
        // a bean to the view only while the view is alive.
        val holder: ValueHolder<ImageBean> = object : ValueHolder<ImageBean> {
            override fun getValue(): ImageBean? {
                return BannerRouter.createImageBean(0, banner.pic, ResourceUtils.getScreenWidth())
            }

            override fun setValue(value: ImageBean?) {
                if (isViewAlive()) {
                    view?.onBannerImageLoaded(value)
                }
            }

            override fun clear() {}
        }
        RxUtils.requestData(holder, view?.subscriber)
    }

    override fun onStart() {

    }

    /**
     * No model is supplied to the base presenter.
     */
    override fun getModel(): Destroyable? {
        return null
    }

    /**
     * Always returns the one lazy taskRepository instance.
     */
    private val repository: TaskRepository
        get() {
            return taskRepository
        }


}
