/*
 * Nullable holder for a leaving message and its reason image strings.
 */
package com.ixtetia.oolagongyi.comm.beans

class FinishBean {
  var leavingMessage: String? = null
  var reasonImgs: List<String>? = null
}
