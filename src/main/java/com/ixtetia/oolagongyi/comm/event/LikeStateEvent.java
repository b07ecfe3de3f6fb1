package com.ixtetia.oolagongyi.comm.event;

/**
 * A like state changed.
 */
public class LikeStateEvent {
}
