package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

/**
 * @param partnerSchoolTimes 公益次数
 * @param joinPeople 累计参与
 * @param carbonReduction 减碳
 */
@Bean
data class SchoolHomeStatistics(
        var partnerSchoolTimes:Int?,
        var joinPeople:Int?,
        var carbonReduction:Double?)
