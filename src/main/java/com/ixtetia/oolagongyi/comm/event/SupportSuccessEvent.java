package com.ixtetia.oolagongyi.comm.event;

/**
 * A support succeeded.
 */
public class SupportSuccessEvent {
}
