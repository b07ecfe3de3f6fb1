package com.ixtetia.oolagongyi.comm.event;

/**
 * Order lists reload.
 */
public class OrderListRefreshEvent {
}
