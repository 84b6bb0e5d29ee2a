package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the toggle switch library, which is not served: a small switch that a tap turns on
 * or off, green with the knob right when on, grey with the knob left when off.
 */
public class ToggleButton extends View {
	private boolean on = false;
	private OnToggleChanged listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (on) {
					toggleOff();
				} else {
					toggleOn();
				}
				if (listener != null) {
					listener.onToggle(on);
				}
			}
		});
	}

	public void toggleOn() {
		on = true;
		invalidate();
	}

	public void toggleOff() {
		on = false;
		invalidate();
	}

	public boolean isToggleOn() {
		return on;
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setColor(on ? Color.rgb(76, 175, 80) : Color.rgb(190, 190, 190));
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(on ? w - h / 2f : h / 2f, h / 2f, h / 2f - 2, paint);
	}

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}
}
