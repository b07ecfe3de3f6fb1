/*
 * Shows a fixed list-end tip line, centred, with colour and size taken from resources.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

public class ListEndTipView extends AppCompatTextView {
    /**
     * This is the only constructor, so the view is built from layout XML with attributes.
     */
    public ListEndTipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setText(ResourceUtils.getString(R.string.string_list_end_tip));
        setTextColor(ResourceUtils.getColor(R.color.color_DADADA));
        // The size unit is pixels, so the dimension value is applied without further sp scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.sp_12));
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }
}
