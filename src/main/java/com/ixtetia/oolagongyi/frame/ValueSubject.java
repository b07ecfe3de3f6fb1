/*
 * Holds a single value of type T and notifies registered ValueListener objects when it changes, in
 * the style of java.util.Observable. update decides whether a change happened, by reference
 * comparison or a force flag. Under the lock it copies the listener list and clears the changed
 * flag, then calls the listeners outside the lock with the new value. setValue, refresh and reset
 * all force notification.
 */
package com.ixtetia.oolagongyi.frame;

import java.util.Vector;

public class ValueSubject<T> {
    private boolean changed = false;
    private java.util.Vector<ValueListener<T>> listeners = new Vector<ValueListener<T>>();
    private T value = null;
    private T initialValue = null;

    public ValueSubject() {
    }

    public ValueSubject(T initialValue) {
        this();
        this.initialValue = initialValue;
        value = initialValue;
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }

    /**
     * Throws on null; a listener equal to one already held is not added again.
     */
    public synchronized ValueSubject<T> addListener(ValueListener<T> listener) {
        if (listener == null) throw new NullPointerException();
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
        return this;
    }

    public ValueSubject<T> setInitialValue(T initialValue) {
        this.initialValue = initialValue;
        return this;
    }

    public synchronized void clearListeners() {
        listeners.removeAllElements();
    }

    public synchronized void removeListener(ValueListener<T> listener) {
        listeners.removeElement(listener);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        update(value, true);
    }

    public void update(T value, boolean force) {
        // Uses reference comparison, not equals, so two distinct but equal strings count as a
        // change. Example: after update(a, false), a second update(a, false) notifies nobody,
        // while setValue(a) notifies again.
        if (this.value == value) {
            if (force) {
                markChanged();
            }
        } else {
            this.value = value;
            markChanged();
        }
        Object arrLocal[];
        synchronized (this) {
            if (!isChanged())
                return;
            arrLocal = listeners.toArray();
            clearChanged();
        }
        // Listeners are called from last added to first, each with the value passed in.
        for (int i = arrLocal.length - 1; i >= 0; i--)
            ((ValueListener) arrLocal[i]).onValueChanged(this, value);
    }


    protected synchronized void markChanged() {
        this.changed = true;
    }

    protected synchronized void clearChanged() {
        this.changed = false;
    }

    public synchronized boolean isChanged() {
        return changed;
    }

    public boolean hasValue() {
        return value != null;
    }

    public boolean isEmpty() {
        return value == null;
    }

    /**
     * Sends the current value to the listeners again, since setValue forces notification.
     */
    public void refresh() {
        setValue(value);
    }

    /**
     * Restores the value from the constructor or setInitialValue; setInitialValue by itself leaves
     * the current value unchanged.
     */
    public void reset() {
        setValue(initialValue);
    }
}
