/*
 * Serializable bean describing a gift: name, intro, pictures, music, type codes, stock and status,
 * plus what it costs in credit and in money. Most fields have a getter and a setter, but
 * needMoney, payType and donatedType have only getters here. formatNeedMoney is the one method
 * with logic, turning the money amount into display text.
 */
package com.ixtetia.oolagongyi.comm.beans;

import com.ixtetia.oolagongyi.comm.utils.StringUtils;

import java.io.Serializable;

public class LoveGift implements Serializable {

    private String giftName;
    private int giftType;
    private int giftSpecificType;
    private String poster;
    private int stock;
    private int status;
    private String giftIntro;
    private int id;
    private String backgroundMusic;
    private String giftPic;

    /**
     * Cost in credit as a whole number, kept separate from the money cost in needMoney.
     */
    private int needCredit;
    private String virtualProjectedAttachmentId;
    /**
     * Money cost as a double, read by getNeedMoney and formatNeedMoney; no setter is declared for
     * it in this class.
     */
    private double needMoney;
    /**
     * Int codes with getters only; this class does not interpret their values.
     */
    private int payType;
    private int donatedType;

    /**
     * Starts from Java's default double text, so 12.5 gives "12.5" and 5 gives "5.0", then passes
     * that text to StringUtils.appendDecimalZero for the final form.
     */
    public String formatNeedMoney() {
        return StringUtils.appendDecimalZero(String.valueOf(needMoney));
    }

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public int getDonatedType() {
        return donatedType;
    }

    public String getGiftIntro() {
        return giftIntro;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public int getGiftSpecificType() {
        return giftSpecificType;
    }

    public int getGiftType() {
        return giftType;
    }

    public int getId() {
        return id;
    }

    public int getNeedCredit() {
        return needCredit;
    }

    public double getNeedMoney() {
        return needMoney;
    }

    public int getPayType() {
        return payType;
    }

    public String getPoster() {
        return poster;
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public String getVirtualProjectedAttachmentId() {
        return virtualProjectedAttachmentId;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public void setGiftIntro(String giftIntro) {
        this.giftIntro = giftIntro;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public void setGiftSpecificType(int giftSpecificType) {
        this.giftSpecificType = giftSpecificType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNeedCredit(int needCredit) {
        this.needCredit = needCredit;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setVirtualProjectedAttachmentId(String virtualProjectedAttachmentId) {
        this.virtualProjectedAttachmentId = virtualProjectedAttachmentId;
    }
}
