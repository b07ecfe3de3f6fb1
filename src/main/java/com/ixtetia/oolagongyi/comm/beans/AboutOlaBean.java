/*
 * Holds two resource ids and a name. The two-argument constructor leaves the background id at 0,
 * and the three-argument one delegates to it and then sets that id.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class AboutOlaBean {
    private int imgSrcId;
    private int bgSrcId;
    private String name;
    public AboutOlaBean(int imgSrcId, String name) {
        this.imgSrcId=imgSrcId;
        this.name=name;
    }

    public AboutOlaBean(int imgSrcId, String name ,int bgSrcId) {
        this(imgSrcId,name);
        this.bgSrcId=bgSrcId;
    }

    public int getBgSrcId() {
        return bgSrcId;
    }

    public int getImgSrcId() {
        return imgSrcId;
    }

    public String getName() {
        return name;
    }
}
