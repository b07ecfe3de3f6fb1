/*
 * Loads four sections of the welfare page from IndexApi: top topics, topic types, the progress
 * list and scroll messages. A non-null success is shown, and when its section's timestamp is older
 * than the cache duration it is written to a file under that section's key through CacheSaveTask.
 * A null success or an error goes to loadAndCache instead, which reads the same key back and
 * either shows the cached value by section kind or reports onLoadError. The timestamp fields and
 * scrollMessages are the only state kept between loads.
 */
package com.ixtetia.oolagongyi.main.newWelfare

import com.ixtetia.oolagongyi.api.IndexApi
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent
import com.ixtetia.oolagongyi.comm.beans.kotlin.ProgressBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopTopic
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicType
import com.ixtetia.oolagongyi.comm.beans.kotlin.TopicTypeList
import com.ixtetia.oolagongyi.comm.callback.ValueHolder
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.main.index.IndexPresenter
import com.ixtetia.oolagongyi.networks.ResultList
import com.ixtetia.oolagongyi.networks.ResultSubscriber

/**
 * Each load shows fresh data, writes it to the file cache at most once per
 * IndexPresenter.getCacheDuration(), and falls back to the cached copy on a null response or an error.
 */
class WelfarePresenter : contract.WelfareBase() {
    /**
     * File cache keys; each section writes and reads back under the same key, so renaming one
     * leaves the existing cache file unread.
     */
    private val scrollMessageKey = "CacheScrollMessageList"
    private val topFourKey = "CacheTopFour"
    private val typeKey = "CacheType"
    private val progressKey = "CacheProgress"
    /**
     * Millisecond time of each section's last cache write. Starting at 0 makes the first
     * successful load save, unless the duration is longer than the current epoch time.
     */
    private var scrollMessageTime: Long = 0
    private var topTopicTime: Long = 0
    private var typeTime: Long = 0
    private var progressTime: Long = 0
    /**
     * Last scroll list shown, set both on a network success and on a cached fallback.
     */
    private var scrollMessages: List<ScrollMessageParent.ScrollMessage>? = null
    override fun onStart() {
        //do nothing
    }

    override fun loadTopFour() {
        IndexApi().fetchTopTopics().subscribe(object : ResultSubscriber<TopicTypeList<TopTopic>>(view!!.subscriber) {
            override fun onSuccess(data: TopicTypeList<TopTopic>?) {
                if (data != null) {
                    // A detached view skips both display and caching, so a response that arrives
                    // after detach is never written.
                    if (isViewAttached) {
                        view?.showTopTopics(data, data.total)
                        val nowTime = System.currentTimeMillis()
                        // Throttles disk writes. With a duration of 60000, a success at 1000000
                        // saves and stores that time. One at 1030000 (diff 30000) is skipped. One
                        // at 1060000 (diff 60000) saves again, because the test is >=.
                        val needSaveToCache = nowTime - topTopicTime >= IndexPresenter.getCacheDuration()

                        if (needSaveToCache) {
                            topTopicTime = nowTime
                            saveToCache(needSaveToCache, data, topFourKey)
                        }
                    }
                } else {
                    // A null body is handled like an error with code 0 and an empty message,
                    // falling back to the cached copy.
                    loadAndCache(topTopicKind, 0, "", topFourKey)
                }
            }

            override fun onError(error: Int, message: String?) {
                // A null message becomes an empty string because onLoadError takes a non-null
                // String.
                loadAndCache(topTopicKind, error, message ?: "", topFourKey)

            }
        })
    }

    override fun loadTopicTypes() {
        IndexApi().fetchTopicTypes().subscribe(object : ResultSubscriber<TopicTypeList<TopicType>>(view!!.subscriber) {
            override fun onSuccess(data: TopicTypeList<TopicType>?) {
                if (data != null) {
                    if (isViewAttached) {
                        view?.showTopicTypes(data)

                        val nowTime = System.currentTimeMillis()
                        val needSaveToCache = nowTime - typeTime >= IndexPresenter.getCacheDuration()

                        if (needSaveToCache) {
                            typeTime = nowTime
                            saveToCache(needSaveToCache, data, typeKey)
                        }
                    }
                } else {
                    loadAndCache(typeKind, 0, "", typeKey)
                }
            }

            override fun onError(error: Int, message: String?) {
                loadAndCache(typeKind, error, message ?: "", typeKey)
            }
        })
    }

