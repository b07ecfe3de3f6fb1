package com.ixtetia.oolagongyi.main.newWelfare

import com.ixtetia.oolagongyi.comm.callback.ActionCallback
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils
import java.io.Serializable

/**
 * data must be Serializable; null or any other type fails the cast, so execute throws
 * ClassCastException (or NullPointerException for null).
 */
class CacheSaveTask(val data: Any?, val key: String) : ActionCallback {
    override fun execute() {
        ObjectFileUtils.saveObject(data as Serializable, key)
    }
}
