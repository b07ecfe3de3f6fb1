package com.ixtetia.oolagongyi.comm.event;

/**
 * Post lists reload.
 */
public class DynamicListRefreshEvent {
}
