/*
 * Wraps a nullable, mutable list of log entries as one object.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class MoHeLogsData(val logs: MutableList<MoHeLogBean>?)
