package com.ixtetia.oolagongyi.main.newMine.ux;

public interface MineUxCallback {
  /**
   * Called with the index of the tab that became current.
   */
  void onTabChanged(int index);
}
