package com.ixtetia.oolagongyi.comm.beans;

import java.io.Serializable;

/**
 * The recycler that makes an offer.
 */
public class OfferRecycler implements Serializable {
}
