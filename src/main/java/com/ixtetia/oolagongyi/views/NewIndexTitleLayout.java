/*
 * Title bar that inflates layout_new_common_title, shows a subtitle and a tip, and sizes a top
 * placeholder view to the status bar. setStatueBarViewHeight uses ImmersionBar to make the status
 * bar transparent with dark icons. It then gives v_top the status bar's height, so the title
 * content starts below the status bar.
 */
package com.ixtetia.oolagongyi.views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils;

public class NewIndexTitleLayout extends LinearLayout {

    @BindView(R.id.tv_title_sub)
    TextView mTvTitleSub;

    @BindView(R.id.tv_title_sub_tip)
    TextView mTvTitleSubTip;

    public NewIndexTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_new_common_title, this);
        ButterKnife.bind(this);
    }

    /**
     * Each text is set only while its view is bound. A null string is passed on to setText as it
     * is.
     */
    public void setSubTitle(String subTitle, String subTitleTip) {
        if(null != mTvTitleSub) {
            mTvTitleSub.setText(subTitle);
        }
        if (null != mTvTitleSubTip) {
            mTvTitleSubTip.setText(subTitleTip);
        }
    }

    /**
     * 设置顶部标题占位的statusBarView的高度
     *
     * @param activity
     */
    public void setStatueBarViewHeight(Activity activity) {
        //沉浸式状态栏
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The height is set only on Lollipop and later, so on older versions v_top keeps
                // its height from the layout. Any failure here, such as v_top not being found, is
                // printed and ignored so the title still shows.
                findViewById(R.id.v_top).getLayoutParams().height =
                        StatusBarUtils.getStatusBarHeight(getContext());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
