/*
 * Returns a new, empty DetailComment list on each call, so it can serve as a lazy initializer.
 */
package com.ixtetia.oolagongyi.star.detail

import com.ixtetia.oolagongyi.comm.beans.kotlin.DetailComment

internal object DynamicListFactory : () -> ArrayList<DetailComment> {
    override fun invoke(): ArrayList<DetailComment> {
       return arrayListOf()
    }
}
