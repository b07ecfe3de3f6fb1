/*
 * Sets offsets for items laid out in a single horizontal row. Without includeEdge, each item
 * except the last gets a right gap, and there are no vertical offsets. With includeEdge, every
 * item gets a right gap and the first item also gets a left gap, so both ends are padded. Top and
 * bottom offsets equal to spacing are added when includeVertical is set.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *  横向间距
 */
public class HorizontalSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeEdge;
    private boolean includeVertical;

    public HorizontalSpacesItemDecoration(int spacing) {
        // With one argument, there is no edge padding and no vertical padding.
        this(spacing, false);
    }

    public HorizontalSpacesItemDecoration(int spacing, boolean includeEdge) {
        // Vertical padding follows the includeEdge choice.
        this(spacing, includeEdge, includeEdge);
    }

    public HorizontalSpacesItemDecoration(int spacing, boolean includeEdge, boolean includeVertical) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeVertical = includeVertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        if (!includeEdge) {
            outRect.bottom = 0;
            outRect.top = 0;
            outRect.left = 0;
            // Requires an attached adapter. Only the last position drops its trailing gap.
            if (parent.getChildAdapterPosition(itemView) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = 0;
            } else {
                outRect.right = spacing;
            }

        } else {
            if (includeVertical) {
                outRect.top = outRect.bottom = spacing;
            } else {
                outRect.bottom = 0;
                outRect.top = 0;
            }
            outRect.right = spacing;

            // Only position 0 gets a left offset, which pads the row's start.
            if (parent.getChildAdapterPosition(itemView) == 0) {
                outRect.left = spacing;
            } else {
                outRect.left = 0;
            }
        }
    }
}
