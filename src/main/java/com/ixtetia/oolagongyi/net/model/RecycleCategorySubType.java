/*
 * Holds one recyclable product as a flat record, with its tags and each tag's attribute choices
 * nested inside as lists. The outer class, TagsEntity and AttrsEntity form a three-level tree: a
 * product owns a list of TagsEntity, and each TagsEntity owns a list of AttrsEntity, which in the
 * sample carry the same productId as the outer record. The product and each attribute implement
 * ITagName, so both report a name and a string key built from their int id. TagsEntity and
 * AttrsEntity are inner, non-static classes, so creating one in code needs an enclosing instance
 * of the class around it. Every field is read and written through plain accessors with no checks.
 */
package com.ixtetia.oolagongyi.net.model;

import com.ixtetia.oolagongyi.comm.beans.ITagName;

import java.util.List;

/**
 * One product inside a recycle category, built from the server's JSON; the block below is a sample
 * record. As an ITagName it is keyed by its id in string form.
 */
public class RecycleCategorySubType implements ITagName {

    /**
     * id : 29
     * status : 1
     * name : iPhone X
     * basePrice : 0
     * sortNum : 1
     * priceType : 0
     * unitId : 1
     * dialogTitle : 物品须知
     * dialogContent : 物品须知
     * maxWeight : 0
     * minWeight : 0
     * unitTypeId : 0
     * visibleType : 1
     * createdAt : 2017-07-11 16:30:11
     * catId : 12
     * categoryName : 晶片类
     * linkText : 物品须知
     * unitEn : g
     * unitCn : 克
     * typeName : 称重回收
     * tags : [{"id":2,"productId":29,"name":"保修时间","sort":1,"status":1,"multiAttr":2,"attrs":[{"id":4,"tagId":2,"productId":29,"name":"还有3个月","priceType":1,"sort":2,"basePrice":40,"priceBaseCoefficient":0}]},{"id":1,"productId":29,"name":"成色","sort":2,"status":1,"multiAttr":2,"attrs":[{"id":1,"tagId":1,"productId":29,"name":"正常使用","priceType":1,"sort":1,"basePrice":60,"priceBaseCoefficient":0},{"id":2,"tagId":1,"productId":29,"name":"有划痕","priceType":1,"sort":2,"basePrice":40,"priceBaseCoefficient":0},{"id":3,"tagId":1,"productId":29,"name":"屏幕碎","priceType":1,"sort":3,"basePrice":10,"priceBaseCoefficient":0}]}]
     */

    private int id;
    private int status;
    private String name;
    /**
     * Whole-number price; the sample record has 0 here while the prices in its attribute entries
     * are 40, 60 and so on.
     */
    private int basePrice;
    private int sortNum;
    /**
     * Kept as a raw int; the sample has 0 for the product and 1 for each of its attributes, and
     * nothing in this class interprets it.
     */
    private int priceType;
    private int unitId;
    private String dialogTitle;
    private String dialogContent;
    /**
     * Not in the sample record above; stays null until set, as do title and content.
     */
    private String thumb;
    /**
     * Weight bounds are ints with no check that minWeight is at most maxWeight; the sample has 0
     * for both.
     */
    private int maxWeight;
    private int minWeight;
    private int unitTypeId;
    private int visibleType;
    /**
     * Kept as the text the record carries, with no parsing into a date type.
     */
    private String createdAt;
    /**
     * Category id paired with categoryName; in the sample, catId 12 goes with the category name
     * shown there.
     */
    private int catId;
    private String categoryName;
    private String linkText;
    /**
     * Unit in two forms; in the sample unitEn is "g" and unitCn is the matching Chinese unit.
     */
    private String unitEn;
    private String unitCn;
    private String typeName;
    private String title;
    private String content;
    /**
     * No initializer, so getTags returns null until setTags is called or the field is filled.
     */
    private List<TagsEntity> tags;

    public void setUnitTypeId(int unitTypeId) {
        this.unitTypeId = unitTypeId;
    }

