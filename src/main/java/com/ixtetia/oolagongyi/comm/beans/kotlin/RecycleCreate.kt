/*
 * Carries the fields of a recycling order request: the address, booking slot, channel and city
 * codes, the product, quantity and quality choices, the recycler and referrer, and the chosen
 * reward, plus a timestamp and a signature. Only userAddressId is required, and every other field
 * may be null. Because it is a plain class rather than a data class, it gets no generated equals,
 * hashCode, toString or copy, and it is not Serializable.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

class RecycleCreate(val userAddressId: String,
                    val bookingdate: String?,
                    val timeSlot: String?,
                    val remark: String?,
                    val channelCode: String?,
                    val activityCode: String?,
                    val preRecycleAction: Int?,
                    val cityCode: String?,
                    val productId: Int?,                                      //产品id
                    val productCategroyId: Int?,                              //产品分类id
                    val qua: Int?,                                            //产品数量
                    val attrIds: MutableList<String>?,                        //品质类型
                    val recyclerId: Int?,                                     //回收员id
                    val recommendUserId: Int?,                                //推荐用户id
                    val orderWay: String?,                                    //下单渠道 eg:MINI_APP
                    val rewardType: Int?,                                     //奖励类型 0:公益捐赠,1:商城余额
                    val rewardObjId: Int?,                                    //公益项目id或者兑奖渠道ID
                    val timeStamp: String?,                                   //时间戳
                    val sign: String?,                                        //签名
                    val rewardInfo: RewardInfo?,
                    val moheOrderInfo: MoHeOrderInfo?
)
