/*
 * Overlays tip views at dp offsets from the layout's top-left corner. Each addTipView call waits
 * for a short RxUtils timer before adding the view. A clickable tip is removed when tapped, and a
 * non-clickable tip with a positive duration is removed by a second timer. All timers are held in
 * one CompositeDisposable that is cleared on detach.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixtetia.oolagongyi.comm.callback.ActionCallback;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import io.reactivex.disposables.CompositeDisposable;

public class TipLayout extends FrameLayout {

  private CompositeDisposable pendingDisposable;

  public TipLayout(@NonNull Context context) {
    super(context);
    initialize();
  }

  public TipLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public TipLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public TipLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initialize();
  }

  private void initialize() {

  }

  public void addTipView(final View view, final float x, final float y, final int duration,
      final boolean clickable) {
    // Returns immediately if the view is already shown.
    if (indexOfChild(view) >= 0) {
      return;
    }

    if (pendingDisposable == null) {
      pendingDisposable = new CompositeDisposable();
    }

    RxUtils.startTimer(100L, new ActionCallback() {
      @Override
      public void execute() {
        if (clickable) {
          view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              TipLayout.this.removeTipView(v);
            }
          });
        }

        // Checked again because two calls made before the first timer fires both pass the earlier
        // check. Only the first one adds the view.
        if (indexOfChild(view) < 0) {
          // -2 is WRAP_CONTENT. The x and y values are converted from dp to pixels and applied as
          // left and top margins.
          FrameLayout.LayoutParams params = new LayoutParams(-2, -2);
          params.setMargins(ScreenUtils.dpToPx(x, getContext()), ScreenUtils.dpToPx(y, getContext()), 0, 0);
          view.setLayoutParams(params);
          addView(view);
          // A clickable tip, or one with a duration of 0 or less, stays until it is tapped or
          // removeTipView is called.
          if (!clickable && duration > 0) {
            RxUtils.startTimer(duration, new ActionCallback() {
              @Override
              public void execute() {
                removeTipView(view);
              }
            }, pendingDisposable);
          }
        }
      }
    }, pendingDisposable);
  }

  @Override
  protected void onDetachedFromWindow() {
    if (pendingDisposable != null) {
      // clear() disposes the pending timers but leaves the composite usable, so tips added after
      // reattaching still get timers.
      pendingDisposable.clear();
    }
    super.onDetachedFromWindow();
  }

  public void removeTipView(View view) {
    if (indexOfChild(view) >= 0) {
      removeView(view);
    }
  }
}
