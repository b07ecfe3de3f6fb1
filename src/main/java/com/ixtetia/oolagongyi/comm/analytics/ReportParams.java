/*
 * Holds the field-name keys for report payloads. The Chinese section comments group them into
 * shared fields, click-event fields and page-visit fields, followed by numbered extension keys.
 * Some keys are short (t, v, a1, a2) while others are whole words.
 */
package com.ixtetia.oolagongyi.comm.analytics;

public class ReportParams {
    /**
     * paramId sits above the sections and carries the plain key "id".
     */
    public static final String paramId = "id";

    /**
     * 通用字段
     */

    //其他
    public static final String paramTime = "t";
    public static final String paramSystem = "system";
    public static final String paramChannel = "channel";
    public static final String paramVersion = "v";
    public static final String paramVsystem = "vsystem";
    public static final String paramVphone = "vphone";
    public static final String paramNet = "net";
    public static final String paramImei = "imei";

    //页面相关
    public static final String paramPageType = "pageType";


    /**
     * 点击事件字段
     */
    public static final String paramPageId = "pageId";
    public static final String paramAction = "action";
    public static final String paramText = "text";

    public static final String paramA1 = "a1";
    public static final String paramA2 = "a2";

    /**
     * 页面浏览
     */
    public static final String paramUserId = "userId";
    public static final String paramDurtime = "durtime";
    public static final String paramProductId = "productId";
    public static final String paramPlatform = "platform";

    /**
     * The nine extension keys differ only in their final digit, 1 to 9.
     */
    public static final String paramExtend1 = "extend1";
    public static final String paramExtend2 = "extend2";
    public static final String paramExtend3 = "extend3";
    public static final String paramExtend4 = "extend4";
    public static final String paramExtend5 = "extend5";
    public static final String paramExtend6 = "extend6";
    public static final String paramExtend7 = "extend7";
    public static final String paramExtend8 = "extend8";
    public static final String paramExtend9 = "extend9";

    /**
     * href follows the extension keys and belongs to no numbered series.
     */
    public static final String paramHref = "href";

}
