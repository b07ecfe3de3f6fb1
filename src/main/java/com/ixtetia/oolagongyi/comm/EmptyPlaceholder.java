/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixtetia.oolagongyi.comm;

public class EmptyPlaceholder {
}
