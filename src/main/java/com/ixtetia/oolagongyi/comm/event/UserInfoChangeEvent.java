package com.ixtetia.oolagongyi.comm.event;

/**
 * The user profile changed.
 */
public class UserInfoChangeEvent {
}
