/*
 * Reports the position of the selected tab.
 */
package com.ixtetia.oolagongyi.main.newRecycle;

public interface RecycleTabListener {
  void onItemSelected(int position);
}
