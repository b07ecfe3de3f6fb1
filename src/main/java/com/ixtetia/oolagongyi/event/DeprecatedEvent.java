/*
 * Deprecated bus event type with no fields or methods.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.frame.EventBusCompat;

@Deprecated
public class DeprecatedEvent implements EventBusCompat.BusEvent {
}
