package com.ixtetia.oolagongyi.comm.event;

/**
 * An order changed status.
 */
public class OrderStatusChangeEvent {
}
