package com.ixtetia.oolagongyi.newInformation.view.expend;

/**
 * Lets touch handling tell a view whether a span is under the finger.
 */
public interface TouchSpanCallback {
  /**
   * Set whether a span of this view is touched.
   * @param touchSpanHit true if a span is touched, false otherwise.
   */
  void setTouchSpanHit(boolean touchSpanHit);
}
