/*
 * A mutable title and content pair; both stay null until assigned.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

/**
 * 描述: 用户奖励介绍(下单规则)实体类
 */


class WelfareRuleBean {

    var title: String? = null
    var content: String? = null

}
