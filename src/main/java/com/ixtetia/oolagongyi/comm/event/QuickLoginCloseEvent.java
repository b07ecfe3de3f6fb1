package com.ixtetia.oolagongyi.comm.event;

/**
 * Closes the quick login screen.
 */
public class QuickLoginCloseEvent {
}
