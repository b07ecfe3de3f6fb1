/*
 * Describes a medal with lit and unlit icons, a receive status, nested medals in upMedals and a
 * list of conditions, and derives display values from them. The status checks, where 1 means
 * received and 2 means waiting, drive both the icon choice and the position search over upMedals.
 * Two methods store their first result in mutable fields, lastPosition and isFirstRead. Later
 * calls then return the stored value even if the lists change.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.utils.LogUtils
import java.io.Serializable

@Bean
data class Medal(var oolaMedalId: Int? = null,
                 var medalName: String? = null,
                 var iconGetImg: String? = null,   //点亮的图标
                 var iconUngetImg: String? = null,//未点亮的图标
                 var type: Int? = null,             //类型
                 var receiveStatus: Int? = null, // 1：已领取  2：待领取
                 var medalExplain: String? = null,
                 var upMedals: List<Medal>? = null,
                 var conditions: List<MedalCondition>? = null,
                 var lastPosition: Int? = null,
                 var isFirstRead: Boolean? = null) : Serializable {

    /**
     * 第一个待领取的位置，没有则取最后一个已领取的位置，都没有则为 0；结果会缓存到 lastPosition
     */
    fun getFirstWaitOrLastCompletedIndex(): Int {
        // Any stored value is returned as is, including the fallback 0. Set lastPosition to null
        // to force a new search.
        if (lastPosition != null) {
            return lastPosition!!
        }

        val medals = upMedals
        if (medals != null) {
            var found = false
            for (index in medals.indices) {
                if (medals[index].isWaitReceive()) {
                    lastPosition = index
                    LogUtils.infoTagged("medal_log", "name = $medalName" + " firstPos = $lastPosition")
                    found = true
                    break
                }
            }
            if (!found) {
                // Runs backwards only when no entry is waiting. For example, statuses [1, 1, 3]
                // give index 1.
                for (index in medals.indices.reversed()) {
                    if (medals[index].receiveStatus == 1) {
                        lastPosition = index
                        LogUtils.infoTagged("medal_log", "name = $medalName" + "  lastPos = $lastPosition")
                        break
                    }
                }
            }
        }
        // Covers null upMedals, an empty list, and lists with no status 1 or 2.
        if (lastPosition == null) {
            lastPosition = 0
        }
        return lastPosition!!
    }

    val iconImg: String?
        get() {
            return if (isCompleted()) {
                iconGetImg
            } else {
                iconUngetImg
            }
        }

    fun getMedalExplain2(): String? {
        // isFirstRead works as a done flag, so the explanation is replaced at most once. A null
        // conditionExplain keeps the current text.
        if (isFirstRead == null) {
            isFirstRead = false
            if (type == 1 && conditions != null && conditions?.size!! > 0) {
                medalExplain = conditions?.get(0)?.conditionExplain ?: medalExplain
            }
        }
        return medalExplain
    }

    fun isCompleted() = (receiveStatus == 1)

    fun isWaitReceive() = (receiveStatus == 2)


    /**
     * Numeric form of isCompleted, either 1 or 0.
     */
    fun isLightUp() = if (isCompleted()) 1 else 0
}
