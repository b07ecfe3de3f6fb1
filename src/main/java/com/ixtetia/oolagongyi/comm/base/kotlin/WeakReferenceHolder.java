/*
 * Holds a value through a WeakReference, so the holder never keeps it alive. Callers set the
 * value, then read it or test for it, and get null once the value is collected or cleared.
 */
package com.ixtetia.oolagongyi.comm.base.kotlin;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public class WeakReferenceHolder<V> {
    private WeakReference<V> reference;

    public void setReference(V v) {
        reference = new WeakReference<V>(v);
    }

    @Nullable
    public V getReference() {
        return reference != null ? reference.get() : null;
    }

    public boolean hasReference() {
        final V v = reference != null ? reference.get() : null;
        return v != null;
    }

    public void clearReference() {
        // Before any setReference the field is null, so clearing then does nothing.
        if (reference == null) return;
        reference.clear();
    }
}
