package com.ixtetia.oolagongyi.newInformation.action.abs;

/**
 * Tap and long-tap counts, with Pair and Triple variants.
 */
public interface ActionCountListener {

  void onSwipe(int left, int mode, int now);

  void onLongTap(int value);

  void onLongTapPair(int value, int result);

  void onLongTapTriple(int result, int totalCount, int value);

  void onTap(int value);

  void onTapPair(int value, int result);

  void onTapTriple(int result, int totalCount, int value);
}
