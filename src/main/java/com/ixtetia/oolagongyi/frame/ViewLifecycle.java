/*
 * Contract for attaching to a container T, with start and destroy callbacks.
 */
package com.ixtetia.oolagongyi.frame;

public interface ViewLifecycle<T> {
    void attach(T container);

    void onStart();

    void onDestroy();
}
