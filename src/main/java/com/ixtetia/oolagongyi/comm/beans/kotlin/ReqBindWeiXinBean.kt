/*
 * Carries a nullable code and app id, and data-class equality compares both of them.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class ReqBindWeiXinBean(val code: String?, val appId: String?)
