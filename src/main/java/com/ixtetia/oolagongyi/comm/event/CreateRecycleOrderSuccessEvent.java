package com.ixtetia.oolagongyi.comm.event;

/**
 * A recycle order was created.
 */
public class CreateRecycleOrderSuccessEvent {
}
