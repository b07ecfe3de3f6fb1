/*
 * Draws a moving wave built from quadratic Bézier half-waves: three thin back waves shifted
 * sideways by multiples of WAVE_OFFSET and one thicker front wave whose height is capped.
 * phaseAnimator sweeps phaseOffset across one width every 800 ms and drives the redraws, while
 * amplitudeAnimator rises from 0 to maxAmplitude and then keeps heading to new random heights.
 * onSizeChanged sets the geometry and starts both animators, fadeOut shrinks the height to 0 and
 * stops them, and restart starts again. Static mode, read from an attribute, holds a fixed height
 * with no animation.
 */
package com.ixtetia.oolagongyi.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CustomWaveBezierView extends View {

  Paint mainPaint;
  Paint subPaint;
  int waveWidth;
  int viewHeight;
  int centerY;

  Path innerPath;
  Path midWavePath;
  Path rightWavePath;
  Path leftWavePath;

  /**
   * Sideways shift of every wave, swept from 0 to waveWidth; a shift of one full width looks the
   * same as zero, so each repeat joins without a jump.
   */
  int phaseOffset=0;
  int amplitude=0;
  ValueAnimator phaseAnimator;
  ValueAnimator amplitudeAnimator;
  private AnimatorSet animatorSet;
  int clampedAmplitude;
  List<Animator> animators = new ArrayList<>();

  public static final int WAVE_OFFSET = 100;
  public static final int DEFAULT_AMPLITUDE = 70;
  public static final int MAX_WAVE_HEIGHT = 40;

  int maxAmplitude = 0;
  int randomTarget;
  private boolean staticMode = false;

  public CustomWaveBezierView(Context context) {
    this(context,null);
  }

  private void startAnimations(boolean isFirst){
    // Listeners are removed before cancel because cancel triggers onAnimationEnd, which would
    // otherwise start another amplitude cycle.
    if (amplitudeAnimator != null) {
      amplitudeAnimator.removeAllListeners();
      amplitudeAnimator.cancel();
    }
    if (phaseAnimator != null) {
      phaseAnimator.cancel();
    }
    // In static mode the waves keep maxAmplitude and no animator runs, so the picture changes only
    // when something else redraws the view.
    if(staticMode){
      amplitude = maxAmplitude;
      return;
    }
    phaseAnimator=ValueAnimator.ofInt(0,waveWidth);
    phaseAnimator.setDuration(800);
    phaseAnimator.setRepeatCount(ValueAnimator.INFINITE);
    phaseAnimator.setInterpolator(new LinearInterpolator());
    phaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        phaseOffset = (Integer) (animation.getAnimatedValue());
        invalidate();
      }
    });

    randomTarget = maxAmplitude;
    amplitudeAnimator=ValueAnimator.ofInt(0,randomTarget);
    amplitudeAnimator.setDuration(1500);
    amplitudeAnimator.setInterpolator(new LinearInterpolator());
    amplitudeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // No invalidate here; new heights appear on the next frame that phaseAnimator redraws.
        amplitude = (Integer) (animation.getAnimatedValue());
      }
    });

    amplitudeAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if(!stopping) {
          // Keep the amplitude moving towards a new random target
          float p = new Random().nextFloat();
          // Next target lies between 1 and maxAmplitude; with maxAmplitude 70 and p 0.5 it is 36.
          int t = (int) (p * maxAmplitude + 1);
          // Clears the 700 ms delay of the first run so later cycles follow without a gap, and
          // starting from the current amplitude keeps the height change smooth.
          amplitudeAnimator.setStartDelay(0);
          amplitudeAnimator.setIntValues(amplitude, t);
          amplitudeAnimator.start();
        }else{
          amplitudeAnimator.cancel();
          phaseAnimator.cancel();
        }
      }
    });
    // Size changes pass false, so the rise waits 700 ms; restart passes true and rises at once.
    if(!isFirst) {
      amplitudeAnimator.setStartDelay(700);
    }
      amplitudeAnimator.start();

      phaseAnimator.start();

  }

  private void initPaints(){
    mainPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    mainPaint.setStyle(Paint.Style.STROKE);
    mainPaint.setStrokeWidth(4);
    mainPaint.setColor(getResources().getColor(R.color.color_wave));
    mainPaint.setStrokeCap(Paint.Cap.ROUND);
    mainPaint.setStrokeJoin(Paint.Join.ROUND);

    subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    subPaint.setStyle(Paint.Style.STROKE);
    subPaint.setStrokeWidth(1);
    subPaint.setColor(getResources().getColor(R.color.color_wave));
    subPaint.setStrokeCap(Paint.Cap.ROUND);
    subPaint.setStrokeJoin(Paint.Join.ROUND);

    innerPath = new Path();
    midWavePath = new Path();
    rightWavePath = new Path();
    leftWavePath = new Path();
  }

  public CustomWaveBezierView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);

    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomMusic);
      if (ta != null) {
        // The first attribute of the CustomMusic styleable turns on static mode; it is read after
        // the three-argument constructor has set up paints and paths.
        staticMode = ta.getBoolean(0, false);
        ta.recycle();
      }
    }
  }

  public CustomWaveBezierView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  boolean stopping=false;

  public void restart(){
    stopping=false;
    staticMode = false;
    startAnimations(true);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (phaseAnimator != null) {
      phaseAnimator.end();
    }
    if (amplitudeAnimator != null) {
      amplitudeAnimator.removeAllListeners();
      amplitudeAnimator.end();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    innerPath.reset();

    // Control points sit twice the amplitude from the centre line and a quadratic curve reaches
    // halfway to its control point: with centerY 100 and amplitude 30 the control is at 40 and the
    // crest at 70.
    int y1 = centerY - amplitude * 2;
    int y2 = centerY + amplitude * 2;

    // Each quadTo is a half wave of waveWidth/2 with its control point midway, alternating above
    // and below, so one full wave spans waveWidth.
    midWavePath.reset();
    // The back waves reuse this shape shifted by WAVE_OFFSET: this one by 100, the next by 200 and
    // the last by -100, all drawn with the thin subPaint.
    midWavePath.moveTo(waveWidth * -1.5F + phaseOffset + 100.0F, centerY);
    midWavePath.quadTo(-waveWidth - waveWidth / 4 + phaseOffset+WAVE_OFFSET, y2, -waveWidth + phaseOffset+WAVE_OFFSET, centerY);
    midWavePath.quadTo(-waveWidth / 4*3 + phaseOffset+WAVE_OFFSET, y1, -waveWidth / 2 + phaseOffset+WAVE_OFFSET, centerY);
    midWavePath.quadTo(-waveWidth / 4 + phaseOffset+WAVE_OFFSET, y2, phaseOffset+WAVE_OFFSET, centerY);
    midWavePath.quadTo(waveWidth / 4 + phaseOffset+WAVE_OFFSET, y1, waveWidth / 2 + phaseOffset+WAVE_OFFSET, centerY);
    midWavePath.quadTo(waveWidth / 4*3 + phaseOffset+WAVE_OFFSET, y2, waveWidth + phaseOffset+WAVE_OFFSET, centerY);

    canvas.drawPath(midWavePath, subPaint);

    rightWavePath.reset();
    rightWavePath.moveTo(waveWidth * -1.5F + phaseOffset + 200.0F, centerY);
    rightWavePath.quadTo(-waveWidth - waveWidth/4+ phaseOffset+WAVE_OFFSET*2, y2, -waveWidth + phaseOffset+WAVE_OFFSET*2, centerY);
    rightWavePath.quadTo(-waveWidth/4*3+ phaseOffset+WAVE_OFFSET*2, y1, -waveWidth/2+ phaseOffset+WAVE_OFFSET*2, centerY);
    rightWavePath.quadTo(-waveWidth/4+phaseOffset+WAVE_OFFSET*2, y2, phaseOffset+WAVE_OFFSET*2, centerY);
    rightWavePath.quadTo(waveWidth/4+phaseOffset+WAVE_OFFSET*2, y1, waveWidth/2+phaseOffset+WAVE_OFFSET*2, centerY);
    rightWavePath.quadTo(waveWidth/4*3+phaseOffset+WAVE_OFFSET*2, y2, waveWidth+phaseOffset+WAVE_OFFSET*2, centerY);

    canvas.drawPath(rightWavePath, subPaint);

    leftWavePath.reset();
    leftWavePath.moveTo(0 - waveWidth+ phaseOffset-WAVE_OFFSET, centerY);
    leftWavePath.quadTo(-waveWidth/4*3+ phaseOffset-WAVE_OFFSET, y1, -waveWidth/2+ phaseOffset-WAVE_OFFSET, centerY);
    leftWavePath.quadTo(-waveWidth/4+phaseOffset-WAVE_OFFSET, y2, phaseOffset-WAVE_OFFSET, centerY);
    leftWavePath.quadTo(waveWidth/4+phaseOffset-WAVE_OFFSET, y1, waveWidth/2+phaseOffset-WAVE_OFFSET, centerY);
    leftWavePath.quadTo(waveWidth/4*3+phaseOffset-WAVE_OFFSET, y2, waveWidth+phaseOffset-WAVE_OFFSET, centerY);

    canvas.drawPath(leftWavePath, subPaint);

    // Only the front wave is capped: at amplitude 70 the back wave crests are 70 px from the
    // centre but the front wave's are 40 px.
    if (amplitude >= MAX_WAVE_HEIGHT) {
      clampedAmplitude = MAX_WAVE_HEIGHT;
    } else {
      clampedAmplitude = amplitude;
    }
    y1 = centerY - clampedAmplitude * 2;
    y2 = centerY + clampedAmplitude * 2;
    // The front wave spans two wavelengths from -waveWidth to waveWidth plus phaseOffset, covering
    // the visible range for every phase from 0 to waveWidth.
    innerPath.moveTo(0 - waveWidth+ phaseOffset, centerY);
    innerPath.quadTo(-waveWidth/4*3+ phaseOffset, y1, -waveWidth/2+ phaseOffset, centerY);
    innerPath.quadTo(-waveWidth/4+phaseOffset, y2, phaseOffset, centerY);
    innerPath.quadTo(waveWidth/4+phaseOffset, y1, waveWidth/2+phaseOffset, centerY);
    innerPath.quadTo(waveWidth/4*3+phaseOffset, y2, waveWidth+phaseOffset, centerY);

    canvas.drawPath(innerPath, mainPaint);


  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    waveWidth=w;
    viewHeight=h;
    centerY = h/2;
    // Every size change resets the target height to DEFAULT_AMPLITUDE and restarts the animators
    // with the delayed rise.
    maxAmplitude = DEFAULT_AMPLITUDE;
    startAnimations(false);
  }

  public void fadeOut() {
    // Shrinks from the current height to 0 over 500 ms, after which the end listener sees stopping
    // and cancels both animators; stopping stays set until restart.
    stopping = true;
    if (amplitudeAnimator != null) {
      amplitudeAnimator.setStartDelay(0);
      amplitudeAnimator.setIntValues(amplitude, 0);
      amplitudeAnimator.setDuration(500);
      amplitudeAnimator.start();
    }
  }
}
