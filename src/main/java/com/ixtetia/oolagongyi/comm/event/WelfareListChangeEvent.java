package com.ixtetia.oolagongyi.comm.event;

/**
 * The supporter count of the welfare project last opened changed.
 */
public class WelfareListChangeEvent {

    private final int countPerson;

    public WelfareListChangeEvent(int countPerson) {
        this.countPerson = countPerson;
    }

    public int getCountPerson() {
        return countPerson;
    }
}
