/*
 * Drives the door-recycle order flow against the recycle and address services and pushes every
 * result to the view. The two setters store category and product state. loadAddresses then picks
 * an address and triggers requestQuotedPrice, and a successful quote also yields the pickup dates.
 * createOrder sends that same stored state. Every response callback re-checks hasReference()
 * before touching the view.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door

import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.api.AddressRepository
import com.ixtetia.oolagongyi.api.RecycleService
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.beans.CreateRecycleOrderResp
import com.ixtetia.oolagongyi.comm.beans.DateAndWeek
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderEasyQuotedPriceResp
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeOrderInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean
import com.ixtetia.oolagongyi.comm.callback.Converter
import com.ixtetia.oolagongyi.comm.utils.DateUtils
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.networks.ResultSubscriber
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder
import java.text.SimpleDateFormat
import org.jsoup.helper.StringUtil

/**
 * 上门回收方式的Presenter
 */
class DoorRecyclePresenter : DoorContract.Presenter() {

    /**
     * Only the two setters assign these fields. The quote, address and order requests read them,
     * so the setters must run before those requests.
     */
    private var subType: RecycleCategorySubType? = null
    private var brandName: String? = null
    private var attrIds: List<String>? = null
    /**
     * Stays null until setProductInfo is called. Whether it is null decides which quote endpoint
     * requestQuotedPrice uses.
     */
    private var orderInfo: MoHeOrderInfo? = null
    private var quantity: Int? = null
    private var extraCount: Int? = null

    private val orderService by lazy { RecycleService() }
    private val addressService by lazy { AddressRepository() }
    /**
     * Lazy, so it is read from the shared holder on first use and then kept for the life of this
     * presenter. Later changes in the holder are not seen.
     */
    private val channelCode by lazy { RecycleProcessingDataHolder.getInstance().channelDetail?.code }
    /**
     * Parses the keys of the service-date map. dottedDateFormat below re-formats them for display.
     */
    private val dashDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd") }
    private val dottedDateFormat by lazy { SimpleDateFormat("yyyy.MM.dd") }

    /**
     * accessoriesId is stored in quantity and recycleSuitId in extraCount, and both go to
     * createRecycleOrder as they are. orderInfo is created once and reused, so a repeated call
     * only replaces its product list.
     */
    override fun setProductInfo(productList: List<MyCartridgeBean>?, accessoriesId: Int?, recycleSuitId: Int?) {
        this.quantity = accessoriesId
        this.extraCount = recycleSuitId
        if (orderInfo == null) {
            orderInfo = MoHeOrderInfo()
        }
        orderInfo?.productInfoList = productList
    }

    override fun setSubTypeInfo(subType: RecycleCategorySubType?, brandName: String?, attrIds: List<String>?) {
        this.subType = subType
        this.brandName = brandName
        this.attrIds = attrIds
    }

    override fun requestQuotedPrice(addressId: String?) {
        if (!hasReference()) return
        (if (orderInfo == null) {
            orderService.queryEasyQuotedPriceByList(subType?.id, subType?.catId, brandName, channelCode, addressId, 1, attrIds)
        } else {
            orderService.queryMoHeQuotedPrice(subType?.id, subType?.catId, brandName, channelCode, addressId, 1, attrIds, orderInfo)
        })?.subscribe(object : ResultSubscriber<RecycleOrderEasyQuotedPriceResp>(reference?.subscriber) {

            // The price is shown first, then the service dates in the response are converted and
            // shown separately.
            override fun onSuccess(result: RecycleOrderEasyQuotedPriceResp?) {
                if (hasReference()) {
                    reference?.showQuotedPrice(result)
                    handleQuotedPrice(result)
                }
            }

            override fun onError(code: Int, msg: String?) {
                if (hasReference()) {
                    reference?.showQuotedPriceError(code, msg)
                }
            }
        })
    }

