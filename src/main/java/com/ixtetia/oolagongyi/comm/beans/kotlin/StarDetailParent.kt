/*
 * Holds star detail data: the outer data class pairs a nullable StarDetail with a nullable
 * StarMessage, and nested classes hold the parts below them. StarDetail, BenefitThing and
 * StarMessage are inner classes, so each instance keeps a reference to a StarDetailParent and can
 * only be created through one. Every class is Serializable, so the outer object carried by inner
 * instances can be serialized with them.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

import java.io.Serializable

@Bean
data class StarDetailParent(
    var starDto: StarDetail?,
    var starMessage: StarMessage?
) : Serializable {

    /**
     * Nested fields default to null, so readers must handle null for every one except
     * behindStarNum and canFinishSign.
     */
    inner class StarDetail : Serializable {
        var benefitThingList: List<BenefitThing>? = null
        var starNum: Int? = null
        var topicName: String? = null
        var rank: Int? = null
        /**
         * Defaults to 0 instead of null, so it always has a number.
         */
        var behindStarNum: Int = 0
        var allStar: AllStar? = null

        /**
         * 是否能完成签约
         * app默认为true
         */
        var canFinishSign: Boolean = true
    }

    /**
     * Not inner, so an AllStar can be built without an enclosing StarDetailParent.
     */
    class AllStar : Serializable {
        var channelCode: String? = null
        var cover: String? = null
        var createTime: String? = null
        var deleted: Int? = null
        var headImg: String? = null
        var id: Int? = null
        var isRecommend: Int? = null
        var localMedia: String? = null
        var name: String? = null
        var playCount: Int? = null
        var rank: Int? = null
        var showStatus: Int? = null
        var sort: Int? = null
        var starNum: Int? = null
        var status: Int? = null
        var thirdMedia: String? = null
        var title: String? = null
        var topicId: Int? = null
    }


    /**
     * Inner class, so each instance needs an enclosing StarDetailParent.
     */
    inner class BenefitThing : Serializable {
        var id: Int? = null
        var starId: Int? = null
        var pos: Int? = null
        var title: String? = null
        var thing: String? = null
    }

    /**
     * 创建星球人信息
     */
    inner class StarMessage : Serializable {
        /**
         * 创建星球人id
         */
        var id: Int? = null

        /**
         * 创建星球人彩蛋id
         */
        var uuid: String? = null
    }
}
