/*
 * Declares an empty, non-final class; instances carry nothing beyond their type.
 */
package com.ixtetia.oolagongyi.comm.event;

public class TokenEvent {
}
