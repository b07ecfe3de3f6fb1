/*
 * Holds a donation target's supporter count, intro, picture, id, name and type, and turns type
 * into display wording. getCountPersonStr joins countPerson with the word from getSupportBtnName.
 * There are no setters, so fields are filled only from outside this class.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

public class RecycleSupportProject implements Serializable {


    /**
     * countPerson : string
     * detailIntro : string
     * detailPic : string
     * id : 0
     * name : string
     * type : 0
     */

    private String countPerson;
    private String detailIntro;
    private String detailPic;
    private int id;
    private String name;
    /**
     * 捐赠项目类型:1-爱心项目，2-爱心活动
     */
    private int type;

    public String getCountPerson() {
        return countPerson;
    }

    /**
     * Example: countPerson "12" with type 2 gives "12人支持该活动".
     */
    public String getCountPersonStr() {
        return String.valueOf(countPerson + "人支持该" + getSupportBtnName());
    }

    public String getDetailIntro() {
        return detailIntro;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Only type 2 selects the activity word; type 1 and every other value, including 0, fall back
     * to the project word, and getSupportName splits the same way.
     */
    public String getSupportBtnName() {
        if (type == 1) {
            return "项目";
        } else if (type == 2) {
            return "活动";
        } else {
            return "项目";
        }
    }

    public String getSupportName() {
        if (type == 1) {
            return "爱心项目";
        } else if (type == 2) {
            return "爱心活动";
        } else {
            return "爱心项目";
        }
    }

    public int getType() {
        return type;
    }
}
