package com.ixtetia.oolagongyi.comm.event;

/**
 * Binding a phone number succeeded.
 */
public class BindPhoneSuccessEvent {
}
