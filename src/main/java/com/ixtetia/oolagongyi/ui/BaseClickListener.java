package com.ixtetia.oolagongyi.ui;

import android.view.View;

/**
 * Throttled click listener; subclasses handle accepted clicks in onSingleClick or onViewClick.
 */
public class BaseClickListener extends ThrottledClickListener {

    public BaseClickListener() {
    }

    public BaseClickListener(View.OnClickListener delegate) {
        super(delegate);
    }

    @Override
    public void onThrottledClick(View view) {
        onSingleClick(view);
    }

    public void onSingleClick(View view) {
        onViewClick(view);
    }

    public void onViewClick(View v) {
    }
}
