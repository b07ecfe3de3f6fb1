/*
 * Declares a callback that receives a selected Rank together with an int action.
 */
package com.ixtetia.oolagongyi.star.newList;

import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank;

import org.jetbrains.annotations.NotNull;

public interface RankSelectListener {
    void onRankSelected(@NotNull Rank rank, int action);
}
