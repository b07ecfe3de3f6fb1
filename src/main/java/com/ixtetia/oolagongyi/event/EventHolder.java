/*
 * Final class with no members, so it holds nothing and cannot be extended.
 */
package com.ixtetia.oolagongyi.event;

public final class EventHolder {
}
