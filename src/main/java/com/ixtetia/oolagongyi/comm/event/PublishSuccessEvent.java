package com.ixtetia.oolagongyi.comm.event;

/**
 * A post was published.
 */
public class PublishSuccessEvent {
}
