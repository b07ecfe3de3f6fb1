/*
 * Bus event type with no members of its own.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

public class RefreshListEvent implements EventBusCompat.BusEvent {
}
