package com.ixtetia.oolagongyi.comm.event;

/**
 * An order was deleted.
 */
public class OrderDeletedEvent {
}
