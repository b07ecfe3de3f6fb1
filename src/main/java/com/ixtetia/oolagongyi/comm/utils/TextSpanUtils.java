/*
 * Styles keywords in TextView text. Each method finds keywords with String.indexOf, attaches
 * color, bold, pixel-size, clickable or PaddedTagSpan spans to a fresh copy of the text, and sets
 * it back, so spans already on the view are dropped. Varargs methods search every keyword from the
 * start and style only its first occurrence. List methods keep a running index, so keywords must
 * appear in text order. Every loop sits in a try block: spans added before a failure stay, and the
 * text is still set. Clickable variants install LinkMovementMethod and clear the highlight color.
 */
package com.ixtetia.oolagongyi.comm.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class TextSpanUtils {

    /**
     * Click callback that receives only the tapped widget, so one listener cannot tell which
     * keyword was hit.
     */
    public interface OnViewClickListener {

        void onViewClick(View view);
    }

    /**
     * Click callback that also receives the keyword string whose span was tapped, letting one
     * listener serve several keywords.
     */
    public interface OnTextClickListener {

        void onTextClick(View view, String text);
    }

    /**
     * Colors keywords in list order with one running search position. For text "a-b-a" and
     * keywords ["a", "a"], the first search finds 0 and moves the cursor to 1, and the second
     * finds 4, so both occurrences are colored; a varargs method would color index 0 twice. A null
     * or empty list leaves the text untouched.
     */
    public static void colorEachKeyword(final TextView textView, int color,
            List<String> keywords) {
        if (keywords == null || keywords.size() <= 0) {
            return;
        }
        int index = -1;
        String content = textView.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        try {
            for (int i = 0, len = keywords.size(); i < len; i++) {
                String keyword = keywords.get(i);
                // indexOf treats the starting -1 as 0. When a keyword is missing the cursor
                // becomes -1, so the following keyword is searched from the beginning again.
                index = content.indexOf(keyword, index);
                if (index >= 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    ss.setSpan(colorSpan, index, index + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Moving past the match keeps the next search from landing inside the range
                    // just styled.
                    index += keyword.length();
                }
            }
        } catch (Exception e) {
        }
        textView.setText(ss);
    }

    /**
     * The first occurrence of each keyword in the view's current text gets both a bold StyleSpan
     * and a ForegroundColorSpan over the same range. Later occurrences stay plain, and absent
     * keywords are skipped.
     */
    public static void boldColorKeywords(TextView tv, int color, String... keywords) {
        if (keywords == null || keywords.length <= 0) {
            return;
        }
        String content = tv.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        try {
            for (int i = 0; i < keywords.length; i++) {
                String keyword = keywords[i];
                int bIndex = content.indexOf(keyword);
                if (bIndex >= 0) {
                    ss.setSpan(new StyleSpan(Typeface.BOLD), bIndex,
                            bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(color), bIndex,
                            bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
        }
        tv.setText(ss);
    }

    /**
     * Colors the first occurrence of each keyword, searching from the start of the text every
     * time; unlike boldColorKeywords, a caught exception is printed.
     */
    public static void colorKeywords(TextView tv, int color, String... keywords) {
        if (keywords == null || keywords.length <= 0) {
            return;
        }
        String content = tv.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        try {
            for (int i = 0; i < keywords.length; i++) {
                String keyword = keywords[i];
                int bIndex = content.indexOf(keyword);
                if (bIndex >= 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    ss.setSpan(colorSpan, bIndex, bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv.setText(ss);
    }

    /**
     * Works like colorEachKeyword but takes the color for keyword i from colorList at i. A
     * colorList that is too short, or a null entry, throws inside the try, so keywords before it
     * keep their color and the rest stay plain.
     */
    public static void colorKeywordsByList(final TextView textView, List<Integer> colorList,
            List<String> keywords) {
        if (keywords == null || keywords.size() <= 0) {
            return;
        }
        int index = -1;
        String content = textView.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        try {
            for (int i = 0, len = keywords.size(); i < len; i++) {
                String keyword = keywords.get(i);
                index = content.indexOf(keyword, index);
                if (index >= 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            colorList.get(i));
                    ss.setSpan(colorSpan, index, index + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index += keyword.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setText(ss);
    }

    /**
     * size goes straight into AbsoluteSizeSpan, which reads it as pixels, whereas sizeAndColorAll
     * converts it first. There is no null check on keywords, but the resulting exception is caught
     * and the text is set back unstyled.
     */
    public static void sizeAndColorKeywords(TextView tv, int color, int size,
            String... keywords) {
        String content = tv.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        try {
            for (int i = 0; i < keywords.length; i++) {
                String keyword = keywords[i];
                int bIndex = content.indexOf(keyword);
                if (bIndex >= 0) {
                    ss.setSpan(new AbsoluteSizeSpan(size), bIndex,
                            bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(color), bIndex,
                            bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        tv.setText(ss);
    }

    /**
     * Styles keywords found in text, which is used instead of the view's current text. The first
     * occurrence of each keyword gets a color, a ClickableSpan that reports that keyword to
     * listener, and bold. With a null listener the spans stay clickable but a tap does nothing.
     */
    public static void addClickableKeywords(final TextView tv, String text, final int color,
            final boolean isUnderline, final OnTextClickListener listener, String... keywords) {
        if (keywords == null || keywords.length <= 0) {
            return;
        }
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        try {
            for (int i = 0; i < keywords.length; i++) {
                final String keyword = keywords[i];
                int bIndex = text.indexOf(keyword);
                if (bIndex >= 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    ss.setSpan(colorSpan, bIndex, bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // super runs first so the link defaults are applied, and then they are
                    // overridden with the given color and underline choice; without this override
                    // the view's link color and an underline would show.
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(color);
                            ds.setUnderlineText(isUnderline);
                        }

                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                // Each iteration captures its own keyword, so every span reports
                                // the word it covers, not the loop's last one.
                                listener.onTextClick(widget, keyword);
                            }
                        }
                    }, bIndex, bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), bIndex,
                            bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
        }
        tv.setText(ss);
        // A highlight color of 0 is fully transparent, so tapping a link leaves no colored box
        // behind.
        tv.setHighlightColor(0);
        // ClickableSpan.onClick fires only when the view's movement method passes touches to
        // spans, which LinkMovementMethod does.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * All lists are indexed by i in step with keywords, so each must be at least as long as
     * keywords. A null entry in bgColorList makes that keyword clickable instead of giving it a
     * PaddedTagSpan. textSizeList applies in both cases.
     */
    public static void applyMixedSpans(final TextView textView, String text,
            List<Integer> bgColorList, List<Integer> textColorList, List<Integer> textSizeList,
            List<String> keywords, final OnViewClickListener listener) {
        if (keywords == null || keywords.size() <= 0) {
            return;
        }
        int index = -1;
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        try {
            for (int i = 0, len = keywords.size(); i < len; i++) {
                String keyword = keywords.get(i);
                // Empty keywords are skipped because indexOf("") always matches, and setSpan
                // rejects a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span.
                if (TextUtils.isEmpty(keyword)) {
                    continue;
                }
                index = text.indexOf(keyword, index);
                if (index >= 0) {
                    if (bgColorList.get(i) != null) {
                        PaddedTagSpan span = new PaddedTagSpan(bgColorList.get(i),
                                textColorList.get(i));
                        ss.setSpan(span, index, index + keyword.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        index += keyword.length();
                    } else {
                        final int k = i;
                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // The color is read from textColorList each time the span is
                                // drawn, through index k rather than a stored value, so later
                                // changes to that list show on redraw.
                                ds.setColor(textColorList.get(k));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                if (listener != null) {
                                    listener.onViewClick(widget);
                                }
                            }
                        }, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Installed only when at least one keyword became clickable, so text with
                        // only tags keeps its existing movement method.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    // AbsoluteSizeSpan reads this value as pixels; no sp conversion happens here.
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSizeList.get(i));
                    ss.setSpan(sizeSpan, index, index + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setHighlightColor(0);
        textView.setText(ss);
    }

    /**
     * Sets a pixel size on the first occurrence of keyword. There is no guard: if keyword is
     * absent, index is -1 and setSpan throws before the view is changed.
     */
    public static void setKeywordSize(TextView textView, String keyword, int size) {
        String content = textView.getText().toString();
        int index = content.indexOf(keyword);
        SpannableString ss = new SpannableString(content);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        ss.setSpan(span, index, index + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);

    }

    /**
     * sizeList values pass through ScreenUtils.spToPx before use. Both lists are indexed in step
     * with keywords, and search order follows colorEachKeyword.
     */
    public static void sizeAndColorList(TextView tv, List<Integer> sizeList,
            List<Integer> colorList, List<String> keywords) {
        if (keywords == null || keywords.size() <= 0) {
            return;
        }
        int index = -1;
        String content = tv.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        try {
            for (int i = 0, len = keywords.size(); i < len; i++) {
                // sizeList is read before the keyword is searched, so it needs an entry for every
                // index, even when that keyword is missing from the text.
                int size = ScreenUtils.spToPx(sizeList.get(i));
                String keyword = keywords.get(i);
                index = content.indexOf(keyword, index);
                if (index >= 0) {
                    ss.setSpan(new AbsoluteSizeSpan(size), index,
                            index + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                            colorList.get(i));
                    ss.setSpan(colorSpan, index, index + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index += keyword.length();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        tv.setText(ss);

    }

    /**
     * Wraps keyword i in a PaddedTagSpan built from tvColors at i and bgColors at i, using the
     * same running cursor as colorEachKeyword. A missing keyword resets the cursor to -1, so the
     * next one is searched from the start.
     */
    public static void applyColorSizeSpans(TextView tv, List<Integer> tvColors,
            List<Integer> bgColors, List<String> keywords) {
        if (keywords == null || keywords.size() <= 0) {
            return;
        }
        int index = -1;
        String content = tv.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        try {
            for (int i = 0, len = keywords.size(); i < len; i++) {
                String keyword = keywords.get(i);
                index = content.indexOf(keyword, index);
                if (index >= 0) {
                    PaddedTagSpan span = new PaddedTagSpan(tvColors.get(i),
                            bgColors.get(i));
                    ss.setSpan(span, index, index + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index += keyword.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv.setText(ss);

    }

    /**
     * Adds pixel size, bold and color to the first occurrence of each keyword. Like
     * sizeAndColorKeywords, it has no null check on keywords and relies on the Throwable catch.
     */
    public static void boldSizeColorKeywords(TextView tv, int color, int size,
            String... keywords) {
        String content = tv.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        try {
            for (int i = 0; i < keywords.length; i++) {
                String keyword = keywords[i];
                int bIndex = content.indexOf(keyword);
                if (bIndex >= 0) {
                    ss.setSpan(new AbsoluteSizeSpan(size), bIndex,
                            bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), bIndex,
                            bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(color), bIndex,
                            bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        tv.setText(ss);

    }

    /**
     * Colors only the first occurrence of each keyword, searching from the start each time; caught
     * exceptions are dropped without logging.
     */
    public static void colorAllKeywords(TextView tv, int color, String... keywords) {
        if (keywords == null || keywords.length <= 0) {
            return;
        }
        String content = tv.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        try {
            for (int i = 0; i < keywords.length; i++) {
                String keyword = keywords[i];
                int bIndex = content.indexOf(keyword);
                if (bIndex >= 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    ss.setSpan(colorSpan, bIndex, bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
        }
        tv.setText(ss);
    }

    /**
     * Makes the first occurrence of keyword in content clickable, using content rather than the
     * view's text. keyword must occur, or index is -1 and setSpan throws out of this method before
     * the view changes. The color comes only from updateDrawState; no ForegroundColorSpan is
     * added.
     */
    public static void clickSingleKeyword(final TextView textView, String content, String keyword,
            final int color, final boolean isUnderline, final OnViewClickListener listener) {
        int index = content.indexOf(keyword);
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(isUnderline);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClick(v);
                }
            }
        }, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHighlightColor(0);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Does nothing for a null view; otherwise it passes the view's current text to
     * clickKeywordsWithColor.
     */
    public static void clickKeywords(final TextView tv, final int color, final boolean isUnderline,
            final OnViewClickListener listener, String... keywords) {
        if (tv != null) {
            clickKeywordsWithColor(tv, tv.getText().toString(), color, isUnderline, listener,
                    keywords);
        }
    }

    /**
     * context is the text to style. Every found keyword is colored, but only the last keyword in
     * the array gets the ClickableSpan. For keywords ("rules", "help"), both are colored and only
     * "help" responds to taps; if the last keyword is absent, nothing is clickable.
     */
    public static void clickKeywordsWithColor(final TextView tv, String context, final int color,
            final boolean isUnderline, final OnViewClickListener listener, String... keywords) {
        if (keywords == null || keywords.length <= 0) {
            return;
        }
        SpannableStringBuilder ss = new SpannableStringBuilder(context);
        try {
            for (int i = 0; i < keywords.length; i++) {
                String keyword = keywords[i];
                int bIndex = context.indexOf(keyword);
                if (bIndex >= 0) {
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    ss.setSpan(span, bIndex, bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (i == keywords.length - 1) {
                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(color);
                                ds.setUnderlineText(isUnderline);
                            }

                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onViewClick(v);
                                }
                            }
                        }, bIndex, bIndex + keyword.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
        }
        tv.setText(ss);
        tv.setHighlightColor(0);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Like clickKeywordsWithColor, but every found keyword gets its own ClickableSpan, and the
     * listener learns which keyword was tapped.
     */
    public static void clickKeywordsWithListener(final TextView tv, String context, final int color,
            final boolean isUnderline, final OnTextClickListener listener, String... keywords) {
        if (keywords == null || keywords.length <= 0) {
            return;
        }
        SpannableStringBuilder ss = new SpannableStringBuilder(context);
        try {
            for (int i = 0; i < keywords.length; i++) {
                final String keyword = keywords[i];
                int bIndex = context.indexOf(keyword);
                if (bIndex >= 0) {
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    ss.setSpan(span, bIndex, bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(color);
                            ds.setUnderlineText(isUnderline);
                        }

                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTextClick(v, keyword);
                            }
                        }
                    }, bIndex, bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        } catch (Exception e) {
        }
        tv.setText(ss);
        tv.setHighlightColor(0);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same as clickKeywordsWithListener, but it reads the text from the view itself and also
     * returns early on a null view.
     */
    public static void clickKeywordsColor(final TextView tv, final int color,
            final boolean isUnderline, final OnTextClickListener listener, String... keywords) {
        if (tv == null || keywords == null || keywords.length <= 0) {
            return;
        }
        String context = tv.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(context);
        try {
            for (int i = 0; i < keywords.length; i++) {
                final String keyword = keywords[i];
                int bIndex = context.indexOf(keyword);
                if (bIndex >= 0) {
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    ss.setSpan(span, bIndex, bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(color);
                            ds.setUnderlineText(isUnderline);
                        }

                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onTextClick(v, keyword);
                            }
                        }
                    }, bIndex, bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        } catch (Exception e) {
        }
        tv.setText(ss);
        tv.setHighlightColor(0);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * size goes through ScreenUtils.spToPx before use. keyword must occur in the text, or setSpan
     * throws on the -1 index.
     */
    public static void setKeywordSizeDp(TextView textView, String keyword, int size) {
        String content = textView.getText().toString();
        int index = content.indexOf(keyword);
        SpannableString ss = new SpannableString(content);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtils.spToPx(size));
        ss.setSpan(span, index, index + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);

    }

    /**
     * Converts size through ScreenUtils.spToPx, then adds size and color to the first occurrence
     * of keyword. As with setKeywordSizeDp, an absent keyword makes setSpan throw before the text
     * is set.
     */
    public static void setKeywordSizeAndColor(TextView textView, String keyword, int color,
            int size) {
        String content = textView.getText().toString();
        int index = content.indexOf(keyword);
        SpannableString ss = new SpannableString(content);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtils.spToPx(size));
        ss.setSpan(span, index, index + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);

    }

    /**
     * Like sizeAndColorKeywords, but size is converted through ScreenUtils.spToPx for each found
     * keyword before its AbsoluteSizeSpan is made.
     */
    public static void sizeAndColorAll(TextView tv, int color, int size, String... keywords) {
        String content = tv.getText().toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        try {
            for (int i = 0; i < keywords.length; i++) {
                String keyword = keywords[i];
                int bIndex = content.indexOf(keyword);
                if (bIndex >= 0) {
                    ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.spToPx(size)), bIndex,
                            bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(color), bIndex,
                            bIndex + keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        tv.setText(ss);

    }
}
