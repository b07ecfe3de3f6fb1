package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * A project in a recommendation list.
 */
public class RecycleProjectInfoInList implements Serializable {
}
