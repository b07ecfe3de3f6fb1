/*
 * Receives a loaded list of Pic items with two int arguments, plus a separate index-change
 * notification.
 */
package com.ixtetia.oolagongyi.newInformation.a;

import com.ixtetia.oolagongyi.comm.beans.kotlin.Pic;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 图片回调
 */
public interface PicCallback {
  void onPicsLoaded(@NotNull List<? extends Pic> pics, int now, int row);

  void onIndexChanged(int now);
}
