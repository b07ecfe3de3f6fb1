/*
 * Callback that receives values of type T through onNext.
 */
package com.ixtetia.oolagongyi.frame;

public interface Subscriber<T> {
    void onNext(T r);
}