    public void setVisibleType(int visibleType) {
        this.visibleType = visibleType;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setMinWeight(int minWeight) {
        this.minWeight = minWeight;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnitCn(String unitCn) {
        this.unitCn = unitCn;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setMaxWeight(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public void setUnitEn(String unitEn) {
        this.unitEn = unitEn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getTags.
     */
    public void setTags(List<TagsEntity> tags) {
        this.tags = tags;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnitTypeId() {
        return unitTypeId;
    }

    public int getVisibleType() {
        return visibleType;
    }

    public String getThumb() {
        return thumb;
    }

    public int getMinWeight() {
        return minWeight;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUnitCn() {
        return unitCn;
    }

    public String getLinkText() {
        return linkText;
    }

    public int getMaxWeight() {
        return maxWeight;
    }

    public String getUnitEn() {
        return unitEn;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list, not a copy; adding or removing through it changes this product.
     */
    public List<TagsEntity> getTags() {
        return tags;
    }

    public int getCatId() {
        return catId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    /**
     * Also serves as ITagName's name for this product.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * ITagName key built from id: id 29 gives "29".
     */
    @Override
    public String getUseFulId() {
        return String.valueOf(id);
    }

    public int getUnitId() {
        return unitId;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public int getSortNum() {
        return sortNum;
    }

    public int getId() {
        return id;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public int getStatus() {
        return status;
    }

    /**
     * One attribute group of the product; in the sample, tag 2 holds a single attribute and tag 1
     * holds three, each with its own basePrice.
     */
    public class TagsEntity {
        /**
         * id : 2
         * productId : 29
         * name : 保修时间
         * sort : 1
         * status : 1
         * multiAttr : 2
         * attrs : [{"id":4,"tagId":2,"productId":29,"name":"还有3个月","priceType":1,"sort":2,"basePrice":40,"priceBaseCoefficient":0}]
         */

        private int id;
        /**
         * Refers back to the owning product; the sample has 29 here, equal to the outer record's
         * id.
         */
        private int productId;
        private String name;
        /**
         * Order value for this tag; in the sample, tag 2 has sort 1 and tag 1 has sort 2, so sort
         * order differs from id order.
         */
        private int sort;
        private int status;
        /**
         * Kept as a raw int; the sample has 2 for both tags and no method here reads it.
         */
        private int multiAttr;
        /**
         * No initializer, so it is null until set; the list may be empty for a tag with no
         * choices.
         */
        private List<AttrsEntity> attrs;

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setMultiAttr(int multiAttr) {
            this.multiAttr = multiAttr;
        }

        /**
         * Stores the given list by reference, like setTags on the outer class.
         */
        public void setAttrs(List<AttrsEntity> attrs) {
            this.attrs = attrs;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public int getMultiAttr() {
            return multiAttr;
        }

        public List<AttrsEntity> getAttrs() {
            return attrs;
        }

        public int getStatus() {
            return status;
        }


        /**
         * One selectable value inside a tag; as an ITagName its name is the attribute name and its
         * key is its id in string form.
         */
        public class AttrsEntity implements ITagName {
            /**
             * id : 4
             * tagId : 2
             * productId : 29
             * name : 还有3个月
             * priceType : 1
             * sort : 2
             * basePrice : 40
             * priceBaseCoefficient : 0
             */

            private int id;
            /**
             * Points at the owning TagsEntity by id; in the sample, attribute 4 has tagId 2 and
             * attributes 1 to 3 have tagId 1.
             */
            private int tagId;
            private int productId;
            private String name;
            private int priceType;
            private int sort;
            /**
             * Whole-number price for this choice; in the sample the three choices of tag 1 have
             * 60, 40 and 10.
             */
            private int basePrice;
            /**
             * Only fractional value in the record; the sample has 0 for every attribute.
             */
            private double priceBaseCoefficient;

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPriceType(int priceType) {
                this.priceType = priceType;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setBasePrice(int basePrice) {
                this.basePrice = basePrice;
            }

            public void setPriceBaseCoefficient(double priceBaseCoefficient) {
                this.priceBaseCoefficient = priceBaseCoefficient;
            }

            public int getProductId() {
                return productId;
            }

            public int getTagId() {
                return tagId;
            }

            @Override
            public String getName() {
                return name;
            }

            /**
             * Key from the attribute's own id, not its tagId or productId: attribute id 4 gives
             * "4".
             */
            @Override
            public String getUseFulId() {
                return String.valueOf(id);
            }

            public int getPriceType() {
                return priceType;
            }

            public int getId() {
                return id;
            }

            public int getSort() {
                return sort;
            }

            public int getBasePrice() {
                return basePrice;
            }

            public double getPriceBaseCoefficient() {
                return priceBaseCoefficient;
            }
        }
    }
}
