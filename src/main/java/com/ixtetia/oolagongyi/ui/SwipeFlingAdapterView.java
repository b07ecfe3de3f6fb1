/*
 * Shows adapter items as a stack of swipeable cards, with at most MAX_VISIBLE views in the stack.
 * Each layout pass trims the children into the cachedViews recycle list and refills them from the
 * adapter. Every card is inserted at child index 0, so adapter item 0 ends up as the last child,
 * drawn on top, at index LAST_OBJECT_IN_STACK. Only that top view gets a SwipeCardTouchListener,
 * whose callbacks restyle the lower cards while dragging, remove the top view when a swipe ends
 * and forward events to OnFlingListener. An adapter DataSetObserver requests a new layout whenever
 * the data changes, and that layout builds the next stack.
 */
package com.ixtetia.oolagongyi.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.ixtetia.oolagongyi.R;

import java.util.ArrayList;

@SuppressWarnings({"SuspiciousNameCombination", "VisibleForTests", "unused"})
public class SwipeFlingAdapterView extends MeasuredAdapterView {

    private static final float DEFAULT_ROTATION = 0f;
    // topOffset and leftOffset are captured once, from the top card's position on the first layout
    // that has a top view. Scroll restyling uses topOffset as the resting top of the stack.
    private int topOffset;
    private int leftOffset;


    private int MAX_VISIBLE = 4;
    private int MIN_ADAPTER_STACK = 6;
    private float ROTATION_DEGREES = 2.0f;

