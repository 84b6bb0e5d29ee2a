package com.example.hyfisheyepano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the GL fisheye renderer, which can't be had here: a plain view that keeps the luma
 * of the last frame as a grey picture and draws it.
 */
public class GLFisheyeView extends View {
	private Bitmap frame;
	private int fixType, centerX, centerY, radius;

	public GLFisheyeView(Context context) {
		super(context);
	}

	public GLFisheyeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageParam(int fixType, int centerX, int centerY, int radius) {
		this.fixType = fixType;
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}

	/** Takes a YUV420P frame; only its Y plane is shown. */
	public void setYUVImage(byte[] data, int width, int height, int type) {
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int y = data[i] & 0xff;
			pixels[i] = 0xff000000 | y << 16 | y << 8 | y;
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		synchronized (this) {
			frame = bitmap;
		}
		postInvalidate();
	}

	public void clearsurface() {
		synchronized (this) {
			frame = null;
		}
		postInvalidate();
	}

	/** The last frame shown, or null. */
	public synchronized Bitmap getFrame() {
		return frame;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getFrame();
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}
