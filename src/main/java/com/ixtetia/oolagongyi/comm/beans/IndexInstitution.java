/*
 * Serializable bean for an index entry whose content and right-hand title fall back to items of an
 * extension list parsed from JSON. The raw extendsField string is turned into ExtendsField items
 * on first use by getExtendsFieldList, and the list is cached. getContent reads item 1, while
 * getContent0 and getRightTitle read item 0. Each stores what it finds in its own field, so later
 * calls skip the lookup. getContent and getContent0 fill the same content field, so whichever runs
 * first fixes the value both return.
 */
package com.ixtetia.oolagongyi.comm.beans;

import com.google.gson.reflect.TypeToken;
import com.ixtetia.oolagongyi.comm.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class IndexInstitution implements Serializable{
    private int id;
    private String pic;// 图片地址
    private String title;
    private String content;
    private String rightTitle;
    private int activityId;
    private int status;
    private String statusName;

    public int getActivityId() {
        return activityId;
    }

    /**
     * Returns the stored content, or fills it from the second extension item. For example, a list
     * [A, B] sets content to B's content, while a list of one item leaves it null.
     */
    public String getContent() {
        if (content == null) {
            List<ExtendsField> fieldList = getExtendsFieldList();
            if (fieldList != null && fieldList.size() > 1) {
                ExtendsField extendsField = fieldList.get(1);
                if (extendsField != null) {
                    content = extendsField.getContent();
                }
            }
        }
        return content;
    }

    /**
     * Works like getContent but takes the first item, so a one-item list is enough to fill
     * content.
     */
    public String getContent0() {
        if (content == null) {
            List<ExtendsField> fieldList = getExtendsFieldList();
            if (fieldList != null && fieldList.size() > 0) {
                ExtendsField extendsField = fieldList.get(0);
                if (extendsField != null) {
                    content = extendsField.getContent();
                }
            }
        }
        return content;
    }

    /**
     * Raw JSON text of the extension items; this class only parses it and never changes it.
     */
    private String extendsField;
    private List<ExtendsField> extendsFieldList;

    /**
     * On the first call, parses extendsField through JsonUtils with a Gson type token for a list
     * of ExtendsField, then caches the result. If the parse yields null, the field stays null and
     * the next call parses again.
     */
    public List<ExtendsField> getExtendsFieldList() {
        if (extendsFieldList == null) {
            extendsFieldList = JsonUtils.fromJsonType(extendsField, new TypeToken<List<ExtendsField>>() {
            });
        }
        return extendsFieldList;
    }

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Uses the same first-item fallback as getContent0 but stores the result in rightTitle, so a
     * non-null value given through setRightTitle wins over the list.
     */
    public String getRightTitle() {
        if (rightTitle == null) {
            List<ExtendsField> fieldList = getExtendsFieldList();
            if (fieldList != null && fieldList.size() > 0) {
                ExtendsField extendsField = fieldList.get(0);
                if (extendsField != null) {
                    rightTitle = extendsField.getContent();
                }
            }
        }
        return rightTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTitle() {
        return title;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * One extension item with a type string and a content string, read-only from this class.
     */
    public static class ExtendsField implements Serializable {

        private String type;

        private String content;

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
