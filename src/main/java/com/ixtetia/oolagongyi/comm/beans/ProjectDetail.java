/*
 * Models one project's detail data as a tree of plain objects: the top level holds an order token,
 * a hot count, the project record, two institution records, recommended LoveProject entries and
 * activity entries. ProjectBean holds the only logic, all of it derived from its own fields: a
 * status of 10 counts as finished, purpose text splits on pipes into a list, and integer switches
 * equal to 1 turn display sections on. isShowDoWhat combines the bean switch with
 * isShowRightThree, which in turn combines the recycle, progress and community switches. Several
 * fields have getters but no setters here.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 项目详情对象
 */

public class ProjectDetail implements Serializable{

    /**
     * Kept as given and returned as is; nothing in this class reads or checks it.
     */
    private String projectOrderToken;
    /**
     * Top-level hot count, held apart from ProjectBean's own hot field and hotString; nothing here
     * keeps them equal.
     */
    private int hot;
    /**
     * Project record that the finish check and every show switch are read from; it is null until
     * set, and getProject returns it without a null check.
     */
    private ProjectBean project;
    private OriginateInstitutionBean originateInstitution;
    /**
     * Typed as OriginateInstitutionBean, like originateInstitution, so both institutions expose
     * the same fields including typeName.
     */
    private OriginateInstitutionBean cooperateInstitution;
    private List<LoveProject> recommendProjectList;
    private List<DetailActivity> activities;


    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this object;
     * it is null when never set.
     */
    public List<DetailActivity> getActivities() {
        return activities;
    }

    public OriginateInstitutionBean getCooperateInstitution() {
        return cooperateInstitution;
    }

    public int getHot() {
        return hot;
    }

    public OriginateInstitutionBean getOriginateInstitution() {
        return originateInstitution;
    }

    public ProjectBean getProject() {
        return project;
    }

    public String getProjectOrderToken() {
        return projectOrderToken;
    }

    public List<LoveProject> getRecommendProjectList() {
        return recommendProjectList;
    }

    /**
     * These two flags have no setters in this class, so on a plainly constructed object both read
     * false.
     */
    private boolean haveDonorDynamic;
    private boolean haveRelationProgress;

    public boolean isHaveDonorDynamic() {
        return haveDonorDynamic;
    }

    public boolean isHaveRelationProgress() {
        return haveRelationProgress;
    }

    public void setCooperateInstitution(OriginateInstitutionBean cooperateInstitution) {
        this.cooperateInstitution = cooperateInstitution;
    }

    public void setOriginateInstitution(OriginateInstitutionBean originateInstitution) {
        this.originateInstitution = originateInstitution;
    }

    public void setProject(ProjectBean project) {
        this.project = project;
    }

    public void setProjectOrderToken(String projectOrderToken) {
        this.projectOrderToken = projectOrderToken;
    }

    public void setRecommendProjectList(List<LoveProject> recommendProjectList) {
        this.recommendProjectList = recommendProjectList;
    }

    /**
     * Institution record used for both the originating and the cooperating institution; it
     * implements Serializable so it can sit inside a serialized ProjectDetail.
     */
    public static class OriginateInstitutionBean implements Serializable{

        private String imgLogo;
        /**
         * Declared as Object, so a caller must check its runtime type before treating it as text
         * or a link.
         */
        private Object homepage;
        private String name;
        private String intro;
        private int id;
        private String typeName;

        public Object getHomepage() {
            return homepage;
        }

        public int getId() {
            return id;
        }

        public String getImgLogo() {
            return imgLogo;
        }

        public String getIntro() {
            return intro;
        }

