/*
 * Callback with no arguments, invoked when some action occurs.
 */
package com.ixtetia.oolagongyi.main.mine.view;

public interface MineActionListener {
  void onAction();
}
