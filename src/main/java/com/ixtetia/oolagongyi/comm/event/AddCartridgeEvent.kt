/*
 * Event carrying one MyCartridgeBean, compared and hashed by that bean.
 */
package com.ixtetia.oolagongyi.comm.event

import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean

data class AddCartridgeEvent(var myCartridgeBean: MyCartridgeBean)
