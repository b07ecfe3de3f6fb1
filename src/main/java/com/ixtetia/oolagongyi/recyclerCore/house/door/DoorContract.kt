/*
 * Defines the two sides of the door-recycle screen: a view that only displays results or errors,
 * and an abstract presenter that holds that view and drives the requests. The presenter is given
 * category and product data first. It then loads addresses, requests a quote and creates an order,
 * and reports each outcome through the matching success or error call of View2.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door

import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp
import com.ixtetia.oolagongyi.comm.beans.DateAndWeek
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean

interface DoorContract{
    /**
     * Each request outcome reaches the view through a success method or through an error method
     * that carries a code and a message.
     */
    interface View2 : SubscriberHolder{

        /**
         * selectedAddress is null when no address qualifies. clearCouponSelect is the flag given
         * to loadAddresses, passed back unchanged.
         */
        fun showAddressList(selectedAddress: UserAddressInfo?, addressList: List<UserAddressInfo>?, clearCouponSelect: Boolean)

        fun showAddressError(code: Int, msg: String?)

        fun showQuotedPrice(result: RecycleOrderEasyQuotedPriceResp?)

        fun showQuotedPriceError(code: Int, msg: String?)

        fun showServiceDates(datesList: ArrayList<DateAndWeek>?)

        fun showOrderCreated(result: CreateRecycleOrderResp?)

        fun showOrderError(code: Int, msg: String?)
    }

    abstract class Presenter : WeakReferenceHolder<View2>(){

        /** 设置品类信息 */
        abstract fun setSubTypeInfo(subType: RecycleCategorySubType?, brandName: String?, attrIds: List<String>?)

        /** 询价 */
        abstract fun requestQuotedPrice(addressId: String?)

        /** 创建订单 */
        abstract fun createOrder(name: String?, phone: String?, service_day: String?, service_time: String?)

        /** 设置产品信息 */
        abstract fun setProductInfo(productList: List<MyCartridgeBean>?, accessoriesId: Int?, recycleSuitId: Int?)

        /**
         * 加载地址列表
         */
        abstract fun loadAddresses(clearCouponSelect: Boolean)
    }
}
