package com.ixtetia.oolagongyi.comm.event;

/**
 * The task list reloads.
 */
public class TaskRefreshEvent {
}
