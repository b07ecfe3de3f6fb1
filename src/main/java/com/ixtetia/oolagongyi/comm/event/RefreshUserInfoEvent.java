package com.ixtetia.oolagongyi.comm.event;

/**
 * The user profile reloads.
 */
public class RefreshUserInfoEvent {
}
