/*
 * Serializable named list holder; both fields start null, so readers must null-check them.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

class StrListBean<T> : Serializable {
    var name : String?= null
    var list : List<T>?= null
}
