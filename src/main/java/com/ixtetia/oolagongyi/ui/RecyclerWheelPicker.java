/*
 * The wheel's height is maxShowSize times selectedAreaHeight unless the layout fixes it. The top
 * and bottom padding equal half the height minus one row, so the first and last rows can reach the
 * middle. A LinearSnapHelper settles each fling on one row. After every layout and scroll,
 * updateOffsets passes each visible row's closeness to the middle to the adapter. When scrolling
 * goes idle, the snapped row becomes selectedIndex and is reported. Only a TextViewWheelAdapter
 * gets offsets and selections.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚轮：竖向列表，maxShowSize 行可见，停下时居中的一行为选中项（交给 adapter 的 onItemSelected）。
 * 滚动时每个可见行收到 onItemOffsetChanged：居中为 1，到上下边缘降为 0（行在滚轮上角度的余弦）。
 */
public class RecyclerWheelPicker<T> extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final Paint linePaint = new Paint();
    private int maxShowSize = 5;
    /**
     * Starts at 40 dp. It is the row-height unit used when measuring and the fallback row height
     * before the first measurement.
     */
    private int selectedAreaHeight;
    /**
     * Set by setDefaultValue and by each idle snap. It is scrolled back into the middle whenever
     * the size changes.
     */
    private int selectedIndex = 0;

    public RecyclerWheelPicker(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerWheelPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        selectedAreaHeight = (int) (40 * getResources().getDisplayMetrics().density);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        // Rows are drawn inside the padding above and below the middle, so the neighbouring rows
        // stay visible.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        snapHelper.attachToRecyclerView(this);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setMaxShowSize(int maxShowSize) {
        this.maxShowSize = Math.max(1, maxShowSize);
        requestLayout();
    }

    public void setSelectedAreaHeight(int selectedAreaHeight) {
        this.selectedAreaHeight = selectedAreaHeight;
        requestLayout();
    }

    public void setNestedScrollingEnabledCompat(boolean enabled) {
        ViewCompat.setNestedScrollingEnabled(this, enabled);
    }

    /** Centres the item equal to value; a value the adapter doesn't hold leaves the wheel as it is. */
    public void setDefaultValue(T value) {
        // Only a TextViewWheelAdapter can be searched, so the adapter must be set before a default
        // value.
        int index = getAdapter() instanceof TextViewWheelAdapter ? ((TextViewWheelAdapter<T>) getAdapter()).indexOfItem(value) : -1;
        if (index >= 0) {
            selectedIndex = index;
            // Offset 0 puts the row's top at the top padding edge, which is exactly the middle
            // slot because of the padding set in onSizeChanged.
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    /** Row height: the picker's height shared by maxShowSize rows. */
    int getItemHeight() {
        // For example, 200 px shared by 5 rows gives 40 px per row, using integer division. Before
        // the first measurement, the selected area height is used instead.
        return getMeasuredHeight() > 0 ? getMeasuredHeight() / maxShowSize : selectedAreaHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Unless the layout fixes the height, maxShowSize rows of the selected area's height fit.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            // For example, the default 40 dp times 5 rows makes the wheel 200 dp tall.
            heightSpec = MeasureSpec.makeMeasureSpec(selectedAreaHeight * maxShowSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first and last rows can reach the middle of the wheel.
        int padding = Math.max(0, (h - getItemHeight()) / 2);
        setPadding(0, padding, 0, padding);
        // The padding has just changed, so the current selection is moved back into the middle.
        layoutManager.scrollToPositionWithOffset(selectedIndex, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateOffsets();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        updateOffsets();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state after a scroll or fling counts. In-between positions are never
        // reported as selected.
        if (state != SCROLL_STATE_IDLE || !(getAdapter() instanceof TextViewWheelAdapter)) {
            return;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            selectedIndex = layoutManager.getPosition(snapView);
            TextViewWheelAdapter<T> adapter = (TextViewWheelAdapter<T>) getAdapter();
            adapter.onItemSelected(getChildViewHolder(snapView), selectedIndex, adapter.getItem(selectedIndex));
        }
    }

    private void updateOffsets() {
        if (!(getAdapter() instanceof TextViewWheelAdapter) || getHeight() == 0) {
            return;
        }
        TextViewWheelAdapter<T> adapter = (TextViewWheelAdapter<T>) getAdapter();
        float center = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The row centre's distance from the view centre, as a fraction of half the height.
            // For example, a centre of 140 in a 200 px wheel gives 0.4, so the offset is
            // cos(0.2π), about 0.81. The clamp keeps rows beyond an edge at 0.
            float distance = ((child.getTop() + child.getBottom()) / 2f - center) / center;
            distance = Math.max(-1f, Math.min(1f, distance));
            adapter.onItemOffsetChanged(getChildViewHolder(child), (float) Math.cos(distance * Math.PI / 2));
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // Lines above and below the selected area.
        float top = (getHeight() - selectedAreaHeight) / 2f, bottom = top + selectedAreaHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    public static class WheelViewHolder extends RecyclerView.ViewHolder {
        public WheelViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /** Rows are single centred TextViews with id getTextViewId(). */
    public abstract static class TextViewWheelAdapter<T> extends RecyclerView.Adapter<WheelViewHolder> {

        public static int getTextViewId() {
            // Every row's TextView gets this platform id, so onBindItem can find the TextView
            // again inside the row.
            return android.R.id.text1;
        }

        protected abstract T getItem(int index);

        protected abstract int getDataSize();

        /**
         * It must return a negative value for an item it doesn't hold, so that setDefaultValue
         * leaves the wheel unchanged.
         */
        protected abstract int indexOfItem(T item);

        protected abstract void onItemSelected(RecyclerView.ViewHolder holder, int pos, T item);

        protected abstract String formatItem(int index, T data);

        protected void onBindItem(@NonNull WheelViewHolder holder, int index, T data) {
            ((TextView) holder.itemView.findViewById(getTextViewId())).setText(formatItem(index, data));
        }

        /**
         * Does nothing by default. Subclasses can use the offset, which goes from 1 in the middle
         * to 0 at the edges, to fade or scale rows.
         */
        protected void onItemOffsetChanged(RecyclerView.ViewHolder holder, float offset) {
        }

        @NonNull
        @Override
        public WheelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setId(getTextViewId());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ((RecyclerWheelPicker<?>) parent).getItemHeight()));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#333333"));
            return new WheelViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull WheelViewHolder holder, int position) {
            onBindItem(holder, position, getItem(position));
        }

        @Override
        public int getItemCount() {
            return getDataSize();
        }
    }
}
