/*
 * Holds the profile as a mutable bean, built through the implicit no-argument constructor and the
 * setters. The int fields id, credit and bindWeixin are 0 when never set, while gender is a boxed
 * Integer and can stay null.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The logged-in user's profile.
 */
public class UserInfo implements Serializable {
    private int id;
    private String nickname;
    private String headImgUrl;
    private String telephone;
    /**
     * Boxed so that an unset gender stays null rather than becoming 0.
     */
    private Integer gender;
    private String birthday;
    private int credit;
    /**
     * An int with no values defined in this class; it is 0 if never set.
     */
    private int bindWeixin;
    private String weixinNickname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * May return null, and assigning it straight to an int unboxes it and throws
     * NullPointerException.
     */
    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getBindWeixin() {
        return bindWeixin;
    }

    public void setBindWeixin(int bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    public String getWeixinNickname() {
        return weixinNickname;
    }

    public void setWeixinNickname(String weixinNickname) {
        this.weixinNickname = weixinNickname;
    }
}
