/*
 * A horizontal row of TextViewWithCircle tabs for a pager, held in one inflated container inside a
 * vertical LinearLayout. setTitles builds one tab per title, and circles keeps them in title
 * order, so an index is both the tab position and the list index. Selection is shown as progress
 * from 0 to 100: selectTab snaps two tabs fully off and on, while updateTabProgress blends them
 * during a swipe. A tap deselects currentPosition, which changes only through setCurrentPosition,
 * so the host must keep it in step.
 */
package com.ixtetia.oolagongyi.newInformation.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.ArrayList;

public class SimpleViewPagerIndicator extends LinearLayout {

    private static final int COLOR_BLACK = 0xFF000000;
    private static final int COLOR_GREEN = 0xFF00FF00;

    private Paint paint;
    private int indicatorColor = COLOR_GREEN;
    private float indicatorOffset;
    /**
     * Starts at 3 and is replaced by the title count in setTitles; it divides the width in
     * onSizeChanged and setScrollOffset. An empty titles array makes it 0, and the next size
     * change or setScrollOffset then divides by zero.
     */
    private int tabCount;
    private String[] titles;
    private int tabWidth;
    private OnTabClickListener listener;
    private LinearLayout container;
    private ArrayList<TextViewWithCircle> circles;
    int  currentPosition=0;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {


        return super.dispatchTouchEvent(event);
    }

    public OnTabClickListener getListener() {
        return listener;
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabCount = 3;
        this.paint = new Paint();
        setOrientation(LinearLayout.VERTICAL);
        circles = new ArrayList<>();
        // The container is inflated without attaching so it can be padded 20dp on the left and
        // then added as the only child.
        container = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.head_indicator, this, false);

        container.setPadding(ScreenUtils.dpToPx(20.0F), 0, 0, 0);
        addView(container);

    }

    public void updateTabProgress(int prePositon, int curPosition, float progress) {

        // For example, progress 0.25 sets the previous tab to 25 and the current one to 75.
        // TextViewWithCircle shows values of 1 or less as 0, and an index outside circles throws.
        TextViewWithCircle pre = circles.get(prePositon);
        TextViewWithCircle cur = circles.get(curPosition);
        pre.setProgess((int) (progress * 100));
        cur.setProgess((int) ((1 - progress) * 100));
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        tabWidth = w / tabCount;

    }

    public void setScrollOffset(int pos, float positionOffset) {
        // getWidth() / tabCount is integer division done before the multiply: width 900 with 3
        // tabs, pos 1 and offset 0.5 gives 300 * 1.5 = 450.
        this.indicatorOffset = getWidth() / tabCount * (pos + positionOffset);
        invalidate();
    }

    public void setListener(OnTabClickListener l) {
        this.listener = l;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        this.tabCount = titles.length;
        rebuildTabs();
    }


    private void rebuildTabs() {
        // circles is cleared along with the container's children so both keep the same order and
        // length.
        circles.clear();
        int padding = ScreenUtils.dpToPx(20.0F);
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        int tabCount = titles.length;
        for (int i = 0; i < tabCount; i++) {
            TextViewWithCircle tab = new TextViewWithCircle(getContext(), i);
            LinearLayout.LayoutParams lp = new LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Each tab wraps its content width, fills the height and is followed by a 20dp gap.
            lp.setMargins(0, 0, padding, 0);

            tab.setText(titles[i]);
            tab.setLayoutParams(lp);
            // Only the first tab starts fully selected.
            if (i == 0) {
                tab.setProgess(100);
            } else {
                tab.setProgess(0);
            }
            tab.setTag(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from the tag set above, so each tap reports that tab's own
                    // position.
                    int pos = (int) tab.getTag();
                    selectTab(currentPosition, pos);
                    if (listener != null) {
                        listener.onTabClick(v, pos);
                    }
                }
            });
            container.addView(tab);
            circles.add(tab);

        }
    }

    public void selectTab(int preIndex, int curIndex) {
        // Both indexes must be valid positions in circles. When they are equal, the tab ends at
        // 100 because the current tab is set last.
        TextViewWithCircle preTv = circles.get(preIndex);
        TextViewWithCircle curTv = circles.get(curIndex);
        preTv.setProgess(0);
        curTv.setProgess(100);

    }


}
