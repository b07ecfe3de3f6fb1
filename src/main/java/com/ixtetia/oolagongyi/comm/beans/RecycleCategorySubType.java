/*
 * Carries one recyclable item's data through plain getters and setters, along with two nested
 * serializable types: a tag group and the attribute options inside it. The item and each option
 * implement ITagName, answering getName with their label and getUseFulId with their int id as
 * text. A few getters add rules, such as turning the value 2 in a type field into a true flag, or
 * null text into an empty string. Tag groups also keep selection state, a chosen option and an
 * expanded flag, set by chained setters that return the group itself.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.text.TextUtils;

import com.ixtetia.oolagongyi.comm.beans.kotlin.WeightRange;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 品项详情
 */
public class RecycleCategorySubType implements ITagName, Serializable {

    private String amountReference;
    private String amountReferenceValue;
    private int catId;//分类id
    private String createdAt;
    private int id;
    private String name;//品项名称
    private String title;
    private String thumb;
    private String typeName;
    private int sortNum;
    private String content;//文案
    /**
     * minWeight and maxWeight are independent ints; neither setter checks that the minimum stays
     * at or below the maximum.
     */
    private int maxWeight;
    private int minWeight;
    private String categoryName;//分类名称
    private String linkText;//链接文案
    /**
     * The setter stores the caller's list reference and the getter returns that same list, so
     * edits on either side change this item.
     */
    private List<TagsEntity> tags;//预定义标签
    private int visibleType;
    /**
     * No setter exists for this field; isEstimatedWeight tests it for exactly 2, so the default 0
     * or any other value reads as not estimable.
     */
    private int estimateType;// 2:可预估重量
    /**
     * isNoSupportRecycle is true only at exactly 0; a count of 3 reports supported, and so would
     * any negative value. No setter exists for it.
     */
    private int supportRecyclerNum;// 0:不支持回收 >0:支持回收的回收商数量

    private String unitEn;//单位
    private String unitCn;//中文单位
    private int unitId;//单位id
    private int priceType;
    private int basePrice;// 底价
    private int unitTypeId;// 单位类型id
    private String dialogTitle;
    private String dialogContent;
    private int status;
    /**
     * Has a getter but no setter; the getter hands out this same list, so a caller that edits it
     * changes this item.
     */
    private List<WeightRange> productRangeNumLimitList;

    public String getAmountReference() {
        return amountReference;
    }

