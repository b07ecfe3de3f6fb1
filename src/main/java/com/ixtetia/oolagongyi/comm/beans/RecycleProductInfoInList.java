package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The list fields of a recycle product; RecycleProductInfo adds the detail.
 */
public class RecycleProductInfoInList implements Serializable {
}
