/*
 * A Runnable that does nothing, used as the cancel action of the permission-denied dialog.
 */
package com.ixtetia.oolagongyi.star.fans.add.card

internal object DeniedCancelAction : java.lang.Runnable {
    override fun run() {

    }
}
