/*
 * Final, empty bus event type that cannot be subclassed.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

public final class SignalEvent implements EventBusCompat.BusEvent {
}
