package com.ixtetia.oolagongyi.comm.event;

/**
 * Closes other open project detail screens.
 */
public class CloseOtherProjectDetailEvent {
}
