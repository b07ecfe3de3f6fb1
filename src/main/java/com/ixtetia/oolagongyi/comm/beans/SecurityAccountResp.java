/*
 * Carries an account security response: a fuzzyTelephone string and a nested BindInfo whose
 * weixin, qq and weibo int flags record binding state.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class SecurityAccountResp {
    private String fuzzyTelephone;
    /**
     * Null until setBindInfo is called or the field is filled otherwise, so check it before
     * reading the flags.
     */
    private SecurityAccountResp.BindInfo bindInfo;

    public String getFuzzyTelephone() {
        return fuzzyTelephone;
    }

    public SecurityAccountResp.BindInfo getBindInfo() {
        return bindInfo;
    }

    public void setFuzzyTelephone(String fuzzyTelephone) {
        this.fuzzyTelephone = fuzzyTelephone;
    }

    public void setBindInfo(SecurityAccountResp.BindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    /**
     * Static nested class, so it can be created without an outer SecurityAccountResp; a fresh
     * instance reads 0 for all three flags.
     */
    public static class BindInfo {
        /**
         * 0否，1是
         */
        private int weixin;
        /**
         * 0否，1是
         */
        private int qq;
        /**
         * 0否，1是
         */
        private int weibo;

        public int getWeixin() {
            return weixin;
        }

        public int getQq() {
            return qq;
        }

        public int getWeibo() {
            return weibo;
        }

        public void setWeixin(int weixin) {
            this.weixin = weixin;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public void setWeibo(int weibo) {
            this.weibo = weibo;
        }
    }
}
