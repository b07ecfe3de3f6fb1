/*
 * Notifications fired when a refresh begins and when it finishes.
 */
package com.ixtetia.oolagongyi.main.newMine.action.view;

public interface RefreshListener {

    void onRefreshStart();

    void onRefreshEnd();
}
