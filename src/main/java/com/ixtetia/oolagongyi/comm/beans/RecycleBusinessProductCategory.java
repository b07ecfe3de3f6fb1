/*
 * Serializable data holder for one product category, carrying display texts, image references,
 * guide and dialog strings, ordering and count numbers, and several untyped Object fields. Only
 * getName and getRecycleGuideTitle change what they return, turning null or empty into ""; every
 * other accessor stores or returns the field as it is. No serialVersionUID is declared, so the JVM
 * derives one from the class shape, and adding or removing members stops earlier serialized
 * instances from being read.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 品类
 */
public class RecycleBusinessProductCategory implements Serializable {

    /**
     * 是否选中
     */
    private boolean isSelect;
    /**
     * 上门回收省
     */
    private String recycleOpenProvince;
    /**
     * 上门回收标识
     */
    private String recycleOpenIcon;
    /**
     * 引导标题
     */
    private String recycleGuideTitle;
    /**
     * 引导描述
     */
    private String recycleGuideContent;
    /**
     * 标题引导标识
     */
    private String recycleGuideIcon;
    /**
     * 品类描述
     */
    private String recycleGuideDescr;
    /**
     * This field is an int, so a category whose source data has no id reads as 0, and that cannot
     * be told apart from a real id of 0.
     */
    private int id;

    /**
     * The name is stored as given, null included; read it through getName, which hides null and
     * empty values.
     */
    private String name;
    /**
     * Like every int field here, lvl, active, visible, sort and the counts default to 0 when never
     * set, and this class applies no range checks to them.
     */
    private int lvl;
    private int active;
    private String icon;
    private int visible;
    private String img;
    private String selectedImg;
    private String title;
    private String content;
    private String linkText;
    private String dialogTitle;
    private String dialogContent;
    private String unOpenedImg;
    private int sort;
    private int productNum;
    private int visibleType;
    private int state;
    /**
     * This field is typed as Object, so its runtime type depends on whatever filled it and callers
     * must check before casting. Java serialization of this object throws NotSerializableException
     * if the held value is not Serializable.
     */
    private Object pid;
    private Object childNodes;
    private int supportRecyclerNum;
    private String cityCode;
    private Object channelIds;
    private Object useProcess;
    private Object supportOffLine;


    /**
     * This getter and setter pair uses the bean property name select, not isSelect, which matters
     * to any tool that maps properties by accessor names.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * The value is returned raw, so unlike getName this may be null.
     */
    public String getRecycleGuideDescr() {
        return recycleGuideDescr;
    }

    public void setRecycleGuideDescr(String recycleGuideDescr) {
        this.recycleGuideDescr = recycleGuideDescr;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * TextUtils.isEmpty treats null and "" alike: null gives "", "" gives "", and any other text
     * comes back unchanged, so callers never receive null.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSelectedImg() {
        return selectedImg;
    }

    public void setSelectedImg(String selectedImg) {
        this.selectedImg = selectedImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String getUnOpenedImg() {
        return unOpenedImg;
    }

    public void setUnOpenedImg(String unOpenedImg) {
        this.unOpenedImg = unOpenedImg;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public int getVisibleType() {
        return visibleType;
    }

    public void setVisibleType(int visibleType) {
        this.visibleType = visibleType;
    }

    public String getRecycleOpenProvince() {
        return recycleOpenProvince;
    }

    public void setRecycleOpenProvince(String recycleOpenProvince) {
        this.recycleOpenProvince = recycleOpenProvince;
    }

    public String getRecycleOpenIcon() {
        return recycleOpenIcon;
    }

    public void setRecycleOpenIcon(String recycleOpenIcon) {
        this.recycleOpenIcon = recycleOpenIcon;
    }

    /**
     * This uses the same normalisation as getName: a null or empty guide title comes back as "",
     * so it can be shown or compared without a null check.
     */
    public String getRecycleGuideTitle() {
        return TextUtils.isEmpty(recycleGuideTitle) ? "" : recycleGuideTitle;
    }

    public void setRecycleGuideTitle(String recycleGuideTitle) {
        this.recycleGuideTitle = recycleGuideTitle;
    }

    /**
     * There is no normalisation here, so missing guide content stays null.
     */
    public String getRecycleGuideContent() {
        return recycleGuideContent;
    }

    public void setRecycleGuideContent(String recycleGuideContent) {
        this.recycleGuideContent = recycleGuideContent;
    }

    public String getRecycleGuideIcon() {
        return recycleGuideIcon;
    }

    public void setRecycleGuideIcon(String recycleGuideIcon) {
        this.recycleGuideIcon = recycleGuideIcon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * This returns the held reference itself, so changes a caller makes to a mutable value are
     * seen by this object too.
     */
    public Object getPid() {
        return pid;
    }

    public void setPid(Object pid) {
        this.pid = pid;
    }

    /**
     * The value is held as a plain Object, and this class enforces no list type on it.
     */
    public Object getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(Object childNodes) {
        this.childNodes = childNodes;
    }

    public int getSupportRecyclerNum() {
        return supportRecyclerNum;
    }

    public void setSupportRecyclerNum(int supportRecyclerNum) {
        this.supportRecyclerNum = supportRecyclerNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public Object getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(Object channelIds) {
        this.channelIds = channelIds;
    }

    public Object getUseProcess() {
        return useProcess;
    }

    public void setUseProcess(Object useProcess) {
        this.useProcess = useProcess;
    }

    public Object getSupportOffLine() {
        return supportOffLine;
    }

    public void setSupportOffLine(Object supportOffLine) {
        this.supportOffLine = supportOffLine;
    }

}
