package com.ixtetia.oolagongyi.comm.events;

/**
 * Closes other open login screens.
 */
public class CloseOtherLoginEvent {
}
