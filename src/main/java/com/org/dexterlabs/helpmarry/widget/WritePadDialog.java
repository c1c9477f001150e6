/*
 * A signature dialog. A white PaintView is placed into the layout's tablet frame and its path
 * follows the finger. Clear resets the path. OK passes a bitmap of the pad to the listener only if
 * something was drawn, then closes. The drawn flag is the state shared between the pad and the two
 * buttons.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.org.dexterlabs.helpmarry.R;

/**
 * 手写签名板：在白板上签名，“确定”在签过后把签名图片交给监听器，“清除”重签
 */
public class WritePadDialog extends Dialog {

	public interface WriteDialogListener {
		void onPaintDone(Object obj);
	}

	WriteDialogListener listener;
	PaintView paintView;

	public WritePadDialog(Context context, WriteDialogListener listener) {
		super(context);
		this.listener = listener;
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.write_pad_layout);
		paintView = new PaintView(context);
		((FrameLayout) findViewById(R.id.tablet_view)).addView(paintView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		findViewById(R.id.tablet_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paintView.clear();
			}
		});
		findViewById(R.id.tablet_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If nothing was touched since the last clear, nothing is handed over and the
				// dialog just closes.
				if (paintView.drawn) {
					WritePadDialog.this.listener.onPaintDone(paintView.getBitmap());
				}
				dismiss();
			}
		});
	}

	class PaintView extends View {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = new Path();
		boolean drawn;

		PaintView(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The white fill is painted on every draw, so the exported bitmap has a white
			// background rather than transparent pixels.
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// DOWN starts a new stroke at the finger, and every other action, move and up
			// included, extends it. Separate strokes therefore stay unconnected within one path.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				path.moveTo(event.getX(), event.getY());
			} else {
				path.lineTo(event.getX(), event.getY());
				// Any event other than down marks the pad as signed, even a single tap, whose up
				// event adds a zero-length line.
				drawn = true;
			}
			invalidate();
			// Returning true keeps the rest of the gesture's events coming to this view.
			return true;
		}

		void clear() {
			path.reset();
			drawn = false;
			invalidate();
		}

		Bitmap getBitmap() {
			// Each side is at least 1 pixel, because createBitmap rejects a zero width or height,
			// as happens before the pad is laid out.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
			// draw runs onDraw into the bitmap, which gives the white background and the stroke.
			draw(new Canvas(bitmap));
			return bitmap;
		}
	}
}
