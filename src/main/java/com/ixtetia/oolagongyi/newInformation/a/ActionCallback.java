/*
 * Callback set for events on individual action rows: state changes, loaded pictures, removal,
 * likes, shares and selection of a NewAction, count changes and action-state changes, each passed
 * its int arguments.
 */
package com.ixtetia.oolagongyi.newInformation.a;

import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Pic;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ActionCallback {

  void onStateChanged(int old, int now, int row, boolean recycle);

  void onPicsLoaded(@NotNull List<? extends Pic> pics, int now, int row);

  void onActionRemoved(@NotNull NewAction newAction, int row);

  void onActionLiked(@NotNull NewAction newAction, int now);

  void onActionShared(@NotNull NewAction newAction, int row);

  void onActionSelected(@NotNull NewAction newAction, int now);

  void onCountChanged(int mode);

  void onActionStateChanged(int mode, @NotNull NewAction newAction, int now, boolean tap);
}
