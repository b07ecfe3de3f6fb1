/*
 * Holds the event-name strings for click and load-time reporting as constants with no methods,
 * grouped under Chinese comments by screen. Most click values read "Click_" + area + page +
 * element joined by underscores. The area is base, personal, Oolalove, oolaapp, Oolarecycling or
 * recyclPopup, and each nesting level adds one segment. Load-time values start with "Time_" and
 * end with "_Loading". Case is not uniform: some values start with lowercase "click_" and area
 * spellings vary. Because string equality is case-sensitive, each value must be reused exactly
 * rather than rebuilt from the pattern.
 */
package com.ixtetia.oolagongyi.comm.analytics;

public class ClickEvents {

    //base
    public static final String clickBaseMisson = "Click_base_misson";
    /**
     * Click_base_ values put the element straight after the area with no page segment.
     * clickBaseNewMisson differs from clickBaseMisson only by its "new" part.
     */
    public static final String clickBaseNewMisson = "Click_base_newMisson";
    public static final String clickBaseBeans = "Click_base_beans";
    public static final String clickBaseBaseStrategy = "Click_base_baseStrategy";
    public static final String clickBaseBeansLogin = "Click_base_beansLogin";
    public static final String clickBaseEnLogin = "Click_base_enLogin";
    /**
     * Unlike the Click_base_ entries above, this value and the next fuse the area and "Page" into
     * one segment with no underscore. A filter on the prefix "Click_base_" therefore does not
     * match "Click_basePage".
     */
    public static final String clickBasePage = "Click_basePage";
    public static final String clickPersonalPage = "Click_personalPage";
    /**
     * Starts with lowercase "click_" and a lowercase "recycling" area, so it does not share the
     * "Click_Oolarecycling" form used by the recycling-page events further down.
     */
    public static final String clickRecyclingEnLogin = "click_recycling_enLogin";

    //首页
    public static final String clickOolalovePage = "Click_OolalovePage";
    /**
     * Values in this area capitalise "Oolalove", unlike "oolaapp" in the app-home group. Since
     * matching is case-sensitive, each area string must be copied exactly.
     */
    public static final String clickOolaloveBanner = "Click_Oolalove_banner";

