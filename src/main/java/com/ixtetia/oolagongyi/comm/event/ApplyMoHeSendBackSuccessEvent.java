package com.ixtetia.oolagongyi.comm.event;

/**
 * A cartridge send-back was applied for.
 */
public class ApplyMoHeSendBackSuccessEvent {
}
