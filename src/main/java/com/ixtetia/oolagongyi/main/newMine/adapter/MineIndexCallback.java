/*
 * Callbacks that report a changed item position or a refresh request.
 */
package com.ixtetia.oolagongyi.main.newMine.adapter;

public interface MineIndexCallback {
  void onItemChanged(int position);
  void onRefresh2();
}
