/*
 * Full-screen dim overlay that cuts holes over highlighted areas and draws tip lines, markers and
 * label images beside them. GuideManager adds it to the content area. setHighLightViews then
 * stores the list and decodes label bitmaps into bitmapCache by index. onSizeChanged sets the
 * overlay rectangle and the bottom cut-off. onDraw paints the dim layer, clears each highlight
 * with a blurred CLEAR paint and a dashed border, and then draws the tips. Every touch is
 * consumed, and lifting or cancelling it calls the listener.
 */
package com.ixtetia.oolagongyi.comm.view.guideview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.comm.R;

import java.util.HashMap;
import java.util.List;

public class GuideView extends FrameLayout {
    private Paint backgroundPaint;
    private Context context;
    private int padding;
    private Paint highlightPaint;
    private Paint borderPaint;
    private Bitmap circleBitmap;
    private OnGuideTouchListener listener;
    /**
     * Pixel height of the status bar, read once; adjustRect subtracts it from every highlight.
     */
    private int statusBarHeight;
    private List<HighLight> highLights;
    private RectF overlayRect;
    private LayoutInflater inflater;
    /**
     * Keyed by the highlight's list index as a string. Entries from an earlier list stay only at
     * indices past the end of the current list.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    private int guideColor;
    /**
     * Pixel y below which highlights are skipped while inMainPage is set; it stays 0 until the
     * first onSizeChanged.
     */
    private int bottomLimit = 0;
    private boolean inMainPage = false;

