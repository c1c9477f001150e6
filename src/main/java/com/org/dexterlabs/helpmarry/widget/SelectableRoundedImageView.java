/*
 * Clips the image to a rounded rectangle, or to an ellipse filling the view after setOval(true).
 * It rebuilds a path before each draw and clips the canvas to it before ImageView draws.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（套餐、宴会厅卡片），或椭圆（头像）
 */
public class SelectableRoundedImageView extends ImageView {

	private final Path path = new Path();
	private boolean oval;

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The corner radius is 8dp, so on a screen of density 2 it is 16 pixels.
		float radius = 8 * getResources().getDisplayMetrics().density;
		// The path field is reused across draws, so the previous shape is cleared before the new
		// one is added.
		path.reset();
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		if (oval) {
			path.addOval(rect, Path.Direction.CW);
		} else {
			path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		}
		// Clipping has to happen before super.onDraw, because only what is drawn afterwards is cut
		// to the shape.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
