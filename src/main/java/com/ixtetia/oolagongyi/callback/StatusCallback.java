/*
 * Listener interface with three hooks: a certificate click, a finish signal, and an integer
 * progress update.
 */
package com.ixtetia.oolagongyi.callback;

public interface StatusCallback {

    void onCertificateClick();

    void onFinish();

    void onProgress(int progress);
}
