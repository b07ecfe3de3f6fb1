package com.ixtetia.oolagongyi.comm.event;

/**
 * Welfare project data reloads.
 */
public class LoveProjectRefreshEvent {
}
