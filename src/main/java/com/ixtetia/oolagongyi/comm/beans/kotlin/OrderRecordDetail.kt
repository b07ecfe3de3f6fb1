/*
 * A serializable order bean whose constructor fields hold the order's payment, gift, logistics and
 * appended-purchase data, while its functions and computed properties turn those fields into
 * display text. getOrderGoodList merges giftDetail and swapRecords into one cached list, and toUrl
 * is likewise built and kept on first read. The no-argument constructor fills every field with
 * null, zero or empty-string defaults.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import java.io.Serializable

/**
 * Description : 订单详情
 */

@Bean
data class OrderRecordDetail(
  //订单ID
  var id: Int, // 订单id
  var status: Int?,
  var orderNo: String?, // 订单号
  var createAt: String?, // 订单时间
  var paytype: Int?, // 支付方式：1微信支付, 2支付宝支付
  var totalPoint: Int?, // 总数量，即奥拉豆支付的数量
  var totalMoney: Double?,   // 实际支付金额

  var giftDetail: GiftDetail?,
  var userLogistics: UserLogistics?,
  val channelCode: String?,
  var remarks: String?,//订单备注
  val goodsTotalMoney: Double?,     //订单原价
  val timeout: String, // 剩余支付时间
  val payMethod: String, //支付渠道
  val oolaBeanDeduction: Int,  //使用奥拉豆抵扣的数量
  val pricePoint: Int,       //单价
  val priceMoney: Double?,       //单价

  val swapRecords: List<GiftDetail>?,  //追加消费列表

  val couponTotalReduceAmount: Double?,//优惠券抵扣
) : Serializable {
  constructor() : this(0, null, null, null, null, null, null, null, null, null, null, null, "", "", 0, 0, null, null, null)

  /**
   * Cache for getOrderGoodList; as a body property it is left out of equals, hashCode and copy.
   */
  private var orderGoodList: ArrayList<GiftDetail>? = null

  /**获取订单中的商品列表
   */
  fun getOrderGoodList(): List<GiftDetail>? {
    if (orderGoodList == null) {
      orderGoodList = ArrayList()
    }
    // Fills only while empty, so later calls return the same cached items; when both sources are
    // null or empty, each call retries and returns an empty list.
    if (orderGoodList?.size == 0) {
      giftDetail?.apply { orderGoodList?.add(this) }
      swapRecords?.apply { if (this.isNotEmpty()) orderGoodList?.addAll(this) }
    }
    return orderGoodList
  }

  /***
   *  付款金额
   */
  fun formatGoodsTotalMoney(): String {
    val goodsTotal = goodsTotalMoney ?: 0.0
    // A positive original price becomes a formatted money string; zero or null falls back to
    // totalPoint, so a null goodsTotalMoney with totalPoint 50 gives "50" plus the fixed suffix.
    return if (goodsTotal > 0) "\u00a5" + StringUtils.formatMoney(goodsTotal) else totalPoint.toString() + "\u5662\u5566\u8c46"
  }

  /***
   *  实际支付金额
   */
  fun formatTotalMoney(): String {
    val formatMoney = StringUtils.formatMoney(totalMoney)
    return formatMoney
  }

  /**
   * 订单物流信息
   */
  val orderLogistics: String?
    get() {
      val stringBuilder = StringBuilder()
      // A missing name or number becomes empty text, so both absent yields a single space.
      return stringBuilder.append(if (userLogistics?.logisticsName == null) "" else userLogistics?.logisticsName).append(' ').append(if (userLogistics?.orderLogistics == null) "" else userLogistics?.orderLogistics).toString()
    }

  val orderLogisticsNumber: String?
    get() = userLogistics?.orderLogistics

  val orderStatus: String?
    get() {
      // Any other code, including null, yields an empty string.
      when (status) {
        0 -> return "客户取消"
        1 -> return "待发货"
        2 -> return "已发货"
        3 -> return "兑换成功"
        4 -> return "商家取消"
        5 -> return "超时取消"
      }
      return ""
    }

  val payMethodName: String
    get() {
      var payType: String?
      payType = "\u5662\u5566\u8c46\u652f\u4ed8"
      // Unmatched payMethod values keep the default set above, the same text used for obpay.
      when (payMethod) {
        "alipay" ->  //支付宝
          payType = "支付宝支付"
        "unionpay" ->  //银联
          payType = "银联支付"
        "obpay" -> if (payMethod == "obpay") {
          payType = "\u5662\u5566\u8c46\u652f\u4ed8"
        }
        "wxpay" ->  //微信
          payType = "微信支付"
      }
      return payType
    }

  val poster: String?
    get() = giftDetail?.poster

  /**
   * 是否是取消的订单
   */
  fun isCancelOrder(): Boolean {
    // These are the three cancel codes in orderStatus.
    return status == 0 || status == 4 || status == 5
  }

  /**
   * 有二维码
   */
  fun isHaveQrCode(): Boolean = giftDetail?.haveQrCode ?: false

  //网页url
  var toUrl: String? = null
    get() {
      // Built from giftDetail's giftId on the first read and kept afterwards, since the setter is
      // private.
      if (field == null) {
        field = "/new-gift-details?giftId=${giftDetail?.giftId}"
      }
      return field
    }
    private set
}
