/*
 * Predicts how a TextView would lay out a given string at a given width. It builds a StaticLayout
 * from the view's own paint, line spacing, font padding and ellipsis settings. getLineCount and
 * createLayout remove the view's compound padding from the width, then use the old StaticLayout
 * constructor below API 23 and StaticLayout.Builder from API 23 on. measureTextWidth stands apart
 * and measures with a shared Paint that only has a text size set.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class TextLayoutUtils {

    /**
     * Created lazily and reused across calls; each call overwrites its text size.
     */
    private static Paint paint;

    private static StaticLayout createStaticLayout(TextView tv, String text, int width) {
        // Path for API levels below 23. The view's ellipsis setting is passed straight through,
        // with the ellipsized width equal to the layout width.
        @SuppressWarnings("deprecation")
        StaticLayout layout = new StaticLayout(text, 0, text
                .length(), tv.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
            tv.getLineSpacingMultiplier(),
            tv.getLineSpacingExtra(), tv.getIncludeFontPadding(), tv.getEllipsize(), width);
        return layout;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout createStaticLayoutBuilder(TextView tv, String text, int width) {

        // Copies the view's break strategy, hyphenation and line limit so that the layout follows
        // the same rules as the view. getMaxLines returns -1 when no line limit is set, and that
        // is mapped to unlimited.
        StaticLayout.Builder builder =
            StaticLayout.Builder.obtain(text, 0, text.length(), tv.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier())
                .setIncludePad(tv.getIncludeFontPadding())
                .setBreakStrategy(tv.getBreakStrategy())
                .setHyphenationFrequency(tv.getHyphenationFrequency())
                .setMaxLines(tv.getMaxLines() == -1 ? Integer.MAX_VALUE : tv.getMaxLines());
        // Justification mode exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(tv.getJustificationMode());
        }

        // Ellipsis is applied only when the view has no key listener, which is the case for
        // non-editable text.
        if (tv.getEllipsize() != null && tv.getKeyListener() == null) {
            builder.setEllipsize(tv.getEllipsize()).setEllipsizedWidth(width);
        }

        return builder.build();
    }

    /**
     * 获取行数
     */
    public static int getLineCount(TextView tv, String text, int width) {
        // Callers pass the view's full width; the compound padding, which includes side drawables,
        // is removed here.
        int w = width - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
        StaticLayout layout;
        if (Build.VERSION.SDK_INT < 23) {
            layout = createStaticLayout(tv, text, w);
        } else {
            layout = createStaticLayoutBuilder(tv, text, w);
        }
        return layout.getLineCount();
    }

    /**
     * 渲染布局
     */
    public static StaticLayout createLayout(TextView tv, String text, int width) {
        int w = width - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
        StaticLayout layout;
        if (Build.VERSION.SDK_INT < 23) {
            layout = createStaticLayout(tv, text, w);
        } else {
            layout = createStaticLayoutBuilder(tv, text, w);
        }
        return layout;
    }

    /**
     * 获取字符串宽度
     *
     * @param textSize px
     */
    public static float measureTextWidth(String text, int textSize){
        if(paint == null){
            paint = new Paint();
        }
        paint.setTextSize(textSize);
        // The width is in pixels and uses the paint's default typeface, not the typeface of any
        // particular view.
        return paint.measureText(text);
    }
}
