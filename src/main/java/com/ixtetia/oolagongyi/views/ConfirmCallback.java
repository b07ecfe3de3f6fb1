/*
 * Callback with separate hooks for a confirmed and a cancelled choice.
 */
package com.ixtetia.oolagongyi.views;

public interface ConfirmCallback {
    void onConfirm();
    void onCancel();
}