        public String getName() {
            return name;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setHomepage(Object homepage) {
            this.homepage = homepage;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgLogo(String imgLogo) {
            this.imgLogo = imgLogo;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * Flat project record; many fields are typed only as Object, and each int switch field counts
     * as on only when it is exactly 1.
     */
    public static class ProjectBean implements Serializable{

        private String name;
        /**
         * detailPics and detailPic are two separate string fields with their own accessors;
         * neither is derived from the other.
         */
        private String detailPics;
        private String createAt;
        private Object claimedAt;
        private int hot;
        private int id;
        private int status;
        private Object relOrg;
        private Object relUser;
        private Object recipient;
        private Object target;
        private String updateAt;
        private int sort;
        private int relCat;
        private Object address;
        private Object keyWord;
        private int originateOrg;
        private String detailIntro;
        private int relationCommunityTopicId ;
        private String certificateBgs;
        private String certificateModelPic;
        /**
         * Each of these four switches is read by one isShow method and counts as on only when it
         * equals 1, so the int default 0 of an unset field hides its section.
         */
        private int supportOolaBeanSwitch;
        private int recycleDonationSwitch;
        private int relationCommunityTopicSwitch;
        private int progressShowSwtitch;
        /**
         * Display text for the status, stored independently of status; setStatus does not update
         * it.
         */
        private String statusName;
        private String areaNames;
        private Object province;
        private Object city;
        private Object district;
        private String shareTitle;
        private String shareDetail;
        private Object shareIcon;
        private String certificateCopy;
        /**
         * Pipe-separated text; getPurposeList splits it, while getPurpose returns it whole.
         */
        private String purpose;
        private String detailPic;
        private int viewCount;
        private String detailContent;
        private String areaIds;
        private Object effectiveStart;
        private Object effectiveEnd;
        private boolean open;
        private int deleted;
        private int countPerson;
        private int countMoney;
        private Object type;
        private Object reportBrief;
        private Object reportContent;
        private Object reportedAt;
        /**
         * Link paired with originalWithOtherBrowser, which isOtherBrowser reads as a flag.
         */
        private String originalUrl;
        private int originalWithOtherBrowser;
        /**
         * Text versions of countPerson and hot, stored separately and never computed from the int
         * fields in this class.
         */
        private String countPersonString;
        private String hotString;

        /**
         * The one status value that isProjectFinish treats as finished.
         */
        public static final int FINISH_PROJECT_STATUS = 10;
        /**
         * 项目是否已结束
         * @return 返回true 表示结束
         */
        public boolean isProjectFinish(){
            // Exact comparison: status 10 gives true, while 9, 11 or the default 0 give false.
            return status == FINISH_PROJECT_STATUS;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public Object getEffectiveStart() {
            return effectiveStart;
        }

        public void setEffectiveStart(Object effectiveStart) {
            this.effectiveStart = effectiveStart;
        }

        public Object getEffectiveEnd() {
            return effectiveEnd;
        }

        public void setEffectiveEnd(Object effectiveEnd) {
            this.effectiveEnd = effectiveEnd;
        }


        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public String getDetailPic() {
            return detailPic;
        }


        public String getPurpose() {
            return purpose;
        }



        public String getCertificateCopy() {
            return certificateCopy;
        }

        public String getShareDetail() {
            return shareDetail;
        }

        public Object getShareIcon() {
            return shareIcon;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public Object getCity() {
            return city;
        }

        public Object getDistrict() {
            return district;
        }

        public Object getProvince() {
            return province;
        }


        public String getAreaNames() {
            return areaNames;
        }

        public String getCertificateBgs() {
            return certificateBgs;
        }

        public String getCertificateModelPic() {
            return certificateModelPic;
        }

        public int getRelationCommunityTopicId() {
            return relationCommunityTopicId;
        }

        /**
         * Splits purpose on the literal pipe character; the backslashes escape it for the regex,
         * because a bare pipe would split between every character. For example a|b|c gives [a, b,
         * c], and String.split drops trailing empty pieces, so a|b| gives [a, b].
         */
        public List<String> getPurposeList() {
            // Null and empty purpose both return null rather than an empty list, so callers must
            // check for null.
            if (TextUtils.isEmpty(purpose))
                return null;
            // Arrays.asList wraps the split array in a fixed-size list, so add or remove on the
            // result throws UnsupportedOperationException.
            return Arrays.asList(purpose.split("\\|"));
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getDetailPics() {
            return detailPics;
        }

        public String getDetailContent() {
            return detailContent;
        }

        public String getAreaIds() {
            return areaIds;
        }

        public String getDetailIntro() {
            return detailIntro;
        }

        public void setDetailIntro(String detailIntro) {
            this.detailIntro = detailIntro;
        }

        public void setDetailPics(String detailPics) {
            this.detailPics = detailPics;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public Object getClaimedAt() {
            return claimedAt;
        }

        public void setClaimedAt(Object claimedAt) {
            this.claimedAt = claimedAt;
        }

        public int getHot() {
            return hot;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Setting 10 makes isProjectFinish true; statusName keeps its old text.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public Object getRelOrg() {
            return relOrg;
        }

        public void setRelOrg(Object relOrg) {
            this.relOrg = relOrg;
        }

        public Object getRelUser() {
            return relUser;
        }

        public void setRelUser(Object relUser) {
            this.relUser = relUser;
        }

        public Object getRecipient() {
            return recipient;
        }

        public void setRecipient(Object recipient) {
            this.recipient = recipient;
        }

        public Object getTarget() {
            return target;
        }

        public void setTarget(Object target) {
            this.target = target;
        }

        public String getUpdateAt() {
            return updateAt;
        }

        public void setUpdateAt(String updateAt) {
            this.updateAt = updateAt;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getRelCat() {
            return relCat;
        }

        public void setRelCat(int relCat) {
            this.relCat = relCat;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public Object getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(Object keyWord) {
            this.keyWord = keyWord;
        }

        public int getOriginateOrg() {
            return originateOrg;
        }

        public void setOriginateOrg(int originateOrg) {
            this.originateOrg = originateOrg;
        }

        public int getCountMoney() {
            return countMoney;
        }

        public void setCountMoney(int countMoney) {
            this.countMoney = countMoney;
        }

        public int getCountPerson() {
            return countPerson;
        }

        /**
         * Changes only the number; countPersonString is not recomputed from it.
         */
        public void setCountPerson(int countPerson) {
            this.countPerson = countPerson;
        }

        public Object getReportBrief() {
            return reportBrief;
        }

        public Object getReportContent() {
            return reportContent;
        }

        public Object getReportedAt() {
            return reportedAt;
        }

        public Object getType() {
            return type;
        }

        /**
         * 是否需要显示回收， 欧拉豆， 进度，关联社区
         * @return 返回true 显示， 否则隐藏
         */
        public boolean isShowDoWhat(){
            // True when any of the four switches is 1: with only progressShowSwtitch at 1,
            // isShowSupportOlaBean is false but isShowRightThree is true, so the result is true;
            // with all four at 0 it is false.
            return isShowSupportOlaBean() || isShowRightThree();
        }

        /**
         * 是否需要显示欧拉豆
         * @return 返回true 表示显示 否则隐藏
         */
        public boolean isShowSupportOlaBean(){
            // 1 shows the bean section, and 0, 2 or any other value hides it.
            return supportOolaBeanSwitch == 1;
        }

        /**
         * 上门回收， 项目进度， 关联社区
         * 是否需要显示
         * @return 返回true 表示需要显示， 否则隐藏
         */
        public boolean isShowRightThree(){
            // Evaluated left to right and stops at the first switch equal to 1; the order does not
            // change the result, because each check only reads a field.
            return isShowRecycleDonation() || isShowProjectProgress() || isShowRelationCommunity();
        }

        /**
         * 是否需要显示上门回收
         * @return 返回true 表示需要显示， 否则隐藏
         */
        public boolean isShowRecycleDonation(){
            return recycleDonationSwitch== 1;
        }

        /**
         * 是否需要显示进度
         * @return 返回true 表示需要显示， 否则隐藏
         */
        public boolean isShowProjectProgress(){
            return progressShowSwtitch == 1;
        }

        /**
         * 是否需要显示关联社区
         * @return 返回true 表示需要显示， 否则隐藏
         */
        public boolean isShowRelationCommunity(){
            return relationCommunityTopicSwitch == 1;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        /**
         * Turns originalWithOtherBrowser into a boolean, 1 giving true and every other value
         * false; the raw int has no getter here.
         */
        public boolean isOtherBrowser(){
            return originalWithOtherBrowser == 1;
        }

        public String getCountPersonString() {
            return countPersonString;
        }

        /**
         * Replaces the text only; countPerson is not parsed from it or changed.
         */
        public void setCountPersonString(String countPersonString) {
            this.countPersonString = countPersonString;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getHotString() {
            return hotString;
        }

        /**
         * Replaces the text only; the int hot is left unchanged.
         */
        public void setHotString(String hotString) {
            this.hotString = hotString;
        }

        /**
         * Changes only the display text; status, and so isProjectFinish, stay as they were.
         */
        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setReportBrief(Object reportBrief) {
            this.reportBrief = reportBrief;
        }

        public void setReportContent(Object reportContent) {
            this.reportContent = reportContent;
        }

        public void setReportedAt(Object reportedAt) {
            this.reportedAt = reportedAt;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public void setDetailContent(String detailContent) {
            this.detailContent = detailContent;
        }

        public void setDetailPic(String detailPic) {
            this.detailPic = detailPic;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public void setAreaIds(String areaIds) {
            this.areaIds = areaIds;
        }

        public void setAreaNames(String areaNames) {
            this.areaNames = areaNames;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public void setDistrict(Object district) {
            this.district = district;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public void setCertificateCopy(String certificateCopy) {
            this.certificateCopy = certificateCopy;
        }

        public void setCertificateBgs(String certificateBgs) {
            this.certificateBgs = certificateBgs;
        }

        public void setShareDetail(String shareDetail) {
            this.shareDetail = shareDetail;
        }

        public void setShareIcon(Object shareIcon) {
            this.shareIcon = shareIcon;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setCertificateModelPic(String certificateModelPic) {
            this.certificateModelPic = certificateModelPic;
        }
    }

    /**
     * Institution record with the same fields as OriginateInstitutionBean minus typeName; it does
     * not implement Serializable, and neither institution field of ProjectDetail uses this type.
     */
    public static class CooperateInstitutionBean {

        private Object homepage;
        private int id;
        private String imgLogo;
        private String intro;
        private String name;

        public Object getHomepage() {
            return homepage;
        }

        public void setHomepage(Object homepage) {
            this.homepage = homepage;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImgLogo() {
            return imgLogo;
        }

        public void setImgLogo(String imgLogo) {
            this.imgLogo = imgLogo;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Activity entry with a link, an icon, its project id and a browser flag; it has getters only
     * and no setters in this class, and it implements Serializable like ProjectDetail.
     */
    public static class DetailActivity implements Serializable{

        private String activityUrl;
        private int id;
        private String iconImg;
        private int projectId;
        /**
         * Exposed as the raw int, unlike ProjectBean, which turns its own browser field into a
         * boolean; callers compare the value themselves.
         */
        private int withOtherBrowser;


        public String getActivityUrl() {
            return activityUrl;
        }

        public String getIconImg() {
            return iconImg;
        }

        public int getId() {
            return id;
        }

        public int getProjectId() {
            return projectId;
        }

        public int getWithOtherBrowser() {
            return withOtherBrowser;
        }
    }
}
