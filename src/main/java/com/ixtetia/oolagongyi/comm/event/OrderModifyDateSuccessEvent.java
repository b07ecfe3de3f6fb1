/*
 * Carries an order number with its new booking date and time slot in an immutable event. All three
 * are plain Strings stored exactly as passed, so their format is set by whoever posts the event.
 */
package com.ixtetia.oolagongyi.comm.event;

/**
 * An order's pickup date was changed.
 */
public class OrderModifyDateSuccessEvent {

    private final String orderNo;
    private final String bookingDate;
    private final String timeSlot;

    public OrderModifyDateSuccessEvent(String orderNo, String bookingDate, String timeSlot) {
        this.orderNo = orderNo;
        this.bookingDate = bookingDate;
        this.timeSlot = timeSlot;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getTimeSlot() {
        return timeSlot;
    }
}
