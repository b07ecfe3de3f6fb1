package com.ixtetia.oolagongyi.comm.event;

/**
 * A task reward was received.
 */
public class TaskRewardReceivedEvent {
}
