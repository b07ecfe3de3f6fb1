package com.ixtetia.oolagongyi.frame;

/**
 * Reflect state change for value change
 */
public interface ValueListener<T> {
    /**
     * Called with the subject and its value after a change or a forced update.
     */
    void onValueChanged(ValueSubject<T> observable, T value);
}
