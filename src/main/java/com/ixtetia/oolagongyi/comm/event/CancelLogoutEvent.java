package com.ixtetia.oolagongyi.comm.event;

/**
 * An account cancellation was withdrawn.
 */
public class CancelLogoutEvent {
}
