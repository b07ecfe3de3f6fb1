package com.ixtetia.oolagongyi.comm.event;

/**
 * A coupon was received.
 */
public class ReceiveCouponSuccessEvent {
}
