/*
 * Declares callbacks for a searched star being selected and for an action taken on it.
 */
package com.ixtetia.oolagongyi.star.search;

import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent;

import org.jetbrains.annotations.NotNull;

public interface StarSearchListener {
    void onStarSelected(@NotNull StarDetailParent.AllStar star);
    void onStarAction(@NotNull StarDetailParent.AllStar star);
}
