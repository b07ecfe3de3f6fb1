package com.ixtetia.oolagongyi.comm.event;

/**
 * The user logged in.
 */
public class LoginSuccessEvent {
}
