/*
 * Detail-level recycle order model: it extends the list-item order with category, reward, carbon
 * and logistics fields, and it turns the inherited numeric status, booking way and reward money
 * status into display strings and colours. The status predicates (wait, recycling, success,
 * cancel) combine status with the bean-gift flag. The text getters test them in a fixed order:
 * cancel, then success, then wait, then everything else. Formatted date, both status names and
 * both colours are computed once and cached in fields. Only the formatted date cache is cleared,
 * when the booking date changes. A moheOrderInfoDto in either of its two fields adds the closed
 * and received wording.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.beans.kotlin.MoHeOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.kotlin.RewardDetail;
import com.ixtetia.oolagongyi.comm.utils.DateUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.StringUtils;

import java.util.ArrayList;

public class RecycleOrderInfo extends RecycleOrderInfoInList {
    // 摩盒的订单详情信息
    private MoHeOrderInfo moheOrderInfoDto;

    // 摩盒order列表中的moheOrderInfoDto
    private MoHeOrderInfo recycleOrderMoheOrderInfoDto;

    private RewardDetail rewardDetail;

    private String attributes;

    //是否赠送果荚
    private int isSendBean;

    //果荚赠送策略
    private int sendBeanStrategy;

    //两次配送赠送果荚数量
    private Integer twoTimeFirstSendBeanNum;

    /**
     * 一级品类id
     */
    private Integer productCategoryId;

    /** 二级品类id */
    private Integer topCategoryId;

    /**
     * 品类名称
     */
    private String categoryName;

    /**
     * 渠道名称
     */
    private String channelName;

    /**
     * 格式化日期(日期加星期)
     */
    private String formatDate;

    //是否已经评价，0-未评价 1-已评价
    private int evaluated;

    public boolean isNone = false;

    /**
     * 列表项类型
     */
    private int adapterType = DETAIL_ORDER;

    //支付金额
    private float payMoney;

    //现金奖励状态：0冻结中，10可提现，20待审核，30不可领，40已提现
    private Integer rewardMoneyStatus;

    private Integer rewardType;

    /**
     * Filled lazily from resources by getOrderStatusColor and then reused, so each colour is
     * looked up at most once per instance.
     */
    private Integer color999999;
    private Integer colorF56535;

    /**
     * 合作方名称
     */
    private String officePartnerName;

    /**
     * Starts as an empty list, so getOrderDetailTags returns a non-null list until
     * setOrderDetailTags replaces it.
     */
    private ArrayList<RecycleOrderTag> orderDetailTags = new ArrayList<>();

    /**
     * Compared with "n_one" in getRewardCashTip to choose between weight-based and
     * inspection-based wording.
     */
    private String orderWay;

    private float orderReduction;
    private float realRewardMoney;
    private float orderCarbonCredit;//碳积分
    private float orderRewardMoney;//回收订单获得的总金额
    private String statusValue;
    private String statusName2;
    /**
     * Value 1 means the credit has been issued, as read by getGenerateCarbonCreditTxt.
     */
    private int isGenerateCarbonCredit;
    private boolean isLogistics;

    //物流公司编码
    private String shipperCode;

    // 预约时间已修改次数
    private int updateBookingdateTimes;

    /**
     * Values for adapterType, whose default is DETAIL_ORDER.
     */
    public static final int GO_RECYCLE = 1; //去回收
    public static final int DETAIL_ORDER = 2; //回收订单
    public static final int NO_MORE = 3;//已经没有了


    /**
     * Zero returns "0kg" directly. Any other value goes through String.valueOf and
     * StringUtils.toPlainDecimal before "kg" is appended.
     */
    public String getOrderReductionStr() {
        if (orderReduction == 0) {
            return "0kg";
        }
        return StringUtils.toPlainDecimal(String.valueOf(orderReduction)) + "kg";
    }

    public String getAttributes() {
        return attributes == null ? "" : attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public int getIsSendBean() {
        return isSendBean;
    }

    public void setIsSendBean(int isSendBean) {
        this.isSendBean = isSendBean;
    }

    public MoHeOrderInfo getMoHeOrderInfoDto() {
        return moheOrderInfoDto;
    }

    /**
     * True only for status 3 or 4 while no beans were sent. The same statuses with beans sent
     * count as success in isOrderSuccess, so the two never hold together.
     */
    public boolean hasLogisticsInfo() {
        return (status == 3 || status == 4) && !isSendBean();
    }

    public RewardDetail getRewardDetail() {
        return rewardDetail;
    }

    public void setRewardDetail(RewardDetail rewardDetail) {
        this.rewardDetail = rewardDetail;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(Integer productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public int getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(Integer topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    public boolean isSendBean() {
        // Only the value 1 counts as sent. Any other int, including 0, is false.
        return isSendBean == 1;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Built once from the booking date as a year-less date followed by the full Chinese weekday in
     * parentheses, then cached until setBookingdate clears it.
     */
    public String getFormatDate() {
        if (formatDate == null) {
            formatDate = DateUtils.formatDateOmitYear(getBookingdate()) + "(" + DateUtils.getWeekdayCnFull(getBookingdate()) + ")";
        }
        return formatDate;
    }

    @Override
    public String getBookingdate() {
        // Null becomes "", so the DateUtils calls that use this value always receive a non-null
        // string.
        return super.getBookingdate() == null ? "" : super.getBookingdate();
    }

    // 预约日期变化后需重新格式化
    @Override
    public void setBookingdate(String bookingdate) {
        super.setBookingdate(bookingdate);
        formatDate = null;
    }

    @Override
    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    @Override
    public String getRemarks() {
        return remarks == null ? "" : remarks;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public boolean isCanModifyOrder() {
        // Modifying is allowed only while the booking date has never been changed. One change
        // makes this false.
        return updateBookingdateTimes == 0;
    }

    public int getUpdateBookingDateTimes() {
        return updateBookingdateTimes;
    }

    public void setUpdateBookingDateTimes(int updateBookingdateTimes) {
        this.updateBookingdateTimes = updateBookingdateTimes;
    }

    public boolean isOffLine() {
        // Booking way 10 counts as offline. This switches the status texts and tips to
        // drop-off-point wording.
        return getBookingway() == 10;
    }

    public int getSendBeanStrategy() {
        return sendBeanStrategy;
    }

    public void setSendBeanStrategy(int sendBeanStrategy) {
        this.sendBeanStrategy = sendBeanStrategy;
    }

    public Integer getTwoTimeFirstSendBeanNum() {
        // Returns 0 when the server sent no value.
        return twoTimeFirstSendBeanNum != null ? twoTimeFirstSendBeanNum : 0;
    }

    public void setTwoTimeFirstSendBeanNum(Integer twoTimeFirstSendBeanNum) {
        this.twoTimeFirstSendBeanNum = twoTimeFirstSendBeanNum;
    }

    public int getEvaluated() {
        return evaluated;
    }

    public void setEvaluated(int evaluated) {
        this.evaluated = evaluated;
    }

    public float getPayMoney() {
        return payMoney;
    }

    public int getRewardMoneyStatus() {
        return rewardMoneyStatus;
    }

    /**
     * These predicates null-check before comparing so that an unset status unboxes safely. Null
     * itself is reported by isAmountCalculating.
     */
    public boolean isCashFreezing() {
        return rewardMoneyStatus != null && rewardMoneyStatus == 0;
    }

    public boolean isWaitingCheck() {
        return rewardMoneyStatus != null && rewardMoneyStatus == 20;
    }

    public boolean isToWithdrawal() {
        return rewardMoneyStatus != null && rewardMoneyStatus == 10;
    }

    public boolean isAmountCalculating() {
        return rewardMoneyStatus == null;
    }


    public boolean isNotReceive() {
        return rewardMoneyStatus != null && rewardMoneyStatus == 30;
    }

    public Integer getRewardType() {
        return rewardType;
    }

    /**
     * A null status gives pending wording, and 30 gives the rejection text. Every other status (0,
     * 10, 20, 40 or anything else) gives the confirmed text. For "n_one" orders that text is the
     * weight from getShowWeight, with trailing zeros trimmed.
     */
    public String getRewardCashTip() {
        boolean is_n_one = "n_one".equals(orderWay);
        if (rewardMoneyStatus == null) {
            return is_n_one ? "按实际回收重量和回收地区单价为准" : "数值以墨盒实际检验结果为准";
        }

        if (rewardMoneyStatus == 30) {
            return "回收物品不符合环保回收要求";
        } else {
            return is_n_one ? "物流反馈实际回收量为" + StringUtils.trimTrailingZeros(String.valueOf(getShowWeight())) + "kg" : "已确认墨盒检验后的最终价格";
        }
    }

    public String getRewardCashBtnTip() {
        // This default is returned both for a null status and for any code the switch does not
        // list.
        String rewardCashBtnTip = "金额计算中";
        if (rewardMoneyStatus == null) {
            return rewardCashBtnTip;
        }

        switch (rewardMoneyStatus) {
            case 10:
                rewardCashBtnTip = "去提现";
                break;
            case 20:
                rewardCashBtnTip = "待审核";
                break;
            case 30:
                rewardCashBtnTip = "不可领";
                break;
            case 40:
                rewardCashBtnTip = "已提现";
                break;
            case 0:
                rewardCashBtnTip = "现金冻结中";
                break;
        }
        return rewardCashBtnTip;
    }

    public String getOfficePartnerName() {
        return officePartnerName;
    }

    public ArrayList<RecycleOrderTag> getOrderDetailTags() {
        return orderDetailTags;
    }

    public void setOrderDetailTags(ArrayList<RecycleOrderTag> orderDetailTags) {
        this.orderDetailTags = orderDetailTags;
    }

    /**
     * 获取线下订单的合作方名称，如果两个都有就拼接成 合作方-渠道
     */
    public String getOffLinePartnerName() {
        // For example, partner "A" with channel "B" gives "A-B". With only one of them non-empty,
        // that one is returned, and with neither, "" is returned.
        if (!TextUtils.isEmpty(officePartnerName) && !TextUtils.isEmpty(channelName)) {
            return String.format("%s-%s", officePartnerName, channelName);
        } else if (!TextUtils.isEmpty(officePartnerName) && TextUtils.isEmpty(channelName)) {
            return officePartnerName;
        } else if (TextUtils.isEmpty(officePartnerName) && !TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        return "";
    }

    public float getOrderRewardMoney() {
        return orderRewardMoney;
    }

    /**
     * The detail dto and the list dto are separate fields, and either one marks the order through
     * its own predicate.
     */
    public boolean isMoHeOrder() {
        return moheOrderInfoDto != null;
    }

    public boolean isMoHeListOrder() {
        return recycleOrderMoheOrderInfoDto != null;
    }

    /**
     * Checks the detail dto first and falls back to the list dto. Returns false when neither is
     * set.
     */
    private boolean isMoHeOrderClose() {
        if (isMoHeOrder()) {
            return moheOrderInfoDto.isOrderClose();
        } else if (isMoHeListOrder()) {
            return recycleOrderMoheOrderInfoDto.isOrderClose();
        }
        return false;
    }

    private boolean isMoHeReceived() {
        if (isMoHeOrder()) {
            return moheOrderInfoDto.isReceivedExpress();
        } else if (isMoHeListOrder()) {
            return recycleOrderMoheOrderInfoDto.isReceivedExpress();
        }
        return false;
    }

    public float getRealRewardMoney() {
        return realRewardMoney;
    }

    public float getOrderReduction() {
        return orderReduction;
    }

    public float getOrderCarbonCredit() {
        return orderCarbonCredit;
    }

    /**
     * Unlike getAttributes, this returns null for null or empty input. Otherwise each comma is
     * replaced, so "a,b" becomes "a|b".
     */
    public String getAttributesStr() {
        if (TextUtils.isEmpty(attributes)) {
            return null;
        } else {
            if (attributes.contains(",")) {
                return attributes.replaceAll(",", "|");
            } else {
                return attributes;
            }
        }
    }

    /**
     * 是否可以添加物流信息
     */
    public boolean isLogistics() {
        return isLogistics;
    }

    public void setLogistics(boolean logistics) {
        isLogistics = logistics;
    }

    public boolean isShowCancelButton() {
        // Because && binds tighter than ||, this reads as (status 3 or 4 with a shipper other than
        // "JD") or status ≤ 2. For example, status 3 with "JD" gives false, while status 1 always
        // gives true.
        return (getStatus() == 3 || getStatus() == 4) && !"JD".equals(getShipperCode()) || getStatus() <= 2;
    }

    /**
     * The attributes are wrapped as " (…)" only when non-empty. Category "A", product "B" and
     * attributes "c" give "【A】B (c) *" followed by the attribute value and unit.
     */
    public String getRecycleProductInfo() {
        String attribute = getAttributes();
        if (!TextUtils.isEmpty(attribute)) {
            attribute = " (" + getAttributes() + ")";
        }
        return "【" + getCategoryName() + "】" + getProductName() + attribute + " *" + getAttrValueStr() + getAttrUnitName();
    }

    // 预约时间
    public String getRecycleBookingDateInfo() {
        // Reformats the booking date from yyyy-MM-dd into a Chinese year-month-day form, then adds
        // the short weekday and the time slot in parentheses.
        return DateUtils.reformatDate(getBookingdate(), "yyyy-MM-dd", "yyyy年MM月dd日") + " " + DateUtils.getWeekdayCn(getBookingdate()) + "(" + getTimeSlot() + ")";
    }

    public String getRecycleBookingUnLineDateInfo() {
        // Offline variant: instead of the time slot, the parentheses hold the creation time
        // reduced to HH:mm.
        return DateUtils.reformatDate(getBookingdate(), "yyyy-MM-dd", "yyyy年MM月dd日") + " " + DateUtils.getWeekdayCn(getBookingdate()) + "(" + DateUtils.reformatDate(getCreateTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm") + ")";
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public String getOrderWay() {
        return orderWay;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    @Override
    public String getTimeSlot() {
        String timeStr = super.getTimeSlot();
        // Null becomes "", and each "~" becomes "-", so "9:00~12:00" is returned as "9:00-12:00".
        return timeStr == null ? "" : timeStr.replace("~", "-");
    }

    @Override
    public String getProductName() {
        return super.getProductName() == null ? "" : super.getProductName();
    }

    /**
     * Cancelled and successful orders get the grey colour, and every other state gets the other
     * colour. Each colour is cached on first use.
     */
    public int getOrderStatusColor() {
        if (isOrderCancel() || isOrderSuccess()) {
            if (color999999 == null) {
                color999999 = ResourceUtils.getColor(R.color.color_999999);
            }
            return color999999;
        } else {
            if (colorF56535 == null) {
                colorF56535 = ResourceUtils.getColor(R.color.color_F56535);
            }
            return colorF56535;
        }
    }

    public boolean isOrderSuccess() {
        // 已完成，或已赠送果荚
        return status == 5 || ((status == 3 || status == 4) && isSendBean());
    }

    public boolean isOrderCancel() {
        // Statuses 6 through 9 all count as cancelled.
        return status == 6 || status == 7 || status == 8 || status == 9;
    }

    //回收中
    public boolean isOrderRecycling() {
        return hasLogisticsInfo();
    }

    public boolean isOrderWait() {
        return status == 1 || status == 2;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    /**
     * The result is cached in statusValue, which getOrderStatusValue and setStatusValue also
     * write. Whichever fills it first decides what later calls return, even if status changes
     * afterwards.
     */
    public String getOrderStatusName() {
        if (statusValue != null) {
            return statusValue;
        }
        if (isOrderCancel()) {
            statusValue = "已取消";
            // A closed mohe order overrides the generic cancelled text.
            if (isMoHeOrderClose()) {
                statusValue = "已关闭";
            }
        } else if (isOrderSuccess()) {
            statusValue = "已完成";
            if (isMoHeReceived()) {
                statusValue = "已签收";
            }
        } else if (isOrderWait()) {
            statusValue = "已预约";
        } else {
            statusValue = "回收中";
        }
        return statusValue;
    }


    /**
     * Cached in its own field, statusName2, separate from statusValue. The wait branch and the
     * fallback branch each split their wording by isOffLine.
     */
    public String getOrderStatusName2() {
        if (statusName2 != null) {
            return statusName2;
        }
        if (isOrderCancel()) {
            statusName2 = "订单已取消";
        } else if (isOrderSuccess()) {
            statusName2 = "订单已完成";

            if (isMoHeReceived()) {
                statusName2 = "订单已签收";
            }
        } else if (isOrderWait()) {
            if (isOffLine()) {
                statusName2 = "已预约，待把回收物品投递至回收点";
            } else {
                statusName2 = "已预约，待快递员上门取件";
            }
        } else {
            if (isOffLine()) {
                statusName2 = "回收中，待把回收物品投递至回收点";
            } else {
                statusName2 = "回收中，待快递员上门取件";
            }
        }
        return statusName2;
    }


    /**
     * Before issue, furniture clearance and e-bike categories get "after completion" wording, and
     * every other category gets "after pickup".
     */
    public String getGenerateCarbonCreditTxt(){
        if(isGenerateCarbonCredit == 1){
            return "已派发";
        } else {
            if (TextUtils.equals(categoryName, "家具清运") || TextUtils.equals(categoryName, "电动车回收")) {
                return "数值以实际回收量为准，完成后24小时内发放";
            } else {
                return "数值以实际回收量为准，取件后24小时内发放";
            }
        }
    }

    @Deprecated
    public String getOrderStatusValue(@Nullable Object logistics) {
        // Shares the statusValue cache with getOrderStatusName, so the two methods return the same
        // string once either has run.
        if (statusValue != null) {
            return statusValue;
        }

        if (isOrderCancel()) {
            statusValue = "已取消";
        } else if (isOrderSuccess()) {
            statusValue = "已完成";
        } else if (isOffLine()) {
            statusValue = "待回收";
        } else if (logistics == null) {
            statusValue = "回收中";
        } else {
            statusValue = "上门回收中";
        }
        return statusValue;
    }

    /**
     * The checks run in this order: success, cancel, offline, then online. orderStatusTitle is
     * appended as a second line only in the offline and online branches.
     */
    public String getOrderStatusTipContent(String orderStatusTitle) {
        if (isOrderSuccess()) {  //回收完成
            if (isMoHeOrder() || isCashRecycleOrder() || getPayMoney() > 0) {
                return "感谢您参与噢啦环保回收\n" + "为地球减少碳排量出一份力";
            } else {
                return "感谢您为环境减少碳排量" + this.getOrderReductionStr() + "\n" + "关注公益项目，获取更多动态资讯";
            }
        }

        if (isOrderCancel()) { //订单取消了
            // Status 7 on a non-mohe order gets the specific could-not-collect apology. Every
            // other cancel gets the generic text.
            if (!isMoHeOrder() && getStatus() == 7) {
                return "非常抱歉，因师傅无法揽收，订单已取消\n" + "期待您下次继续参与噢啦环保回收";
            } else {
                return "期待您下次继续参与噢啦环保回收";
            }
        }

        if (isOffLine()) { //线下回收
            return "请打包好闲置物品，送到指定线下回收点\n" + orderStatusTitle;
        } else {
            // Mohe orders, and non-cash orders with no payment, get courier-pickup wording. Cash
            // or paid orders get door-visit wording, split by isOrderRecycling.
            if (isMoHeOrder() || (!isCashRecycleOrder() && !(getPayMoney() > 0))) {
                return "提前打包，等待快递上门取件\n" + orderStatusTitle;
            } else {
                if (isOrderRecycling()) {
                    return "已安排师傅上门，请注意保持电话通畅\n" + orderStatusTitle;
                } else {
                    return "正在为您安排师傅上门回收\n" + orderStatusTitle;
                }
            }
        }
    }
}
