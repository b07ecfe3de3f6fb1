/*
 * Builds a list footer that shows one hint line and shows or hides itself according to a loading
 * state. The constructor inflates the layout and fills the hints with defaults from string
 * resources. The setters can then replace those hints, and setState picks which hint to show and
 * whether the footer is visible.
 */
package com.ixtetia.oolagongyi.comm.view.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class OolaLoadMoreFooter extends LinearLayout {


    private TextView hintView;
    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;

    public final static int STATE_LOADING = 0;
    public final static int STATE_DONE = 1;
    public final static int STATE_NO_MORE = 2;

    public OolaLoadMoreFooter(Context context) {
        this(context, null);
    }

    public OolaLoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_refresh_footer, this, false);
        hintView =  view.findViewById(R.id.tv_refresh_footer);
        addView(view);
        // Measures the inflated child before layout, at exactly the screen width and with an
        // AT_MOST height cap of (1 << 29) - 1, so its height is known here instead of after the
        // first layout pass.
        measureChild(view, MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));

        // This runs from the constructor before any setter can be called, so every hint is still
        // null here and gets its resource default; the setters replace them afterwards.
        if (loadingHint == null || loadingHint.equals(""))
            loadingHint = (String) getContext().getText(R.string.listview_loading);
        if (noMoreHint == null || noMoreHint.equals(""))
            noMoreHint = (String) getContext().getText(R.string.nomore_loading);
        if (loadingDoneHint == null || loadingDoneHint.equals(""))
            loadingDoneHint = (String) getContext().getText(R.string.loading_done);
        footerHeight = view.getMeasuredHeight();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);
    }

    /**
     * Set in initView from the measured child; it has no initializer, so the value stored there is
     * kept.
     */
    private int footerHeight;

    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    /**
     * 设置正在加载的提示文字
     * @param hint
     */
    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void reset() {

    }

    /**
     * 外部调用 隐藏或显示底部
     *
     * @param state
     */
    public void setState(int state) {

        //正在加载或没有更多数据显示一个头，加载完后隐藏
        switch (state) {
            case STATE_LOADING:
                hintView.setText(loadingHint);
                setVisibility(VISIBLE);
                break;
            // Done sets its text but then hides the footer with GONE; values other than the three
            // constants match no case and change nothing.
            case STATE_DONE:
                hintView.setText(loadingDoneHint);
                setVisibility(GONE);
                break;
            case STATE_NO_MORE:
                hintView.setText(noMoreHint);
                setVisibility(VISIBLE);
                break;
        }
    }


}
