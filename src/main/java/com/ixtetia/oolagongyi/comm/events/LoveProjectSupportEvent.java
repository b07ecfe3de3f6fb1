package com.ixtetia.oolagongyi.comm.events;

import com.ixtetia.oolagongyi.comm.beans.LoveProject;

/**
 * The user supported a project; item is the new supporter entry.
 */
public class LoveProjectSupportEvent {

    private final LoveProject item;

    public LoveProjectSupportEvent(LoveProject item) {
        this.item = item;
    }

    public LoveProject getItem() {
        return item;
    }
}
