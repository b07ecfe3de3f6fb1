// Replacement for Android-PickerView (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the custom layout given to setLayoutRes, to wire its own buttons. */
public interface CustomListener {
    void customLayout(View v);
}
