/*
 * A GridView that adds no behaviour of its own; each constructor only passes its arguments to the
 * matching GridView constructor, so it can be built in code or inflated from XML.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the grid list screens (BaseMvpListActivityWithGridVIew).
 */
public class HeaderGridView extends GridView {

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
