package com.ixtetia.oolagongyi.comm.event;

/**
 * Closes an order record screen that is already open.
 */
public class CloseOrderRecordActivityEvent {
}
