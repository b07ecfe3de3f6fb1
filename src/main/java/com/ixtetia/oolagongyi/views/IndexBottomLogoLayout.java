/*
 * Inflates the home screen's bottom logo layout into this LinearLayout when it is built from XML.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixtetia.oolagongyi.R;

/**
 * Function: 首页底部LOGO
 */
public class IndexBottomLogoLayout extends LinearLayout {

    public IndexBottomLogoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_index_bottom_logo, this);
    }
}
