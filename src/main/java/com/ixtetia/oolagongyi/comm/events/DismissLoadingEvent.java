package com.ixtetia.oolagongyi.comm.events;

/**
 * Hides a loading state shown elsewhere.
 */
public class DismissLoadingEvent {
}
