/*
 * Result callbacks for action requests. They cover vote details being loaded or failing, failed
 * likes and deletes, star and hot-activity results, notice text and detail, and a generic object
 * result. Each error callback takes an int and a non-null String. The star, activity and object
 * results may be null, so implementations must handle a missing value.
 */
package com.ixtetia.oolagongyi.newInformation.action.abs;

import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action下所需要处理的所有回调
 */
public interface ActivityActionCallback {

  void onVoteLoaded(@NotNull final VoteDetail vote, final int length);

  void onVoteError(final int left, @NotNull final String action);

  void onLikeError(final int left, @NotNull final String itemKey);

  void onStarLoaded(@Nullable final StarListDetail.ResultEntity item);

  void onStarError(final int left, @NotNull final String itemKey);

  void onActivityLoaded(@Nullable final HotActivityBean item);

  void onNoticeDetailed(final int left, @NotNull final String itemKey, final int mode,
      final boolean l);

  void onNoticeText(final int left, @NotNull final String itemKey);

  void onObjectLoaded(@Nullable final Object now);

  void onDeleteError(final int value, @NotNull final String itemKey);
}
