package com.ixtetia.oolagongyi.comm.event;

/**
 * The user bound a phone number.
 */
public class BindPhoneEvent {
}
