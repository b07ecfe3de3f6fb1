/*
 * Callbacks for a page finishing its load and for a retry request.
 */
package com.ixtetia.oolagongyi.newInformation.view;

public interface PageLoadListener {
    void onLoadComplete();

    void onRetry();

}
