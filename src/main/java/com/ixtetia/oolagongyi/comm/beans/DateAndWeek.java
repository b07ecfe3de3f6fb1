/*
 * Serializable date entry with a week label, a key and a list of time strings. The three-argument
 * constructor sets all but the times, which stay null until setTimes is called.
 */
package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;
import java.util.List;

public class DateAndWeek implements Serializable {

    private String Date;
    private String Week;
    private String key;
    private List<String> times;

    public DateAndWeek(String Date, String Week, String key) {
        this.Date = Date;
        this.Week = Week;
        this.key = key;
    }

    public DateAndWeek() {
    }

    public String getDate() {
        return Date;
    }

    public String getKey() {
        return key;
    }

    public List<String> getTimes() {
        return times;
    }

    public String getWeek() {
        return Week;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Stores the given list itself, so later changes to it by the caller show through getTimes.
     */
    public void setTimes(List<String> time1) {
        this.times = time1;
    }

    public void setWeek(String Week) {
        this.Week = Week;
    }
}