    //商品分类页
    public static final String clickOolaloveProList = "Click_Oolalove_proList";
    //商品分类页-切换综合
    public static final String clickOolaloveProListZonghe = "Click_Oolalove_proList_zonghe";
    //商品分类页-切换最新
    public static final String clickOolaloveProListNew = "Click_Oolalove_proList_new";
    //商品分类页-切换最热
    public static final String clickOolaloveProListHot = "Click_Oolalove_proList_hot";
    //商品分类页-回到首页按钮
    public static final String clickOolaloveProListHomeButton = "Click_Oolalove_proList_homeButton";
    //礼品列表页
    public static final String clickOolaloveGiftList = "Click_Oolalove_giftList";
    /**
     * The gift list has a price option in addition to the zonghe, hot and new options that the
     * product list also has. Each option is its own constant rather than one value with a varying
     * part.
     */
    public static final String clickOolaloveGiftListZonghe = "Click_Oolalove_giftList_zonghe";
    public static final String clickOolaloveGiftListHot = "Click_Oolalove_giftList_hot";
    public static final String clickOolaloveGiftListNew = "Click_Oolalove_giftList_new";
    public static final String clickOolaloveGiftListPrice = "Click_Oolalove_giftList_price";
    public static final String clickOolaloveGiftListHomeButton = "Click_Oolalove_giftList_homeButton";
    //支持商品页  基本页
    public static final String clickOolaloveLovePro = "Click_Oolalove_lovePro";
    /**
     * The lovePro base page's events all extend "Click_Oolalove_lovePro", so each value here is
     * that prefix plus one element segment.
     */
    public static final String clickOolaloveLoveProHomeButton = "Click_Oolalove_lovePro_homeButton";
    public static final String clickOolaloveLoveProShare = "Click_Oolalove_lovePro_share";
    /**
     * proIns, proIns_full and proIns_stop form a triple: a base element plus _full and _stop
     * variants. proProgress below and giftIns on the loveGift page repeat this triple, and
     * loveInst has the _full and _stop pair.
     */
    public static final String clickOolaloveLoveProProIns = "Click_Oolalove_lovePro_proIns";
    public static final String clickOolaloveLoveProProInsFull = "Click_Oolalove_lovePro_proIns_full";
    public static final String clickOolaloveLoveProProInsStop = "Click_Oolalove_lovePro_proIns_stop";
    public static final String clickOolaloveLoveProProProgress = "Click_Oolalove_lovePro_proProgress";
    public static final String clickOolaloveLoveProProProgressFull = "Click_Oolalove_lovePro_proProgress_full";
    public static final String clickOolaloveLoveProProProgressStop = "Click_Oolalove_lovePro_proProgress_stop";
    //支持商品到专题页
    public static final String clickOolaloveLoveInst = "Click_Oolalove_lovePro_loveInst";
    //支持商品--支持
    public static final String clickOolaloveLoveProSupportButton = "Click_Oolalove_lovePro_supportButton";
    //支持商品--支持登录
    public static final String clickOolaloveLoveProSupportLogin = "click_Oolalove_lovePro_supportLogin";
    //支持商品--议分等级
    public static final String clickOolaloveLoveProYfdjButton = "Click_Oolalove_lovePro_yfdjButton";
    /**
     * The proSupport chain adds one segment per level: lovePro, then proSupport, then basePage or
     * proAllbeans. The donate entries add a further proDonate segment before proList or lovecert.
     */
    public static final String clickOolaloveLoveProProSupportBasePage = "Click_Oolalove_lovePro_proSupport_basePage";
    public static final String clickOolaloveLoveProProSupportProAllbeans = "Click_Oolalove_lovePro_proSupport_proAllbeans";
    //支持商品--支持
    public static final String clickOolaloveLoveProProSupportProDonateButton = "Click_Oolalove_lovePro_proSupport_proDonateButton";
    public static final String clickOolaloveLoveProProSupportProDonateProList = "Click_Oolalove_lovePro_proSupport_proDonate_proList";
    public static final String clickOolaloveLoveProProSupportProDonateLovecert = "Click_Oolalove_lovePro_proSupport_proDonate_lovecert";
    /**
     * The similar clickOolaloveLoveProRcmd further down has the value
     * "Click_Oolalove_loveProRcmd", without the lovePro page segment, so the two are separate
     * events.
     */
    public static final String clickOolaloveLoveProLoveProRcmd = "Click_Oolalove_lovePro_loveProRcmd";
    public static final String clickOolaloveLoveProMoreRcmd = "Click_Oolalove_lovePro_moreRcmd";
    /**
     * Topic-page values use the loveInst segment directly. The field clickOolaloveLoveInst above
     * does not, because its value sits under lovePro.
     */
    public static final String clickOolaloveLoveInstQrcode = "Click_Oolalove_loveInst_qrcode";
    public static final String clickOolaloveLoveInstFull = "Click_Oolalove_loveInst_full";
    public static final String clickOolaloveLoveInstStop = "Click_Oolalove_loveInst_stop";
    //专题页--首页按钮
    public static final String clickOolaloveLoveInstHomeButton = "Click_Oolalove_loveInst_homeButton";
    //专题介绍--底部支持商品
    public static final String clickOolaloveLoveInstLoveProTab = "Click_Oolalove_loveInst_lovePro_tab";
    //专题介绍--底部天天兑换
    public static final String clickOolaloveLoveInstLoveGiftTab = "Click_Oolalove_loveInst_loveGift_tab";
    //专题介绍--最新专题
    public static final String clickOolaloveLoveInstLoveActTab = "Click_Oolalove_loveInst_loveAct_tab";
    /**
     * These three differ from the three _tab values above only by lacking the "_tab" suffix, so a
     * report keyed on one set does not include the other.
     */
    public static final String clickOolaloveLoveInstLoveAct = "Click_Oolalove_loveInst_loveAct";
    public static final String clickOolaloveLoveInstLovePro = "Click_Oolalove_loveInst_lovePro";
    public static final String clickOolaloveLoveInstLoveGift = "Click_Oolalove_loveInst_loveGift";

