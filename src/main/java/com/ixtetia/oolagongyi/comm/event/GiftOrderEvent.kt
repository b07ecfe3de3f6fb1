/*
 * Event carrying a gift order id, which can never be null.
 */
package com.ixtetia.oolagongyi.comm.event

class GiftOrderEvent(val giftOrderID: String)
