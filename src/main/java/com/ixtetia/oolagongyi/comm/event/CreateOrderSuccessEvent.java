package com.ixtetia.oolagongyi.comm.event;

/**
 * A recycle order was placed.
 */
public class CreateOrderSuccessEvent {
}
