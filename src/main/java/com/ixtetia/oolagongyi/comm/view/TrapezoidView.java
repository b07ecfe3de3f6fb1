/*
 * Draws a trapezoid behind a TextView's text: straight left, top and bottom edges, and a right
 * edge slanted inward toward the bottom. onSizeChanged records the size and puts a horizontal
 * orange gradient shader on the paint. onDraw fills the shape with that paint and then lets
 * TextView draw, so the text appears on top.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 右侧斜边与底边成60度角 <br/>
 * 斜边的水平偏移 = 高度 / tan60 = 高度 / √3 <br/>
 */
@SuppressLint("AppCompatCustomView")
public class TrapezoidView extends TextView {

	private int viewWidth;

	private int viewHeight;

	private Paint paint;

	private Path path;

	private Shader gradientShader;

	public TrapezoidView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path object is reused, so it is cleared before the outline is traced again.
		path.reset();
		path.moveTo(0, 0);
		path.lineTo(viewWidth, 0);
		// The bottom-right corner is pulled in by height / √3. Example: width 200 and height 60
		// give 200 - 34.64 = 165.36.
		path.lineTo((float) (viewWidth * 1.0f - viewHeight * 1.0f / Math.sqrt(3)), viewHeight);
		path.lineTo(0, viewHeight);
		path.close();
		canvas.drawPath(path, paint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// The gradient is rebuilt whenever the size changes so its coordinates match the
		// current width.
		if (gradientShader == null || w != oldw || h != oldh) {
			// The gradient runs from the left edge to the right edge along the vertical middle;
			// CLAMP extends the end colours beyond it.
			gradientShader = new LinearGradient(0, viewHeight / 2, viewWidth, viewHeight / 2,
					new int[]{Color.parseColor("#FFBA22"), Color.parseColor("#FF8E00")}, null, Shader.TileMode.CLAMP);
			paint.setShader(gradientShader);
		}
	}
}
