/*
 * Zooms the image with a two-finger pinch: each touch event goes first to a scale gesture
 * detector, whose listener keeps one running scale and applies it to both axes.
 */
package com.v380.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that two fingers zoom, between its own size and four times that.
 */
public class PinchImageView extends ImageView {
	private float scale = 1f;
	private final ScaleGestureDetector detector;

	public PinchImageView(Context context) {
		super(context);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Steps compound, and the result is clamped to the range 1 to 4. For example, at
				// 3.5 a step of 1.5 gives 5.25, which is held at 4; any drop below 1 is held at 1.
				scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// While a pinch is in progress the event is consumed here, so the image's own touch
		// handling never sees the two-finger moves.
		return detector.isInProgress() || super.onTouchEvent(event);
	}
}
