/*
 * Describes a support target with an id, a type code, a name, a detail picture and an intro. Two
 * getters map the type code to Chinese labels, and only type 2 gets the activity labels.
 */
package com.ixtetia.oolagongyi.net.model;

public class RecycleSupportProject {
    /**
     * "id": 1,
     * "type": 1,
     * "name": "",//名称
     * "detailPic": "",//详情页Logo
     * "detailIntro": "",//详情介绍
     */
    private int id;
    private int type;
    private String name;
    private String detailPic;
    private String detailIntro;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * Type 1 and any unknown type, such as 0 or 3, both give the project label; only type 2 gives
     * the activity label.
     */
    public String getSupportName() {
        if (type == 1) {
            return "爱心项目";
        } else if (type == 2) {
            return "爱心活动";
        }
        return "爱心项目";
    }

    /**
     * Same mapping as getSupportName, with shorter labels: type 2 gives the activity label, all
     * other types the project label.
     */
    public String getSupportBtnName() {
        if (type == 1) {
            return "项目";
        } else if (type == 2) {
            return "活动";
        }
        return "项目";
    }

    public String getName() {
        return name;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public String getDetailIntro() {
        return detailIntro;
    }
}