    override fun loadProgress(page: Int, pageSize: Int, projectId: Int?) {
        // The request is sent with null in place of projectId.
        IndexApi().fetchProgress(page, pageSize, null).subscribe(object : ResultSubscriber<ResultList<ProgressBean>>(view!!.subscriber) {
            override fun onSuccess(data: ResultList<ProgressBean>?) {
                if (data != null) {
                    if (isViewAttached) {
                        view?.showProgress(data.list, data.pages)
                        val nowTime = System.currentTimeMillis()
                        val needSaveToCache = nowTime - progressTime >= IndexPresenter.getCacheDuration()

                        // Only page 1 is cached, and only its list. Later pages never touch the
                        // cache file or progressTime.
                        if (needSaveToCache && page == 1) {
                            progressTime = nowTime
                            saveToCache(needSaveToCache, data.list, progressKey)
                        }
                    }
                } else {
                    loadAndCache(progressKind, 0, "", progressKey)
                }
            }

            override fun onError(error: Int, message: String?) {
                loadAndCache(progressKind, error, message ?: "", progressKey)
            }
        })
    }

    override fun loadScrollMessages() {
        IndexApi().fetchScrollMessages().subscribe(object : ResultSubscriber<ScrollMessageParent>(view!!.subscriber) {
            override fun onSuccess(data: ScrollMessageParent?) {

                // This check comes before anything else, so with a dead view neither the display
                // nor the fallback runs.
                if (isViewAlive) {
                    if (data != null) {
                        scrollMessages = data.projectOrderBoardcastList
                        view?.showScrollMessages(data.projectOrderBoardcastList)

                        val nowTime = System.currentTimeMillis()
                        val needSaveToCache = nowTime - scrollMessageTime >= IndexPresenter.getCacheDuration()

                        if (needSaveToCache) {
                            scrollMessageTime = nowTime
                            saveToCache(needSaveToCache, data.projectOrderBoardcastList, scrollMessageKey)
                        }

                    } else {
                        loadAndCache(scrollKind, 0, "", scrollMessageKey)
                    }
                }
            }

            override fun onError(error: Int, message: String) {
                if (isViewAlive) {
                    loadAndCache(scrollKind, 0, "", scrollMessageKey)
                }
            }
        })
    }

    /**
     * Runs the write through RxUtils.runAction with the view's subscriber; CacheSaveTask requires
     * data to be Serializable at run time.
     */
    private fun saveToCache(needSaveToCache: Boolean, data: Any, key: String) {
        if (needSaveToCache) {
            RxUtils.runAction(CacheSaveTask(data, key), view!!.subscriber)
        }
    }

    /**
     * Builds a ValueHolder over the cache file for cacheKey and passes it to RxUtils.requestData.
     * getValue reads the stored object. setValue shows a non-null result by kind. Both clear and a
     * null value report the original errorCode and message.
     */
    private fun loadAndCache(kind: Int, errorCode: Int, message: String, cacheKey: String) {

        val action = object : ValueHolder<Any> {
            override fun getValue(): Any? {
                return ObjectFileUtils.readObject(cacheKey)
            }

            override fun clear() {
                if (isViewAlive) {
                    view?.onLoadError(kind, errorCode, message)
                }
            }

            override fun setValue(value: Any?) {
                if (!isViewAlive) {
                    return
                }
                if (value != null) {

                    when (kind) {
                        // These unchecked casts rely on each key holding what its loader saved:
                        // the whole TopicTypeList for top topics and types, and the bare list for
                        // scroll and progress.
                        topTopicKind -> view?.showTopTopics(value as TopicTypeList<TopTopic>, value.total)
                        scrollKind -> {
                            scrollMessages = value as List<ScrollMessageParent.ScrollMessage>
                            view?.showScrollMessages(scrollMessages)
                        }
                        typeKind -> view?.showTopicTypes(value as TopicTypeList<TopicType>)
                        // Cached progress holds only page 1, so the page count is given as 1.
                        progressKind -> view?.showProgress(value as List<ProgressBean>, 1)
                    }
                } else {
                    view?.onLoadError(kind, errorCode, message)
                }
            }
        }
        RxUtils.requestData(action, view!!.subscriber)
    }

    override fun getModel(): Destroyable? {
        return null
    }

}
