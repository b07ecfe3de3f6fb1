/*
 * Extends UnderlineSpan but paints the text in the paint's link color with underlining turned off,
 * so the spanned text looks like a link without the line.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * <p> 没有下划线的UnderlineSpan
 */
public class NoUnderlineSpan extends UnderlineSpan {

  public NoUnderlineSpan() {
    super();
  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    textPaint.setColor(textPaint.linkColor);
    textPaint.setUnderlineText(false);
  }
}
