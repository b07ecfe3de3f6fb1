/*
 * Declares callbacks for an edit field gaining focus and for content changing under an int id.
 */
package com.ixtetia.oolagongyi.star.fans.add;

import android.view.View;
import android.widget.EditText;

import org.jetbrains.annotations.NotNull;

public interface AddFansCallback {
    void onEditFocus(@NotNull View view,@NotNull EditText editText);
    void onContentChanged(int id, @NotNull String content);
}
