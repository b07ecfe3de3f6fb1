package com.ixtetia.oolagongyi.comm.event;

/**
 * Likes changed.
 */
public class PraiseChangedEvent {
}
