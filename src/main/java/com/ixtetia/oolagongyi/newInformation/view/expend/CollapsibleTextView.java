/*
 * A text view that shows its text either cut to a few lines with a clickable suffix, or in full
 * with another suffix, and that can mark a leading topic and a top tag with spans. The suffix span
 * opens a dynamic detail screen and the topic span opens a topic screen, each after sending a
 * tracking event. A flag set through TouchSpanCallback stops the whole view from showing pressed
 * or firing its own click while a span is touched. Collapsed text is computed from the current
 * layout or from a fresh StaticLayout.
 */
package com.ixtetia.oolagongyi.newInformation.view.expend;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.PaddedTagSpan;
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailActivity;
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public class CollapsibleTextView extends AppCompatTextView implements TouchSpanCallback {
  private static final int DEFAULT_COLLAPSED_LINES = 3;
  private static final int DEFAULT_MAX_LENGTH = 78;

  private View.OnClickListener clickListener;
  private BaseClickSpan expandSpan;
  private BaseClickSpan topicSpan;
  /**
   * The full, uncut text; what is displayed may be a cut copy with a suffix.
   */
  private String text;
  private String collapsedText;
  private String expandedText;
  private String pageType;
  private String topic;
  private boolean top;
  private boolean suffixTrigger;
  private int suffixColor;
  private int collapsedLines;
  private int index;
  private int topicId;
  private int actionId;

  private boolean needsRelayout;
  private boolean expanded;
  private boolean touchSpanHit;
  private boolean pressed = false;

  public CollapsibleTextView(Context context) {
    this(context, null);
  }

  public CollapsibleTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CollapsibleTextView(final Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    suffixColor = Color.BLUE;
    collapsedLines = DEFAULT_COLLAPSED_LINES;

    needsRelayout = true;
    expanded = false;
    collapsedText = "全文…";
    expandedText = " Hide";
    topic = "";
    top = false;
    topicId = -1;
    actionId = -1;
    index = -1;

    // Values from XML or style replace the defaults above. An empty or absent collapsed or
    // expanded text falls back to a fixed string.
    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.CollapsibleTextView, defStyle, 0);
    suffixColor = a.getColor(R.styleable.CollapsibleTextView_suffixColor, Color.BLUE);
    collapsedLines = a.getInt(R.styleable.CollapsibleTextView_collapsedLines, DEFAULT_COLLAPSED_LINES);
    collapsedText = a.getString(R.styleable.CollapsibleTextView_collapsedText);
    if (TextUtils.isEmpty(collapsedText)) {
      collapsedText = "…全文";
    }

    expandedText = a.getString(R.styleable.CollapsibleTextView_expandedText);
    if (TextUtils.isEmpty(expandedText)) {
      expandedText = " Hide";
    }

    suffixTrigger = a.getBoolean(R.styleable.CollapsibleTextView_suffixTrigger, false);
    a.recycle();

    // Picks up any text given in XML, so applyExpandState has something to work on.
    text = getText() == null ? null : getText().toString();

    setMovementMethod(new SpanMovementMethod());

    // Both spans use the same two colours. This one, placed on the suffix, tracks a push_text
    // click with index and actionId, then opens the dynamic detail screen.
    expandSpan = new BaseClickSpan(Color.parseColor("#FFBB00"), Color.BLUE) {
      @Override
      public void onSpanClicked(@Nullable View widget) {
        trackEvent(context, "click", "push_text", index + "", actionId + "");
        DynamicDetailActivity.startDetail(getContext(), actionId, false, false);
      }
    };

    // Tracks a push_topic click with index and topicId, then opens the topic screen.
    topicSpan = new BaseClickSpan(Color.parseColor("#FFBB00"), Color.BLUE) {
      @Override
      public void onSpanClicked(@Nullable View widget) {
        trackEvent(context, "click", "push_topic", index + "", topicId + "");
        TopicDetailActivity.launch(getContext(), topicId);
      }
    };

  }

  /**
   * pageType is always put, even when null. The optional values are left out when null, and no
   * event is sent without a context.
   */
  private void trackEvent(Context context, String action, @Nullable String text, @Nullable String a1, @Nullable String a2) {
    HashMap<String, String> extra = new HashMap<>();
    extra.put("pageType", pageType);
    extra.put("action", action);
    if (text != null) {
      extra.put("text", text);
    }
    if (a1 != null) {
      extra.put("a1", a1);
    }
    if (a2 != null) {
      extra.put("a2", a2);
    }

    if (context != null) {
      EventTracker.onEvent(context, extra);
    }
  }

  public int getActionId() {
    return actionId;
  }

  public int getCollapsedLines() {
    return collapsedLines;
  }

  public String getCollapsedText() {
    return collapsedText;
  }

  public String getExpandedText() {
    return expandedText;
  }

  public int getIndex() {
    return index;
  }

  public String getPageType() {
    return pageType;
  }

  public int getSuffixColor() {
    return suffixColor;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  @Override
  public boolean performClick() {
    // While a span is touched, the view's own click is suppressed, so tapping a span does not also
    // fire the view's click listener.
    if (touchSpanHit) return false;
    return super.performClick();
  }

  public void setActionId(int actionId) {
    this.actionId = actionId;
  }

  /**
   * Puts back the plain full text, dropping any spans and suffix.
   */
  public void setCollapsedLines(int lines) {
    collapsedLines = lines;
    needsRelayout = true;
    setText(text);
  }

  public void setCollapsedText(String collapsedText) {
    this.collapsedText = collapsedText;
    applyExpandState(expanded);
  }

  /**
   * Expand/Collapse the text view.
   *
   * @param expand true to expand, false to collapse
   */
  public void setExpanded(boolean expand) {
    // Requesting the current state again does nothing, so the text is not rebuilt.
    if (expanded == expand) {
      return;
    }
    expanded = expand;
    applyExpandState(expand);
  }

  public void setExpandedText(String expandedText) {
    this.expandedText = expandedText;
    applyExpandState(expanded);
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setPageType(String pageType) {
    this.pageType = pageType;
  }

  @Override
  public final void setPressed(boolean pressed) {
    // The requested state is always remembered but only shown when no span is touched, so pressing
    // a span does not highlight the whole view.
    this.pressed = pressed;
    if (!touchSpanHit) {
      setPressedState(pressed);
    }
  }

  /**
   * Applies the pressed state to the view itself.
   */
  protected void setPressedState(boolean pressed) {
    super.setPressed(pressed);
  }

  public void setSuffixColor(int suffixColor) {
    this.suffixColor = suffixColor;
    applyExpandState(expanded);
  }

  public void setSuffixTrigger(boolean suffixTrigger) {
    this.suffixTrigger = suffixTrigger;
    applyExpandState(expanded);
  }

  public void setTop(boolean top) {
    this.top = top;
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }

  public void setTopicId(int topicId) {
    this.topicId = topicId;
  }

  /**
   * Set whether a span of this view is touched.
   *
   * @param touchSpanHit true if a span is touched, false otherwise.
   */
  @Override
  public void setTouchSpanHit(boolean touchSpanHit) {
    // When the flag flips, the remembered pressed state goes through setPressed again, so the
    // drawable follows the new flag.
    if (this.touchSpanHit != touchSpanHit) {
      this.touchSpanHit = touchSpanHit;
      setPressed(pressed); // update the pressed drawable state
    }
  }

  private void applyExpandState(boolean expand) {
    // Empty text has nothing to cut or suffix.
    if (TextUtils.isEmpty(text)) return;
    String text = this.text;
    String suffix;

    if (expand) {
      suffix = expandedText;
    } else {
      // Index of the last visible line. A collapsedLines value below 1 is rejected with an
      // exception.
      final int index = collapsedLines - 1;
      final int endPos;
      if (index < 0) {
        throw new RuntimeException("CollapsedLines must equal or greater than 1");
      }

      // Reads the current layout, which TextView only has once it has been laid out.
      final int lineEnd = getLayout().getLineEnd(index);
      suffix = collapsedText;
      // Starts one character more than the suffix length back from the end of the last visible
      // line, or at the line end if that result is not positive. For example, lineEnd 120 and a
      // 3-character suffix give 116.
      endPos = lineEnd - suffix.length() - 1;
      final int checkEndPos = endPos > 0 ? endPos : lineEnd;

      final TextPaint textPaint = getPaint();
      // The width budget is the content width times the line count, e.g. (340 − 20 − 20) × 3 = 900
      // px. Characters are then dropped from the end until the text plus suffix measures within
      // it.
      final int maxWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * collapsedLines;

      int i = checkEndPos;
      while (textPaint.measureText(text.substring(0, i) + suffix) > maxWidth) {
        i--;
      }

      text = text.substring(0, i);  //the final collapsed text
    }

    SpannableString ssb = new SpannableString(text + suffix);
    if (suffixTrigger) {
      // The suffix is clickable only when suffixTrigger is set, and the span covers just the
      // suffix characters.
      ssb.setSpan(expandSpan, text.length(), text.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    final Spannable spanText = ssb;
    // The text is set through post, so it changes on a later turn of the view's message queue
    // rather than within this call.
    post(new Runnable() {
      @Override
      public void run() {
        setText(spanText);
      }
    });
  }

  private void applyTopicSpans() {
    String text = this.text;
    SpannableString ssb = new SpannableString(text);
    if (!TextUtils.isEmpty(topic)) {
      // Covers the topic length plus one character from the start, e.g. 4 characters for a
      // 3-character topic, or the whole text when the text is shorter than the topic.
      int end = text.length() < topic.length() ? text.length() : topic.length() + 1;
      ssb.setSpan(topicSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if (top) {
      // Top tag styling covers the first two characters.
      ssb.setSpan(new PaddedTagSpan(Color.parseColor("#F7B500"), Color.parseColor("#FFFFFF")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    final Spannable spanText = ssb;
    post(new Runnable() {
      @Override
      public void run() {
        setText(spanText);
      }
    });
  }

  public void setTextWithCollapse(String text, int maxLength) {
    this.text = text;

    boolean isOverMaxLine = false;
    int end = 0;
    String shown = this.text;
    // maxLength serves as the layout width in pixels, with a 1.4 line-spacing multiplier.
    StaticLayout layout = new StaticLayout(this.text, getPaint(), maxLength, Layout.Alignment.ALIGN_NORMAL, 1.4f, 0.0f, true);
    int lineCount = layout.getLineCount();
    // Only text taking more than three lines at that width is cut. This uses the fixed default,
    // not the collapsedLines field.
    if (lineCount > DEFAULT_COLLAPSED_LINES) {
      isOverMaxLine = true;
      float suffixSize = getPaint().measureText(collapsedText);
      int start = layout.getLineStart(DEFAULT_COLLAPSED_LINES - 1);
      end = layout.getLineEnd(DEFAULT_COLLAPSED_LINES - 1);
      String suffix = this.text.substring(start, end);
      // When the third line plus the suffix would be too wide, the shortest tail of that line at
      // least as wide as the suffix is removed, so the suffix takes its place.
      if (getPaint().measureText(suffix) + suffixSize > maxLength) {
        // cut at the line start if no tail of the line is wide enough
        end = start;
        for (int i = suffix.length() - 1; i >= 0; i--) {
          String currentStr = suffix.substring(i, suffix.length());
          float currentSize = getPaint().measureText(currentStr);
          if (currentSize >= suffixSize) {
            end = start + i;
            break;
          }
        }
      } else {
        // When the suffix fits, a line break ending the third line is dropped so the suffix stays
        // on that line instead of starting a fourth.
        String lastText = String.valueOf(this.text.charAt(end - 1));
        if (lastText.equals("\n")) {
          end--;
        }
      }

      String fullText = this.text.substring(0, end) + collapsedText;
      // this.text keeps the full text; only the shown string holds the cut text plus suffix.
      shown = fullText;
    }

    SpannableString ssb = new SpannableString(shown);
    if (isOverMaxLine) {
      // Starts at the cut point and runs to the end, covering exactly the appended suffix.
      ssb.setSpan(expandSpan, end, shown.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if (!TextUtils.isEmpty(topic)) {
      // Covers the topic plus two characters, e.g. 5 characters for a 3-character topic. With a
      // top tag the span starts at 3, giving 3 to 8.
      int topicEnd = topic.length() + 2;
      if (top) {
        ssb.setSpan(topicSpan, 3, topicEnd + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // topic after the top tag
      } else {
        ssb.setSpan(topicSpan, 0, topicEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //# topic #
      }
    }
    if (top) {
      // Marks the first two characters as the top tag, in a different colour from applyTopicSpans.
      ssb.setSpan(new PaddedTagSpan(Color.parseColor("#FF8282"), Color.parseColor("#FFFFFF")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // Unlike the other text updates in this class, this one is applied at once rather than posted.
    setText(ssb);
  }

  public boolean isSuffixTrigger() {
    return suffixTrigger;
  }

  public boolean isExpanded() {
    return expanded;
  }
}
