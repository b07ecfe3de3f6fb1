/*
 * Builds a header of step titles and icons by inflating a fixed layout into itself, then restyles
 * it from an XML attribute. Style 1 shrinks the first title, swaps its icon, and bolds and
 * highlights the second step; any other value leaves the layout as inflated. setConfirmMode(false)
 * replaces the second and third step captions, and passing true changes no text.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

public class RecycleTopView extends FrameLayout {
    int style;
    Context context;
    boolean confirmMode = true;

    public void setConfirmMode(boolean confirmMode) {
        this.confirmMode = confirmMode;
        if(!confirmMode){
            TextView second = findViewById(R.id.second_title);
            TextView third = findViewById(R.id.third_title);
            second.setText("复核信息，确认预约");
            third.setText("送至指定回收点，交投物品");
        }
    }

    public RecycleTopView(@NonNull Context context) {
        this(context, null);
    }

    public RecycleTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecycleTopView);
            // Reads the first attribute of the RecycleTopView styleable by index; when attrs is
            // null, style stays 0 and no restyling happens.
            style = typedArray.getInt(0, 0);
            typedArray.recycle();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is attached to this view before applyStyle runs, because applyStyle and
        // setConfirmMode look up its children by id.
        layoutInflater.inflate(R.layout.include_top_bg, this);
        applyStyle(style);
    }

    private void applyStyle(int style) {
        if (style == 1) {
            TextView first = findViewById(R.id.first_title);
            first.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.sp_12));
            first.setTypeface(Typeface.DEFAULT);
            ImageView imageView = findViewById(R.id.first_icon);
            imageView.setImageResource(R.mipmap.pay_sed);
            // Clears the background so that only the new image shows on the first icon.
            imageView.setBackgroundResource(0);
            TextView second = findViewById(R.id.second_title);
            second.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(R.dimen.sp_16));
            second.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ImageView second_icon = findViewById(R.id.sec_icon);
            second_icon.setBackgroundResource(R.drawable.shape_corner_bg_fece38_360dp);
        }

    }
}
