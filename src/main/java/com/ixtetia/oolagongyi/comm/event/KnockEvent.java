/*
 * Declares a final class with no fields or methods; instances carry only their type.
 */
package com.ixtetia.oolagongyi.comm.event;

public final class KnockEvent {
}
