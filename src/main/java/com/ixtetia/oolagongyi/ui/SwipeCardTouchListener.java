/*
 * Drags a card view under one finger and tilts it by the angle the finger sweeps around a pivot.
 * On release it flings the card off the left or right edge, flings it up or down with extra
 * rotation, snaps it back, or reports a tap. The constructor captures the view and parent geometry
 * once, so it must run after layout. Moves update posX, posY and rotation, and handleRelease
 * checks these against thresholds in parent pixels. Progress and direction go to
 * SwipeListener.onScroll while dragging and while snapping back. The animating flag blocks
 * programmatic swipes until an animation's end callback clears it.
 */
package com.ixtetia.oolagongyi.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

class SwipeCardTouchListener implements View.OnTouchListener {
    private static final int INVALID_POINTER_ID = -1;

    /**
     * The view's position at construction is the snap-back target and the origin for drag progress
     * and for the fling line.
     */
    private final float originalX;
    private final float originalY;

    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Set on each touch-down from whether the finger is in the top or bottom half of the card;
     * only computeTargetRotation reads it.
     */
    private int grabSide;

    private final int width;
    private final int height;
    private final float halfWidth;
    private float halfHeight;

    private float posX;
    private float posY;
    private float touchStartX;
    private float touchStartY;
    private float rotation;
    private float rotationScale;
    private float lastTouchX;
    /**
     * Drag progress captured at a snap-back release, which scrollBackRunnable then counts down to
     * 0.
     */
    private float scrollProgress;

    private final int parentWidth;
    private int parentHeight;
    private float parentX;
    private float parentY;
    private View view = null;
    private final Object item;
    private final SwipeListener listener;

    private final int LEFT_SIDE = 0;
    private final int RIGHT_SIDE = 1;
    /**
     * True from the start of a swipe-out animation until its end callback runs.
     */
    private boolean animating = false;

    /** Cosine of 45 degrees, pre-calculated */
    private float cos45 = (float) Math.cos(Math.toRadians(45));

    private boolean dragEnabled = true;

    // Animation Time, in ms
    private int animationDuration = 300;

    /**
     * Set on touch-down, so a new touch stops an ongoing scroll-back countdown.
     */
    private boolean touchHeld = false;

    public SwipeCardTouchListener(View view, Object item, float rotationAmount, SwipeListener listener) {
        this.view = view;
        originalX = view.getX();
        originalY = view.getY();
        width = view.getWidth();
        height = view.getHeight();
        halfWidth = width / 2f;
        halfHeight = height / 2f;
        this.item = item;
        // The parent must be a laid-out ViewGroup. Its size and position are snapshots and do not
        // follow later changes.
        parentWidth = ((ViewGroup)view.getParent()).getWidth();
        parentHeight = ((ViewGroup)view.getParent()).getHeight();
        parentX = ((ViewGroup)view.getParent()).getX();
        parentY = ((ViewGroup)view.getParent()).getY();
        this.rotationScale = rotationAmount;
        this.listener = listener;
    }

    /**
     * @return Vertical offset, in pixels, required to fit a diagonal swipe
     *         off the screen.
     */
    private float computeVerticalOffset() {
        // For example, a height of 300 gives 300 / 0.7071 − 300 ≈ 124 extra pixels.
        return height / cos45 - (height); // = height/cos(45) (hypotenuse);
        // hypotenuse - original height =
        // required additional distance
    }

    /**
     * @return Horizontal offset, in pixels, required to fit a diagonal swipe
     *         off the screen. Used to ensure views swipe out of view
     */
    private float computeHorizontalOffset() {
        // For example, a width of 400 gives about 166 extra pixels, which swipeOut adds so the
        // card clears the parent edge.
        return width / cos45 - (width); // = width/cos(45) (hypotenuse);
        // hypotenuse - original width =
        // required additional distance
    }

    /**
     * @return Progress an object has been dragged, calculated as the absolute distance travelled in any direction,
     *         capped at 400 and normalised to 0 - 1.
     */
    private float computeDragProgress() {
        float distanceTravelledX = posX - originalX;
        float distanceTravelledY = posY - originalY;
        float absDistanceTravelled = Math.min(Math.abs(distanceTravelledX) + Math.abs(distanceTravelledY),
                400f /* Maximum */);

        // For example, a drag of 150 px right and 100 px down gives 250 / 400 = 0.625. Any
        // combined movement of 400 px or more gives 1.
        return absDistanceTravelled / 400f;
    }

