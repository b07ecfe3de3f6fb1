/*
 * Empty class with no fields, methods or interfaces.
 */
package com.ixtetia.oolagongyi.event;

public class SentinelEvent {}
