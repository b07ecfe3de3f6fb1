/*
 * Holds eight read-only nullable strings for order logistics; as a plain class, instances compare
 * by identity, not field values.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

class OrderLogistics(val provinceName: String?, val cityName: String?, val areaName: String?,
                     val landmarkBuilding: String?, val doorNumber: String?,
                     val people: String?, val phone: String?, val address: String?)
