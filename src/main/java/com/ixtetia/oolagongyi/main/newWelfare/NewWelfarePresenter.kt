/*
 * Loads four home-screen sections from IndexApi (topic types, top topics, scrolling order messages
 * and paged progress entries) and passes each result to the attached NewWelfareView. A successful
 * load is shown first and then written to a file cache under a per-section key. Each section has
 * its own timestamp field, checked against IndexPresenter.getCacheDuration(), that limits how
 * often it is saved. When a request fails or returns null, loadAndCache reads the object stored
 * under that key and shows it, or shows the section's error when nothing is stored. Each call
 * passes a kind value (typeKind, topTopicKind, scrollKind, progressKind) that must match its key
 * and generic type, because the kind alone decides how the cached object is cast and displayed.
 */
package com.ixtetia.oolagongyi.main.newWelfare

import com.ixtetia.oolagongyi.api.IndexApi
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent.ScrollMessage
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProgressBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicTypeList
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.main.index.IndexPresenter
import com.ixtetia.oolagongyi.main.newWelfare.contract.NewWelfareView
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class NewWelfarePresenter : contract.NewWelfareBase() {

    override fun onStart() {

    }

    override fun getModel(): Destroyable? {
        // No Destroyable model is supplied, so this presenter hands the base nothing of its own to
        // destroy.
        return null
    }

    override fun loadTopicTypes() {
        val api = IndexApi()
        api.fetchTopicTypes()
                .subscribe(object : ResultSubscriber<TopicTypeList<TopicType>>((view as NewWelfareView).subscriber) {
                    override fun onSuccess(t: TopicTypeList<TopicType>?) {
                        if (t != null) {
                            // A non-null result that arrives after the view has detached is
                            // neither shown nor cached.
                            if (isViewAttached) {
                                view?.showTopicTypeRows(chunkTypes(t))
                                val currentTimeMillis = System.currentTimeMillis()
                                // A section is written to disk at most once per
                                // IndexPresenter.getCacheDuration(). The times start at 0, so the first
                                // successful load is always saved.
                                val needSaveCache = currentTimeMillis - typeTime >= IndexPresenter.getCacheDuration()
                                if (needSaveCache) {
                                    typeTime = currentTimeMillis
                                    saveToCache(needSaveCache, t, typeKey)
                                }
                            }
                        } else {
                            // A null body is handled like an error with code 0 and an empty
                            // message, so the cached copy, or the type error, is shown instead.
                            loadAndCache<TopicTypeList<TopicType>>(typeKind, 0, "", typeKey)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        loadAndCache<TopicTypeList<TopicType>>(typeKind, code, msg ?: "", typeKey)
                    }
                })
    }

    override fun loadTopFour() {
        val api = IndexApi()
        api.fetchTopTopics()
                .subscribe(object : ResultSubscriber<TopicTypeList<TopTopic>>(view?.subscriber) {
                    override fun onSuccess(topTopicList: TopicTypeList<TopTopic>?) {

                        if (topTopicList != null) {
                            if (isViewAttached) {
                                view?.showTopTopics(topTopicList, topTopicList.total)
                                val currentTimeMillis = System.currentTimeMillis()
                                val needSaveCache = currentTimeMillis - topTopicTime >= IndexPresenter.getCacheDuration()
                                if (needSaveCache) {
                                    topTopicTime = currentTimeMillis
                                    saveToCache(needSaveCache, topTopicList, topFourKey)
                                }
                            }
                        } else {
                            loadAndCache<TopicTypeList<TopTopic>>(topTopicKind, 0, "", topFourKey)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        loadAndCache<TopicTypeList<TopTopic>>(topTopicKind, code, msg ?: "", topFourKey)
                    }

                })
    }

    override fun loadScrollMessages() {
        val api = IndexApi()
        api.fetchScrollMessages()
                .subscribe(object : ResultSubscriber<ScrollMessageParent>((view as NewWelfareView).subscriber) {
                    override fun onSuccess(t: ScrollMessageParent?) {
                        // Unlike the other loaders, this one checks the view before the null test,
                        // so nothing happens when the view is gone, not even a cache read.
                        if (isViewAlive) {
                            if (t != null) {
                                // The last list shown is kept in scrollMessages, whether it came
                                // from the network or from the cache.
                                scrollMessages = t.projectOrderBoardcastList
                                view?.showScrollMessages(t.projectOrderBoardcastList)
                                val currentTimeMillis = System.currentTimeMillis()
                                val needSaveCache = currentTimeMillis - scrollMessageTime >= IndexPresenter.getCacheDuration()
                                if (needSaveCache) {
                                    scrollMessageTime = currentTimeMillis
                                    // Only the broadcast list is stored, not the parent object, so
                                    // the cache read casts the stored value back to
                                    // List<ScrollMessage>.
                                    saveToCache(needSaveCache, t.projectOrderBoardcastList, scrollMessageKey)
                                }
                            } else {
                                loadAndCache<List<ScrollMessage>>(scrollKind, 0, "", scrollMessageKey)
                            }
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        if (isViewAlive) {
                            loadAndCache<List<ScrollMessage>>(scrollKind, code, message, scrollMessageKey)
                        }
                    }
                })

    }

    // Splits the topic types into rows of five.
    private fun chunkTypes(t: TopicTypeList<TopicType>?): MutableList<List<TopicType>>? {
        // The result stays null when t or its items are null. An empty item list gives an empty
        // row list, because the row count is 0.
        var types: MutableList<List<TopicType>>? = null
        t?.items?.filterNotNull()?.let { items ->
            types = mutableListOf()
            var rowSize = 5
            // Rounds up so that a partial last row is kept. For example, 12 items give ceil(12 /
            // 5.0) = 3 rows, covering [0,5), [5,10) and [10,12).
            val size = Math.ceil(items.size * 1.0 / rowSize).toInt()
            (0 until size).forEach {
                // The end index is clamped to items.size, so only the last row can be shorter than
                // rowSize. Each row is a subList view of the filtered list.
                types!!.add(items.subList(it * rowSize, if (it * rowSize + rowSize > items.size) {
                    items.size
                } else {
                    it * rowSize + rowSize
                }))

            }
        }
        return types
    }

    override fun loadProgress(page: Int, size: Int, projectId: Int?) {
        val api = IndexApi()
        api.fetchProgress(page, size, null)
                .subscribe(object : ResultSubscriber<ResultList<ProgressBean>>((view as NewWelfareView).subscriber) {
                    override fun onSuccess(t: ResultList<ProgressBean>?) {
                        if (t != null) {
                            if (isViewAttached) {
                                val indexView = view
                                // Page 1 goes to showFirstProgressPage and every later page to
                                // showNextProgressPage. Both also receive the total page count
                                // t.pages.
                                if (page == 1) {
                                    indexView?.showFirstProgressPage(t.pages, t.list)
                                } else {
                                    indexView?.showNextProgressPage(t.pages, t.list)
                                }

                                val currentTimeMillis = System.currentTimeMillis()
                                val needSaveCache = currentTimeMillis - progressTime >= IndexPresenter.getCacheDuration()
                                // Only the first page is cached, so progressTime moves forward
                                // only when page 1 is saved. A later page never resets the timer.
                                if (needSaveCache && page == 1) {
                                    progressTime = currentTimeMillis
                                    saveToCache(needSaveCache, t.list, progressKey)
                                }
                            }
                        } else if (page == 1) {
                            loadAndCache<List<ProgressBean>>(progressKind, 0, "", progressKey)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {

                        // Only the first page falls back to the cache. A failed later page is
                        // reported through showNextProgressError, so the pages already shown stay
                        // on screen.
                        if (page == 1) {
                            loadAndCache<List<ProgressBean>>(progressKind, code, msg ?: "", progressKey)
                        } else {
                            view?.showNextProgressError(code, msg)
                        }
                    }
                })
    }

    /**
     * The same key is used to write a section in saveToCache and to read it in loadAndCache, so
     * renaming one key orphans its stored data.
     */
    private val scrollMessageKey = "CacheScrollMessageList"
    private val topFourKey = "CacheTopFour"
    private val typeKey = "CacheType"
    private val progressKey = "CacheProgress"
    private var scrollMessages: List<ScrollMessage>? = null
    /**
     * These timestamps live only in memory and start at 0 for each presenter instance, so a new
     * instance saves its first successful load of each section.
     */
    private var scrollMessageTime = 0L
    private var topTopicTime = 0L
    private var typeTime = 0L
    private var progressTime = 0L
    private fun saveToCache(needSave: Boolean, data: Any, key: String) {
        if (needSave) {
            // The write runs as a CacheSaveTask through RxUtils.runAction, tied to the view's
            // subscriber.
            RxUtils.runAction(CacheSaveTask(data, key), (view as NewWelfareView).subscriber)
        }
    }

    // Shows the cached copy stored under the key, or the error when there is none.
    private fun <T> loadAndCache(type: Int, code: Int, msg: String, key: String) {
        // getValue reads the stored object and setValue receives it. A null value and clear() both
        // end in showFailure with the original request's code and message.
        RxUtils.requestData(object : ValueHolder<T> {

            @Suppress("UNCHECKED_CAST")
            override fun getValue(): T? {
                // The cast is unchecked. It works only because each key stores one shape: the
                // whole TopicTypeList for types and top topics, and a plain list for scroll
                // messages and progress.
                return ObjectFileUtils.readObject(key) as T?
            }

            override fun setValue(t: T?) {
                if (isViewAlive) {
                    if (t != null) {
                        // A kind value that none of the branches matches leaves the view
                        // untouched.
                        when (type) {
                            topTopicKind -> {
                                view?.let {
                                    t as TopicTypeList<TopTopic>
                                    it.showTopTopics(t, t.total)
                                }
                            }
                            scrollKind -> {
                                scrollMessages = t as List<ScrollMessage>
                                view?.showScrollMessages(scrollMessages)
                            }

                            typeKind -> {
                                // The raw type list is what gets cached, so it is split into rows
                                // again here, just as in loadTopicTypes.
                                view?.showTopicTypeRows(chunkTypes(t as TopicTypeList<TopicType>))
                            }

                            progressKind -> {
                                // Only the first page's list is cached and its page count is not
                                // stored, so the cached copy is shown as one page out of 1.
                                view?.showFirstProgressPage(1, t as List<ProgressBean>)
                            }
                        }
                    } else {
                        showFailure(type, code, msg)
                    }
                }
            }

            override fun clear() {
                if (isViewAlive) {
                    showFailure(type, code, msg)
                }
            }

            private fun showFailure(type: Int, code: Int, msg: String?) {
                when (type) {
                    topTopicKind -> {
                        view?.showTopTopicsError(code, msg)
                    }

                    scrollKind -> {
                        view?.showScrollMessagesError(code, msg)
                    }
                    typeKind -> {
                        view?.showTopicTypesError(code, msg)
                    }

                    progressKind -> {
                        view?.showProgressError(code, msg)
                    }
                }
            }

        }, (view as NewWelfareView).subscriber
        )
    }
}
