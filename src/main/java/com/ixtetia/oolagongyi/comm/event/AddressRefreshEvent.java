package com.ixtetia.oolagongyi.comm.event;

/**
 * The saved addresses changed; address lists reload.
 */
public class AddressRefreshEvent {
}
