package com.ixtetia.oolagongyi.comm.event;

/**
 * A project was supported.
 */
public class ProjectSupportedEvent {
}
