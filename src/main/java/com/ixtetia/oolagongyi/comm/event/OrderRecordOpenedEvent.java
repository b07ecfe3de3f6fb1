package com.ixtetia.oolagongyi.comm.event;

/**
 * An order record screen opened.
 */
public class OrderRecordOpenedEvent {
}
