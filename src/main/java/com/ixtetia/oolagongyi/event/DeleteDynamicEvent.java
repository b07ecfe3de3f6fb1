package com.ixtetia.oolagongyi.event;

/**
 * A dynamic (post) was deleted; lists showing it remove the item with this id.
 */
public class DeleteDynamicEvent {

    private final int id;

    public DeleteDynamicEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
