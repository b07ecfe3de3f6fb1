/*
 * Shows four order tabs from layout_mine_order_class and reports each tap to a listener as an
 * index from 0 to 3. The constructor inflates the layout. onFinishInflate, which the framework
 * calls after XML inflation, finds the tabs and makes this view their click listener. onClick
 * turns the tapped view's id into the index.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;

/**
 * 描述：我的个人中心的"我的订单" widget
 */
public class MineOrderClassLayout extends LinearLayout implements View.OnClickListener {

    public interface OnMineOrderClassListener {

        void onOrderClassClick(View view, int classIndex);
    }

    private TextView waitTab;
    private TextView ingTab;

    private TextView finishTab;

    private TextView cancelTab;

    private OnMineOrderClassListener listener;

    public void setOnMineOrderClassListener(OnMineOrderClassListener listener) {
        this.listener = listener;
    }

    public MineOrderClassLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the only constructor, so the widget is meant to be created from XML, where
        // onFinishInflate follows.
        LayoutInflater.from(context).inflate(R.layout.layout_mine_order_class, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Searches the children inflated by the constructor. The tab fields are null until this
        // runs.
        waitTab = findViewById(R.id.tv_recycle_wait);
        ingTab = findViewById(R.id.tv_recycle_ing);
        finishTab = findViewById(R.id.tv_recycle_finish);
        cancelTab = findViewById(R.id.tv_recycle_cancel);

        waitTab.setOnClickListener(this);
        ingTab.setOnClickListener(this);
        finishTab.setOnClickListener(this);
        cancelTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The index defaults to 0, so a view with any other id is reported as the first tab.
        int index = 0;
        if (i == R.id.tv_recycle_wait) {
            index = 0;

        } else if (i == R.id.tv_recycle_ing) {
            index = 1;

        } else if (i == R.id.tv_recycle_finish) {
            // Example: a tap on tv_recycle_finish reports index 2.
            index = 2;

        } else if (i == R.id.tv_recycle_cancel) {
            index = 3;

        }

        // Taps are dropped while no listener is set.
        if (null != listener) {
            listener.onOrderClassClick(view, index);
        }
    }
}
