/*
 * Describes one highlighted area for GuideView: its rectangle, its shape, where its tip goes, the
 * tip line length and an optional label image resource.
 */
package com.ixtetia.oolagongyi.comm.view.guideview;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    /**
     * Shape codes matched in GuideView.drawHighlights, where any value not listed there is drawn
     * as a rectangle.
     */
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_RECTANGLE = 1;
    public static final int SHAPE_OVAL = 2;
    public static final int SHAPE_ROUND_RECT = 3;

    public static final int ALIGN_START = 0x0011;
    public static final int ALIGN_END = 0x0022;

    /**
     * Tip codes matched in GuideView.drawTips; TIP_BOTTOM has no case there, so it draws no tip.
     */
    public static final int TIP_LEFT = 0x0111;
    public static final int TIP_RIGHT = 0x0222;
    public static final int TIP_TOP = 0x0333;
    public static final int TIP_BOTTOM = 0x0444;

    private int anchor;
    private RectF rect;
    private int offset;
    private int shape;
    /**
     * Length of the tip line in pixels; 100 unless changed.
     */
    private int tipLength = 100;
    /**
     * Image resource decoded as the tip label; -1 means no label.
     */
    private int resourceId;
    private int tipPosition;

    /**
     * position becomes the tip position. The rect is kept by reference, and GuideView draws from
     * adjusted copies, so the rect itself is left unchanged.
     */
    public HighLight(int shape, RectF rect, int offset, int resourceId, int position) {
        this.shape = shape;
        this.rect = rect;
        this.offset = offset;
        this.tipPosition = position;
        this.resourceId = resourceId;
    }

    /**
     * Throws instead of returning null when no rect was given.
     */
    public RectF getRectOrThrow(View parent) {
        if (rect == null) {
            throw new IllegalArgumentException("必须选择一个的控件");
        }
        return rect;
    }

    public int getTipPosition() {
        return tipPosition;
    }

    public void setTipPosition(int tipPosition) {
        this.tipPosition = tipPosition;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setOffset(int offsetDp) {
        this.offset = offsetDp;
    }

    public void setAnchor(int anchorMode) {
        this.anchor = anchorMode;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getShape() {
        return shape;
    }

    public void setTipLength(int tipLength) {
        this.tipLength = tipLength;
    }

    public int getTipLength() {
        return tipLength;
    }

    public int getOffset() {
        return offset;
    }

    public int getAnchor() {
        return anchor;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF newRect) {
        this.rect = newRect;
    }
}
