/*
 * Describes an available app release: a version string, a numeric versionCode, the lowest
 * supported code, update text and a resource URL, all stored unchanged.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class Version {
    private String resourceUrl;
    //app支持的最低版本号
    private int supportLowestVersionCode;
    private String updateCont;
    private String version;
    /**
     * versionCode and supportLowestVersionCode are ints, so they can be compared numerically,
     * unlike the version string; both read 0 when unset.
     */
    private int versionCode;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public int getSupportLowestVersionCode() {
        return supportLowestVersionCode;
    }

    public String getUpdateCont() {
        return updateCont;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setSupportLowestVersionCode(int supportLowestVersionCode) {
        this.supportLowestVersionCode = supportLowestVersionCode;
    }

    public void setUpdateCont(String updateCont) {
        this.updateCont = updateCont;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
