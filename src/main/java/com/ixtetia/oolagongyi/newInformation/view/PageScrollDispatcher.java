/*
 * Converts ViewPager scroll callbacks into a target page, the page being left and the progress
 * towards the target. The position recorded on the previous callback tells the scroll direction.
 * Selection and state callbacks pass straight through to the listener.
 */
package com.ixtetia.oolagongyi.newInformation.view;

/**
 * 滚动页面的事件处理
 */
public class PageScrollDispatcher {
    private PageChangeListener listener;
    /**
     * Previous position plus offset. It starts at 0, so the first callback counts as rightward.
     */
    private double lastPosition;

    /**
     * 滚动处理
     */
    public void dispatchScrolled(int position, float positionOffset, int positionOffsetPixels) {
        boolean to_right = this.lastPosition <= position + positionOffset;

        // A repeated identical position is dropped, so the listener only hears about movement.
        if (position + positionOffset == this.lastPosition)
            return;

        // target is the page being scrolled towards, target_offset the progress towards it
        int target_pos;
        int source_pos;
        float target_offset;
        if (to_right) {    // to right
            // Offset 0 means the pager sits on position, which then becomes the target with
            // progress 1. Otherwise, for example, position 2 with offset 0.3 gives target 3,
            // source 2 and progress 0.3.
            float offset = (positionOffset == 0f ? 0 : 1);
            target_pos = position + (int) offset;
            source_pos = target_pos - 1;
            target_offset = (positionOffset == 0f ? 1f : positionOffset);
        } else {            // to left
            target_pos = position;
            source_pos = position + 1;
            // Leftward example: position 2 with offset 0.7 gives target 2, source 3 and progress
            // 0.3.
            target_offset = 1 - positionOffset;
        }

        if (this.listener != null) {
            this.listener.onPageScrolled(target_pos, source_pos, target_offset);
        }

        this.lastPosition = position + positionOffset;
    }

    /**
     * 页面选中回调处理
     */
    public void dispatchPageSelected(int position) {
        if (this.listener != null) {
            this.listener.onPageSelected(position);
        }
    }

    /**
     * 替换事件监听
     */
    public void setOnPageScrollListener(PageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 页面状态处理
     */
    public void dispatchScrollState(int state) {
        if (this.listener != null)
            this.listener.onPageScrollStateChanged(state);
    }
}
