package com.ixtetia.oolagongyi.comm.event;

/**
 * An address was saved.
 */
public class AddressSavedEvent {
}
