package com.ixtetia.oolagongyi.comm.events;

/**
 * Data reloads.
 */
public class RefreshEvent {
}
