package com.ixtetia.oolagongyi.comm.event;

/**
 * Support data reloads.
 */
public class SupportRefreshEvent {
}
