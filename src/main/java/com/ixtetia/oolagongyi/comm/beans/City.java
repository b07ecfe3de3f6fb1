/*
 * Holds a city as a serializable pair of code and name. The no-argument constructor leaves both
 * fields null until the setters run, while the two-argument constructor fills both at once.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A city chosen for recycling: its area code and name.
 */
public class City implements Serializable {
    private String code;
    private String name;

    public City() {
    }

    public City(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
