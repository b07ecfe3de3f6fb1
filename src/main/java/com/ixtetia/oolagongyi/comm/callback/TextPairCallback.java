/*
 * Callback interface that hands two TextView instances to the implementer.
 */
package com.ixtetia.oolagongyi.comm.callback;

import android.widget.TextView;

public interface TextPairCallback {

    void bindTexts(TextView textView1, TextView textView2);
}
