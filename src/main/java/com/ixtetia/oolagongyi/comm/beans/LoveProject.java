/*
 * Serializable project bean that extends LoveDynamic and adds category, position, count and donor
 * data. itemType is inherited from LoveDynamic; the ITEM_TYPE constants give its values, and
 * isNormalItemType tests for ITEM_TYPE_0. countPerson and hot are held as strings. The first time
 * their ...String getters run, StringUtils.formatThousandsPlain turns them into display text,
 * which is then cached. The no-arg constructor leaves itemType as LoveDynamic sets it. The
 * one-argument constructor sets itemType directly, and the two-argument one passes type and
 * cateName up to LoveDynamic.
 */
package com.ixtetia.oolagongyi.comm.beans;

import com.ixtetia.oolagongyi.comm.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class LoveProject extends LoveDynamic implements Serializable {

    /**
     * Values for the inherited itemType; isNormalItemType treats only ITEM_TYPE_0 as a normal
     * item.
     */
    public static final int ITEM_TYPE_0 = 0;
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_HEAD = 2;

    private String parentCateName;
    private int id;
    private String countPerson;
    private int position;
    private int parentId;
    private String hot;
    private String detailIntro;
    private String intro;
    private String detailPic;
    private String cateName;
    private String categoryCoverImg;
    private int categoryPosition;
    private String sort;
    private int parentPosition;
    private String name;
    private int projectNum;
    private List<Donor> donors;
    private String createAt;
    private int otherPosition;
    private int supportTimes;
    private String countPersonString;
    private String hotString;
    /**
     * Boxed so that the topic id can be null instead of 0.
     */
    private Integer relationCommunityTopicId;

    public LoveProject() {
    }

    /**
     * Sets the inherited itemType directly and leaves every field of this class at its default.
     */
    public LoveProject(int type) {
        this.itemType = type;
    }

    /**
     * Hands type and cateName to LoveDynamic; this class's own cateName field, which getCateName
     * reads, is not assigned here.
     */
    public LoveProject(int type, String cateName) {
        super(type, cateName);
    }

    public String getCateName() {
        return cateName;
    }

    public String getCategoryCoverImg() {
        return categoryCoverImg;
    }

    public int getCategoryPosition() {
        return categoryPosition;
    }

    public String getCountPerson() {
        return countPerson;
    }

    /**
     * Formats countPerson once and caches the text. setCountPerson does not clear the cache, so a
     * later change to countPerson shows only after setCountPersonString(null) forces a new format
     * or supplies new text.
     */
    public String getCountPersonString() {
        if (countPersonString == null) {
            countPersonString = StringUtils.formatThousandsPlain(countPerson);
        }
        return countPersonString;
    }

    public String getCreateAt() {
        return createAt;
    }

    /**
     * Returns "" instead of null, so callers can show the intro without a null check.
     */
    public String getDetailIntro() {
        return detailIntro == null ? ("") : detailIntro;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public List<Donor> getDonors() {
        return donors;
    }

    public String getHot() {
        return hot;
    }

    /**
     * Applies the same lazy formatting as getCountPersonString to hot. setHot does not clear
     * hotString, and no setter for hotString exists, so the first formatted value stays.
     */
    public String getHotString() {
        if (hotString == null) {
            hotString = StringUtils.formatThousandsPlain(hot);
        }
        return hotString;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public int getOtherPosition() {
        return otherPosition;
    }

    public String getParentCateName() {
        return parentCateName;
    }

    public int getParentId() {
        return parentId;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getPosition() {
        return position;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public Integer getRelationCommunityTopicId() {
        return relationCommunityTopicId;
    }

    public String getSort() {
        return sort;
    }

    /**
     * supportTimes has a getter but no setter in this class.
     */
    public int getSupportTimes() {
        return supportTimes;
    }

    public boolean isNormalItemType() {
        return itemType == ITEM_TYPE_0;
    }

    public void setCategoryPosition(int categoryPosition) {
        this.categoryPosition = categoryPosition;
    }

    public void setCountPerson(String countPerson) {
        this.countPerson = countPerson;
    }

    public void setCountPersonString(String countPersonString) {
        this.countPersonString = countPersonString;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setDetailIntro(String detailIntro) {
        this.detailIntro = detailIntro;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public void setDonors(List<Donor> donors) {
        this.donors = donors;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherPosition(int otherPosition) {
        this.otherPosition = otherPosition;
    }

    public void setParentCateName(String parentCateName) {
        this.parentCateName = parentCateName;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
