package com.ixtetia.oolagongyi.comm.events;

/**
 * The user profile changed.
 */
public class UserInfoChangeEvent {
}
