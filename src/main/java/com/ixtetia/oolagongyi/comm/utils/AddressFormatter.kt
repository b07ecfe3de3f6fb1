/*
 * Builds one display address string from an AddressBean. It picks the landmark text when there is
 * one, otherwise the street address. It then adds a province/city/area prefix unless the text
 * already starts with that prefix, and appends the door number.
 */
package com.ixtetia.oolagongyi.comm.utils

import android.text.TextUtils
import com.ixtetia.oolagongyi.comm.beans.AddressBean

class AddressFormatter {

    companion object {
        /**
         * For these province names the prefix is only province plus city, with no area.
         */
        private val cities = arrayOf("上海市", "北京市", "天津市", "重庆市")

        @JvmStatic
        fun formatAddress(item: AddressBean): String {
            var addr = if (TextUtils.isEmpty(item.landmarkBuilding)) {
                item.address
            } else {
                item.landmarkBuilding
            }

            var doorNumber = item.doorNumber

            var prefix: String? = null
            if (cities.contains(item.provinceName)) {
                prefix = item.provinceName + item.cityName
            } else if (item.cityName == item.areaName) {
                // When the city and area names are equal, the area is left out so the name is not
                // repeated.
                prefix = item.provinceName + item.cityName
            } else {
                prefix = item.provinceName + item.cityName + item.areaName
                val areaName = item.areaName
                // The area name is stripped only when the address starts with it, so it is not
                // repeated after the prefix. Only the leading occurrence is dropped.
                if (addr.indexOf(areaName) == 0) {
                    addr = addr.substring(areaName.length)
                }
            }
            if (prefix == null) {
                prefix = ""
            }
            // Example: with prefix "AB" and door "3", the address "ABxyz" gives "ABxyz3", and the
            // address "xyz" also gives "ABxyz3".
            return if (addr.indexOf(prefix) == 0) {
                //地址已以省市（区）开头，直接拼接门牌号
                addr + doorNumber
            } else {
                //地址不含省市（区）前缀，补上前缀
                prefix + addr + doorNumber
            }
        }
    }

}
