/*
 * Holds the target a recycling will donate to: its id, name and detail picture, with no logic.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The project a recycling will donate to.
 */
public class PreDonationProjectDetail implements Serializable {
    /**
     * Stays 0 until it is set, so 0 can't be told apart from a missing id here.
     */
    private int targetId;
    private String targetName;
    private String detailPic;

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }
}
