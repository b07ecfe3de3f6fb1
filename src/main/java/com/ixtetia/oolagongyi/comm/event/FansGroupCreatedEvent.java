package com.ixtetia.oolagongyi.comm.event;

/**
 * A fan group was created.
 */
public class FansGroupCreatedEvent {
}
