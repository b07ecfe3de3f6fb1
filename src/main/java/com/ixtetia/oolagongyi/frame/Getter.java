/*
 * Supplies a value of type T on demand through get.
 */
package com.ixtetia.oolagongyi.frame;

public interface Getter<T> {
    T get();
}
