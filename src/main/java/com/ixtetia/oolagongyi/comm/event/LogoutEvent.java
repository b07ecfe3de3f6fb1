package com.ixtetia.oolagongyi.comm.event;

/**
 * The user logged out.
 */
public class LogoutEvent {
}
