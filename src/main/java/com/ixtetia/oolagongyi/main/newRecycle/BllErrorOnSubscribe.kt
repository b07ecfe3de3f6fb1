/*
 * Supplies an Observable source that emits no items and at once signals a BllException to each
 * subscriber; a single shared instance is kept, and the type parameter is not used.
 */
package com.ixtetia.oolagongyi.main.newRecycle

import com.ixtetia.oolagongyi.comm.beans.ArticleDetail
import com.ixtetia.oolagongyi.comm.networks.BllException
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class BllErrorOnSubscribe<T> : ObservableOnSubscribe<ArticleDetail> {

    companion object {
        val instance: BllErrorOnSubscribe<*> = BllErrorOnSubscribe<Any>()
    }

    override fun subscribe(emitter: ObservableEmitter<ArticleDetail>) {
        emitter.onError(BllException())
    }
}
