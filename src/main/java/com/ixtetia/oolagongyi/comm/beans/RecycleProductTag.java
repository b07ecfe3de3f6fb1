package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A tag of a recycle product.
 */
public class RecycleProductTag implements Serializable {
}
