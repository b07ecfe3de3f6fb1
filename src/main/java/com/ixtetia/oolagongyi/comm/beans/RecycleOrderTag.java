package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A tag shown on a recycle order.
 */
public class RecycleOrderTag implements Serializable {
}
