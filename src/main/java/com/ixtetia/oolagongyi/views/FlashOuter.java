/*
 * Paints a faint white diagonal band sweeping across a text view. onSizeChanged builds a gradient
 * sized to the view and a LIGHTEN paint covering it, the repeating five-second animator slides the
 * gradient sideways, and onDraw paints it over the text only while running is set. The animator
 * first starts at the first global layout, whose listener then removes itself, and stopShimmer and
 * startShimmer toggle it later.
 */
package com.ixtetia.oolagongyi.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class FlashOuter extends AppCompatTextView {
  LinearGradient shader;
  Paint paint;
  Rect clipRect;
  int viewWidth=0;
  int viewHeight=0;
  private Matrix shaderMatrix;
  private float translateX=0;
  private float translateY=0;
  ValueAnimator shimmerAnimator;
  boolean running=false;
  private void initShimmer(){
    paint=new Paint(Paint.ANTI_ALIAS_FLAG);
    clipRect=new Rect();
    shaderMatrix=new Matrix();
    shimmerAnimator=ValueAnimator.ofFloat(0,1);
    shimmerAnimator.setDuration(5000);
    shimmerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float factor = (Float) animation.getAnimatedValue();
        // Slides the band from two widths left to two widths right: with viewWidth 300, factor 0
        // gives -600, 0.5 gives 0 and 1 gives 600; this translate also drops the initial vertical
        // offset.
        translateX=viewWidth*4*factor -(viewWidth*2);
        if(shaderMatrix!=null) shaderMatrix.setTranslate(translateX, 0);
        if(shader!=null)shader.setLocalMatrix(shaderMatrix);
        invalidate();
      }
    });
    shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        running = true;
        if(shimmerAnimator != null) shimmerAnimator.start();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });
  }

  public FlashOuter(Context context) {
    super(context);
    initShimmer();
  }

  public FlashOuter(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initShimmer();
  }

  public FlashOuter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initShimmer();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    running=false;
    if(shimmerAnimator!=null) shimmerAnimator.cancel();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if(running)canvas.drawRect(clipRect, paint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Rebuilt only when the width changes, so a height-only change keeps the old gradient and
    // rectangle.
    if(viewWidth!=w) {
      this.viewWidth=w;
      this.viewHeight=h;

      // Runs from the top-left to full width at half height, transparent up to 20 percent,
      // brightest at 35 and transparent again from 50.
      shader = new LinearGradient(0, 0, viewWidth, (int)(viewHeight*0.5f),
          new int[]{0x00FFFFFF, 0x73FFFFFF, 0x00FFFFFF},
          new float[]{0.2f, 0.35f, 0.5f},
          Shader.TileMode.CLAMP);

      shaderMatrix.reset();

      paint.setShader(shader);
      // LIGHTEN keeps the lighter value per channel, so the band brightens text and background
      // without darkening either.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
      clipRect.set(0, 0, viewWidth, viewHeight);

      // Parks the band one width left and one height down until the animator's first update
      // replaces this offset.
      shaderMatrix.setTranslate(-viewWidth, viewHeight);
      shader.setLocalMatrix(shaderMatrix);
    }
  }

  public void stopShimmer(){
    if(running&&shimmerAnimator!=null) {
      running=false;
      shimmerAnimator.cancel();
      // Redraws so onDraw, now skipping the band, clears it from the screen.
      invalidate();
    }
  }

  public void startShimmer(){
    if(!running&&shimmerAnimator!=null) {
      running=true;
      shimmerAnimator.start();
    }
  }
}
