/*
 * Callback pair that asks for another page and reports how many records a page loaded.
 */
package com.ixtetia.oolagongyi.newInformation.a;

public interface LoadCallback {

  void onLoadMore();

  void onPageLoaded(int recordCount);
}
