/*
 * Single callback that delivers an updated VoteDetail, with flags for scrolling to the top and for
 * recycling.
 */
package com.ixtetia.oolagongyi.newInformation.a;

import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail;

import org.jetbrains.annotations.NotNull;

public interface VoteCallback {

  void onVoteUpdated(@NotNull VoteDetail vote, int now, int row, boolean scrollTop,
      boolean isRecycle);

}
