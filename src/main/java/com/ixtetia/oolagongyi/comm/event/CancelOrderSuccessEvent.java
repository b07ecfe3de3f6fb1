package com.ixtetia.oolagongyi.comm.event;

/**
 * An order was cancelled.
 */
public class CancelOrderSuccessEvent {
}
