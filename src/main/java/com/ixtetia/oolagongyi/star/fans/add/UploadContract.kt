/*
 * Declares an upload view that hears each result as a type, a code and a message, and an abstract
 * presenter that keeps that view in a WeakReferenceHolder and can upload a head image file or
 * submit a FansAddBean.
 */
package com.ixtetia.oolagongyi.star.fans.add

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansAddBean
import java.io.File

interface UploadContract {
    interface View2 : SubscriberHolder {
        //上传结果
        fun onUploadResult(type: Int, code: Int, message: String)
    }

    abstract class Presenter : WeakReferenceHolder<UploadContract.View2>() {
        var state = 0
            private set
        val kind: Int = 1
        abstract fun uploadHead(head: File)

        abstract fun submitBean(bean: FansAddBean)
    }
}
