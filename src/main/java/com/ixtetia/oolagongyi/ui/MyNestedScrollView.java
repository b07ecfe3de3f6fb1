/*
 * NestedScrollView that reports when scrolling starts and stops to a ScrollListener. The first
 * scroll change while idle fires onScrollStart and posts a checker on this view. Each later change
 * only refreshes lastScrollTime. The checker reposts itself until more than 100 ms pass without a
 * change, then resets the state and fires onScrollEnd.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {

  private ScrollListener listener;
  private long delay = 100;
  private long lastScrollTime = -1;
  private boolean scrolling = false;

  public MyNestedScrollView(@NonNull Context context) {
    super(context);
  }

  public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);

    // lastScrollTime of -1 together with scrolling false marks the idle state, so only the first
    // change of a scroll posts the checker.
    if (lastScrollTime == -1 && !scrolling) {
      notifyScrollStart();
      scrolling = true;
      postDelayed(scrollEndChecker, delay);
    }
    // Refreshed on every change, which keeps the checker reposting while movement continues.
    lastScrollTime = System.currentTimeMillis();
  }

  public void setScrollListener(ScrollListener listener) {
    this.listener = listener;
  }

  private Runnable scrollEndChecker = new Runnable() {
    @Override
    public void run() {
      // Example: changes at 0, 50 and 120 ms. The checks at 100 and 200 see gaps of 50 and 80 ms
      // and repost; the check at 300 sees 180 ms and ends the scroll.
      long now = System.currentTimeMillis();
      if (now - lastScrollTime > 100) {
        lastScrollTime = -1;
        scrolling = false;
        notifyScrollEnd();
      } else {
        postDelayed(this, delay);
      }
    }
  };


  private void notifyScrollStart() {
    // With no listener the start and end state still updates; only the callback is skipped.
    if (listener == null) return;

    listener.onScrollStart();
  }

  private void notifyScrollEnd() {
    if (listener == null) return;

    listener.onScrollEnd();
  }

  public interface ScrollListener {
    public void onScrollStart();
    public void onScrollEnd();
  }
}
