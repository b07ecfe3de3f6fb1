package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The recycling activity an order took part in.
 */
public class RecycleActivity implements Serializable {
}
