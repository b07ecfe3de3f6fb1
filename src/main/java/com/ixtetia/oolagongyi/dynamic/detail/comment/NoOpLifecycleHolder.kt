/*
 * Stateless Destroyable singleton whose onDestroy does nothing; CommentPresenter returns it as its
 * model.
 */
package com.ixtetia.oolagongyi.dynamic.detail.comment

import com.ixtetia.oolagongyi.comm.base.Destroyable

/**
 * 一个透明空实现
 *
 * @see CommentPresenter
 */
object NoOpLifecycleHolder : Destroyable {
    override fun onDestroy() {
    }
}
