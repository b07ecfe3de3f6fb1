/*
 * Holds account security info: which third-party logins are bound and a masked phone number.
 * BindInfo keeps one int for each of qq, weixin and weibo, and the sample shows 0 for all three.
 */
package com.ixtetia.oolagongyi.net.model;

public class SecurityAccountResp {

    /**
     * bindInfo : {"qq":0,"weixin":0,"weibo":0}
     * fuzzyTelephone : 132****8888
     */

    private BindInfo bindInfo;
    /**
     * Phone number with its middle digits masked by asterisks, as in the sample.
     */
    private String fuzzyTelephone;

    public BindInfo getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(BindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    public String getFuzzyTelephone() {
        return fuzzyTelephone;
    }

    public void setFuzzyTelephone(String fuzzyTelephone) {
        this.fuzzyTelephone = fuzzyTelephone;
    }

    /**
     * Static nested class, so it can be created without an instance of the response around it.
     */
    public static class BindInfo {
        /**
         * qq : 0
         * weixin : 0
         * weibo : 0
         */

        private int qq;
        private int weixin;
        private int weibo;

        public int getWeixin() {
            return weixin;
        }

        public void setWeixin(int weixin) {
            this.weixin = weixin;
        }

        public int getWeibo() {
            return weibo;
        }

        public void setWeibo(int weibo) {
            this.weibo = weibo;
        }

        public int getQq() {
            return qq;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }
    }
}