    private Adapter adapter;
    // Child index of the top card, which is also the last adapter position added by fillCards.
    // With 4 visible cards, the children hold items 3,2,1,0 and this value is 3.
    private int LAST_OBJECT_IN_STACK = 0;
    private OnFlingListener flingListener;
    private AdapterDataObserver dataObserver;
    private boolean layoutInProgress = false;
    private OnItemClickListener itemClickListener;
    private SwipeCardTouchListener flingCardListener;
    private View topView = null;
    public boolean swipeEnabled = true;
    // Views removed by trimChildren are kept here and handed back to adapter.getView as
    // convertView, oldest first.
    private ArrayList<View> cachedViews = new ArrayList<View>();


    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    private void attachFlingCardListener() {
        final int count = getChildCount();
        if (count > 0) {
            // Cards are inserted at child index 0, so this index holds adapter item 0, which is
            // why getItem(0) is paired with it below.
            View topChildView = getChildAt(LAST_OBJECT_IN_STACK);
            this.topView = topChildView;

            if (null == topChildView) {
                return;
            }

            // Without an OnFlingListener, no touch listener is attached and getTopCardListener
            // later throws.
            if (flingListener != null) {
                flingCardListener = new SwipeCardTouchListener(topChildView, adapter.getItem(0),
                        ROTATION_DEGREES, new SwipeCardTouchListener.SwipeListener() {

                    @Override
                    public void onSwipeFinished() {
                        // The swiped view is removed without a layout request. The next stack is
                        // built once the adapter change, reported through the data observer,
                        // triggers a new layout.
                        removeViewInLayout(SwipeFlingAdapterView.this.topView);
                        SwipeFlingAdapterView.this.topView = null;
                        flingListener.onCardRemoved();

                    }

                    @Override
                    public void onSwipeLeft(Object dataObject) {
                        flingListener.onRightCardExit(dataObject);
                    }

                    @Override
                    public void onScroll(float distanceX, float distanceY) {
                        // Lower cards are moved first, so the listener sees the stack already
                        // adjusted for this drag distance.
                        updateStackOnScroll(distanceX);
                        flingListener.onScroll(distanceX, distanceY);
                    }

                    @Override
                    public void onSwipeRight(Object dataObject) {
                        flingListener.onLeftCardExit(dataObject);
                    }

                    @Override
                    public void onTap(MotionEvent event, View clickedView, Object dataObject) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClicked(event, clickedView, dataObject);
                        }
                    }

                    @Override
                    public void onTouchStateChanged(boolean isTouching) {
                        flingListener.onAnimationEnd(isTouching);
                    }
                });
                flingCardListener.setDragEnabled(swipeEnabled);
                topView.setOnTouchListener(flingCardListener);

            }
        }
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return topView;
    }

    // Throws when no top card has been wired yet: before the first layout, with no fling listener,
    // or with an empty stack.
    public SwipeCardTouchListener getTopCardListener() throws NullPointerException {
        if (flingCardListener == null) {
            throw new NullPointerException("flingCardListener is null");
        }
        return flingCardListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (adapter == null) {
            return;
        }
        // Suppresses requestLayout, through the override below, while views are added and removed,
        // so this pass doesn't schedule another one.
        layoutInProgress = true;

        final int adapterCount = adapter.getCount();

        // With no items, every child goes into the recycle list.
        if (adapterCount == 0) {
            trimChildren(0);
        } else {
            View topCard = getChildAt(LAST_OBJECT_IN_STACK);
            // If the top card that was wired last is still the top child, it is kept with its
            // touch listener and only the cards beneath it are rebuilt from position 1. Otherwise
            // the whole stack is rebuilt and a new listener is attached.
            if (topView != null && topCard != null && topCard == topView) {
                trimChildren(1);
                fillCards(1, adapterCount);
            } else {
                trimChildren(0);
                fillCards(0, adapterCount);
                attachFlingCardListener();
            }
        }
        layoutInProgress = false;

        if ((topOffset == 0) && (leftOffset == 0) && topView != null) {
            topOffset = topView.getTop();
            leftOffset = topView.getLeft();
        }
        // Reported on every layout while fewer than MIN_ADAPTER_STACK items remain, including
        // layouts that happen after the previous report.
        if (adapterCount < this.MIN_ADAPTER_STACK && flingListener != null) {
            flingListener.onStackLow(adapterCount);
        }
    }

    @Override
    public void requestLayout() {
        if (!layoutInProgress) {
            super.requestLayout();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves to the new adapter. Setting the adapter does not request a layout by
        // itself.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
            dataObserver = null;
        }

        this.adapter = adapter;

        if (this.adapter != null && dataObserver == null) {
            dataObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(dataObserver);
        }
    }

    public void setFlingListener(OnFlingListener onFlingListener) {
        this.flingListener = onFlingListener;
    }

    public void setIsNeedSwipe(boolean isNeedSwipe) {
        this.swipeEnabled = isNeedSwipe;
        if (flingCardListener != null) {
            flingCardListener.setDragEnabled(isNeedSwipe);
        }
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.itemClickListener = mOnItemClickListener;
    }

    /** Set max visible item number by this method, default item number is 4. */
    public void setMaxVisible(int count) {
        MAX_VISIBLE = count;
    }

    // Threshold for onStackLow: it fires while the adapter count is below this value.
    public void setMinStackInAdapter(int mMinAdapterStack) {
        this.MIN_ADAPTER_STACK = mMinAdapterStack;
    }



    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position, so indices 0–3 must match the order in the
        // SwipeFlingAdapterView styleable: max visible, min stack, rotation and stack offset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeFlingAdapterView, defStyle, 0);

        MAX_VISIBLE = a.getInt(0, MAX_VISIBLE);
        MIN_ADAPTER_STACK = a.getInt(1, MIN_ADAPTER_STACK);
        ROTATION_DEGREES = a.getFloat(2, ROTATION_DEGREES);
        mStackOffset = a.getDimensionPixelOffset(3, 0);

        a.recycle();
    }

    // The context must implement OnFlingListener or a RuntimeException is thrown. Implementing
    // OnItemClickListener is optional.
    public void initWithAdapter(Context context, Adapter adapter) {
        if (context instanceof OnFlingListener) {
            flingListener = (OnFlingListener)context;
        } else {
            throw new RuntimeException("Activity does not implement SwipeFlingAdapterView.onFlingListener");
        }

        if (context instanceof OnItemClickListener) {
            itemClickListener = (OnItemClickListener)context;
        }

        setAdapter(adapter);
    }

    public void flingTopCardLeft() {
        getTopCardListener().swipeLeft();
    }

    /**
     * Forgets the top card so the next layout pass rebuilds the stack.
     */
    public void clearTopView() {
        topView = null;
        requestLayout();
    }

    public void flingTopCardRight() {
        getTopCardListener().swipeRight();
    }

    public void flingTopCardTo(int direction) {
        // Any negative direction flings left; zero and positive values fling right.
        if (direction < 0) getTopCardListener().swipeLeft(); else getTopCardListener().swipeRight();
    }

    public void flingTopCardBy(int direction) {
        // Same mapping as flingTopCardTo.
        if (direction < 0) getTopCardListener().swipeLeft(); else getTopCardListener().swipeRight();
    }


    private void fillCards(int startIndex, int endIndex) {
        // Stops at whichever is smaller, the adapter count or MAX_VISIBLE. For example,
        // adapterCount 10 and MAX_VISIBLE 4 lay out positions 0–3.
        for (int i = startIndex; i < Math.min(endIndex, MAX_VISIBLE); i++) {
            View newChild = null;
            if (cachedViews.size() > 0) {
                newChild = cachedViews.get(0);
                cachedViews.remove(newChild);
            }
            View view = adapter.getView(i, newChild, this);
            // GONE views are neither added nor counted, so LAST_OBJECT_IN_STACK keeps the last
            // visible position.
            if (view.getVisibility() != GONE) {
                layoutCard(view, i);
                LAST_OBJECT_IN_STACK = i;
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void layoutCard(View view, int position) {
        final FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) view.getLayoutParams();

        // Index 0 puts each new card beneath those already added, so lower-priority items sit
        // under the top card.
        addViewInLayout(view, 0, flp, true);

        // Only cards that request layout are measured against this view's specs less padding and
        // margins. The others just have their stale layout state cleared.
        if (view.isLayoutRequested()) {
            view.measure(ViewGroup
                            .getChildMeasureSpec(getWidthMeasureSpec(),
                                    getPaddingLeft() + getPaddingRight() +
                                            flp.leftMargin + flp.rightMargin, flp.width),
                    ViewGroup
                            .getChildMeasureSpec(getHeightMeasureSpec(),
                                    getPaddingTop() + getPaddingBottom() +
                                            flp.topMargin + flp.bottomMargin, flp.height));
        } else {
            cleanupLayoutState(view);
        }

        final int childWidth = view.getMeasuredWidth();
        final int childHeight = view.getMeasuredHeight();

        int gravity = flp.gravity;
        // -1 means no gravity was set on the card
        if (gravity == -1) {
            gravity = Gravity.TOP | Gravity.START;
        }

        int layoutDirection;
        // Layout direction is queried only above API 16; older devices are treated as
        // left-to-right, so START resolves to LEFT.
        if (Build.VERSION.SDK_INT > 16) {
            layoutDirection = getLayoutDirection();
        } else {
            layoutDirection = 0;
        }

        final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        int childLeft;
        int childTop;
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                // Centering example: width 1080, no padding or margins and a 900 px card give a
                // left edge of (1080 − 900) / 2 = 90.
                childLeft = (getWidth() + getPaddingLeft() - getPaddingRight() - childWidth) / 2 +
                        flp.leftMargin - flp.rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = getWidth() - getPaddingRight() - childWidth - flp.rightMargin;
                break;
            default:
                childLeft = getPaddingLeft() + flp.leftMargin;
                break;
        }
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                childTop = (getHeight() + getPaddingTop() - getPaddingBottom() - childHeight) / 2 +
                        flp.topMargin - flp.bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = getHeight() - getPaddingBottom() - childHeight - flp.bottomMargin;
                break;
            case Gravity.TOP:
            default:
                childTop = getPaddingTop() + flp.topMargin;
                break;
        }

        view.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        // Styling runs after layout because it shifts the card from the position just computed.
        styleStackCard(view, position);
    }

    private void trimChildren(int count) {
        // Removes from child index 0, the bottom of the stack, until count children remain.
        // trimChildren(1) therefore keeps only the top card.
        while(getChildCount() - count > 0)
        {
            View view = getChildAt(0);
            removeViewInLayout(view);
            cachedViews.add(view);
        }
    }

    private void styleStackCard(View view, int position) {
        if (position > -1 && position < MAX_VISIBLE) {

            final int visibleItem;
            // Depth is capped at 2, so the fourth and deeper cards share the third card's offset
            // of 2 × mStackOffset.
            if (position > 2) {
                visibleItem = 2;
            } else {
                visibleItem = position;
            }

            // Push lower cards down by the stack offset
            view.offsetTopAndBottom(mStackOffset * visibleItem);

            // The 0.0f factor leaves every card at scale 1.
            float scale = 1.0f - visibleItem * 0.0f;
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Cards at positions 1 and 2 tilt by +2 and −2 degrees. Deeper cards keep whatever
            // rotation their recycled view already had.
            if (position == 1) {
                view.setRotation(2.0f);
            } else if (position == 2) {
                view.setRotation(-2.0f);
            } else if (position == 0) {
                view.setRotation(DEFAULT_ROTATION);
            }
        }
    }

    /**
     * Sets the offset between the cards
     */
    private void updateStackOnScroll(float distanceX) {
        // With two children, only the card under the top moves (depth 1). With three or more, the
        // two cards under the top move (depths 2 then 1), and deeper cards stay put.
        if (getChildCount() > 1) {
            int visibleItem = 1;
            final int lastVisibleItemIndex;
            if (getChildCount() == 2) {
                lastVisibleItemIndex = LAST_OBJECT_IN_STACK - 1;
            } else {
                lastVisibleItemIndex = LAST_OBJECT_IN_STACK - 2;
                visibleItem = 2;
            }
            float absDistance = Math.abs(distanceX);
            for (int i = lastVisibleItemIndex; i < LAST_OBJECT_IN_STACK; i++) {
                View view = getChildAt(i);
                // Moves the card to topOffset + mStackOffset × (depth − |distanceX|) by offsetting
                // from its current top. Example: offset 20, depth 1 and |distanceX| 0.5 put it at
                // topOffset + 10; at |distanceX| 1 it reaches topOffset.
                view.offsetTopAndBottom(((int)(mStackOffset * (visibleItem - absDistance))) - view.getTop() + topOffset);
                float scale = 1.0f - visibleItem * 0.0f + 0.0f * absDistance;
                view.setScaleX(scale);
                view.setScaleY(scale);
                visibleItem--;
            }
        }
    }

    public interface OnFlingListener {
        void onCardRemoved();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAnimationEnd(boolean isTouching);

        void onScroll(float distanceX, float distanceY);

        void onStackLow(int allCount);
    }

    public interface OnItemClickListener {

        void onItemClicked(MotionEvent event, View v, Object dataObject);

    }

    private class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Both change and invalidation trigger a full relayout, which rebuilds the stack from
            // the adapter's current contents.
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }

    }

    // Vertical step in pixels between stacked cards, read from attribute index 3 with a default of
    // 0.
    private int mStackOffset;
}
