/*
 * Event carrying a nullable address, with value-based equality as a data class.
 */
package com.ixtetia.oolagongyi.comm.event

data class ReceivePrizeSuccessEvent(var address: String?) {

}
