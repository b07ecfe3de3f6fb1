/*
 * A text view that reads a maxLines value from its theme attributes and has helpers for laying
 * text out against a fixed width. setTextWithWidth wraps the string with a StaticLayout before
 * setting it. drawJustifiedLine draws one line a character at a time, spreading the leftover width
 * evenly between characters. It reads the view's width, baseline and paint. It draws a leading
 * two-space indent, or a leading pair of full-width spaces, as a block before the spacing starts.
 * The layout, measure and draw overrides only delegate to the superclass.
 */
package com.ixtetia.oolagongyi.gift.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixtetia.oolagongyi.R;

public class MaxLineTextView extends AppCompatTextView {

    /**
     * Two ASCII spaces, the same pair that hasIndent tests for and drawJustifiedLine draws as an
     * indent.
     */
    public static final String indent = "  ";

    public String ellipsis = "…";  // 默认用省略号
    public int maxLines = -1;
    
    private int width; // 宽度
    private int baseline; // 字体baseline
    
    private String text; // 所要设置的文本
    private boolean hasEllipsis = false; // 是否添加了省略号

    public MaxLineTextView(Context context) {
        super(context);
    }

    public MaxLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaxLineTextView, defStyleAttr, 0);

        // Reads the first attribute of the MaxLineTextView styleable and keeps -1 when it is not
        // set. recycle hands the TypedArray back and must come after the last read.
        this.maxLines = typedArray.getInt(0, -1);
        typedArray.recycle();
    }

    public void setTextWithWidth(String str, int width) {
        text = str;
        // Wraps the text at the given width with a line-spacing multiplier of 1.3 and no extra
        // spacing, then reads the first line's start and end offsets. setText still receives the
        // whole string str.
        StaticLayout staticLayout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0, true);
        // 获取本次设置后的行数
        int lineCount = staticLayout.getLineCount();
        // 获取第一行起始endpoint
        int lineStart = staticLayout.getLineStart(0);
        // 获取第一行结束offset
        int lineEnd = staticLayout.getLineEnd(0);
        // 根据第一行的起止位置取出String
        text.substring(lineStart, lineEnd);
        setText(text);
    }

    private int measureLineCount(int width, String str) {
        StaticLayout staticLayout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0, true);
        for (int i = 0; i < str.length(); i++) {
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    /**
     * True for non-null, non-empty text whose last character is not a newline.
     */
    private boolean isValidLine(String content) {
    	return null != content && content.length() != 0 && content.charAt(content.length() - 1) != '\n';
    }

    /**
     * Only the content is examined: the result is true when it is longer than three characters and
     * starts with two ASCII spaces.
     */
    private boolean hasIndent(int widthMax, String content) {
        return content.length() > 3 && content.charAt(0) == ' ' && content.charAt(1) == ' ';
    }

    // 逐字绘制一行，把剩余宽度均分到字与字之间
    private void drawJustifiedLine(Canvas canvas, int lineNum, String content, float lineWidth) {
        float x = 0.0F;
        // With a two-space indent, the spaces are drawn at x 0, x moves past their measured width,
        // and they are removed from content before the gaps are counted.
        if (hasIndent(lineNum, content)) {
            canvas.drawText("  ", 0.0F, baseline, getPaint());
            x = 0.0F + StaticLayout.getDesiredWidth("  ", getPaint());
            content = content.substring(2);
        }
        // len is the number of gaps between the characters of content, and the loop adds d after
        // each drawn character. Example: width 100, lineWidth 80 and content "abcde" give len 4
        // and d 5, so each character starts 5 px after the previous one's right edge.
        final int len = content.length() - 1;
        int start = 2;

        // 如果是全角，排头一起顶格
        if (content.length() > 2 && content.charAt(0) == '　' && content.charAt(1) == '　') {
            // The two full-width spaces are drawn as one piece with no gap added, and the loop
            // then starts at index 2 instead of 0.
            String startHalf = content.substring(0, 2);
            float startHalfWidth = StaticLayout.getDesiredWidth(startHalf, getPaint());
            canvas.drawText(startHalf, x, baseline, getPaint());
            x += startHalfWidth;
        } else {
            start = 0;
        }

        float d = (width - lineWidth) / len;
        for (int i = start; i < content.length(); i++) {
            String currentWord = String.valueOf(content.charAt(i));
            float currentWordWidth = StaticLayout.getDesiredWidth(currentWord, getPaint());
            canvas.drawText(currentWord, x, baseline, getPaint());
            x += currentWordWidth + d;
        }
    }
}
