/*
 * An AppCompatTextView that draws a ring behind its text, with ring radius and text size driven by
 * a progress value from 0 to 100. setProgess stores progress and derives the radius and text size
 * from it. onSizeChanged places the ring's center using the progress current at that moment.
 * onDraw paints the ring in an offscreen layer before the normal text drawing.
 */
package com.ixtetia.oolagongyi.newInformation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class TextViewWithCircle2 extends AppCompatTextView {
    public static final float DEFAULT_RADIUS = 20f;
    Paint paint;
    float radius = DEFAULT_RADIUS;
    float minTextSize;
    float maxTextSize;
    float textSizeDelta;

    float startRadius=DEFAULT_RADIUS;
    float endRadius=25f;
    int unusedIndex=0;
    int progress =100;
    /**
     * When false, setProgess skips a value equal to the current one; setProgess itself always sets
     * it back to true.
     */
    public boolean dirty=true;
    PorterDuffXfermode xfermode;
    Point center=new Point();

    public TextViewWithCircle2(Context context) {
        this(context, null);
    }

    public TextViewWithCircle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FECE38"));
        xfermode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_OUT);
        // Sizes come from ScreenUtils.dpToSp and are later passed to setTextSize(float), which
        // takes sp.
        minTextSize = ScreenUtils.dpToSp(17.0F , context);
        maxTextSize = ScreenUtils.dpToSp(21.0F , context);
        textSizeDelta = maxTextSize - minTextSize;


        progress =-1;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The separate layer confines DST_OUT to the ring, so the inner circle erases only what
        // was drawn in this layer. The ring's thickness is a quarter of the radius: radius 20
        // leaves a hole of 15.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(center.x, center.y, radius, paint);
        // 用 DST_OUT 挖空内圈，形成圆环
        paint.setXfermode(xfermode);
        canvas.drawCircle(center.x, center.y, radius - radius /4f, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(count);
        // The text is drawn after the layer is restored, so it sits on top of the ring.
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With progress 100 and width 200, the center is (200 - 20, 25) = (180, 25). Progress is
        // -1 until setProgess first runs, which puts the center at about (w, 0).
        center.set((int)(w-(startRadius/100f*progress)),(int)(endRadius/100f*progress));

    }

    public void setProgess(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if(!dirty&&this.progress==progress){return;}
        this.progress = progress;
        float textsize = minTextSize + textSizeDelta / 100f * progress;
        // Radius is 0.2px per progress step, so 100 gives 20px and 50 gives 10px. Text size moves
        // linearly between the minimum and maximum.
        radius=.2f*progress;
        setTextSize(textsize);
        dirty=true;
    }
}
