package com.ixtetia.oolagongyi.comm.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Adds spacing around items of a staggered grid and leaves the first headerCount adapter positions
 * with no spacing at all.
 */
public class StaggeredGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  private int spanCount;
  private int spacing;
  private boolean includeEdge;
  private int headerCount = 0;

  /**
   * @param spanCount   一排item的数量
   * @param headerCount header view 的 数量
   * @param spacing     item之间的间距
   * @param includeEdge 是否包含边缘间距
   */
  public StaggeredGridSpacingItemDecoration(int spanCount, int headerCount, int spacing,
      boolean includeEdge) {
    this(spanCount, spacing, includeEdge);
    this.headerCount = headerCount;
  }

  public StaggeredGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.includeEdge = includeEdge;
    if (spacing % spanCount != 0) {
      this.spacing = spacing / spanCount * spanCount;
    } else {
      this.spacing = spacing;
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {

    int position = parent.getChildAdapterPosition(view);

    // Headers get zero offsets. NO_POSITION (-1) also lands here, so a detached view never reaches
    // the LayoutParams cast.
    if (position < headerCount) {
      outRect.left = 0;
      outRect.top = 0;
      outRect.right = 0;
      outRect.bottom = 0;
      return;
    }

    // Needs a StaggeredGridLayoutManager; any other layout manager's params make this cast throw.
    int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams())
        .getSpanIndex();

    int contentPosition = position - headerCount;
    int centerColumn = column % spanCount;
    if (includeEdge) {
      // Edge mode, spanCount 3, spacing 30: columns get left/right 30/10, 20/20, 10/30, so every
      // gap and both outer edges come to 30.
      outRect.left = spacing - centerColumn * spacing / spanCount;
      outRect.right = (centerColumn + 1) * spacing / spanCount;

      // Only the first spanCount content items get top spacing. Every item gets bottom spacing.
      if (contentPosition < spanCount) {
        outRect.top = spacing;
      }
      outRect.bottom = spacing;
    } else {
      // Inner mode, spanCount 3, spacing 30: left/right 0/20, 10/10, 20/0. Inner gaps are 30 and
      // the outer edges are 0.
      outRect.left = centerColumn * spacing / spanCount;
      outRect.right = spacing - (centerColumn + 1) * spacing / spanCount;
      if (contentPosition >= spanCount) {
        outRect.top = spacing;
      }
    }
  }
}
