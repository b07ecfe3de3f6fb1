/*
 * Declares what a star search view can display: a single star, a fan group, or an empty state.
 */
package com.ixtetia.oolagongyi.star.search;

import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup;
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent;

import org.jetbrains.annotations.NotNull;

public interface StarSearchView {
    void  showStar(@NotNull StarDetailParent.AllStar star);
    void  showFanGroup(@NotNull FanGroup fanGroup);
    void  showEmpty();
}
