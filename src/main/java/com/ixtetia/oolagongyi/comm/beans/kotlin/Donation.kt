/*
 * Extends IndexInstitution and reads donation values from extendsFieldList by position: index 0 is
 * the project id, 1 the quantity, 2 the organisation name, and 3 onward the images. Project id,
 * quantity and images are cached on first read, so later changes to the list are not seen. orgName
 * is looked up again on each read until it finds a non-null value.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.beans.IndexInstitution

class Donation : IndexInstitution() {

    /**
     * Reuses the inherited title as the date text.
     */
    val dateTime: String
        get() = title

    /**
     * 项目id
     */
    var projectId: Int? = null
        get() {
            if (field == null) {
                if (extendsFieldList != null && extendsFieldList.isNotEmpty()) {
                    try {
                        // "12" gives 12; non-numeric content throws and is logged, leaving null,
                        // which falls back to 0 below.
                        field = extendsFieldList[0].content?.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (field == null) {
                    field = 0
                }
            }
            return field
        }
        private set

    /**
     * 捐赠物资数量，例如：×2件, ×520
     */
    var projectMoney: String? = null
        get() {
            if (field == null) {
                // Needs at least two entries; otherwise, or when the content is null, "0.0" is
                // cached.
                if (extendsFieldList != null && extendsFieldList.size > 1) {
                    field = extendsFieldList[1].content
                }
                if (field == null) {
                    field = "0.0"
                }
            }
            return field
        }
        private set

    /**
     * 物资捐赠总金额
     */
    var totalMoney: String? = null

    private var _imageList: ArrayList<String>? = null

    /**
     * 图片
     */
    val imageList: List<String>?
        get() {
            // isFirst makes sure the list is built only once; with three or fewer entries it stays
            // null for good.
            if (isFirst) {
                if (extendsFieldList != null && extendsFieldList.size > 3) {
                    _imageList = ArrayList()
                    for (i in 3 until extendsFieldList.size) {
                        _imageList?.add(extendsFieldList[i].content)
                    }
                }
                isFirst = false
            }

            return _imageList
        }

    /**
     * 项目来源机构名称
     */
    var orgName: String? = null
        get() {
            // Only a non-null result is cached.
            if (field == null && extendsFieldList != null && extendsFieldList.size > 2) {
                field = extendsFieldList[2].content
            }
            return field
        }
        private set

    /**
     * Cleared by the first imageList read.
     */
    private var isFirst = true
}
