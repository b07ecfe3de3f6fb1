package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * 加入任务活动信息
 */
@Bean
data class JoinActivityInfo(var status: Int? = null,var timeStatus: Int? = null,
                            var isEnoughParticipate: Int? = null, var isParticipate: Int? = null,
                            var isTodayRegist: Int? = null, var userOrderNum: Int? = null) {


    /**
     * 新注册用户
     */
    fun isNewUser() = isParticipate == 1 && isTodayRegist == 1
    /**
     * 是否显示弹框
     */
    fun isShowJoinActivityDialog() = (status == 1 && timeStatus == 1 && isEnoughParticipate == 1
            && (isParticipate == 0 || userOrderNum == 0))


}
