package com.ixtetia.oolagongyi.comm.event;

/**
 * An order is being cancelled.
 */
public class CancelOrderEvent {
}
