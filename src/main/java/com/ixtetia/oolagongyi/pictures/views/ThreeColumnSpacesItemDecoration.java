/*
 * Sets item offsets for a three-column grid. Each cell gets half the spacing on every side that
 * faces a neighbour, so two neighbouring halves add up to one full gap. The column comes from
 * position % 3. The first row gets no top gap, and the last items get no bottom gap.
 */
package com.ixtetia.oolagongyi.pictures.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ThreeColumnSpacesItemDecoration extends RecyclerView.ItemDecoration {
  /**
   * Full gap in pixels between neighbouring cells. Each side gets spacing / 2 with integer
   * division, so an odd value such as 5 yields 2 + 2 = 4 pixels.
   */
  private int spacing;

  public ThreeColumnSpacesItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  public int getSpacing() {
    return spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildLayoutPosition(view);
    // Requires an adapter to be attached. Its item count decides whether a row has another row
    // below it.
    int itemAdapterCount = parent.getAdapter().getItemCount();
    // outRect is reset first, because only the sides each branch needs are set afterwards.
    outRect.bottom = 0;
    outRect.top = 0;
    outRect.right = 0;
    outRect.left = 0;

    // First row: it gets a bottom half gap only when a second row exists. With 5 items, position 0
    // checks 3 < 5 and gets one; position 2 checks 5 < 5 and gets 0.
    if(position == 0) {
      outRect.right = spacing / 2;
      outRect.bottom = position + 3 < itemAdapterCount ? spacing / 2 : 0;
    } else if (position == 1) {
      outRect.right = spacing / 2;
      outRect.left = spacing / 2;
      outRect.bottom = position + 3 < itemAdapterCount ? spacing / 2 : 0;
    } else if(position == 2) {
      outRect.left = spacing / 2;
      outRect.bottom = position + 3 < itemAdapterCount ? spacing / 2 : 0;
    } else if(position == itemAdapterCount - 1 || position == itemAdapterCount - 2 || position == itemAdapterCount - 3) {
      if (position % 3 == 0) {
        outRect.right = spacing / 2;
        outRect.top = spacing / 2;
      } else if (position % 3 == 1) {
        outRect.right = spacing / 2;
        outRect.left = spacing / 2;
        outRect.top = spacing / 2;
      } else if (position % 3 == 2) {
        outRect.top = spacing / 2;
        outRect.left = spacing / 2;
      }
    } else {
      // Middle rows get top and bottom halves. Column 0 gets only a right gap, column 1 gets both
      // side gaps, and column 2 gets only a left gap.
      if(position % 3 == 0) {
        outRect.right = spacing / 2;
        outRect.bottom = spacing / 2;
        outRect.top = spacing / 2;
      } else if(position % 3 == 1) {
        outRect.right = spacing / 2;
        outRect.bottom = spacing / 2;
        outRect.left = spacing / 2;
        outRect.top = spacing / 2;
      } else {
        outRect.bottom = spacing / 2;
        outRect.top = spacing / 2;
        outRect.left = spacing / 2;
      }
    }
  }
}
