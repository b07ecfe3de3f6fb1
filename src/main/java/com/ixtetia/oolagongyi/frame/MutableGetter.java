/*
 * Extends Getter with set, so the supplied value can be replaced.
 */
package com.ixtetia.oolagongyi.frame;

public interface MutableGetter<T> extends Getter<T> {
    void set(T o);
}
