/*
 * Holds an institution behind a project: its id, name, logo and intro text, as plain fields with
 * no logic.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * An institution behind a recycle-supported project.
 */
public class RecycleProjectInstitution implements Serializable {
    private int id;
    private String name;
    /**
     * An image reference kept as a string; nothing here loads or checks it.
     */
    private String imgLogo;
    private String intro;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
