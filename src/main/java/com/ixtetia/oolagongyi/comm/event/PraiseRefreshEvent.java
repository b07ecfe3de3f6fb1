package com.ixtetia.oolagongyi.comm.event;

/**
 * Like counts reload.
 */
public class PraiseRefreshEvent {
}
