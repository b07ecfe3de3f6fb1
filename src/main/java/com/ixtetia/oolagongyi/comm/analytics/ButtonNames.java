/*
 * Holds string constants naming tappable elements, most of them "btn_" keys, as plain public
 * static fields with no methods. Values ending in an underscore are incomplete and become a full
 * key only when a suffix is concatenated. For example, btnShareAppPrefix + "3" yields
 * "btn_share_app_3". Some constants carry the same text as another one here or in PageNames, so a
 * report built from either cannot tell them apart by value. Several prefixes are also the leading
 * part of other constants, which matters to any startsWith test on them.
 */
package com.ixtetia.oolagongyi.comm.analytics;

public class ButtonNames {

    public static final String recommendPrefix = "recommend_";

    public static final String btnSuportConfirm = "btn_suport_confirm";

    public static final String btnOrder = "btn_order";

    public static final String btnRule = "btn_rule";

    public static final String btnRecycle = "btn_recycle";

    public static final String btnOrderEnter = "btn_order_enter";

    public static String btnOrderDetail = "btn_order_detail";

    public static final String otherProjectPrefix = "other_project_";

    /**
     * loveGiftMore, "love_gift_more", itself starts with this prefix, so a startsWith check on
     * "love_gift_" cannot separate it from keys built by appending to the prefix.
     */
    public static final String loveGiftPrefix = "love_gift_";

    public static final String loveGiftMore = "love_gift_more";

    public static final String btnCancel = "btn_cancel";

    public static final String btnFreeRecycle = "btn_free_recycle";

    public static final String btnCustomer = "btn_customer";

    public static final String btnShareAppPrefix = "btn_share_app_";

    public static final String btnShareKv = "btn_share_kv";

    public static final String btnProgramMore = "btn_program_more";

    public static final String btnDel = "btn_del";

    public static final String btnProject = "btn_project";

    public static final String btnSuport = "btn_suport";

    public static String statOther = "stat_other_";

    /**
     * Same text as btnShare below, so both fields produce "btn_share".
     */
    public static final String btnShareAlt = "btn_share";

    public static final String btnProgram = "btn_program";

    public static final String btnProgramSupport = "btn_program_support";

    public static final String btnMorebean = "btn_morebean";

    /**
     * Same text as btnRecycle above, so the two fields are interchangeable by value.
     */
    public static String btnRecycleAlt = "btn_recycle";

    public static String btnShare = "btn_share";

    public static String btnOk = "btn_ok";

    public static String myBean = "my_bean";

    public static String myRecord = "my_record_";

    public static String myOrder = "my_order_";

    public static String btnMedal = "btn_medal";

    public static String btnInformation = "btn_information";

    public static String btnAddress = "btn_address";

    public static String btnService = "btn_service";

    public static String btnFeedback = "btn_feedback";

    public static String btnAccount = "btn_account";

    public static String btnAboutoola = "btn_aboutoola";

    public static String btnSetting = "btn_setting";


    public static String myOrderMore = "my_order_more";

    public static final String starVideo = "star_video";

    public static String myOrderBuild = "my_order_build";

    public static final String projectMore = "project_more";

    public static String aboutSetting = "about_setting";

    public static String customerSetting = "customer_setting";

    public static String suggestSetting = "suggest_setting";

    public static final String topicMorePrefix = "topic_more_";

    public static final String btnCertificate = "btn_certificate";

    public static final String btnLogistics = "btn_logistics";

    /**
     * starMore and starVideo both start with "star_", so a startsWith check on this prefix also
     * matches them.
     */
    public static final String starPrefix = "star_";

    public static final String starMore = "star_more";

    /**
     * projectMore, projectBuild and projectDetailPrefix all begin with "project_", and
     * projectPrefixAlt below holds this same text.
     */
    public static final String projectPrefix = "project_";

    public static String project = "project";

    public static String projectBuild = "project_build";

    public static String joinCertificate = "join_certificate";

    public static String joinBuild = "join_build";


    public static String newsIcon = "news_icon";

    public static String btnDonate = "btn_donate";

    public static final String btnRecycleAddress = "btn_recycle_address";

    public static String btnIntroduction = "btn_introduction";

    /**
     * Begins with the full text of btnRecycle, as do btnRecycleAddress, btnRecycleSituation and
     * btnRecycleBean, so "btn_recycle" alone is a prefix of each of them.
     */
    public static final String btnRecycleType = "btn_recycle_type_";

    public static String btnRecycleSituation = "btn_recycle_situation";

    public static final String btnRecycleBean = "btn_recycle_bean";

    public static String btnCommonwealSituation = "btn_commonweal_situation";

    public static final String btnSign = "btn_sign";

    public static final String btnPushdetail = "btn_pushdetail";

    /**
     * banner has no trailing underscore, so it does not start with bannerPrefix. banner2Prefix
     * also differs from bannerPrefix at the seventh character, "2" against "_".
     */
    public static final String banner = "banner";

    public static final String bannerPrefix = "banner_";

    public static final String banner2Prefix = "banner2_";


    public static final String btnArea = "btn_area";

    public static final String btnStart = "btn_start";

    public static final String btnVideo = "btn_video";

    public static final String btnCompany = "btn_company";

    /**
     * btnLocation and btnAutolocation are separate prefixes, because "btn_autolocation_" does not
     * start with "btn_location_".
     */
    public static final String btnLocation = "btn_location_";


    public static final String btnAutolocation = "btn_autolocation_";

    public static final String btnGuide = "btn_guide";

    public static final String btnSearch = "btn_search";

    public static final String btnLike = "btn_like";

    public static final String btnMore = "btn_more";

    public static final String btnQuestion = "btn_question_";

    public static String btnBar = "btn_bar_";

    public static final String btnRecommendShare = "btn_recommend_share";

    public static String btnPurchase = "btn_purchase";

    /**
     * tapRecycle begins with this prefix, so keys built from "tap_recycle_" also pass a startsWith
     * test on "tap_".
     */
    public static final String tapPrefix = "tap_";

    public static final String tapRecycle = "tap_recycle_";

    /**
     * Appending a digit gives the bottom-bar page names in PageNames. For example,
     * pageUnderbarPrefix + "2" equals PageNames.pageUnderbar2, "page_underbar_2".
     */
    public static final String pageUnderbarPrefix = "page_underbar_";

    /**
     * Differs from PageNames.projectDetail, "project_detail", only by the trailing underscore.
     */
    public static final String projectDetailPrefix = "project_detail_";

    public static final String loveProjectPrefix = "love_project_";


    public static final String btnProjectMore = "btn_project_more";
    public static final String btnProjectSuport = "btn_project_suport";

    public static final String loveProjectMore = "love_project_more";

    /**
     * Same text as PageNames.loveProjectPage.
     */
    public static final String loveProjectPage = "love_project_page";

    public static final String openApp = "open_app";

    public static final String openBanner = "open_banner";

    public static String projectPrefixAlt = "project_";

    public static String newImg = "new_img_";

    public static String newsLink = "news_link_";

    public static String h5act = "h5act_";

    /**
     * This and the six keys after it carry no "btn_" or other prefix. Each is a single word or two
     * words joined by an underscore.
     */
    public static final String buy = "buy";

    public static final String buySure = "buy_sure";

    public static final String pay = "pay";

    public static final String cancle = "cancle";

    public static final String save = "save";

    public static final String ok = "ok";

    public static final String share = "share";


}
