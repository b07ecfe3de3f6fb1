package com.ixtetia.oolagongyi.comm.events;

/**
 * The user logged out.
 */
public class UserLogoutEvent {
}
