package com.ixtetia.oolagongyi.main.newWelfare

import com.ixtetia.oolagongyi.comm.callback.ActionCallback
import com.ixtetia.oolagongyi.comm.utils.ObjectFileUtils
import java.io.Serializable

/**
 * data must implement Serializable, or execute throws ClassCastException.
 */
internal class CacheSaveTask(private val data: Any, private val key: String) : ActionCallback {
    override fun execute() {
        ObjectFileUtils.saveObject(data as Serializable, key)
    }
}
