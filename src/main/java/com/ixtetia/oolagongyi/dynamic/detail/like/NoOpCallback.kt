/*
 * A Destroyable whose onDestroy does nothing, returned as LikePresenter's model.
 */
package com.ixtetia.oolagongyi.dynamic.detail.like

import com.ixtetia.oolagongyi.comm.base.Destroyable

object NoOpCallback : Destroyable {
    override fun onDestroy() {
    }


}
