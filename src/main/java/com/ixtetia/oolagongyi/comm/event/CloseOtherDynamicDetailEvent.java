package com.ixtetia.oolagongyi.comm.event;

/**
 * Closes other open post detail screens.
 */
public class CloseOtherDynamicDetailEvent {
}
