/*
 * Holds one order's detail fields and derives a display date from createTime on first call,
 * caching it in formatCreateTime.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import android.text.TextUtils

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * @description 我的定订单 详情信息
 */
@Bean
class RecycleOrder (val orderNo: String?,
                    val amount: String?,
                    val thumb: String?,
                    val createTime: String?,
                    val categoryName: String?,
                    val actualWeight:String?,
                    var formatCreateTime: String?) {

    fun getFormatTime():String{
        return if(TextUtils.isEmpty(createTime)){
            ""
        }else{
            if(formatCreateTime == null){
                // Caches the text before the first space, so "D T" becomes "D"; text with no space
                // is kept whole.
                formatCreateTime = createTime?.split(" ")?.get(0)
            }
            formatCreateTime ?: ""
        }
    }
}
