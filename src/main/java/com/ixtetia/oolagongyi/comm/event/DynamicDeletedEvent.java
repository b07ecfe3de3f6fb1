package com.ixtetia.oolagongyi.comm.event;

/**
 * A post was deleted.
 */
public class DynamicDeletedEvent {
}
