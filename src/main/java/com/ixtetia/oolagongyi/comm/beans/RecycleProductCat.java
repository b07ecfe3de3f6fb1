/*
 * Describes one recycle product category as a mutable bean read and written through plain getters
 * and setters. A few methods derive answers instead of returning a field. getCateName, isBookCat
 * and isClothesOrBook test id against 73 and 76. isElectricRecycle, isNoOpenService and
 * isOpenCashReward compare type, state and the cash-reward flag with fixed numbers, and
 * isContainsTag searches the tag list. getName and getRecycleGuideTitle turn null or empty text
 * into an empty string, so callers can use their result without a null check.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import com.ixtetia.oolagongyi.comm.beans.kotlin.CashSupportDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so serializing an instance succeeds only when every non-null field
 * value is itself serializable, including cashSupportDetail and whatever objects sit in the
 * Object-typed fields.
 */
public class RecycleProductCat implements Serializable {

    /**
     * Equals the id that getCateName and isClothesOrBook test for clothing, but those methods use
     * the literal 73 rather than this constant, so changing it here does not change them.
     */
    public static final int PRODUCT_CAT_ID_CLOTHING = 73;

    private int active;
    private CashSupportDetail cashSupportDetail;
    private String channelCode;
    /**
     * Declared as Object, like pid, childNodes, supportOffLine and useProcess, so readers must
     * check and cast the runtime type before use.
     */
    private Object channelIds;
    private Object childNodes;
    private String cityCode;
    private String content;
    private String icon;
    private int id;
    private String img;
    private String linkText;
    private int lvl;
    private String name;
    private Object pid;
    private int productNum;
    private String recycleGuideContent;
    private String recycleGuideDescr;
    private String recycleGuideIcon;
    private String recycleGuideTitle;
    private int recycleGuideStatus;
    private String selectedImg;
    private int sort;
    private int state;
    /**
     * 支持的回收类型
     */
    private int type;
    private Object supportOffLine;
    private int supportRecyclerNum;
    private String title;
    private String unOpenedImg;
    private Object useProcess;
    private int visible;
    private int visibleType;

    /**
     * Numeric flag rather than boolean: isOpenCashReward() reports true only for 1, so 0, 2 or a
     * negative value all read as off. No setter for it exists in this class.
     */
    private int isOpenCashReward;
    private boolean isSelect;
    private String recycleOpenIcon;
    private String recycleOpenProvince;
    private String subtitle;
    /**
     * May be null; isContainsTag guards against both null and an empty list before searching.
     */
    private List<String> tags;

    private String dialogTitle;
    private String dialogContent;
    /**
     * Boxed so it can be null when no resource was set; getLogoResId returns that null as is, and
     * unboxing it into an int would throw.
     */
    private Integer logoResId;

    public Integer getLogoResId() {
        return logoResId;
    }

    public int getActive() {
        return active;
    }

    public CashSupportDetail getCashSupportDetail() {
        return cashSupportDetail;
    }

    /**
     * Chooses a heading by id: 73 gives the clothing text and 76 gives the book text, matching
     * isClothesOrBook. Every other id, including the default 0, gets an empty string rather than
     * null.
     */
    public String getCateName() {
        if (id == 73) {
            return "以下衣服类目支持回收";
        }
        if (id == 76) {
            return "以下书籍类目支持回收";
        }
        return "";
    }

    public String getChannelCode() {
        return channelCode;
    }

    public Object getChannelIds() {
        return channelIds;
    }

