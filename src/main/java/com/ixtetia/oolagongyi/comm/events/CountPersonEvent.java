package com.ixtetia.oolagongyi.comm.events;

/**
 * The supporter count of a project changed.
 */
public class CountPersonEvent {

    private final int totalPerson;

    public CountPersonEvent(int totalPerson) {
        this.totalPerson = totalPerson;
    }

    public int getTotalPerson() {
        return totalPerson;
    }
}
