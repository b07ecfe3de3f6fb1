package com.ixtetia.oolagongyi.mine.MineTakePartInActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class TagView extends View {

    Paint paint;

    int tagWidth;

    int offset = 0;

    public TagView(Context context) {
        this(context, null);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        invalidate();
    }


    public TagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ResourceUtils.getColor(R.color.color_FECE38));
        paint.setStrokeWidth(15);
        tagWidth = ScreenUtils.dpToPx(35);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on y = 0, so only its lower half falls inside the view's bounds.
        canvas.drawLine(offset, 0, offset + tagWidth, 0, paint);
    }
}
