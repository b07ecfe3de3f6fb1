/*
 * Carries a nullable category id and a nullable online-or-offline value.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class RecycleQuestions (
                       val categoryId: Int?,
                       val onLineOrOffLine:Int?)
