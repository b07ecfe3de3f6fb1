/*
 * Arranges child views left to right in rows, wrapping to a new row when the next child plus its
 * horizontal margins would pass the width inside the padding, and can shift each row to the center
 * or the end. onMeasure measures every visible child and adds up row heights to size the
 * container. onLayout repeats the same wrapping test on the measured sizes, rebuilds lineViews,
 * lineHeights and lineWidths, and places each child from the top padding down. Children must carry
 * MarginLayoutParams, which the layout-param overrides below supply, because both passes cast to
 * that type.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetia.oolagongyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowLayout是一个流式布局，子控件会按照顺序排版，
 * 一行排不下会自动换到下一行，每一行可以设置一下对齐方式（居左、居中、居右）
 */
public class FlowLayout extends ViewGroup {

    // TAG
    private static final String TAG = "FlowLayout";

    //重力
    private static final int NO_GRAVITY = -1;
    /**
     * Row alignment codes for values read from index 0 of the FlowLayout styleable; NO_GRAVITY,
     * which is the default when the attribute is absent, and every value other than these two
     * place rows at the left padding.
     */
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_END = 1;

    //每一行的子View
    protected List<List<View>> lineViews = new ArrayList();

    //每一行的高度
    protected List<Integer> lineHeights = new ArrayList();

    //每一行的宽度
    protected List<Integer> lineWidths = new ArrayList();

    //当前行
    private List<View> currentLine = new ArrayList();

