/*
 * Defines the two event-type values: pagevisit and click.
 */
package com.ixtetia.oolagongyi.comm.analytics;

public class EventTypes {

    /**
     * 页面浏览
     */

    public static final String pageVisitType = "pagevisit";

    /**
     * 点击事件
     */
    public static final String clickType = "click";
}