    //爱在OOLA  基本页
    public static final String clickOolaloveLoveAct = "Click_Oolalove_loveAct";
    //爱在OOLA  点击专题
    public static final String clickOolaloveLoveActRcmd = "Click_Oolalove_loveActRcmd";
    //爱在OOLA   --查看更多
    public static final String clickOolaloveLoveActRcmdMore = "Click_Oolalove_loveActRcmdMore";
    /**
     * The lovePro and loveGift Rcmd and RcmdMore pairs follow the loveAct pair above. The same six
     * endings reappear under the oolaapp area, whose segment is lowercase.
     */
    public static final String clickOolaloveLoveProRcmd = "Click_Oolalove_loveProRcmd";
    public static final String clickOolaloveLoveProRcmdMore = "Click_Oolalove_loveProRcmdMore";
    public static final String clickOolaloveLoveGiftRcmd = "Click_Oolalove_loveGiftRcmd";
    public static final String clickOolaloveLoveGiftRcmdMore = "Click_Oolalove_loveGiftRcmdMore";
    //APP首页  基本页
    public static final String clickOolaappPage = "Click_oolaappPage";
    //APP首页  banner
    public static final String clickOolaappBanner = "Click_oolaapp_banner";
    //APP首页  专题
    public static final String clickOolaappLoveAct = "Click_oolaapp_loveAct";
    public static final String clickOolaappLovePro = "Click_oolaapp_lovePro";
    //APP首页  专题  查看更多
    public static final String clickOolaappLoveActRcmdMore = "Click_oolaapp_loveActRcmdMore";
    public static final String clickOolaappLoveActRcmd = "Click_oolaapp_loveActRcmd";
    //APP首页  天天兑换
    public static final String clickOolaappLoveGift = "Click_oolaapp_loveGift";
    //APP首页  天天兑换 看看更多
    public static final String clickOolaappLoveGiftRcmdMore = "Click_oolaapp_loveGiftRcmdMore";
    public static final String clickOolaappLoveGiftRcmd = "Click_oolaapp_loveGiftRcmd";
    //APP首页  资讯
    public static final String clickOolaappLoveNews = "Click_oolaapp_loveNews";
    //APP首页  资讯  百科
    public static final String clickOolaappLoveBaike = "Click_oolaapp_loveBaike";
    public static final String clickOolaappLoveProRcmdMore = "Click_oolaapp_loveProRcmdMore";
    public static final String clickOolaappLoveProRcmd = "Click_oolaapp_loveProRcmd";

    /**
     * Uses the area spelling "OolaRecycle", which is distinct from "Oolarecycling" in the
     * recycling events below, so it matches neither area's prefix.
     */
    public static final String clickOolaRecycleBanner = "Click_OolaRecycle_banner";

