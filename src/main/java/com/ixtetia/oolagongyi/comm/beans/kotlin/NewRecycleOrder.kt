/*
 * Holds one recycle booking as a data class and turns its raw fields into display strings, storing
 * each formatted piece in a private field the first time it is built. formatBookingDateTime reads
 * the stored weekday and time. resetBookingDateTime rebuilds those two when the booking changes.
 * updateBookingDateTimeNumber counts reschedules, and isShowModifyDateTime compares that count
 * against three.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.beans.AddressBean
import com.ixtetia.oolagongyi.comm.utils.AddressFormatter
import com.ixtetia.oolagongyi.comm.utils.DateUtils

@Bean
data class NewRecycleOrder(
    val id: Int,

    var bookingdate: String?,

    var timeSlot: String?,

    val productName: String?,

    val categoryName: String?,

    val attrValue: Int?,

    val attrUnitName: String?,

    //此订单物流信息
    val orderLogistics: OrderLogistics?,

    val thumb: String?,
    //申请时间
    val createTime: String?,
    //改约次数
    var updateBookingdateTimes: Int,
    //订单号
    var orderNo: String?
) {
    /**
     * These fields sit outside the constructor, so equals, hashCode, toString and copy ignore
     * them, and a copy starts with them empty.
     */
    private var tempAttr: String? = null
    private var tempBookingAddress: String? = null
    private var bookingWeek: String? = null
    private var bookingTime: String? = null
    /**
     * 显示 电器类别+估价
     */
    fun formatAttr(): String? {
        if (null == tempAttr) {
            // For example, category A, value 5 and unit kg give "A 5kg".
            tempAttr = "$categoryName $attrValue$attrUnitName"
        }
        return tempAttr
    }

    /**
     * 预约地址+联系人
     */
    fun formatBookingAddress(): String? {
        if (null == tempBookingAddress) {
            // While orderLogistics is null the stored value stays null, so each call tries again
            // and returns null.
            orderLogistics?.apply logistics@{
                // The text is the AddressFormatter output, then a newline, then people and phone
                // separated by a space.
                tempBookingAddress = AddressFormatter.formatAddress(AddressBean().apply {
                    provinceName = this@logistics.provinceName
                    cityName = this@logistics.cityName
                    areaName = this@logistics.areaName
                    address = this@logistics.address
                    landmarkBuilding = this@logistics.landmarkBuilding
                    doorNumber = this@logistics.doorNumber
                }) + "\n" + people + " " + phone
            }
        }
        return tempBookingAddress
    }

    /**
     * 格式化预约时间
     */
    fun formatBookingDateTime():String? {
        val date = StringBuilder()
        // A missing bookingdate is passed as an empty string. Weekday and time follow the date;
        // for example, slot 14:00~16:00 ends as "(weekday)14:00-16:00".
        date.append(DateUtils.formatDateOmitYear(bookingdate?:""))
        if (null == bookingWeek){
            bookingWeek = DateUtils.getWeekdayCnFull(bookingdate)
        }
        if (null == bookingTime){
            bookingTime = timeSlot?.replace("~","-")?:""  //"14:00~16:00"
        }
        date.append("($bookingWeek)")
        date.append(bookingTime)
        return date.toString()
    }

    /**
     * 是否显示修改按钮
     */
    fun isShowModifyDateTime():Boolean{
        // Counts 0, 1 and 2 allow a change; from 3 on, the button is hidden.
        return this.updateBookingdateTimes < 3
    }

    fun resetBookingDateTime(dateTime:String?){
        if (dateTime != null){
            // Expects a date and a slot separated by a space: "D 14:00~16:00" sets bookingdate D
            // and timeSlot 14:00~16:00. With a single token, both fields take it.
            val dates = dateTime.split(" ")
            if (dates.isNotEmpty()){
                bookingdate = dates[0]//bookingdate
                timeSlot = dates[dates.size - 1]//bookingtime
                // The stored weekday and time are rebuilt here so formatBookingDateTime shows the
                // new booking. The reschedule count is left as is; updateBookingDateTimeNumber
                // raises it.
                bookingWeek = DateUtils.getWeekdayCnFull(bookingdate)
                bookingTime = timeSlot?.replace("~","-") ?: ""
            }
        }
    }

    /**
     * 修改了时间
     */
    fun updateBookingDateTimeNumber(){
        updateBookingdateTimes +=1
    }
}
