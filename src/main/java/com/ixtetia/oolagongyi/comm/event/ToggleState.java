/*
 * Holds one boolean flag, false when built with no argument, that setEnabled can change later.
 */
package com.ixtetia.oolagongyi.comm.event;

public final class ToggleState {

    private boolean enabled;

    public ToggleState() {
        this(false);
    }

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
