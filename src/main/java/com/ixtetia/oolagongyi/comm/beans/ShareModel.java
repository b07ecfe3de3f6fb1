/*
 * Holds what a share shows. Two constructors fill the string fields, and the four-argument one
 * passes null for the mini-program path. The bitmap is transient, so serialization keeps only the
 * strings. After a copy is deserialized, iconBitmap is null, and only the icon url is left.
 */
package com.ixtetia.oolagongyi.comm.beans;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * What a share shows: title, description, icon url (or a ready bitmap), page url and the mini-program path.
 */
public class ShareModel implements Serializable {
    private String title;
    private String detail;
    private String icon;
    private String url;
    private String miniProgramUrl;
    /**
     * Transient because Bitmap is not Serializable. Java serialization skips it, so a deserialized
     * ShareModel has iconBitmap null.
     */
    private transient Bitmap iconBitmap;

    /**
     * Leaves every field null.
     */
    public ShareModel() {
    }

    public ShareModel(String title, String detail, String icon, String url, String miniProgramUrl) {
        this.title = title;
        this.detail = detail;
        this.icon = icon;
        this.url = url;
        this.miniProgramUrl = miniProgramUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMiniProgramUrl() {
        return miniProgramUrl;
    }

    public void setMiniProgramUrl(String miniProgramUrl) {
        this.miniProgramUrl = miniProgramUrl;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    /**
     * Delegates to the five-argument constructor with a null miniProgramUrl.
     */
    public ShareModel(String title, String detail, String icon, String url) {
        this(title, detail, icon, url, null);
    }
}
