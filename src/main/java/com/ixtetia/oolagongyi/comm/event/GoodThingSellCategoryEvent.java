package com.ixtetia.oolagongyi.comm.event;

/**
 * Resets the selling category of the good-thing list.
 */
public class GoodThingSellCategoryEvent {
}
