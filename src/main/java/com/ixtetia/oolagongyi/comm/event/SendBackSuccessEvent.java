package com.ixtetia.oolagongyi.comm.event;

/**
 * A send-back was applied for.
 */
public class SendBackSuccessEvent {
}
