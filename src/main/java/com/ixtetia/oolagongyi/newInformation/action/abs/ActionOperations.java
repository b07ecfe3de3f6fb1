/*
 * Operations a host offers on its actions: fetching a non-null NewAction by an int argument,
 * clearing state, setting a flag, checking whether an action is open, and reacting to submitted
 * votes, marked items and added comments.
 */
package com.ixtetia.oolagongyi.newInformation.action.abs;

import com.ixtetia.oolagongyi.comm.beans.kotlin.NewAction;
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail;

import org.jetbrains.annotations.NotNull;

public interface ActionOperations {

  @NotNull
  NewAction getActionAt(int mode);

  void clearState();

  void setFlag(boolean mode);

  boolean isActionOpen(int mode);

  void onVoteSubmitted(@NotNull VoteDetail vote, int now);

  void onItemMarked(int mode);

  void onCommentAdded(int now, @NotNull String itemKey, int mode, boolean value);

  void onAllMarked();
}
