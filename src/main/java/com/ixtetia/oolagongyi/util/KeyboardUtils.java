/*
 * Decides from one touch event whether to dismiss the soft keyboard of the focused EditText.
 */
package com.ixtetia.oolagongyi.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * Hides the soft keyboard when a touch lands outside the focused EditText.
     */
    public static void hideKeyboardOnTouchOutside(View focused, MotionEvent ev, Activity activity) {
        if (!(focused instanceof EditText)) {
            return;
        }
        int[] location = new int[2];
        focused.getLocationInWindow(location);
        float x = ev.getX();
        float y = ev.getY();
        // The view's window position is compared with the event's x and y using strict bounds, so
        // a touch exactly on an edge counts as outside; e.g. a 300x80 field at (100, 200) keeps
        // the keyboard for a touch at (250, 240) but hides it for (250, 300).
        boolean inside = x > location[0] && x < location[0] + focused.getWidth()
                && y > location[1] && y < location[1] + focused.getHeight();
        if (!inside) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
    }
}
