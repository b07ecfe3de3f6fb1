package com.ixtetia.oolagongyi.comm.event;

/**
 * Closes the evaluate-info screen.
 */
public class CloseAddEvaluateInfoActivityEvent {
}
