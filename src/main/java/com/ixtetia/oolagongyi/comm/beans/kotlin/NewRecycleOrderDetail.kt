/*
 * Adds mutable order-detail fields to RecycleOrderInfo: logistics, master, account, payment,
 * reward, tip text, cash amounts and products. Each defaults to null or zero.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderLogistics

class NewRecycleOrderDetail: RecycleOrderInfo() {
    //服务类别，当serviceType = 2 、4 ,隐藏物流信息
    var serviceType:Int = 0
    //订单物流信息
    var logisticsInfo: RecycleOrderLogistics?= null
    //师傅信息
    var apiReceivedInfo:RecycleMasterInfo? = null
    //收款信息
    var recycleAccountInfo: RecycleAccountInfo? = null
    //支付方式
    var paymentFlow: Int = 0
    //ola 积分信息
    var rewardInfo:RewardRecord? = null
    //提示文本
    var categoryOrderTip:String? = null
    //用户支付现金
    var expectUserPaidCashPrice:Double? = null
    var actualUserPaidCashPrice:Double? = null
    //回收品列表
    var productInfos:List<ProductInfo>? = null
    /**
     * True only for serviceType 2 or 4; the default 0 keeps logistics shown.
     */
    fun isHideBikeLogistics():Boolean{
        return serviceType == 2 || serviceType == 4
    }
}
