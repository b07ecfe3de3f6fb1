/*
 * Carries one recorded user action as a plain mutable bean. Every field except the Long id is a
 * String, so values such as timestamp and durtime are stored as text, and no getter or setter
 * converts or checks them. The object is filled either field by field through the setters or all
 * at once through the full constructor, then read back through the matching getters. Nothing here
 * enforces required fields, so any of them may be null.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * One user action kept in the local database (UserBehaviorDao) until it is reported.
 */
public class UserBehavior implements Serializable {
    /**
     * Boxed Long, so it can be null when no id has been assigned; every other field is a String.
     */
    private Long id;
    private String imei;
    /**
     * Held as text in whatever format the caller supplies, since nothing here parses it.
     */
    private String timestamp;
    private String version;
    private String system;
    private String vsystem;
    private String vphone;
    private String channel;
    private String net;
    private String pageType;
    private String pageId;
    private String action;
    private String text;
    private String a1;
    private String a2;
    private String userId;
    /**
     * Also text rather than a number; callers that need arithmetic must parse it themselves.
     */
    private String durtime;
    private String productId;
    private String platform;
    private String href;
    /**
     * extend1 through extend9 are nine free String slots with no meaning given in this class.
     */
    private String extend1;
    private String extend2;
    private String extend3;
    private String extend4;
    private String extend5;
    private String extend6;
    private String extend7;
    private String extend8;
    private String extend9;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public UserBehavior() {
    }

    /**
     * Takes all 29 fields positionally, in declaration order. Since 28 of them are Strings,
     * passing two in the wrong order still compiles and silently stores values in the wrong
     * fields, so callers must match this order exactly.
     */
    public UserBehavior(Long id, String imei, String timestamp, String version, String system, String vsystem, String vphone, String channel, String net, String pageType, String pageId, String action, String text, String a1, String a2, String userId, String durtime, String productId, String platform, String href, String extend1, String extend2, String extend3, String extend4, String extend5, String extend6, String extend7, String extend8, String extend9) {
        // Each assignment mirrors one parameter; a field added without its line here stays null
        // after this constructor.
        this.id = id;
        this.imei = imei;
        this.timestamp = timestamp;
        this.version = version;
        this.system = system;
        this.vsystem = vsystem;
        this.vphone = vphone;
        this.channel = channel;
        this.net = net;
        this.pageType = pageType;
        this.pageId = pageId;
        this.action = action;
        this.text = text;
        this.a1 = a1;
        this.a2 = a2;
        // userId is a String here, while UserInfo keeps its id as an int, so converting between
        // them is up to the caller.
        this.userId = userId;
        this.durtime = durtime;
        this.productId = productId;
        this.platform = platform;
        this.href = href;
        this.extend1 = extend1;
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.extend4 = extend4;
        this.extend5 = extend5;
        this.extend6 = extend6;
        this.extend7 = extend7;
        this.extend8 = extend8;
        this.extend9 = extend9;
    }

    public Long getId() {
        return id;
    }

    /**
     * Accepts null, which returns the id to the unassigned state.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getVsystem() {
        return vsystem;
    }

    public void setVsystem(String vsystem) {
        this.vsystem = vsystem;
    }

    public String getVphone() {
        return vphone;
    }

    public void setVphone(String vphone) {
        this.vphone = vphone;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getA1() {
        return a1;
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public String getA2() {
        return a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDurtime() {
        return durtime;
    }

    public void setDurtime(String durtime) {
        this.durtime = durtime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Each accessor stores or returns the reference as is, with no copying, trimming or null
     * checks.
     */
    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    public String getExtend5() {
        return extend5;
    }

    public void setExtend5(String extend5) {
        this.extend5 = extend5;
    }

    public String getExtend6() {
        return extend6;
    }

    public void setExtend6(String extend6) {
        this.extend6 = extend6;
    }

    public String getExtend7() {
        return extend7;
    }

    public void setExtend7(String extend7) {
        this.extend7 = extend7;
    }

    public String getExtend8() {
        return extend8;
    }

    public void setExtend8(String extend8) {
        this.extend8 = extend8;
    }

    public String getExtend9() {
        return extend9;
    }

    /**
     * Last accessor pair. A new field needs its own pair here, plus a place in the full
     * constructor's parameters and assignments.
     */
    public void setExtend9(String extend9) {
        this.extend9 = extend9;
    }
}
