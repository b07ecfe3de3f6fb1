/*
 * Carries one charity activity: id and name, a list image, detail texts and pictures, and two
 * counters for people and money. All fields are set and read through plain accessors with no
 * validation.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A charity activity.
 */
public class LoveActivity implements Serializable {
    private int id;
    private String name;
    private String img;
    private String detailPic;
    /**
     * detailPics is a single String, like detailPic. Any splitting into several pictures happens
     * outside this class.
     */
    private String detailPics;
    private String detailIntro;
    private String detailContent;
    /**
     * countPerson defaults to 0 on a new instance, so an unset counter reads as zero supporters.
     */
    private int countPerson;
    /**
     * countMoney is an int, so it holds whole numbers only, unlike the double amount fields of the
     * record beans.
     */
    private int countMoney;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public String getDetailPics() {
        return detailPics;
    }

    public void setDetailPics(String detailPics) {
        this.detailPics = detailPics;
    }

    public String getDetailIntro() {
        return detailIntro;
    }

    public void setDetailIntro(String detailIntro) {
        this.detailIntro = detailIntro;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public int getCountPerson() {
        return countPerson;
    }

    public void setCountPerson(int countPerson) {
        this.countPerson = countPerson;
    }

    public int getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(int countMoney) {
        this.countMoney = countMoney;
    }
}
