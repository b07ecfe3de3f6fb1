/*
 * Holds the recipient, contact and address fields of a logistics record plus postage, and builds
 * two display strings from them. Each derived property is built on its first read and kept in its
 * backing field behind a private setter. After that read, edits to the source fields do not change
 * it.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import android.text.TextUtils
import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.beans.AddressBean
import com.ixtetia.oolagongyi.comm.utils.AddressFormatter
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import java.io.Serializable

@Bean
data class UserLogistics(

    var logisticsName: String?,
    //订单物流码
    var orderLogistics: String?,
    var people: String?,
    var phone: String?,
    var address: String?,
    var landmarkBuilding: String?,
    var doorNumber: String?,
    var provinceName: String?,
    var cityName: String?,
    var areaName: String?,
    //邮费
    val postage: Double?,
    val directChargeAccount: String?) : Serializable {

    var detailedAddress: String? = null
        private set
        get() {
            if (field != null) {
                return field
            }
            // Copies the six location fields into an AddressBean so that AddressFormatter decides
            // their order and separators.
            val addressBean = AddressBean()
            addressBean.provinceName = provinceName
            addressBean.cityName = cityName
            addressBean.areaName = areaName
            addressBean.address = address
            addressBean.landmarkBuilding = landmarkBuilding
            addressBean.doorNumber = doorNumber
            field = AddressFormatter.formatAddress(addressBean)
            return field
        }

    var shippingAddress: String? = null
        private set
        get() {
            if (field != null) {
                return field
            }
            // Example: people "Li", phone "138", address "Road 1", a null building and doorNumber
            // "5" give "Li   138\nRoad 1(5)".
            var tempField = "$people   $phone\n"
            if (address != null) {
                tempField += address
            }
            if (landmarkBuilding != null) {
                tempField += landmarkBuilding
            }
            // The door number uses an emptiness check, so an empty string adds no empty
            // parentheses.
            if (!TextUtils.isEmpty(doorNumber)) {
                tempField += "($doorNumber)"
            }
            field = tempField
            return field
        }

    fun formatPostage(): String {
        return StringUtils.formatMoney(postage);
    }
}
