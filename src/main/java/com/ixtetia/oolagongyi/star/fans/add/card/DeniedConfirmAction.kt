/*
 * A Runnable that does nothing, used as the confirm action of the permission-denied dialog.
 */
package com.ixtetia.oolagongyi.star.fans.add.card

internal object DeniedConfirmAction : java.lang.Runnable {
    override fun run() {
    }
}
