package com.ixtetia.oolagongyi.comm.events;

/**
 * Welfare project data reloads.
 */
public class LoveProjectRefreshEvent {
}