    /**
     * @return A ratio between 1 and -1 indicating the amount an object has been dragged
     *         left or right, where -1 is left and 1 is right.
     */
    private float computeSwipeRatio() {
        float ratio;
        if (isSwipedLeft()) {
            ratio = -1f;
        } else if (isSwipedRight()) {
            ratio = 1f;
        }
        else {
            // The ratio maps the card's horizontal centre linearly between the two thresholds.
            // With parentWidth 900, the thresholds are 300 and 540. A centre at 420 gives (120 /
            // 240) × 2 − 1 = 0, and a centre at 480 gives 0.5.
            float leftThreshold = posX + halfWidth - getLeftThreshold();
            float rightThreshold = getRightThreshold() - getLeftThreshold();
            ratio = leftThreshold / rightThreshold * 2 - 1;
        }

        return ratio;
    }

    /**
     * @return The distance threshold at which a view, once dragged down, will
     *         trigger a swipe.
     */
    public float getBottomThreshold() {
        return parentHeight / 4f;
    }

    /**
     * @return True if the object has been dragged under {@link #getBottomThreshold()}
     */
    private boolean isSwipedDown() {
        // For example, with a parent height of 1600 the card must move more than 400 px down.
        return posY > originalY && posY - originalY > getBottomThreshold();
    }

    /**
     * @return The distance threshold at which a view, once dragged up, will
     *         trigger a swipe.
     */
    public float getTopThreshold() {
        return parentHeight / 4f;
    }
    /**
     * @return True if the object has been dragged above {@link #getTopThreshold()}
     */
    private boolean isSwipedUp() {
        return posY < originalY && originalY - posY > getTopThreshold();
    }

    private boolean isSwipedLeft() {
        // The card's horizontal centre, not its left edge, is compared with one third of the
        // parent width.
        return posX + halfWidth < getLeftThreshold();
    }

    public float getLeftThreshold() {
        return parentWidth / 3f;
    }

    private boolean isSwipedRight() {
        // The right threshold is three fifths of the parent width, so it is not symmetric with the
        // left one: 540 for a 900 px parent.
        return posX + halfWidth > getRightThreshold();
    }

