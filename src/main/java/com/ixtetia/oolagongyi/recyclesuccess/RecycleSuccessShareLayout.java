/*
 * Inflates a share banner and sizes its image from the measured height of the content block beside
 * it. The image is made 10dp taller than the content. Once layout has run, the banner's own height
 * is set back to the content height.
 */
package com.ixtetia.oolagongyi.recyclesuccess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

public class RecycleSuccessShareLayout extends LinearLayout {

    public RecycleSuccessShareLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_recycle_success_share, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView tvBottomTip = findViewById(R.id.tv_bottom_tip);
        final ImageView ivOlaBoy = findViewById(R.id.iv_ola_boy);
        final LinearLayout llContent = findViewById(R.id.ll_content);
        // Zero specs are MeasureSpec UNSPECIFIED, so the content reports its natural height before
        // any real layout. For example, content of 300px with dp2px(10f) giving 30 yields an image
        // 330px high and (int)(330 × 0.9594595) = 316px wide.
        llContent.measure(0,0);
        final int contentHeight = llContent.getMeasuredHeight();
        final int boyHeight = ResourceUtils.dp2px(10f) + contentHeight;
        ivOlaBoy.getLayoutParams().width = (int) (boyHeight * 0.9594595f);
        ivOlaBoy.getLayoutParams().height = boyHeight;
        TextSpanUtils.colorKeywords(tvBottomTip, ResourceUtils.getColor(R.color.color_FFB717), "去分享 >");

        //确保所有的布局加载完后，将当前view的高度设置为content的高度
        ivOlaBoy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ivOlaBoy.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getLayoutParams().height = contentHeight;
            }
        });
    }
}
