/*
 * Request payload pairing an optional project id with an optional count.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class DonorDynamicRqBean(val projectId: Int?, val num: Int?)
