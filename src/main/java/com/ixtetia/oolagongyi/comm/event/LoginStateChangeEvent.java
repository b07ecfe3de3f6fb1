package com.ixtetia.oolagongyi.comm.event;

/**
 * The user logged in or out.
 */
public class LoginStateChangeEvent {
}
