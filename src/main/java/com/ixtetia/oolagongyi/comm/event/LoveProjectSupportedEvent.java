package com.ixtetia.oolagongyi.comm.event;

/**
 * A welfare project was supported.
 */
public class LoveProjectSupportedEvent {
}
