/*
 * Holds a topic record: id and topicName come from the constructor, and every other field starts
 * null and is set later.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import java.io.Serializable

class Topic(

    var id: Int? = null,
    var topicName: String? = null

) :Serializable {

    var checkStatus: Int? = null
    var cover: String? = null
    /**
     * Fields typed Any? accept any value, so readers must check the type before use.
     */
    var createAdminId: Any? = null
    var createUserId: Any? = null
    var created: String? = null
    var deleted: Int? = null
    var failReason: Any? = null
    var joinNum: Int? = null
    var openStatus: Int? = null
    var pic: String? = null
    var sort: Int? = null
    var topicDesc: String? = null
    var userName: Any? = null
    var userType: Int? = null

}
