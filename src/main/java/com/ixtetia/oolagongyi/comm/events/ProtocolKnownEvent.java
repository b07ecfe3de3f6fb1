package com.ixtetia.oolagongyi.comm.events;

/**
 * The user read the protocol.
 */
public class ProtocolKnownEvent {
}
