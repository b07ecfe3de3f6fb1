/*
 * Bundles the data for one activity page. It holds the LoveActivity itself, two Institution
 * objects (faqi and hezuo), a list of related LoveActivity entries, a token string and a URL. The
 * nested objects are held by reference, and the same Institution type serves both organiser roles.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A charity activity with its organisers and related activities; loveActivityToken is sent back when supporting it.
 */
public class LoveActivityDetail implements Serializable {
    private LoveActivity loveActivity;
    /**
     * faqi and hezuo are independent references; either may be null if it was never set.
     */
    private Institution faqi;
    private Institution hezuo;
    private List<LoveActivity> loveActivityRelationList;
    /**
     * The token is an opaque string. This class neither creates nor checks it; it only stores the
     * value it is given and returns it unchanged.
     */
    private String loveActivityToken;
    private String url;

    public LoveActivity getLoveActivity() {
        return loveActivity;
    }

    public void setLoveActivity(LoveActivity loveActivity) {
        this.loveActivity = loveActivity;
    }

    public Institution getFaqi() {
        return faqi;
    }

    public void setFaqi(Institution faqi) {
        this.faqi = faqi;
    }

    public Institution getHezuo() {
        return hezuo;
    }

    public void setHezuo(Institution hezuo) {
        this.hezuo = hezuo;
    }

    public List<LoveActivity> getLoveActivityRelationList() {
        return loveActivityRelationList;
    }

    public void setLoveActivityRelationList(List<LoveActivity> loveActivityRelationList) {
        this.loveActivityRelationList = loveActivityRelationList;
    }

    public String getLoveActivityToken() {
        return loveActivityToken;
    }

    public void setLoveActivityToken(String loveActivityToken) {
        this.loveActivityToken = loveActivityToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
