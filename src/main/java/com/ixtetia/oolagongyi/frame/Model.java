/*
 * Marker interface with no methods that bounds the model types presenters accept.
 */
package com.ixtetia.oolagongyi.frame;

public interface Model {
}
