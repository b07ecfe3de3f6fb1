/*
 * A TextSwitcher that cycles through a list of strings, showing each one for interval
 * milliseconds. start copies the list, applies the in and out animations, creates the two child
 * TextViews once, shows the current string and posts a RotateTask. The task advances the index,
 * wrapping to 0 at the end, calls the TextStyler on the shown view and posts itself again. stop
 * removes all pending work, and resume reposts the stored task.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ADTextView extends TextSwitcher {

  /**
   * Created with the no-argument constructor, so it runs tasks on the Looper of the thread that
   * built the view.
   */
  static class RotateHandler extends Handler {

  }

  /**
   * Holds the view weakly so a queued task does not keep it alive; once the view is collected, run
   * returns without reposting, which ends the loop.
   */
  static class RotateTask implements Runnable {

    WeakReference<ADTextView> viewRef;

    public RotateTask(ADTextView viewRef) {
      this.viewRef = new WeakReference<>(viewRef);
    }

    @Override
    public void run() {
      ADTextView view = viewRef.get();
      if (view == null) {
        return;
      }

      // Wraps around, e.g. with 3 texts index 2 becomes 3 and resets to 0.
      view.currentIndex++;
      if (view.currentIndex >= view.itemCount) {
        view.currentIndex = 0;
      }
      view.setText(view.texts.get(view.currentIndex));
      // The styler runs after setText, on the view the switcher now shows.
      view.updateListener.apply((TextView) view.getCurrentView(), view.currentIndex);
      // Reposting itself keeps the rotation going until stop clears the handler.
      view.handler.postDelayed(this, view.interval);
    }
  }

  private TextStyler updateListener;

  /**
   * Delay in ms before the first rotation and between later ones.
   */
  private int interval = 3000;
  private int itemCount;

  private Context context;
  private RotateHandler handler;
  private Runnable rotateTask;

  private TextView currentTextView;
  /**
   * -1 for either resource leaves that animation unset.
   */
  private int inAnimRes;
  private int outAnimRes;
  private int currentIndex;
  private List<String> texts;

  public ADTextView(Context context) {
    this(context, null);
  }

  public ADTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;

    handler = new RotateHandler();

    inAnimRes = R.anim.anim_in_default;
    outAnimRes = R.anim.anim_out_default;

    currentIndex = 0;
    texts = new ArrayList<>();
  }

  public ADTextView setInAnimRes(int inAnimRes) {
    this.inAnimRes = inAnimRes;
    return this;
  }

  public ADTextView setOutAnimRes(int outAnimRes) {
    this.outAnimRes = outAnimRes;
    return this;
  }

  public ADTextView setInterval(int interval) {
    this.interval = interval;
    return this;
  }

  /**
   * A null or empty list returns at once, leaving any running rotation untouched.
   */
  public void start(List<String> texts, TextStyler updateListener) {
    if (texts == null || texts.size() == 0) {
      return;
    }
    // Clears pending rotations first, so only one task loop runs at a time.
    handler.removeCallbacksAndMessages(null);
    itemCount = texts.size();
    this.texts.clear();
    this.texts.addAll(texts);
    this.updateListener = updateListener;
    // A new, shorter list must not leave the index past its end
    if (currentIndex >= itemCount) {
      currentIndex = 0;
    }

    if (inAnimRes != -1) {
      setInAnimation(AnimationUtils.loadAnimation(context, inAnimRes));
    }
    if (outAnimRes != -1) {
      setOutAnimation(AnimationUtils.loadAnimation(context, outAnimRes));
    }

    // A second start keeps the two views made by the first (a ViewSwitcher holds no more).
    if (getChildCount() == 0) setFactory(new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        currentTextView = new TextView(context);
        currentTextView.setTextSize(10);
        currentTextView.setLayoutParams(
            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentTextView.setGravity(Gravity.CENTER_VERTICAL);
        currentTextView.setMaxLines(2);
        currentTextView.setEllipsize(TextUtils.TruncateAt.END);
        currentTextView.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
        return currentTextView;
      }
    });
    // The styler is called without a null check, so start needs a non-null one.
    setText(this.texts.get(currentIndex));
    this.updateListener.apply((TextView) getCurrentView(), this.currentIndex);
    // The task is kept so resume can post it again.
    handler.postDelayed(rotateTask = new RotateTask(this), interval);
  }

  public void stop() {
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Posts with no delay, so the text advances at once; rotateTask is only set by start.
   */
  public void resume() {
    handler.post(rotateTask);
  }
}
