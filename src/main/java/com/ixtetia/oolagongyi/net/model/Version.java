/*
 * Holds app version details as a plain bean: a display version string, update notes, an integer
 * version code, the lowest supported version code and a download address. Each field has a getter
 * and a setter with no checks or conversion. The two int codes read 0 until set, and the three
 * strings stay null until set.
 */
package com.ixtetia.oolagongyi.net.model;

public class Version {

    /**
     * 版本号
     */
    private String version;
    /**
     * 更新内容
     */
    private String updateCont;
    /**
     * 版本号
     */
    private int versionCode;
    /**
     * 最低支持版本号
     */
    private int supportLowestVersionCode;
    /**
     * 下载地址
     */
    private String resourceUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateCont() {
        return updateCont;
    }

    public void setUpdateCont(String updateCont) {
        this.updateCont = updateCont;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getSupportLowestVersionCode() {
        return supportLowestVersionCode;
    }

    public void setSupportLowestVersionCode(int supportLowestVersionCode) {
        this.supportLowestVersionCode = supportLowestVersionCode;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
