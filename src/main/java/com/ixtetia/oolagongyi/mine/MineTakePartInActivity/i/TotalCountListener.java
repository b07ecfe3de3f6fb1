/*
 * Receives the total entry count that comes with each loaded page.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity.i;

public interface TotalCountListener {
  void onTotalCount(int count);
}