    /**
     * userId comes from the logged-in user and the timestamp is in whole seconds, e.g.
     * 1700000000123 ms becomes "1700000000".
     */
    override fun createOrder(contact: String?, phone: String?, serviceDay: String?, serviceTime: String?) {
        val userId = UserManager.getInstance().userInfo.id.toString()
        val timestampS = (System.currentTimeMillis() / 1000).toString()
        // Joins attribute ids with commas, e.g. ["3","7"] becomes "3,7". A null or empty list
        // gives "".
        val attrStr = attrIds?.let {
            if (it.isEmpty()) {
                ""
            } else {
                StringUtil.join(it, ",")
            }
        } ?: ""

        // A null contact or channel code is sent as "", and a missing subtype sends -1 for both
        // ids.
        orderService.createRecycleOrder(
            userId, contact ?: "", phone, serviceDay, serviceTime, channelCode ?: "", null,
            null, brandName ?: "", subType?.id ?: -1, subType?.catId ?: -1, 1, attrStr, null,
            null, timestampS, null, "common", quantity, extraCount, orderInfo)
            .subscribe(object : ResultSubscriber<CreateRecycleOrderResp>(reference?.subscriber) {
                override fun onSuccess(result: CreateRecycleOrderResp?) {
                    if (hasReference()) reference?.showOrderCreated(result)
                }
                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) reference?.showOrderError(code, msg)
                }
            })
    }

    /**
     * Does nothing if the quote has no offer, no date map or an empty one.
     */
    private fun handleQuotedPrice(result: RecycleOrderEasyQuotedPriceResp?) {
        result?.recycleOffer?.logisticsServiceDates?.let {
            if (it.isNotEmpty()) {
                RxUtils.mapAndSubscribe(it, object : Converter<LinkedHashMap<String, ArrayList<String>>, ArrayList<DateAndWeek>> {
                    override fun convert(t: LinkedHashMap<String, ArrayList<String>>?): ArrayList<DateAndWeek>? {
                        var list: ArrayList<DateAndWeek>? = null
                        t?.let {
                            list = ArrayList()
                            // The map is a LinkedHashMap, so the dates keep the server's order.
                            // Each key is a yyyy-MM-dd day and its value is that day's time slots.
                            for (item in t.entries) {
                                val dateAndWeek = DateAndWeek()
                                val date = dashDateFormat.parse(item.key)
                                dateAndWeek.date = dottedDateFormat.format(date)
                                // The weekday is computed from the raw dash-format key, not from
                                // the re-formatted date.
                                dateAndWeek.week = DateUtils.getWeekdayCnFull(item.key)
                                dateAndWeek.times = item.value

                                list?.add(dateAndWeek)
                            }
                        }

                        return list
                    }

                    // Receives the list built by convert and hands it to the view if it is still
                    // attached.
                    override fun accept(t: ArrayList<DateAndWeek>?) {
                        if (hasReference()) {
                            reference?.showServiceDates(t)
                        }
                    }

                }, reference?.subscriber)
            }
        }
    }

    override fun loadAddresses(clearCouponSelect: Boolean) {
        if (!hasReference()) return
        addressService.getAddressesByUser(subType?.id, channelCode, brandName)
            .subscribe(object : ResultSubscriber<List<UserAddressInfo>>(reference?.subscriber) {

                override fun onSuccess(result: List<UserAddressInfo>?) {
                    if (hasReference()) {
                        handleAddressList(clearCouponSelect, result as ArrayList<UserAddressInfo>?)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    if (hasReference()) {
                        reference?.showAddressError(code, msg)
                    }
                }
            })
    }

    /**
     * Picks a default address and moves unsupported addresses to the end behind a title row. It
     * then requests the quote and shows the list, in that order.
     */
    private fun handleAddressList(clearCouponSelect: Boolean, addressList: ArrayList<UserAddressInfo>?) {
        var selectedAddress: UserAddressInfo? = null
        if (addressList.isNullOrEmpty()) {
            selectedAddress = null
        } else {
            var unsupportedAddress: ArrayList<UserAddressInfo>? = null
            // Iterates over a copy because unsupported entries are removed from addressList inside
            // the loop.
            addressList.toList().forEach {
                // A status-2 supported address always takes the selection, and a later one
                // replaces an earlier one. A recyclerSupport==1 address is taken only while
                // nothing is selected. For [A(recyclerSupport=1), B(status=2, supported)], A is
                // picked first and then B replaces it.
                if ((it.status == 2 && it.isSupportRecycle) || (null == selectedAddress && it.recyclerSupport == 1)) {
                    selectedAddress = it
                }

                // The removed entry can still have been selected above if its recyclerSupport is
                // 1.
                if (!it.isSupportRecycle) {
                    addressList.remove(it)

                    if (null == unsupportedAddress) {
                        unsupportedAddress = ArrayList()
                    }
                    unsupportedAddress?.add(it)
                }
            }

            unsupportedAddress?.apply {
                if (isNotEmpty()) {
                    // The title row is a blank entry flagged isTitle, and the unsupported
                    // addresses follow it.
                    addressList.add(UserAddressInfo().apply {
                        isTitle = true
                    })
                    addressList.addAll(this)
                }
            }
        }

        // With clearCouponSelect or no selection, the quote is requested without an address id.
        if (clearCouponSelect || null == selectedAddress) {
            requestQuotedPrice(null)
        } else {
            requestQuotedPrice(selectedAddress!!.id.toString())
        }

        reference?.showAddressList(selectedAddress, addressList, clearCouponSelect)
    }

}
