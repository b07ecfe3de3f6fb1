/*
 * Groups order id, booking date and time slot; not a data class, so equality is by reference.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

class UpdateTimeBean(val orderId: String,val bookingdate: String,val timeSlot: String): Serializable
