/*
 * Declares one callback, onAction, which takes no arguments and returns nothing.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.action;

public interface DoorAction {
    void onAction();
}
