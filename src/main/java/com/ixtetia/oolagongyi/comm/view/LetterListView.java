/*
 * Draws a vertical strip of labels, each centred in an equal-height slot spanning the view's
 * height. A touch is mapped from its y coordinate to a slot index. The listener is told only when
 * that index changes to a valid slot, and it gets an empty string when the finger lifts or the
 * gesture is cancelled. The view size is cached in onSizeChanged and used by both drawing and
 * touch mapping.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母列表控件
 */

public class LetterListView extends View {
    private OnTouchingLetterChangedListener listener;
    private int normalColor;
    private int selectedColor;
    private int backgroundColor;
    private int viewWidth;
    private int viewHeight;
    private boolean touching;
    /**
     * This is the cached label count used for slots and touch mapping. It stays 0 until setLetters
     * is given a non-null list, so nothing is drawn before that call.
     */
    private int letterCount;
    private int textSize;
    /**
     * Holds -1 when no slot is active. It lets moves within the same slot go unreported.
     */
    private int currentIndex;
    private List<String> letters;
    private Paint paint;
    private Rect textBounds;

    public LetterListView(Context context) {
        this(context, null);
    }

    /**
     * Inserts a fixed extra entry at index 0 of the caller's own list. Passing the same list twice
     * adds it twice, and an unmodifiable list throws. Passing null leaves letterCount at 0.
     */
    public LetterListView setLetters(List<String> letters) {
        letterCount = 0;

        if (letters != null) {
            letters.add(0, "热门");
            letterCount = letters.size();
        }

        this.letters = letters;
        invalidate();

        return this;
    }

    public LetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = Color.parseColor("#666666");
        selectedColor = Color.parseColor("#666666");
        backgroundColor = Color.parseColor("#50000000");
        textSize = 12;
        currentIndex = -1;
        letters = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        // textSize is redefined here from the sp value to pixels before it is applied to the
        // paint.
        textSize = ScreenUtils.spToPx(textSize);
        paint.setTextSize(textSize);
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (letterCount == 0) {
            return;
        }

        // Integer slot height; for example, height 540 with 27 labels gives 20 pixels each.
        int letterHeight = viewHeight / letterCount;

        if (touching) {
            paint.setColor(normalColor);
        } else {
            paint.setColor(selectedColor);
        }

        for (int index = 0; index < letterCount; index++) {
            String text = letters.get(index);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            int x = (viewWidth - textBounds.width()) / 2;
            // y is the text baseline: the slot top plus half of slot height plus text height. For
            // example, slot 20, text height 10 and index 2 give 40 + 15 = 55, which centres the
            // glyphs vertically.
            int y = letterHeight * index + (letterHeight + textBounds.height()) / 2;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();

        int oldIndex = currentIndex;
        // Maps y proportionally onto the slots; for example, y 300 in height 540 with 27 labels
        // gives (int) 15.0 = 15. Dragging above or below the view yields an index outside the
        // range, which is filtered below.
        int newIndex = (int) (y / viewHeight * letterCount);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                currentIndex = -1;
                if (listener != null) {
                    listener.onTouchingLetterChanged("", false);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;

                // currentIndex only advances when a listener is set and the index is in range.
                // Without a listener it stays -1.
                if (oldIndex != newIndex) {
                    if (listener != null && newIndex >= 0 && newIndex < letterCount) {
                        listener.onTouchingLetterChanged(letters.get(newIndex), true);
                        currentIndex = newIndex;
                    }
                }

                break;
            default:
                break;
        }
        invalidate();
        // Consuming every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {

        /**
         * text is the touched label, with top true while touching; on release, text is empty and
         * top is false.
         */
        void onTouchingLetterChanged(String text, boolean top);
    }
}
