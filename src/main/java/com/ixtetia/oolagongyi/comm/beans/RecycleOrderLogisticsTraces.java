package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * One trace line of an order's courier.
 */
public class RecycleOrderLogisticsTraces implements Serializable {
}
