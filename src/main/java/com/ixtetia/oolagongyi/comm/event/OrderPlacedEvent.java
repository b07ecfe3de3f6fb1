package com.ixtetia.oolagongyi.comm.event;

/**
 * An order was placed.
 */
public class OrderPlacedEvent {
}
