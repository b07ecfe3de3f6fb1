package com.ixtetia.oolagongyi.comm.event;

/**
 * The shop data is requested again.
 */
public class ShopRequestEvent {
}
