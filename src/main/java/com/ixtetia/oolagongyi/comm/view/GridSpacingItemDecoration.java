/*
 * Sets per-item offsets for a grid RecyclerView so that each column gets the same total gap.
 * Header positions at the start and footer positions at the end get zero offsets. Every other
 * position is shifted by headerCount, and its column is that shifted position modulo spanCount.
 * With includeEdge, the outer left and right edges are also spaced, every item gets bottom
 * spacing, and the first row gets top spacing. Without it, spacing appears only between columns
 * and above rows after the first. The setters only take effect on the next layout pass.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    private int headerCount;

    private int footerCount;

    private int topSpacing;

    private boolean includeTop = true;

    private boolean includeBottom = true;

    public int getSpacing() {
        return spacing;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        headerCount = 0;
        footerCount = 0;
        includeTop = true;
        includeBottom = true;


        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
        // Rounds spacing down to a multiple of spanCount so that column * spacing / spanCount
        // divides exactly. For example, spacing 10 with spanCount 3 gives (int) 3.33 = 3, then 3 *
        // 3 = 9. A spanCount of 0 throws ArithmeticException here.
        if (spacing % spanCount != 0) {
            float spanCountFloat = spanCount;
            this.spacing = (int) ((int) (spacing / spanCountFloat) * spanCountFloat);
        } else {
            this.spacing = spacing;
        }
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int topSpacing) {
        this(spanCount, spacing, includeEdge);
        this.topSpacing = topSpacing;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeTop) {
        this(spanCount, spacing, includeEdge);
        this.includeTop = includeTop;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeTop, boolean includeBottom) {
        this(spanCount, spacing, includeEdge);

        this.includeTop = includeTop;
        this.includeBottom = includeBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Also catches RecyclerView.NO_POSITION (-1) whenever headerCount is zero or more, so a
        // detached view gets zero offsets.
        if (position < headerCount) {
            outRect.left = 0;
            outRect.top = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            return;
        }
        if (footerCount > 0 && parent.getAdapter() != null) {
            int itemCount = parent.getAdapter().getItemCount();
            if (position >= itemCount - footerCount) {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = 0;
                outRect.bottom = 0;
                return;
            }
        }

        // After this shift, the first content item is column 0 of row 0.
        position = position - headerCount;
        int column = position % spanCount;
        if (includeEdge) {

            // With spacing 9 and span 3, columns 0, 1 and 2 get left/right of 9/3, 6/6 and 3/9.
            // Each inner gap is then 3+6 = 9, and each outer edge is 9.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row needs a top offset, because every item's bottom offset already
            // separates the rows.
            if (position < spanCount && includeTop) {
                outRect.top = topSpacing != 0 ? topSpacing : spacing;
            }

            outRect.bottom = spacing;
            try {
                // Counts content items without headers and footers, and treats the final spanCount
                // of them as the last row. If there is no adapter, the exception is printed and
                // bottom stays at spacing.
                int itemCount = parent.getAdapter().getItemCount() - headerCount - footerCount;
                int lastRowStartPosition = itemCount - spanCount;
                if (!includeBottom && lastRowStartPosition <= position && position < itemCount) {
                    outRect.bottom = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            // With spacing 9 and span 3, columns 0, 1 and 2 get left/right of 0/6, 3/3 and 6/0.
            // Inner gaps are 6+3 = 9, and the outer edges are zero.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public void setIncludeTop(boolean includeTop) {
        this.includeTop = includeTop;
    }
}