    //公益回收页 基本页
    public static final String clickOolarecyclingPage = "Click_OolarecyclingPage";
    /**
     * These two category popup events sit under the oolaapp area. The matching pair under
     * Oolarecycling is clickOolarecyclingCategoryRecyclItemIns and
     * clickOolarecyclingCategoryRecyclItemOk.
     */
    public static final String clickOolaappCategoryRecyclItemIns = "Click_oolaapp_category_recyclItem_ins";
    public static final String clickOolaappCategoryRecyclItemOk = "Click_oolaapp_category_recyclItem_ok";
    //APP首页  公益回收
    public static final String clickOolaappRecycl = "Click_oolaapp_recycl";
    /**
     * Nests lovePro under the recycl element, so it is distinct from clickOolaappLovePro even
     * though both end in lovePro.
     */
    public static final String clickOolaappRecyclLovePro = "Click_oolaapp_recycl_lovePro";
    //公益回收页 分类查询 选项
    public static final String clickOolaappCategory = "Click_oolaapp_category";
    //公益回收页 公共参数 城市选择
    public static final String clickOolaappCity = "Click_oolaapp_city";
    //公益回收页 公共参数 时间选择
    public static final String clickOolaappTime = "Click_oolaapp_time";
    //公益回收页 公共参数 按钮
    public static final String clickOolaappRecyclButton = "Click_oolaapp_recyclButton";
    /**
     * clickOolaappAdd and clickOolarecyclingAdd record the same add element under the two areas,
     * so the constant chosen decides which area the click is counted under.
     */
    public static final String clickOolaappAdd = "Click_oolaapp_add";
    /**
     * The Oolarecycling group starts here. Its category, city, time, recyclButton, add and
     * category popup entries repeat the element names of the oolaapp group above under a different
     * area.
     */
    public static final String clickOolarecyclingPersonalPage = "Click_Oolarecycling_personalPage";
    //我的公益豆
    public static final String clickOolarecyclingBeans = "Click_Oolarecycling_beans";
    public static final String clickOolarecyclingLovePro = "Click_Oolarecycling_lovePro";
    public static final String clickOolarecyclingBasePage = "Click_Oolarecycling_basePage";
    //公益回收页-分类查询-选项
    public static final String clickOolarecyclingCategory = "Click_Oolarecycling_category";
    //分类选择-公益回收按钮
    public static final String clickOolarecyclingRecyclButton = "Click_Oolarecycling_recyclButton";
    //分类选择-在线客服
    public static final String clickOolarecyclingQiyu = "Click_Oolarecycling_qiyu";
    //公益回收页-公共参数-城市选择
    public static final String clickOolarecyclingCity = "Click_Oolarecycling_city";
    //公益回收页-公共参数-时间
    public static final String clickOolarecyclingTime = "Click_Oolarecycling_time";
    //分类查询-条件弹窗-确定
    public static final String clickOolarecyclingCategoryRecyclItemOk = "Click_Oolarecycling_category_recyclItem_ok";
    /**
     * The recyclorderPage entries add a page segment between the area and the element, which is
     * look, share or recyclDetails.
     */
    public static final String clickOolarecyclingAdd = "Click_Oolarecycling_add";
    public static final String clickOolarecyclingRecyclDelivery = "Click_Oolarecycling_recyclDelivery";
    public static final String clickOolarecyclingRecyclorderPageLook = "Click_Oolarecycling_recyclorderPage_look";
    public static final String clickOolarecyclingRecyclorderPageShare = "Click_Oolarecycling_recyclorderPage_share";
    public static final String clickOolarecyclingRecyclorderPageRecyclDetails = "Click_Oolarecycling_recyclorderPage_recyclDetails";
    //公益回收页-公共参数-分类查询[分类查询-条件弹窗]
    public static final String clickOolarecyclingCategoryRecyclItemIns = "Click_Oolarecycling_category_recyclItem_ins";
    //支持商品天天兑换 基本页
    public static final String clickOolaloveLoveGift = "Click_Oolalove_loveGift";
    //支持商品天天兑换 支持专题
    public static final String clickOolaloveLoveGiftLoveInst = "Click_Oolalove_loveGift_loveInst";
    //支持商品天天兑换 接收物品
    public static final String clickOolaloveLoveGiftDelivery = "Click_Oolalove_loveGiftDelivery";
    //支持商品天天兑换 兑换商品
    public static final String clickOolaloveLoveGiftRedeemButton = "Click_Oolalove_loveGift_redeemButton";
    //支持商品天天兑换 兑换商品登录确认
    public static final String clickOolaloveLoveGiftRedeemLogin = "click_Oolalove_loveGift_redeemLogin";
    //支持商品天天兑换 分享商品
    public static final String clickOolaloveLoveGiftShare = "Click_Oolalove_loveGift_share";
    //支持商品天天兑换 商品明细
    public static final String clickOolaloveLoveGiftGiftDisp = "Click_Oolalove_loveGift_giftDisp";
    //支持商品天天兑换  礼品兑换
    public static final String clickOolaloveLoveGiftGiftRedeemGiftDispButton = "Click_Oolalove_loveGift_giftRedeem_giftDispButton";
    /**
     * giftDetails and giftLovecert add a further segment after giftRedeem_giftDisp, whereas the
     * button entry above ends at giftRedeem_giftDispButton.
     */
    public static final String clickOolaloveLoveGiftGiftRedeemGiftDispGiftDetails = "Click_Oolalove_loveGift_giftRedeem_giftDisp_giftDetails";
    public static final String clickOolaloveLoveGiftGiftRedeemGiftDispGiftLovecert = "Click_Oolalove_loveGift_giftRedeem_giftDisp_giftLovecert";
    /**
     * Third full/stop triple, this one for giftIns on the loveGift page.
     */
    public static final String clickOolaloveLoveGiftGiftIns = "Click_Oolalove_loveGift_giftIns";
    public static final String clickOolaloveLoveGiftGiftInsFull = "Click_Oolalove_loveGift_giftIns_full";
    public static final String clickOolaloveLoveGiftGiftInsStop = "Click_Oolalove_loveGift_giftIns_stop";
    // 支持商品天天兑换  天天兑换  查看更多
    public static final String clickOolaloveLoveGiftMoreRcmd = "Click_Oolalove_loveGift_moreRcmd";
    // 支持商品天天兑换  天天兑换  天天兑换商品
    public static final String clickOolaloveLoveGiftLoveGiftRcmd = "Click_Oolalove_loveGift_loveGiftRcmd";
    /**
     * The "_homeButton" ending also appears for proList, giftList, lovePro and loveInst, and each
     * page has its own value.
     */
    public static final String clickOolaloveLoveGiftHomeButton = "Click_Oolalove_loveGift_homeButton";
    public static final String clickOolaloveStarChannelRcmdMore = "Click_Oolalove_starChannelRcmdMore";
    /**
     * Parallels clickOolaappLoveNews under the Oolalove area. clickOolaloveLoveBaike likewise
     * parallels clickOolaappLoveBaike.
     */
    public static final String clickOolaloveLoveNews = "Click_Oolalove_loveNews";
    //公益百科 基础页面
    public static final String clickOolaloveLoveBaike = "Click_Oolalove_loveBaike";
    // 二要素登录页
    public static final String clickNumberMIdCode = "click_numberM_idCode";
    // 二要素登录页登录
    public static final String clickLoginNumberM = "click_Login_numberM";
    // 基础页面公益豆
    public static final String clickPersonalBeans = "Click_personal_beans";
    /**
     * Personal-area values below extend "Click_personal_" with a page such as beans, recyclList,
     * oolaloveList, message or profile, and then an element.
     */
    public static final String clickPersonalBeansBasePage = "Click_personal_beans_basePage";
    public static final String clickPersonalRiqianPage = "Click_personal_riqianPage";
    public static final String clickPersonalBasePage = "Click_personal_basePage";
    // 我的公益
    public static final String clickPersonalRecyclList = "Click_personal_recyclList";
    /**
     * recyclList entries branch to recyclingPage, to loginID_numberM and to recyclDetails. The
     * recyclDetails entries then add recyclCert or checkDelivery as a further segment.
     */
    public static final String clickPersonalRecyclListRecyclingPage = "Click_personal_recyclList_recyclingPage";
    public static final String clickPersonalRecyclListLoginIdNumberM = "Click_personal_recyclList_loginID_numberM";
    /**
     * These two load-time keys sit among the click events but use the "Time_" prefix and the
     * trailing "_Loading" segment, like the load-time block at the end of the class.
     */
    public static final String timePersonalRecyclListLoading = "Time_personal_recyclList_Loading";
    public static final String timePersonalOolaloveListLoading = "Time_personal_oolaloveList_Loading";
    // 查看详情
    public static final String clickPersonalRecyclListRecyclDetails = "Click_personal_recyclList_recyclDetails";
    // 查看详情证书
    public static final String clickPersonalRecyclListRecyclDetailsRecyclCert = "Click_personal_recyclList_recyclDetails_recyclCert";
    // 我的公益-查看详情-查看物流
    public static final String clickPersonalRecyclListRecyclDetailsCheckDelivery = "Click_personal_recyclList_recyclDetails_checkDelivery";
    // 公益我的爱心证书
    public static final String clickPersonalRecyclListRecyclCert = "Click_personal_recyclList_recyclCert";
    public static final String clickPersonalRecyclListRecyclCancel = "Click_personal_recyclList_recyclCancel";
    // 我的兑换
    public static final String clickPersonalOolaloveList = "Click_personal_oolaloveList";
    // 我的兑换-查看详情
    public static final String clickPersonalOolaloveListLoveDetails = "Click_personal_oolaloveList_loveDetails";
    /**
     * The exchange list has two certificate events: this one directly under oolaloveList, and
     * clickPersonalOolaloveListOolaloveDetailsLoveCert under the oolaloveDetails segment.
     */
    public static final String clickPersonalOolaloveListLoveCert = "Click_personal_oolaloveList_loveCert";
    public static final String clickPersonalOolaloveListOolaloveDetailsLovePro = "Click_personal_oolaloveList_oolaloveDetails_lovePro";
    // 我的爱心证书
    public static final String clickPersonalOolaloveListOolaloveDetailsLoveCert = "Click_personal_oolaloveList_oolaloveDetails_loveCert";
    // 消息中心
    public static final String clickPersonalMessage = "Click_personal_message";
    // 消息中心-查看详情
    public static final String clickPersonalMessageMessageList = "Click_personal_message_messageList";
    // 个人信息编辑
    public static final String clickPersonalProfileEditAdd = "Click_personal_profile_editAdd";
    // 在线客服
    public static final String clickPersonalQiyu = "Click_personal_qiyu";
    /**
     * The qiyu element appears three times, as Click_personal_qiyu, this recyclList value and
     * Click_Oolarecycling_qiyu, and each is a separate value.
     */
    public static final String clickPersonalRecyclListQiyu = "Click_personal_recyclList_qiyu";
    // 登录
    public static final String clickPersonalLogLogin = "click_personal_logLogin";
    /**
     * Profile entries extend this value with editIcon, editName, editLoginID, editAdd and logout.
     * The logout entry also has a variant that starts with lowercase "click_" and ends in
     * "logOff".
     */
    public static final String clickPersonalProfile = "Click_personal_profile";
    // 编辑头像信息
    public static final String clickPersonalProfileEditIcon = "Click_personal_profile_editIcon";
    public static final String clickPersonalProfileEditName = "Click_personal_profile_editName";
    /**
     * The value capitalises "ID" as "editLoginID", unlike the field name, so it must be written
     * exactly as shown.
     */
    public static final String clickPersonalProfileEditLoginId = "Click_personal_profile_editLoginID";
    // 退出登录
    public static final String clickPersonalProfileLogoutLogOff = "click_personal_profile_logout_logOff";
    // 退出登录
    public static final String clickPersonalProfileLogout = "Click_personal_profile_logout";
    // 登录
    public static final String clickRecyclingAdLogin = "click_recycling_adLogin";
    // 登录
    public static final String clickOolaappAdLogin = "Click_oolaapp_adLogin";
    // 登录
    public static final String clickRecyclingReLogin = "click_recycling_reLogin";
    // 登录
    public static final String clickOolaappReLogin = "Click_oolaapp_reLogin";
    /**
     * recyclPopup values carry no page segment. recyclCert and loveCert are two distinct
     * certificate elements in this popup.
     */
    public static final String clickRecyclPopupRecyclCert = "Click_recyclPopup_recyclCert";
    // 公益领取证书  证书
    public static final String clickRecyclPopupLoveCert = "Click_recyclPopup_loveCert";
    // 公益领取证书  支持商品
    public static final String clickRecyclPopupLovePro = "Click_recyclPopup_lovePro";
    /**
     * The final segment is "oolalove" with a lowercase o, unlike the "Oolalove" area segment used
     * elsewhere.
     */
    public static final String clickRecyclPopupOolalove = "Click_recyclPopup_oolalove";

    //基本页时间
    public static final String timeOolaloveLoading = "Time_Oolalove_Loading";
    //基本页时间
    public static final String timeOolaloveLoveActLoading = "Time_Oolalove_loveAct_Loading";
    //基本页时间
    public static final String timeOolaloveLoveProLoading = "Time_Oolalove_lovePro_Loading";
    //基本页时间
    public static final String timeOolaloveLoveGiftLoading = "Time_Oolalove_loveGift_Loading";
    //基本页时间
    public static final String timeOolaloveLoveInstLoading = "Time_Oolalove_loveInst_Loading";

    //基本页时间
    public static final String timeOolarecyclingLoading = "Time_Oolarecycling_Loading";
    /**
     * Extends the recycling load-time key with a recycldetailsPage segment before the final
     * "_Loading". Every Time_ value in the class ends with "_Loading".
     */
    public static final String timeOolarecyclingRecycldetailsPageLoading = "Time_Oolarecycling_recycldetailsPage_Loading";

}
