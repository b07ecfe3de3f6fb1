package com.ixtetia.oolagongyi.comm.event;

/**
 * Hides a loading state shown elsewhere.
 */
public class DismissLoadingEvent {
}
