package com.ixtetia.oolagongyi.ui;

import android.view.View;

/**
 * Throttled click listener; subclasses handle accepted clicks in onSingleClick or onSafeClick.
 */
public class SafeClickListener extends ThrottledClickListener {

    public SafeClickListener() {
    }

    public SafeClickListener(View.OnClickListener delegate) {
        super(delegate);
    }

    @Override
    public void onThrottledClick(View view) {
        onSingleClick(view);
    }

    public void onSingleClick(View view) {
        onSafeClick(view);
    }

    protected void onSafeClick(View v) {
    }
}
