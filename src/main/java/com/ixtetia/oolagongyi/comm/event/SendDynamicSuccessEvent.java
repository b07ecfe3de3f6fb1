package com.ixtetia.oolagongyi.comm.event;

/**
 * A post was sent.
 */
public class SendDynamicSuccessEvent {
}
