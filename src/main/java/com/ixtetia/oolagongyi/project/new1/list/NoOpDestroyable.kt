/*
 * Destroyable whose onDestroy does nothing, for presenters with no model to release.
 */
package com.ixtetia.oolagongyi.project.new1.list

import com.ixtetia.oolagongyi.comm.base.Destroyable

internal object NoOpDestroyable : Destroyable {
    override fun onDestroy() {}
}
