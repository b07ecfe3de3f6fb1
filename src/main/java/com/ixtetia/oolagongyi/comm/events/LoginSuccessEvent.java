package com.ixtetia.oolagongyi.comm.events;

/**
 * The user logged in.
 */
public class LoginSuccessEvent {
}