    //排列方式
    private int gravity;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // The raw attribute value is stored before setGravity runs, so that call sees an equal
        // value and returns at once; the value stays exactly as written in XML.
        gravity = a.getInt(0, -1);
        if (gravity >= 0) {
            setGravity(gravity);
        }
        a.recycle();
    }

    // 布局
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        //重置计数器
        lineViews.clear();
        // All row lists and the working row are rebuilt on each layout pass, so they only describe
        // the latest layout.
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        //基本参数
        // start to find the list of child views in each line
        int width = getWidth();
        int childCount = getChildCount();
        int lineHeight = 0;
        int lineWidth = 0;

        //找出每行的子View、高度、宽度
        for (int i = 0; i < childCount; i++) {

            // 获取子View
            View child = getChildAt(i);

            // GONE children take no row space; INVISIBLE ones still take their measured size.
            if (child.getVisibility() != GONE) {

                //边距
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                //自身宽高
                int childMeasuredWidth = child.getMeasuredWidth();
                int childMeasuredHeight = child.getMeasuredHeight();

                //判断是否超出容器
                if (childMeasuredWidth + lineWidth + lp.leftMargin + lp.rightMargin
                        > width - getPaddingLeft() - getPaddingRight()) {

                    //已超出，进行换行(记录当前行数据)
                    lineHeights.add(lineHeight);
                    // Commits the finished row before starting another. For the first visible
                    // child, if it alone is wider than the inner width, this commits an empty row
                    // of height 0, which adds nothing to tempTop later.
                    lineViews.add(currentLine);
                    lineWidths.add(lineWidth);


                    //重置数据（重置当前行、开始新一行计算）
                    lineHeight = lp.topMargin + childMeasuredHeight + lp.bottomMargin;
                    // A fresh list is needed because the old one is now held in lineViews;
                    // clearing it instead would empty the committed row.
                    currentLine = new ArrayList();
                    lineWidth = 0;
                }

                //lineWidth每次加上子View的宽度，在最大宽度内还没换行的话，lineWidth值会一直变大
                lineWidth += childMeasuredWidth + lp.leftMargin + lp.rightMargin;

                //每一行中的最大高度
                lineHeight = Math.max(lineHeight, childMeasuredHeight + lp.topMargin + lp.bottomMargin);

                //每一行子View的集合
                currentLine.add(child);

            }

        }

        //放入数据（当行数据不会在循环中提交）
        lineHeights.add(lineHeight);
        // The last row never reaches the wrap test, so it is committed here; with no visible
        // children this adds one row of width and height 0.
        lineWidths.add(lineWidth);
        lineViews.add(currentLine);


        //tempTop：top坐标 该值在每次换行之后累加
        //tempStart：start坐标 该值在每次子View排列后累加
        int tempStart = getPaddingLeft();
        int tempTop = getPaddingTop();

        //确定坐标，多次排列
        for (int i = 0, n = lineViews.size(); i < n; i++) {

            //当前行的集合
            currentLine = lineViews.get(i);
            //当前行的高度
            lineHeight = lineHeights.get(i);
            //当前行的宽度
            lineWidth = lineWidths.get(i);

            //根据gravity计算每行聚焦方式的初始偏移量
            if (gravity != NO_GRAVITY) {
                switch (gravity) {
                    case GRAVITY_CENTER:
                        // Example: width 300, lineWidth 100, left padding 10 gives (300 - 100) / 2
                        // + 10 = 110.
                        tempStart = (width - lineWidth) / 2 + getPaddingLeft();
                        break;
                    case GRAVITY_END:
                        // Example: width 300, lineWidth 100, right padding 10 gives 190, so the
                        // row ends at 290, right at the padding.
                        tempStart = width - lineWidth - getPaddingRight();
                        break;
                    // Reached by any stored value other than 0 and 1, including the combined
                    // Gravity values that setGravity builds.
                    default:
                        tempStart = getPaddingLeft();
                        break;
                }
            } else {
                tempStart = getPaddingLeft();
            }

            //在每一行中遍历子View
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);

                if (child.getVisibility() != View.GONE) {
                    MarginLayoutParams lp
                            = (MarginLayoutParams) child.getLayoutParams();

                    //子View排列
                    int lc = tempStart + lp.leftMargin;
                    int tc = tempTop + lp.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();
                    child.layout(lc, tc, rc, bc);

                    //tempStart在当前行中加上该行中子View的宽度
                    tempStart += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }
            // Rows stack with no gap; lineHeight already includes the tallest child's vertical
            // margins.
            tempTop += lineHeight;//累计高度
        }
    }

    // 测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //测量得出的最终宽高的存储值
        int finalWidth = 0;
        int finalHeight = 0;

        //基础参数
        int maxWidth = 0;
        int maxHeight = 0;

        // 获取参数
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);


        int cCount = getChildCount();//子View数量

        int cWidth = 0;//临时宽度
        int cHeight = 0;//临时高度

        int lineWidth = 0;//当行宽度
        int lineHeight = 0;//当行高度

        //循环测量子View
        for (int i = 0; i < cCount; i++) {

            //获取子View
            View child = getChildAt(i);

            //真实测量子View，得到子View.mMeasuredWidth、mMeasuredHeight
            //也执行所有子View的onMeasure方法进行子View的测量
            if (child.getVisibility() == GONE) {
                // A GONE last child skips the closing check further down, so the open row is
                // closed here instead.
                if (i == cCount - 1) {
                    maxWidth = Math.max(lineWidth, maxWidth);
                    finalHeight += lineHeight;
                }
                continue;
            }

            // measureChild gives each child the parent specs less this layout's padding; child
            // margins are not subtracted.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);


            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();//布局参数

            cWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            cHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //换行：最大宽度是由当前行的宽度lineWidth决定的

            //判断当前行是否能容下此新子View:
            //当次累加有溢出，则进行换行并且判断当前元素宽度是否大于历史最大宽度：是则覆盖取更大值
            if (lineWidth + cWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                // Wrap: the closing row counts toward the widest row and its height is added, then
                // this child opens the next row alone. Example: inner width 200, lineWidth 150,
                // cWidth 80 gives 230 > 200, so maxWidth becomes at least 150 and the new row
                // starts at 80.
                maxWidth = Math.max(maxWidth, lineWidth);//大于历史宽度：是，则覆盖
                finalHeight += lineHeight;
                //新一行从当前子View开始
                lineWidth = cWidth;
                lineHeight = cHeight;
            } else {
                lineWidth = lineWidth + cWidth;//未溢出，累加新宽度
                lineHeight = Math.max(lineHeight, cHeight);//高度也是
            }
            //最后一次需要判断
            if (i == cCount - 1) {
                // The final visible child leaves its row open, so that row's width and height are
                // added here.
                maxWidth = Math.max(lineWidth, maxWidth);
                finalHeight += lineHeight;
            }
        }

        /*
         * 最后的测量结果
         */
        if (widthMode == MeasureSpec.EXACTLY) { // parent的宽度设定成精确值的时候
            // EXACTLY uses the given size as is; AT_MOST and UNSPECIFIED take the widest row plus
            // horizontal padding, with no clamp to widthSize.
            finalWidth = widthSize;
        } else {
            finalWidth = maxWidth + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.EXACTLY) { // parent的高度设定成精确值的时候
            finalHeight = heightSize;
        } else {
            // Otherwise the summed row heights plus vertical padding.
            finalHeight += getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(finalWidth, finalHeight);//最终设置宽高
    }

    /**
     * 设置排列方式
     */
    public void setGravity(int gravity) {
        // Equal values return early, so no layout is requested.
        if (this.gravity != gravity) {
            // The layout's own values (NO_GRAVITY, GRAVITY_CENTER, GRAVITY_END) are stored as is.
            // Any other value with no horizontal bits gets START, and one with no vertical bits
            // gets TOP.
            if (gravity > GRAVITY_END && (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity = Gravity.START | gravity;
            }
            if (gravity > GRAVITY_END && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity = Gravity.TOP | gravity;
            }
            this.gravity = gravity;
            // Only the row offsets computed in onLayout change, so a fresh layout pass is
            // requested.
            requestLayout();
        }
    }

    @Override
    public FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);

    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converts params that fail checkLayoutParams; this overload keeps width and height and
        // leaves all margins at 0.
        return new FlowLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Both passes cast each child's params to MarginLayoutParams, so any margin params pass
        // and other types go through generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected FlowLayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap-content size and zero margins.
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds nothing to MarginLayoutParams; it gives children declared in XML their margin
     * attributes through generateLayoutParams(AttributeSet).
     */
    public static class FlowLayoutParams extends MarginLayoutParams {
        public FlowLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public FlowLayoutParams(LayoutParams source) {
            super(source);
        }
    }
}
