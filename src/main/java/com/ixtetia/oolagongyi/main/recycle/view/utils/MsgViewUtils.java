/*
 * Sizes and fills a MsgView badge inside a RelativeLayout: a small dot for counts of zero or less,
 * a square for single digits, and a width-wrapping pill for larger counts, capped at the text
 * "99+". Both methods return at once on a null view.
 */
package com.ixtetia.oolagongyi.main.recycle.view.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtetia.oolagongyi.main.recycle.view.MsgView;

public class MsgViewUtils {

    /**
     * 设置显示框的大小 [宽高一样大]
     */
    public static void setMsgViewSize(MsgView tipView, int size) {
        if (tipView == null) {
            return;
        }

        // The cast requires the view's parent to be a RelativeLayout; any other layout params
        // throw ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        tipView.setLayoutParams(lp);
    }

    /**
     * 设置显示内容
     */
    public static void setMsgCount(MsgView msgText, int number) {
        if (msgText == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgText.getLayoutParams();
        DisplayMetrics dm = msgText.getResources().getDisplayMetrics();

        msgText.setVisibility(View.VISIBLE);
        // Zero or negative counts show an empty 5dp dot with no stroke; on a density of 3.0 that
        // is 15 by 15 pixels.
        if (number <= 0) {
            msgText.setStrokeWidth(0);
            // 设置红点的大小为正方形
            msgText.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            msgText.setLayoutParams(lp);
        } else {
            // 设置显示框的占高
            lp.height = (int) (18 * dm.density);
            // Height is fixed at 18dp. A count of 7 gives an 18dp square showing "7", 42 wraps its
            // width with 6dp padding on each side, and 100 or more shows "99+".
            if (number > 0 && number < 10) //个位数
            {

                // 设置显示框的占宽[大小与高相等]
                lp.width = (int) (18 * dm.density);
                msgText.setText(number + "");
            } else if (number > 9 && number < 100) //十位数
            {
                // 设置显示框的占宽[包裹内容]
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgText.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgText.setText(number + "");
            } else { //三位数及以上
                // 设置显示框的占宽[包裹内容]
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgText.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgText.setText("99+");
            }
            msgText.setLayoutParams(lp);
        }
    }
}