    public float getRightThreshold() {
        return parentWidth * 3 / 5f;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        try {
            // Masking removes the pointer-index bits, so secondary-finger down and up events reach
            // their own cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    listener.onTouchStateChanged(true);
                    // Cancelling lets the interrupted fling's end callbacks run; the listener is
                    // then detached so later animations do not reuse it.
                    this.view.animate().cancel();
                    this.view.animate().setListener(null);
                    touchHeld = true;
                    // Remember where we started
                    activePointerId = event.getPointerId(0);
                    final float x = event.getX(activePointerId );
                    final float y = event.getY(activePointerId );
                    touchStartX = x;
                    touchStartY = y;
                    posX = this.view.getX();
                    posY = this.view.getY();

                    // height / 2 is integer division. A touch in the top half counts as LEFT_SIDE,
                    // and any other touch counts as RIGHT_SIDE.
                    if (y < height / 2) {
                        grabSide = LEFT_SIDE;
                    } else {
                        grabSide = RIGHT_SIDE;
                    }

                    rotation = this.view.getRotation();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // This takes the index of the finger being lifted out of the action bits. If
                    // that finger was the tracked one, tracking moves to the other of the first
                    // two pointers.
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new active pointer.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                // There is no break here. ACTION_UP shares the touch-up report and the release
                // handling with ACTION_CANCEL.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    listener.onTouchStateChanged(false);
                    final int pointerCount = event.getPointerCount();
                    // Clamping to pointerCount − 1 keeps the lookup inside the pointers this event
                    // actually carries.
                    final int latestPointerId = Math.min(activePointerId, pointerCount - 1);
                    lastTouchX = event.getX(latestPointerId);
                    activePointerId = INVALID_POINTER_ID;
                    handleRelease(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Figure out the focused pointer
                    final int pointerI = event.findPointerIndex(activePointerId);

                    final float xx = event.getX(pointerI);
                    final float yy = event.getY(pointerI);

                    // Calculate the distance moved
                    final float dx = xx - touchStartX;
                    final float dy = yy - touchStartY;

                    // Move the frame
                    posX += dx;
                    posY += dy;

                    // Calculate the rotation
                    float rotation = computeRotationAngle(
                            parentWidth / 2 + originalX, // Pivot X
                            originalY - parentHeight / 2, // Pivot Y
                            touchStartX,
                            touchStartY,
                            xx,
                            yy
                    );

                    this.rotation += rotation;
                    this.view.setRotation(this.rotation);

                    // With dragging disabled, the card still tilts but neither moves nor reports
                    // progress.
                    if (dragEnabled) {
                        this.view.setX(posX);
                        this.view.setY(posY);
                        listener.onScroll(computeDragProgress(), computeSwipeRatio());
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Computes the angle, in degrees, by which the point p moved to p" about the pivot c.
     *
     * Derived from the law of cosines:
     * |pp"|^2 = |cp|^2 + |cp"|^2 - 2|cp||cp"|cosA
     * where angle A is the sought rotation. The sign of the result depends on the
     * direction of the movement.
     *
     * @param cx Pivot X
     * @param cy Pivot Y
     * @param px Point X
     * @param py Point Y
     * @param pPrimeX Rotated point X
     * @param pPrimeY Rotated point Y
     * @return Rotation of the provided point in degrees
     */
    private float computeRotationAngle(
            float cx,
            float cy,
            float px,
            float py,
            float pPrimeX,
            float pPrimeY
    ) {
        // a = |cp|, b = |cp″| and c = |pp″|. For example, with a = b = c = 100, cosA = 0.5 and the
        // angle is 60°.
        float a = (float) Math.sqrt(Math.pow(Math.abs(px - cx), 2.0) + Math.pow(Math.abs(py - cy), 2.0));
        float b = (float) Math.sqrt(Math.pow(Math.abs(pPrimeX - cx), 2.0) + Math.pow(Math.abs(pPrimeY - cy), 2.0));
        float c = (float) Math.sqrt(Math.pow(Math.abs(pPrimeX - px), 2.0) + Math.pow(Math.abs(pPrimeY - py), 2.0));

        double cosA = (Math.pow(a, 2) + Math.pow(b, 2) - Math.pow(c, 2)) / (2 * a * b);

        // Float rounding can push cosA just past ±1, where acos would return NaN.
        if (cosA > 1){
            cosA = 1;
        } else if (cosA < -1) {
            cosA = -1;
        }

        float angle = (float) Math.toDegrees(Math.acos(cosA));

        boolean isClockwise;

        // The sign test follows whichever axis moved more. For example, a finger right of the
        // pivot moving mostly downward gives isClockwise false, so the angle stays positive.
        if (Math.abs(pPrimeY - py) > Math.abs(pPrimeX - px)) {
            isClockwise = pPrimeX < cx == pPrimeY > py;
        } else {
            isClockwise = pPrimeY < cy != pPrimeX > px;
        }

        if (isClockwise) {
            angle = -angle;
        }

        return angle;
    }

    private boolean handleRelease(MotionEvent event) {
        if (dragEnabled) {
            // Horizontal outcomes are checked first, so a card past both a side threshold and a
            // vertical threshold leaves sideways.
            if (isSwipedLeft()) {
                // The target translationY is taken from the line through the original and current
                // positions, evaluated at x = −width, so the card keeps the direction of the drag.
                swipeOut(true, computeLinePoint(-width), 400);
                listener.onScroll(1f, -1f);
            } else if (isSwipedRight()) {
                swipeOut(false, computeLinePoint(parentWidth), 400);
                listener.onScroll(1f, 1f);
            } else if (isSwipedUp()) {
                // lastTouchX is the finger's x in view coordinates at release. More than 100 px
                // right of the reference point sends the card right, more than 100 px left sends
                // it left, and anything between uses the middle target.
                if (lastTouchX > originalX + 100f + parentWidth / 2) {
                    swipeOutRotated(true, originalX + parentWidth, 400);
                } else if (lastTouchX < originalX + parentWidth / 2 - 100f) {
                    swipeOutRotated(true, originalX - parentWidth, 400);
                } else {
                    swipeOutRotated(true, parentX + parentX / 2, 400);
                }
            } else if (isSwipedDown()) {
                if (lastTouchX > originalX + 100f + parentWidth / 2) {
                    swipeOutRotated(false, originalX + parentWidth, 400);
                } else if (lastTouchX < originalX + parentWidth / 2 - 100f) {
                    swipeOutRotated(false, originalX - parentWidth, 400);
                } else {
                    swipeOutRotated(false, parentX + parentX / 2, 400);
                }
            } else {
                float absMoveXDistance = Math.abs(posX - originalX);
                float absMoveYDistance = Math.abs(posY - originalY);
                // A release within 6 px of the start on both axes counts as a tap, unless the
                // gesture was cancelled.
                if (absMoveXDistance < 6 && absMoveYDistance < 6) {
                    // 抬起时没有滑动过，就认为是点击了。
                    if (event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                        listener.onTap(event, view, item);
                    }
                } else {
                    // 这里放回值动画
                    view.animate()
                            .setDuration(animationDuration)
                            .setInterpolator(new OvershootInterpolator(1.5f))
                            .x(originalX)
                            .y(originalY)
                            .rotation(0)
                            .start();
                    // The snap-back runs over 300 ms with an overshoot tension of 1.5, while
                    // scrollBackRunnable steps the reported progress down beside it.
                    scrollProgress = computeDragProgress();
                    view.postDelayed(scrollBackRunnable, 0);
                    touchHeld = false;
                }
                // Reset the values
                posX = 0;
                posY = 0;
                touchStartX = 0;
                touchStartY = 0;
            }
        } else {
            // With dragging disabled, only the horizontal finger movement within the view decides
            // a tap, with a limit under 4 px.
            if (Math.abs(lastTouchX - touchStartX) < 4
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                listener.onTap(event, view, item);
            }
        }

        return false;
    }

    protected interface SwipeListener {
        /**
         * scrollProgressPercent runs from 0 to 1 and scrollXProgress from −1 (left) to 1 (right).
         */
        void onScroll(float scrollProgressPercent, float scrollXProgress);

        void onSwipeLeft(Object item);

        void onSwipeRight(Object item);

        void onSwipeFinished();

        void onTap(MotionEvent event, View view, Object item);

        void onTouchStateChanged(boolean down);
    }

    public void swipeLeft() {
        if (!animating) {
            swipeLeftTimed(animationDuration);
        }
    }

    public void swipeRight() {
        if (!animating) {
            swipeRightTimed(animationDuration);
        }
    }

    public void swipeRightTimed(long duration) {
        if (!animating) {
            // Programmatic swipes use the same swipeOut as a drag release, with originalY as the
            // vertical target and the default 300 ms for swipeLeft and swipeRight.
            swipeOut(false, originalY, duration);
        }
    }

    public void swipeLeftTimed(long duration) {
        if (!animating) {
            swipeOut(true, originalY, duration);
        }
    }

    public void swipeOutRotated(boolean up, float destX, long duration) {
        animating = true;
        float newX = destX;
        // The vertical target is 500dp beyond the parent's y, negative when going up. Because the
        // targets are translations, they are offsets from the view's layout position.
        float newY = up
                ? -parentY - ScreenUtils.dpToPx(500f)
                : parentY + ScreenUtils.dpToPx(500f);

        // The extra 60° follows the current tilt, and a tilt of exactly 0 turns negative.
        if (rotation > 0) {
            rotation += 60;
        }
        else {
            rotation -= 60;
        }

        view.animate()
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .translationX(newX)
                .translationY(newY)
                .rotation(rotation)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This end callback reports only onSwipeFinished, with no left or right
                        // event.
                        listener.onSwipeFinished();
                        animating = false;
                    }
                })
                .start();
    }

    public void swipeOut(final boolean left, float destY, long duration) {
        animating = true;
        float newX;
        float newY = destY;
        if (left) {
            // For example, a 400 px card moves to translationX ≈ −400 − 166 = −566. Moving right
            // uses parentWidth + 166.
            newX = -width - computeHorizontalOffset();
        } else {
            newX = parentWidth + computeHorizontalOffset();
        }

        view.animate()
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .translationX(newX)
                .translationY(newY)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (left) {
                            // onSwipeFinished is reported before the direction-specific callback,
                            // and animating clears only after both have run.
                            listener.onSwipeFinished();
                            listener.onSwipeLeft(item);
                        } else {
                            listener.onSwipeFinished();
                            listener.onSwipeRight(item);
                        }
                        animating = false;
                    }
                })
                .start();
    }

    private float computeLinePoint(int destX) {
        float[] xpoints = {originalX, posX};
        float[] ypoints = {originalY, posY};

        LinearRegression regression = new LinearRegression(xpoints, ypoints);

        // slope
        double slope = regression.slope();
        // intercept
        double intercept = regression.intercept();

        // The destination y is slope × destX + intercept, as LinearRegression computes them from
        // the two points (originalX, originalY) and (posX, posY).
        return (float) slope * destX + (float) intercept;
    }

    private Runnable scrollBackRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run reports the current progress with ratio 0, lowers it by 0.1, clamps it at
            // 0, and reposts itself after 15 ms (300 / 20). Starting from 0.625, it reports 0.625,
            // 0.525, … 0.025 and then 0, then stops.
            listener.onScroll(scrollProgress, 0f);
            if (scrollProgress > 0 && !touchHeld) {
                scrollProgress -= 0.1f;

                if (scrollProgress < 0) {
                    scrollProgress = 0;
                }

                view.postDelayed(this, animationDuration / 20);
            }
        }
    };

    public void setRotationScale(float amount) {
        this.rotationScale = amount;
    }

    public void setDragEnabled(boolean enabled) {
        // When disabled, moves only rotate the card and a release can only produce a tap.
        this.dragEnabled = enabled;
    }

    private float computeTargetRotation(boolean left) {
        float outDistanceX = (parentWidth - originalX);
        // For example, rotationScale 10, parentWidth 1000 and originalX 0 give 20. A bottom-half
        // grab negates this to −20, and left negates it again to 20.
        float amount = (rotationScale * 2) * outDistanceX / parentWidth;

        if (grabSide == RIGHT_SIDE) {
            amount = -amount;
        }

        return left ? -amount : amount;
    }
}
