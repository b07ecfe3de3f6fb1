package com.ixtetia.oolagongyi.comm.event;

/**
 * A gift was exchanged.
 */
public class ExchangeGiftSuccessEvent {
}