    public String getAmountReferenceValue() {
        return amountReferenceValue;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public int getCatId() {
        return catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public int getEstimateType() {
        return estimateType;
    }

    public int getId() {
        return id;
    }

    public String getLinkText() {
        return linkText;
    }

    public int getMaxWeight() {
        return maxWeight;
    }

    public int getMinWeight() {
        return minWeight;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getPriceType() {
        return priceType;
    }

    public List<WeightRange> getProductRangeNumLimitList() {
        return productRangeNumLimitList;
    }

    public int getSortNum() {
        return sortNum;
    }

    public int getStatus() {
        return status;
    }

    public int getSupportRecyclerNum() {
        return supportRecyclerNum;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUnitCn() {
        // Unlike getUnitEn, this maps null to an empty string so callers can display or join it
        // without a null check; an empty value passes through unchanged.
        return unitCn == null ? "" : unitCn;
    }

    public String getUnitEn() {
        return unitEn;
    }

    public int getUnitId() {
        return unitId;
    }

    public int getUnitTypeId() {
        return unitTypeId;
    }

    @Override
    public String getUseFulId() {
        // Turns the int id into text by string concatenation: id 42 gives "42", and an id never
        // set gives "0", not null.
        return id + "";
    }

    public int getVisibleType() {
        return visibleType;
    }

    public boolean isEstimatedWeight() {
        // Reads through getEstimateType rather than the field, so a subclass overriding that
        // getter changes this result too.
        return getEstimateType() == 2;
    }

    public boolean isNoSupportRecycle() {
        return supportRecyclerNum == 0;
    }

    public void setAmountReference(String amountReference) {
        this.amountReference = amountReference;
    }

    public void setAmountReferenceValue(String amountReferenceValue) {
        this.amountReferenceValue = amountReferenceValue;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public void setCatId(int catId) { this.catId = catId; }

    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public void setDialogTitle(String dialogTitle) { this.dialogTitle = dialogTitle; }

    public void setId(int id) { this.id = id; }

    public void setLinkText(String linkText) { this.linkText = linkText; }

    public void setMaxWeight(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public void setMinWeight(int minWeight) {
        this.minWeight = minWeight;
    }

    public void setName(String name) { this.name = name; }

    public void setPriceType(int priceType) { this.priceType = priceType; }

    public void setSortNum(int sortNum) { this.sortNum = sortNum; }

    public void setStatus(int status) { this.status = status; }

    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnitCn(String unitCn) {
        this.unitCn = unitCn;
    }

    public void setUnitEn(String unitEn) {
        this.unitEn = unitEn;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnitTypeId(int unitTypeId) {
        this.unitTypeId = unitTypeId;
    }

    public void setVisibleType(int visibleType) {
        this.visibleType = visibleType;
    }


    /**
     * Groups the options of one tag with selection state: selectedAttrsEntity and isExpendSubAttrs
     * sit beside the data fields, are not transient, and so are serialized along with them.
     */
    public static class TagsEntity implements Serializable {
        private List<AttrsEntity> attrs;
        private String cartridgePrice;
        private int id;
        private int multiAttr;//是否多选类型
        private String name;
        private int productId;
        private boolean required;
        private int sort;
        private int status;


        public List<AttrsEntity> getAttrs() {
            return attrs;
        }

        public String getCartridgePrice() {
            return cartridgePrice;
        }

        public int getId() {
            return id;
        }

        public int getMultiAttr() {
            return multiAttr;
        }

        public String getName() {
            // Uses TextUtils.isEmpty, so both null and "" come back as ""; any other name, even
            // one of only spaces, is returned as it is.
            return TextUtils.isEmpty(name) ? "" : name;
        }

        public int getProductId() {
            return productId;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        // 取消第一个已选中的AttrsEntity
        public TagsEntity initAttrsEntityList() {
            // A null or empty attrs list skips the loop, and the group is returned untouched.
            if (attrs != null && attrs.size() > 0) {
                Iterator<AttrsEntity> iterator = attrs.iterator();
                while (iterator.hasNext()) {
                    AttrsEntity attrsEntity = iterator.next();
                    // Reads the private isSelected field directly, which Java allows because
                    // AttrsEntity is nested in the same top-level class.
                    if (attrsEntity.isSelected) {
                        attrsEntity.setSelected(false);
                        // Stops at the first match, so only one option is cleared: with options
                        // two and four selected, option two is cleared and option four stays
                        // selected. selectedAttrsEntity is not touched.
                        break;
                    }
                }
            }
            // Returning the group lets a caller chain another call, such as setExpendSubAttrs,
            // onto the reset.
            return this;
        }

        public boolean isRequired() {
            return required;
        }

        public void setAttrs(List<AttrsEntity> attrs) {
            this.attrs = attrs;
        }

        public void setCartridgePrice(String cartridgePrice) {
            this.cartridgePrice = cartridgePrice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMultiAttr(int multiAttr) {
            this.multiAttr = multiAttr;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        /**
         * Kept apart from the isSelected flag on each option; nothing in this class makes the two
         * agree, so a caller that changes one must update the other.
         */
        private AttrsEntity selectedAttrsEntity;// 当前选中的AttrsEntity

        public AttrsEntity getSelectedAttrsEntity() {
            return selectedAttrsEntity;
        }

        /**
         * Returns this so calls can chain, for example
         * tag.setSelectedAttrsEntity(option).setExpendSubAttrs(true).
         */
        public TagsEntity setSelectedAttrsEntity(AttrsEntity selectedAttrsEntity) {
            this.selectedAttrsEntity = selectedAttrsEntity;
            return this;
        }

        private boolean isExpendSubAttrs;// 是否展开子属性

        public boolean isExpendSubAttrs() {
            return isExpendSubAttrs;
        }

        public TagsEntity setExpendSubAttrs(boolean expendSubAttrs) {
            isExpendSubAttrs = expendSubAttrs;
            return this;
        }

        /**
         * One selectable option of a tag; it implements ITagName like the outer item, and its
         * isSelected flag is the state that initAttrsEntityList clears.
         */
        public static class AttrsEntity implements ITagName, Serializable {
            private int id;
            private int tagId;
            private String name;
            private String imgUrl;
            private int sort;
            private int productId;
            private int priceType;
            private int basePrice; // 底价
            private double priceBaseCoefficient;// 底价系数
            private int type;//2不接受
            /**
             * Has no setter; its getter returns this same set, so changes made through it stay on
             * the option.
             */
            private Set<Integer> excludeIds;//排除标签id
            /**
             * banned and banExplain have getters but no setters in this class.
             */
            private boolean banned;//是否禁用
            private String banExplain;//禁用说明

            public String getBanExplain() {
                return banExplain;
            }

            public int getBasePrice() {
                return basePrice;
            }

            public Set<Integer> getExcludeIds() {
                return excludeIds;
            }

            public int getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            @Override
            public String getName() {
                return this.name;
            }

            public double getPriceBaseCoefficient() {
                return priceBaseCoefficient;
            }

            public int getPriceType() {
                return priceType;
            }

            public int getProductId() {
                return productId;
            }

            public int getSort() {
                return sort;
            }

            public int getTagId() {
                return tagId;
            }

            public int getType() {
                return type;
            }

            @Override
            public String getUseFulId() {
                // Same id-to-text rule as the outer item: id 7 becomes "7".
                return id + "";
            }

            public boolean isBanned() {
                return banned;
            }

            public boolean isNotAccepted() {
                // True only when type is exactly 2; the default 0 reads as accepted.
                return getType() == 2;
            }

            private boolean isSelected;

            public boolean isSelected() {
                return isSelected;
            }

            public void setBasePrice(int basePrice) {
                this.basePrice = basePrice;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPriceBaseCoefficient(double priceBaseCoefficient) {
                this.priceBaseCoefficient = priceBaseCoefficient;
            }

            public void setPriceType(int priceType) {
                this.priceType = priceType;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }
        }
    }
}
