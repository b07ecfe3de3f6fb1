/*
 * A callback that styles a TextView for a given message count.
 */
package com.ixtetia.oolagongyi.ui;

import android.widget.TextView;

public interface TextStyler {
    void apply(TextView textView, int msgCount);
}
