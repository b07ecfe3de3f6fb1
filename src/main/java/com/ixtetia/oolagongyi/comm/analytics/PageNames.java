/*
 * Holds the page-name strings as constants with no methods. Most values follow "page_" + section +
 * optional detail, such as page_identity with its bean, medal, order and recycle sub-pages. A
 * handful omit the "page_" prefix: projectDetail, loveProjectPage, shareComponent, giftDetail,
 * articleDetail and starDetail. Because string keys are compared by exact value, a pair such as
 * giftDetail and pageGiftDetail are two distinct keys.
 */
package com.ixtetia.oolagongyi.comm.analytics;

public class PageNames {
    

    public static final String pageGiftDetail = "page_gift_detail";

    public static final String pageRecycle = "page_recycle";

    public static final String pageCompany = "page_company";

    public static final String pageGiftAddress = "page_gift_address";

    public static final String pageGiftPay = "page_gift_pay";

    /**
     * succ1 and succ2 are two separate values for the gift flow, distinguished only by the final
     * digit.
     */
    public static final String pageGiftSucc1 = "page_gift_succ1";

    public static final String pageGiftSucc2 = "page_gift_succ2";

    public static final String pagePushDetail = "page_push_detail";
    
    public static final String pageClan = "page_clan";
    
    public static final String pageTopicList = "page_topic_list";
    
    public static final String pageTopicDetail = "page_topic_detail";

    public static final String pageStarSearch = "page_star_search";
    
    public static final String pageStarDetail = "page_star_detail";
    
    public static final String pageProject = "page_project";
    
    public static final String pageProjectList = "page_project_list";
    
    public static final String pageCategoryDetail = "page_category_detail";

    public static final String pageProjectDetail = "page_project_detail";

    public static final String pageProcessDetail = "page_process_detail";

    public static final String pageHomepage = "page_homepage";
    
    public static final String pageActivity = "page_activity";
    
    public static final String pageShop = "page_shop";
    
    public static final String pageMallCommodity = "page_mall_commodity";

    public static final String pageArticleDetail = "page_article_detail";

    public static final String pageIdentityRecycle = "page_identity_recycle";

    public static final String pageTopic = "page_topic";

    public static final String pageCharity = "page_charity";

    /**
     * The four page_underbar_ values, numbered 0 to 3, equal ButtonNames.pageUnderbarPrefix plus
     * the digit. They are interleaved with the identity pages rather than listed together.
     */
    public static final String pageUnderbar0 = "page_underbar_0";

    public static final String pageIdentityMedal = "page_identity_medal";

    public static final String pageUnderbar1 = "page_underbar_1";

    public static final String pageIdentityOrder = "page_identity_order";

    public static final String pageUnderbar2 = "page_underbar_2";

    public static final String pageUnderbar3 = "page_underbar_3";

    public static final String pageIdentity = "page_identity";

    public static final String pageIdentityBean = "page_identity_bean";

    public static final String pageSetting = "page_setting";

    public static final String pageContribute = "page_contribute";

    public static final String pageMyproject = "page_myproject";

    public static final String pageStar = "page_star";

    public static final String pageJoin = "page_join";

    /**
     * projectDetail differs from pageProjectDetail, and also from ButtonNames.projectDetailPrefix,
     * which adds a trailing underscore.
     */
    public static final String projectDetail = "project_detail";

    /**
     * Same text as ButtonNames.loveProjectPage.
     */
    public static final String loveProjectPage = "love_project_page";

    public static final String pageRecycleSuccess = "page_recycle_success";

    public static final String pageRecycleSuccOl = "page_recycle_succ_ol";

    /**
     * The value joins "orderlist" as one segment, so it does not follow the field name's word
     * split.
     */
    public static final String pageMyOrderList = "page_my_orderlist";

    public static final String pageOrderDetail = "page_order_detail";

    public static final String pageRecycleOl = "page_recycle_ol";

    public static final String pageRecycleLbs = "page_recycle_lbs";

    public static final String pageTask = "page_task";

    public static final String pageProgramList = "page_program_list";

    public static final String shareComponent = "share_component";

    /**
     * giftDetail, articleDetail and starDetail drop the "page_" of pageGiftDetail,
     * pageArticleDetail and pageStarDetail, so each pair is two separate keys.
     */
    public static final String giftDetail = "gift_detail";

    public static final String articleDetail = "article_detail";

    public static final String starDetail = "star_detail";

    public static final String pageGift = "page_gift";



}
