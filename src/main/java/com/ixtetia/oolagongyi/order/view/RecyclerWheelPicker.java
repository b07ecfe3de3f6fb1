/*
 * A vertical RecyclerView that acts as a wheel. LinearSnapHelper snaps an item to the centre, and
 * the snapped position becomes selectedIndex when scrolling stops. onSizeChanged pads the top and
 * bottom so the end items can be centred. setData replaces the items and resets the selection to
 * 0. Every scroll-state change reports to a single OnWheelScrollListener, with scrolling set to
 * true while the wheel moves and false once it is idle. An inner adapter draws each item as a
 * fixed-height TextView and colours the selected one dark.
 */
package com.ixtetia.oolagongyi.order.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖向列表，停下时居中的一项为选中项
 */
public class RecyclerWheelPicker extends RecyclerView {

    public interface OnWheelScrollListener {
        /**
         * scrolling is false once the wheel has settled on index; text is null for an empty wheel.
         */
        void onWheelScrolled(RecyclerWheelPicker picker, boolean scrolling, int index, String text);
    }

    private final List<String> items = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final int itemHeight;
    private OnWheelScrollListener listener;
    private int selectedIndex = 0;
    private boolean ready = false;

    public RecyclerWheelPicker(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerWheelPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Every row is 40dp tall, which is 120px at a density of 3. The same height is used for
        // the rows and for working out the centring padding.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        snapHelper.attachToRecyclerView(this);
        setAdapter(new WheelAdapter());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first and last items can reach the middle of the wheel.
        int padding = Math.max(0, (h - itemHeight) / 2);
        setPadding(0, padding, 0, padding);
        // The padding change moves the content, so the selected item is put back at the top of the
        // padded area, which is the centre.
        layoutManager.scrollToPositionWithOffset(selectedIndex, 0);
    }

    public void setOnWheelScrollListener(OnWheelScrollListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        selectedIndex = 0;
        // ready is set only here, so isReady tells whether setData has been called at least once,
        // even with null or empty data.
        ready = true;
        getAdapter().notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(0, 0);
        // The listener hears at once that the wheel is settled on index 0, with the first item's
        // text, or null when the list is empty.
        notifyListener(false);
    }

    public boolean isScrolling() {
        return getScrollState() != SCROLL_STATE_IDLE;
    }

    public boolean isReady() {
        return ready;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // findSnapView gives the child nearest the centre. When there is none, as with an
            // empty list, selectedIndex keeps its old value.
            View snapView = snapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                selectedIndex = layoutManager.getPosition(snapView);
            }
            // All rows are rebound so that only the newly selected row gets the dark colour.
            getAdapter().notifyDataSetChanged();
            notifyListener(false);
        } else {
            // Dragging and settling both report scrolling as true with the index from before the
            // scroll began.
            notifyListener(true);
        }
    }

    private void notifyListener(boolean scrolling) {
        if (listener != null) {
            // text is null when selectedIndex is not inside items, which for example happens after
            // setData with an empty list.
            String text = selectedIndex < items.size() ? items.get(selectedIndex) : null;
            listener.onWheelScrolled(this, scrolling, selectedIndex, text);
        }
    }

    private class WheelAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            return new ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(items.get(position));
            // The selected row is drawn in #333333 and every other row in #999999. Rows are
            // rebound when the selection settles.
            textView.setTextColor(position == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
