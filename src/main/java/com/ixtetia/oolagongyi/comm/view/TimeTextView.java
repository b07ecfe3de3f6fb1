/*
 * Shows a short date-time text, formatted by DateUtils.formatNow with the month/day hour:minute
 * pattern. Each constructor forwards to TextView and then sets the text once, so it keeps the time
 * at which the view was built.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtetia.oolagongyi.comm.utils.DateUtils;

public class TimeTextView extends TextView {
  public TimeTextView(Context context) {
    super(context);
    updateTime();
  }

  public TimeTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    updateTime();
  }

  public TimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    updateTime();
  }

  private void updateTime() {
    setText(DateUtils.formatNow("MM/dd HH:mm"));
  }
}
