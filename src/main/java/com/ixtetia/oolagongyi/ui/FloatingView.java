package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Floating notice of the user's current order: rotates its texts (see ADTextView) while started.
 */
public class FloatingView extends ADTextView {

    private final List<String> texts = new ArrayList<>();
    private int maxLines = 1;
    private String orderNo;

    public FloatingView(Context context) {
        super(context);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Texts shown in turn from the next start(), each in at most maxLines lines. */
    public void setTexts(List<String> texts, int maxLines) {
        this.texts.clear();
        if (texts != null) {
            this.texts.addAll(texts);
        }
        this.maxLines = maxLines;
    }

    /** Starts (or restarts) the rotation; without texts nothing happens. */
    public void start() {
        start(texts, new TextStyler() {
            @Override
            public void apply(TextView textView, int msgCount) {
                textView.setMaxLines(maxLines);
            }
        });
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
