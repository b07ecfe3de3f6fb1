package com.ixtetia.oolagongyi.recyclerCore.house.door

import com.ixtetia.oolagongyi.recyclerCore.house.door.action.DoorAction

/**
 * Callbacks of the door-pickup screen: the evaluate block's action (DoorAction.onAction), a new
 * quote for the current product, and the reset that reloads the addresses before quoting.
 */
interface DoorEvaluateCallbacks : DoorAction {

    fun requestQuote()

    fun resetQuoteState()
}
