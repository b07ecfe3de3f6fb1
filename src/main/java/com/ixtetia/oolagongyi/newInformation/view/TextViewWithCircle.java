/*
 * Tab view that draws its text plus an outlined circle near the text's right edge, both scaled by
 * a progress value from 0 to 100. setProgess derives text size, circle radius, stroke width,
 * vertical offset and text color from progress, then redraws. onDraw only places those precomputed
 * values. Width is fixed at 50dp, while height follows the parent's measure spec.
 */
package com.ixtetia.oolagongyi.newInformation.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class TextViewWithCircle extends View {
    public static final float MIN_RADIUS = 8f;
    public static final float MAX_RADIUS = 15f;
    public static final float DEFAULT_RADIUS = 10f;
    public int index=-1;
    /**
     * Set to -1 in the constructor, before any progress is applied; setProgess always stores a
     * value from 0 to 100.
     */
    int progress = 100;
    float radius = 0;
    float strokeWidth = 0;
    float verticalOffset = 0;
    public String text = "动态";
    Paint circlePaint;
    Rect textBounds = new Rect();
    int activeColor;
    int inactiveColor;
    float minTextSize;
    float maxTextSize;
    int measuredWidth;
    Paint textPaint;
    float textSizeDelta;
    ArgbEvaluator colorEvaluator;

    public TextViewWithCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#FECE38"));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        activeColor = Color.parseColor("#999999");
        inactiveColor = Color.parseColor("#080808");
        minTextSize = ScreenUtils.dpToPx(17.0F);
        maxTextSize = ScreenUtils.dpToPx(21.0F);
        measuredWidth = ScreenUtils.dpToPx(50.0F);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(minTextSize);
        textPaint.setFakeBoldText(true);
        // Text size grows across this range as progress goes from 0 to 100.
        textSizeDelta = maxTextSize - minTextSize;
        progress=-1;
        colorEvaluator = new ArgbEvaluator();

    }

    public TextViewWithCircle(Context context, int index) {
        this(context, null);
        this.index=index;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        String tv="Textview"+index;
        String radus="radus = "+radius;


        // The circle is centered 7px left of the measured text's right edge and half the text
        // height above the view's middle, then pushed down by verticalOffset. The text bounds are
        // remeasured on each draw, so they follow the current text and size.
        canvas.drawCircle(textBounds.right-7 , (h / 2f) - (textBounds.height() / 2f) + verticalOffset, radius, circlePaint);
        // Subtracting the average of descent and ascent centers the glyph box vertically in the
        // view.
        float y = (h / 2f) - (textPaint.descent() + textPaint.ascent()) / 2f;

        canvas.drawText(text, 0, y, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // The width spec is ignored; the view always asks for its fixed width.
        setMeasuredDimension(measuredWidth, h);
    }

    public void setProgess(int progress) {
        // Values of 1 or less become 0, so a nearly-off tab draws no circle. Worked example:
        // progress 50 gives the minimum text size plus half the 4dp range, a 7.5px radius, a 4px
        // stroke, a 5px offset and a color halfway between the two.
        if (progress <=1) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;

        float textsize = minTextSize + textSizeDelta / 100f * progress;
        radius=.15f*progress;
        textPaint.setTextSize(textsize);
        strokeWidth = 0.08f*this.progress;
        circlePaint.setStrokeWidth(strokeWidth);


        verticalOffset=.1f*this.progress;
        // At 0 the text takes activeColor, and at 100 it takes inactiveColor.
        int color=(int)colorEvaluator.evaluate((float)progress / 100f, activeColor, inactiveColor);
        textPaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        // No redraw is requested here; the new text shows on the next invalidate, such as the one
        // from setProgess.
        this.text = text;
    }
}
