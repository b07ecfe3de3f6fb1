/*
 * A rounded progress bar that shows a percentage from 0 to 100, with its label drawn inside the
 * filled part. Colours, gradient direction and text size come from the constructors. onSizeChanged
 * stores the size, sets the background rectangle and builds the gradient shader, and onDraw then
 * paints the background, the gradient fill and the label with one shared Paint. setProgress
 * animates mProgress from 0 up to the target and redraws on each frame, while
 * setProgressWithOutAnimation sets it at once.
 */
package com.ixtetia.oolagongyi.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;

public class CornerProgressView extends View {

    private final int mMaxProgress = 1000;
    private int mWidth;//View宽度
    private int mHeight;//View高度
    /**
     * A percent value kept in 0..100, because both setters clamp to that range.
     */
    private int mProgress;//进度

    private RectF mBgRect;
    private RectF mProgressRect;

    private int mPadding;
    private int mStartColor;
    private int mEndColor;
    private boolean mVerticalGradient;//渐变方向
    private Paint mTextPaint;
    private LinearGradient mProgressShader;
    private int mTextGap;
    private Rect mTextBounds;
    private int mBgColor;
    private int mTextColor;
    private int mTextSize;
    private ValueAnimator mAnimator;

    public CornerProgressView(Context context) {
        super(context);
        mBgColor = Color.parseColor("#FFFFFF");
        mTextColor = Color.parseColor("#FFFFFF");
        mStartColor = Color.parseColor("#FFCC00");
        mEndColor = Color.parseColor("#FF9900");
        mBgRect = new RectF();
        mProgressRect = new RectF();
        mTextBounds = new Rect();
        mPadding = dp2px(2);
        mTextGap = dp2px(6);
        mTextSize = sp2px(12);
        mVerticalGradient = false;
        initPaint();
    }

    public CornerProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBgColor = Color.parseColor("#FFFFFF");
        mTextColor = Color.parseColor("#FFFFFF");
        mStartColor = Color.parseColor("#FFCC00");
        mEndColor = Color.parseColor("#FF9900");
        mBgRect = new RectF();
        mProgressRect = new RectF();
        mTextBounds = new Rect();
        mPadding = dp2px(2);
        mTextGap = dp2px(6);
        mTextSize = sp2px(12);
        mVerticalGradient = false;

        if (attrs != null) {
            // Attributes are read by their position in the styleable array, so each index must
            // match that array's order. Text size is read with getInt and passed to setTextSize,
            // so it is used as raw pixels.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConnerProgressView);
            mBgColor = typedArray.getColor(0, Color.parseColor("#FFFFFF"));
            mStartColor = typedArray.getColor(3, Color.parseColor("#FFCC00"));
            mEndColor = typedArray.getColor(2, Color.parseColor("#FF9900"));
            mTextColor = typedArray.getColor(4, Color.parseColor("#FFFFFF"));
            mVerticalGradient = typedArray.getBoolean(1, false);
            mTextSize = typedArray.getInt(5, sp2px(12));
            typedArray.recycle();
        }
        initPaint();
    }


    private void initPaint() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops frame updates once the view leaves the window; mProgress keeps the last animated
        // value.
        cancelAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same Paint draws every part, so the shader is cleared before the solid background
        // and again before the text.
        mTextPaint.setShader(null);
        mTextPaint.setColor(mBgColor);
        // A corner radius of mHeight is more than half the height, so both ends are fully round.
        canvas.drawRoundRect(mBgRect, mHeight, mHeight, mTextPaint);
        if (mProgress > 0) {
            // With width 300, height 20 and progress 5, the fill is 15 px. It is raised to 20 so
            // it is at least round, then to padding + text width + gap (for example 4 + 14 + 12 =
            // 30) so the label fits.
            float max = mProgress * 1.0f / 100 * mWidth;
            String progressText = String.valueOf(mProgress + "%");
            mTextPaint.getTextBounds(progressText, 0, progressText.length(), mTextBounds);
            int offsetWidth = mPadding + mTextBounds.width() + mTextGap;
            max = max < mHeight ? mHeight : max;
            max = max < offsetWidth ? offsetWidth : max;
            mTextPaint.setShader(mProgressShader);
            mProgressRect.set(mPadding, mPadding, max - mPadding, mHeight - mPadding);
            canvas.drawRoundRect(mProgressRect, mHeight, mHeight, mTextPaint);
            mTextPaint.setShader(null);
            mTextPaint.setColor(mTextColor);
            // The label ends mTextGap before the right end of the fill. Its baseline, (mHeight +
            // text height) / 2 in integer division, puts it near the vertical middle.
            canvas.drawText(progressText, max - mTextBounds.width() - mTextGap, (mHeight + mTextBounds.height()) / 2, mTextPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Insetting by half the padding keeps the background's edge inside the view.
        mBgRect.set(mPadding / 2, mPadding / 2, w - mPadding / 2, h - mPadding / 2);
        // The shader is built only for the first size, so later size changes keep the first
        // gradient's geometry.
        if (mProgressShader == null) {
            if (mVerticalGradient) {
                mProgressShader = new LinearGradient(0, 0, 0, h, mStartColor, mEndColor, Shader.TileMode.CLAMP);
            } else {
                mProgressShader = new LinearGradient(0, h / 2, w, h / 2, mStartColor, mEndColor, Shader.TileMode.CLAMP);
            }
        }
    }


    public void setProgress(int currentProgress) {
        currentProgress = currentProgress > 100 ? 100 : currentProgress;
        currentProgress = currentProgress < 0 ? 0 : currentProgress;
        if (currentProgress >= 0) {
            animateProgress(currentProgress);
        }
    }

    public void setProgressWithOutAnimation(int currentProgress) {
        mProgress = currentProgress > 100 ? 100 : currentProgress;
        mProgress = mProgress < 0 ? 0 : mProgress;
        invalidate();
    }


    private void animateProgress(int toProgress) {
        // cancel runs the old animator's end listener, which sets mAnimator to null before the new
        // animator is assigned.
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        // A target of 0 is applied at once. Any other target restarts from 0, not from the current
        // value, and takes 1000 ms at a steady rate.
        if (toProgress == 0) {
            mProgress = toProgress;
            invalidate();
            return;
        }


        mAnimator = ValueAnimator.ofInt(0, toProgress);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs both when the animation finishes and when it is cancelled.
                mAnimator = null;
            }
        });
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(1000);
        mAnimator.start();
    }

    public void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }


    public int dp2px(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 6 dp at density 2.75 is
        // 16.5, which gives 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int sp2px(float value) {
        return (int) (value * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
