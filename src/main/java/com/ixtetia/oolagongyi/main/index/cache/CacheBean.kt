/*
 * Holds a cached object with its target file name and last-save time. It writes the object to that
 * file in the background, at most once per given interval.
 */
package com.ixtetia.oolagongyi.main.index.cache

import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.callback.ActionCallback
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

@Bean
data class CacheBean(
    var cacheObject: Any?,
    val cacheFileName: String,
    var cacheLastTime: Long
) {

    // Returns true and restarts the timer once the given duration has elapsed
    private fun checkExpired(duration: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // With cacheLastTime 1000 and duration 500, a call at time 1500 counts as expired because
        // equality is included. The timer then moves to 1500.
        val expired = currentTimeMillis - cacheLastTime >= duration
        if (expired) {
            cacheLastTime = currentTimeMillis
        }

        return expired
    }

    fun saveIfExpired(duration: Long, disposable: CompositeDisposable?) {
        // A null object never touches the timer. The timer moves before the write is scheduled, so
        // the next save waits a full interval whatever the write's outcome.
        if (cacheObject != null && checkExpired(duration)) {
            RxUtils.runAction(object : ActionCallback {
                override fun execute() {
                    // An object that is not Serializable reaches saveObject as null through the
                    // safe cast.
                    ObjectFileUtils.saveObject(cacheObject as? Serializable, cacheFileName)
                }
            }, disposable)
        }
    }
}