    public Object getChildNodes() {
        return childNodes;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getContent() {
        return content;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLinkText() {
        return linkText;
    }

    public int getLvl() {
        return lvl;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so an unset name comes back as "" and never as
     * null.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public Object getPid() {
        return pid;
    }

    public int getProductNum() {
        return productNum;
    }

    public String getRecycleGuideContent() {
        return recycleGuideContent;
    }

    public String getRecycleGuideDescr() {
        return recycleGuideDescr;
    }

    public String getRecycleGuideIcon() {
        return recycleGuideIcon;
    }

    public int getRecycleGuideStatus() {
        return recycleGuideStatus;
    }

    /**
     * Same null-to-empty rule as getName, applied to the guide title.
     */
    public String getRecycleGuideTitle() {
        return TextUtils.isEmpty(recycleGuideTitle) ? "" : recycleGuideTitle;
    }

    public String getRecycleOpenIcon() {
        return recycleOpenIcon;
    }

    public String getRecycleOpenProvince() {
        return recycleOpenProvince;
    }

    public String getSelectedImg() {
        return selectedImg;
    }

    public int getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Object getSupportOffLine() {
        return supportOffLine;
    }

    public int getSupportRecyclerNum() {
        return supportRecyclerNum;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUnOpenedImg() {
        return unOpenedImg;
    }

    public Object getUseProcess() {
        return useProcess;
    }

    public int getVisible() {
        return visible;
    }

    public int getVisibleType() {
        return visibleType;
    }

    /**
     * True only for id 76, the id for which getCateName returns the book heading.
     */
    public boolean isBookCat() {
        return id == 76;
    }

    /**
     * True for exactly the two ids that getCateName gives a non-empty heading, 73 and 76.
     */
    public boolean isClothesOrBook() {
        return id == 73 || id == 76;
    }

    /**
     * Returns false when tags is null or empty. Otherwise it uses List.contains, which compares
     * with equals, so a null tag matches only if the list holds a null entry.
     */
    public boolean isContainsTag(String tag) {
        if (tags != null && tags.size() > 0) {
            return tags.contains(tag);
        }
        return false;
    }

    /**
     * Tests type against 2 only. Type has no setter here, so it stays 0 and this returns false
     * unless type is filled by other means.
     */
    public boolean isElectricRecycle() {
        return type == 2;
    }

    /**
     * True when state is 0, which is also the value of a fresh instance before setState is called.
     */
    public boolean isNoOpenService() {
        return state == 0;
    }

    /**
     * Example: a stored flag of 1 returns true, while 0 or 2 return false.
     */
    public boolean isOpenCashReward() {
        return isOpenCashReward == 1;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelIds(Object channelIds) {
        this.channelIds = channelIds;
    }

    public void setChildNodes(Object childNodes) {
        this.childNodes = childNodes;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setLogoResId(Integer logoResId) {
        this.logoResId = logoResId;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(Object pid) {
        this.pid = pid;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setRecycleGuideContent(String recycleGuideContent) {
        this.recycleGuideContent = recycleGuideContent;
    }

    public void setRecycleGuideDescr(String recycleGuideDescr) {
        this.recycleGuideDescr = recycleGuideDescr;
    }

    public void setRecycleGuideIcon(String recycleGuideIcon) {
        this.recycleGuideIcon = recycleGuideIcon;
    }

    public void setRecycleGuideTitle(String recycleGuideTitle) {
        this.recycleGuideTitle = recycleGuideTitle;
    }

    public void setRecycleOpenIcon(String recycleOpenIcon) {
        this.recycleOpenIcon = recycleOpenIcon;
    }

    public void setRecycleOpenProvince(String recycleOpenProvince) {
        this.recycleOpenProvince = recycleOpenProvince;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectedImg(String selectedImg) {
        this.selectedImg = selectedImg;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSupportOffLine(Object supportOffLine) {
        this.supportOffLine = supportOffLine;
    }

    public void setSupportRecyclerNum(int supportRecyclerNum) {
        this.supportRecyclerNum = supportRecyclerNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnOpenedImg(String unOpenedImg) {
        this.unOpenedImg = unOpenedImg;
    }

    public void setUseProcess(Object useProcess) {
        this.useProcess = useProcess;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setVisibleType(int visibleType) {
        this.visibleType = visibleType;
    }

}
