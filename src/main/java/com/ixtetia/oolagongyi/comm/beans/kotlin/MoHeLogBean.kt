/*
 * Models one log entry whose btnType number selects a button label and the matching action flags,
 * all null or false otherwise.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

data class MoHeLogBean(val content: String?, val label: String?,
                       val btnType: Int? = null,
                       var isShowServiceTip:Boolean=false,
                       var msg: String?=null,
                       var operationType:Int?=null,
                       var createTime: String? = null) {
    val btnTxt: String?
        get() = when (btnType) {
            0 -> "申请退回"
            1 -> "确认价格"
            2 -> "查看申请"
            else -> null
        }

    val isApplySendBack
        get() = btnType == 0

    val isConfirmPrice
        get() = btnType == 1

    val isLookApply
        get() = btnType == 2

    /**
     * Returns true only when the status is at least 10 and operationType is 1 or 2; for example,
     * status 10 with type 2 gives true, but 9 gives false.
     */
    fun isShowLookApply(sendBackStatus: Int?): Boolean {
        // A null status becomes -1, so it never passes.
        val sendBackStatus = sendBackStatus ?: -1
        if (sendBackStatus >= 10) {
            if(operationType==1){
                return true
            }else if(operationType==2){
                return true
            }
        }
        return false
    }
}
