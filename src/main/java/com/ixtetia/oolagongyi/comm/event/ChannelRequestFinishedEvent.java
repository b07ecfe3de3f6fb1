package com.ixtetia.oolagongyi.comm.event;

/**
 * The recycling channel request finished.
 */
public class ChannelRequestFinishedEvent {
}
