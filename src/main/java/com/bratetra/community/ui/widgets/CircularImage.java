package com.bratetra.community.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is drawn inside the largest circle that fits the view.
 */
public class CircularImage extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// SRC_IN keeps image pixels only where the layer below is already drawn.
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Before layout there is no size, and no circle to draw into.
		if (w == 0 || h == 0) {
			return;
		}
		// The circle is drawn first into a layer; the image is then composited onto it with
		// SRC_IN, so only the part inside the circle stays.
		int layer = canvas.saveLayer(0, 0, w, h, null);
		// The radius is half the shorter side: a 100 x 60 view gets a circle of radius 30 centred
		// at (50, 30).
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, maskPaint);
		canvas.saveLayer(0, 0, w, h, imagePaint);
		super.onDraw(canvas);
		// Restoring to the first count pops both layers, merging the image onto the circle and the
		// result onto the canvas.
		canvas.restoreToCount(layer);
	}
}
