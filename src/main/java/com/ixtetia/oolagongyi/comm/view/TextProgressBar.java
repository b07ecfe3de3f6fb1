/*
 * Draws a progress button whose look depends on a state value: centred default text, an
 * accent-coloured fill from the left edge with centred percent text on top, or centred finish
 * text. onSizeChanged records the view size and creates an offscreen bitmap and canvas. The
 * percent state paints its fill into that bitmap, so a size must have been reported before that
 * state is drawn. setProgress turns progress into a fill width from the recorded width, and
 * setStateType switches the branch onDraw takes and requests a redraw. One paint serves both the
 * fill and the text, so its colour and transfer mode are set before each use.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {

  //当前视图状态
  public static final int STATE_DEFAULT = 0, STATE_PERCENT = 1, STATE_FINISH = 2;
  //进度颜色
  private static final int COLOR_ACCENT = Color.parseColor("#FFB717");
  //字体颜色
  private static final int COLOR_TEXT_DARK = Color.parseColor("#191D21");
  //白色
  private static final int COLOR_WHITE = Color.parseColor("#FFFFFF");
  //文本默认大小
  private int textSize = spToPx(14);
  //视图默认状态
  private int stateType = STATE_DEFAULT;
  //未点击时文字
  private String defaultText = "点击保存至相册";
  //完成时文字
  private String finishText = "点击保存至相册";
  //数字进度文字
  private String percentText = "点击保存至相册";
  //进度宽度
  private float progressWidth;
  //文字画笔
  private Paint textPaint;
  /**
   * Reused rectangle for the fill, reset on every percent-state draw to span from the left edge to
   * progressWidth at full view height.
   */
  private RectF progressRect;
  /**
   * Offscreen layer the size of the view that the fill is painted into; created only in
   * onSizeChanged.
   */
  private Bitmap progressBitmap;
  private Canvas progressCanvas;
  /**
   * SRC mode makes the fill replace the bitmap's pixels instead of blending with them; it is set
   * on the paint only while the fill rectangle is drawn.
   */
  private PorterDuffXfermode xfermode;
  //默认状态下文字Rect
  private Rect defaultTextBounds;
  //百分比文字Rect
  private Rect percentTextBounds;
  //完成时文字Rect
  private Rect finishTextBounds;
  //视图宽度
  private int viewWidth;
  //视图高度
  private int viewHeight;

  public TextProgressBar(Context context) {
    super(context);
    initialize();
  }

  public TextProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public void initialize() {
    progressRect = new RectF();
    defaultTextBounds = new Rect();
    percentTextBounds = new Rect();
    finishTextBounds = new Rect();
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setAntiAlias(true);
    textPaint.setColor(COLOR_TEXT_DARK); //文本颜色
    textPaint.setTextSize(textSize);
    textPaint.setStyle(Paint.Style.FILL);
    // The paint starts with no transfer mode so text draws with normal blending; drawProgress
    // restores this after each fill.
    textPaint.setXfermode(null);
    xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    switch (stateType) {
      default:
      case STATE_DEFAULT:
        // Resetting the width here means that, on returning to the percent state, the fill stays
        // empty until setProgress is called again.
        progressWidth = 0;
        textPaint.getTextBounds(defaultText, 0, defaultText.length(), defaultTextBounds);
        // Text bounds are measured relative to the drawing origin, so subtracting their centre
        // from the view's centre centres the text. Example: width 300, bounds 2..98 give centreX
        // 50 and x = 100; height 100, bounds -30..6 give centreY -12 and a baseline y of 62.
        int defaultTextX = (viewWidth / 2 - defaultTextBounds.centerX());
        int defaultTextY = (viewHeight / 2 - defaultTextBounds.centerY());
        drawText(canvas, defaultTextX, defaultTextY, defaultText);
        break;
      case STATE_PERCENT:
        textPaint.getTextBounds(percentText, 0, percentText.length(), percentTextBounds);
        int percentTextX = (viewWidth / 2 - percentTextBounds.centerX());
        int percentTextY = (viewHeight / 2 - percentTextBounds.centerY());
        //1. 绘制进度区域
        textPaint.setColor(COLOR_ACCENT);
        // The fill is drawn before the text so the text stays readable on top of it.
        drawProgress(canvas, progressBitmap, progressCanvas); //绘制彩色区
        //2. 绘制文字
        textPaint.setColor(COLOR_TEXT_DARK);
        drawText(canvas, percentTextX, percentTextY, percentText);
        break;
      case STATE_FINISH:
        textPaint.setColor(COLOR_TEXT_DARK);
        //绘制完成文字
        textPaint.getTextBounds(finishText, 0, finishText.length(), finishTextBounds);
        //居中
        int textX = (viewWidth / 2 - finishTextBounds.centerX());
        int textY = (viewHeight / 2 - finishTextBounds.centerY());
        drawText(canvas, textX, textY, finishText);
        break;
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    //用于获得视图宽度与高度
    viewWidth = w;
    viewHeight = h;
    //获取图层
    progressBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    progressCanvas = new Canvas(progressBitmap);
  }

  public void setDefaultText(String str) {
    defaultText = str;
  }

  public void setFinishText(String str) {
    finishText = str;
  }

  public void setPercentText(String str) {
    percentText = str;
  }

  @Override
  public synchronized void setProgress(int progress) {
    // Progress is treated as a percentage of the width, whatever the bar's max is. Integer
    // division truncates: width 250 and progress 33 give 8250 / 100 = 82 pixels. Before the first
    // size change, viewWidth is 0, so the width is 0.
    progressWidth = viewWidth * progress / 100;
    super.setProgress(progress);
  }

  /**
   * @param type 0 默认状态，1 绘制百分比，2,完成
   */
  public synchronized void setStateType(int type) {
    // Any value other than the three constants falls into the default branch in onDraw.
    stateType = type;
    invalidate();
  }

  public void setTextSize(int textSize) {
    if (null != textPaint) {
      // The argument is in sp and is converted here; only the paint changes, and the new size
      // shows on the next draw.
      textPaint.setTextSize(spToPx(textSize));
    }
  }

  public void setTextType(Typeface typeface) {
    if (null != textPaint) {
      textPaint.setTypeface(typeface);
    }
  }

  /**
   * 绘制可变区域图
   */
  private void drawProgress(Canvas canvas, Bitmap bitmap, Canvas paintCanvas) {
    textPaint.setXfermode(xfermode);
    progressRect.set(0f, 0f, progressWidth, viewHeight);
    paintCanvas.drawRect(progressRect, textPaint);
    // The layer is copied onto the view at its origin, so the fill lines up with the view's left
    // edge.
    canvas.drawBitmap(bitmap, 0, 0, null);
    textPaint.setXfermode(null);
  }

  /**
   * 绘制文本
   */
  private void drawText(Canvas canvas, int x, int y, String text) {
    canvas.drawText(text, x, y, textPaint);
  }

  public int spToPx(float sp) {
    float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
    // Adding 0.5 before truncating rounds to the nearest pixel: 14 sp at scale 1.75 gives 24.5 +
    // 0.5 = 25.
    return (int) (sp * scale + 0.5f);
  }

}
