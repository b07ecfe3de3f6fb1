/*
 * Event carrying one nullable category id, compared by value.
 */
package com.ixtetia.oolagongyi.comm.event

data class ToDoTaskEvent(var categoryId: Int?) {
}