    public GuideView(@NonNull Context context) {
        this(context, null, 0);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        padding = 10;

        initAttributes(context, attrs, defStyleAttr);

        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GuideView, defStyleAttr, 0);
        padding = a.getInt(R.styleable.GuideView_padding, 10);
        guideColor = a.getInt(R.styleable.GuideView_guildColor, R.color.alpha_black);
        a.recycle();
    }

    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Grows a copy by padding on each side; the oval's border uses it so the border sits outside
     * the cleared oval.
     */
    private RectF expandRect(RectF rect) {
        RectF temp = new RectF(rect);
        temp.top -= padding;
        temp.bottom += padding;
        temp.left -= padding;
        temp.right += padding;
        return temp;
    }

    private int getScreenHeight() {
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        return mDisplayMetrics.heightPixels;
    }

    private int getStatusHeight() {
        int result = 0;
        // Looks up the system status bar dimension by name and returns 0 if the platform does not
        // define it.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
        // Black at alpha 204 of 255, which is 80% opacity, for the dim layer.
        backgroundPaint.setAlpha(204);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        // Dashes are 10 px on and 10 px off.
        borderPaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0f));

        // CLEAR erases the dim layer's pixels inside each highlight, and the INNER blur softens
        // the edge of the hole. Both rely on the software layer set below, which gives the view
        // its own bitmap to erase from.
        Xfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        highlightPaint.setXfermode(mode);

        highlightPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.setWillNotDraw(false);

        statusBarHeight = getStatusHeight();

        inflater = LayoutInflater.from(context);

        circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.circle);

        overlayRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dim layer must be drawn first, because the highlights then clear parts of it and the
        // tips draw on top of it.
        canvas.drawRect(overlayRect, backgroundPaint);
        if (highLights != null && highLights.size() > 0) {
            drawHighlights(highLights, canvas);
            drawTips(highLights, canvas);
        }
    }

    private void drawTips(List<HighLight> list, final Canvas canvas) {
        for (int i = 0; i < list.size(); i++) {
            HighLight hl = list.get(i);
            RectF rect = hl.getRect();
            // The skip test uses the raw rect, before adjustRect, and matches the test in
            // drawHighlights, so a hidden highlight also loses its tip.
            if (rect.bottom > bottomLimit && inMainPage) {
                continue;
            }
            rect = adjustRect(rect);
            // TIP_BOTTOM and any other value draw no tip.
            switch (hl.getTipPosition()) {
                case HighLight.TIP_LEFT:
                    // The left tip is laid out from right to left. With rect.left 300, padding 10
                    // and tipLength 100, the line runs from 290 to 190, the marker sits just left
                    // of 190, and the label ends one padding further left.
                    canvas.drawLine(rect.left - padding, rect.centerY(), rect.left - padding - hl.getTipLength(), rect.centerY(), borderPaint);
                    canvas.drawBitmap(circleBitmap, rect.left - padding - hl.getTipLength() - circleBitmap.getWidth(), rect.centerY() - circleBitmap.getHeight() / 2, borderPaint);
                    Bitmap b = bitmapCache.get(String.valueOf(i));
                    // The label is looked up by list index; it is null when the item had no
                    // resource.
                    if (b != null) canvas.drawBitmap(b, rect.left - padding - hl.getTipLength() - circleBitmap.getWidth() - padding - b.getWidth(), rect.centerY() - b.getHeight() / 2, borderPaint);
                    break;
                case HighLight.TIP_RIGHT:
                    // The right tip mirrors the left one: line, marker, padding, then the label
                    // starting to its right.
                    canvas.drawLine(rect.right + padding, rect.centerY(), rect.right + padding + hl.getTipLength(), rect.centerY(), borderPaint);
                    canvas.drawBitmap(circleBitmap, rect.right + padding + hl.getTipLength(), rect.centerY() - circleBitmap.getHeight() / 2, borderPaint);
                    b = bitmapCache.get(String.valueOf(i));
                    if (b != null) canvas.drawBitmap(b, rect.right + padding + hl.getTipLength() + circleBitmap.getWidth() + padding, rect.centerY() - b.getHeight() / 2, borderPaint);
                    break;
                case HighLight.TIP_TOP:
                    // The top tip stacks upward: line, marker above it, padding, then the label
                    // centred over the highlight.
                    canvas.drawLine(rect.centerX(), rect.top - padding, rect.centerX(), rect.top - padding - hl.getTipLength(), borderPaint);
                    canvas.drawBitmap(circleBitmap, rect.centerX() - circleBitmap.getWidth() / 2, rect.top - padding - hl.getTipLength() - circleBitmap.getHeight(), borderPaint);
                    b = bitmapCache.get(String.valueOf(i));
                    if (b != null) canvas.drawBitmap(b, rect.centerX() - b.getWidth() / 2, rect.top - padding - hl.getTipLength() - circleBitmap.getHeight() - padding - b.getHeight(), borderPaint);
                    break;
            }
        }
    }

    private void drawHighlights(List<HighLight> list, Canvas canvas) {
        for (HighLight hl : list) {
            RectF rect = hl.getRect();
            if (rect.bottom > bottomLimit && inMainPage) {
                continue;
            }
            rect = adjustRect(rect);
            switch (hl.getShape()) {
                case HighLight.SHAPE_CIRCLE:
                    // The radius is half the truncated height, using integer division: a height of
                    // 81.6 becomes 81 / 2 = 40, and the border ring is drawn one padding further
                    // out.
                    float border = (int) (rect.bottom - rect.top) / 2;
                    canvas.drawCircle(rect.centerX(), rect.centerY(), border, highlightPaint);
                    canvas.drawCircle(rect.centerX(), rect.centerY(), border + padding, borderPaint);
                    break;
                case HighLight.SHAPE_OVAL:
                    canvas.drawOval(rect, highlightPaint);
                    canvas.drawOval(expandRect(rect), borderPaint);
                    break;
                case HighLight.SHAPE_ROUND_RECT:
                    // rounded rectangles are not drawn
                    break;
                // Rectangles get no dashed border, unlike circles and ovals, and unknown shape
                // values fall through to this case.
                case HighLight.SHAPE_RECTANGLE:
                default:
                    // rectangles use the adjusted rect
                    canvas.drawRect(rect, highlightPaint);
                    break;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The dim layer covers the whole view.
        overlayRect.top = 0f;
        overlayRect.left = 0f;
        overlayRect.right = w;
        overlayRect.bottom = h;

        // Uses the display height, not the view's height: 2340 px at density 3 gives 2340 - 147 =
        // 2193.
        bottomLimit = getScreenHeight() - dpToPx(context, 49);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled like lift, so the listener also fires when the gesture is taken
            // away.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onGuideTouch(this);
                }
                break;
        }
        // Returns true for every event, so nothing under the overlay receives touches while it is
        // shown.
        return true;
    }

    /**
     * Returns a shifted copy and never changes the HighLight's own rect. The shift treats the rect
     * as measured from the top of the screen and removes the status bar and the 42dp top margin
     * that GuideManager places this view under.
     */
    public RectF adjustRect(RectF rect) {
        RectF temp = new RectF(rect);
        int yOffset = dpToPx(getContext(), 42);
        temp.top = rect.top - statusBarHeight - yOffset;
        temp.bottom = rect.bottom - statusBarHeight - yOffset;
        return temp;
    }

    /**
     * Stores the list by reference and decodes the label bitmaps right away on the calling thread.
     * A null list clears the highlights. It does not invalidate, so a change made after the view
     * has drawn shows on the next redraw.
     */
    public void setHighLightViews(List<HighLight> list) {
        highLights = list;
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            HighLight item = list.get(i);
            // A resourceId of -1 or a null item means no label; removing that index keeps a bitmap
            // from an earlier list out of this entry.
            if (item != null && item.getResourceId() != -1) {
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), item.getResourceId());
                bitmapCache.put(String.valueOf(i), b);
            } else {
                bitmapCache.remove(String.valueOf(i));
            }
        }
    }

    public void setIsInMainPage(boolean mainPage) {
        inMainPage = mainPage;
    }

    public void setListener(OnGuideTouchListener listener) {
        this.listener = listener;
    }
}
