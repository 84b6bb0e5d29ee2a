/*
 * Builds a confirm dialog in code and keeps its texts in fields, so they can be set at any time.
 * Each setter stores its value and calls update, which writes to the views only once onCreate has
 * made them; onCreate then calls update itself to apply what was set earlier. A button press tells
 * the listener whether confirm was hit, then dismisses the dialog.
 */
package com.v380.comm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;

/**
 * A question with a cancel and a confirm button; the listener hears which was pressed. Texts may
 * be set before or after show().
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
	private String content, title, cancelTxt, submitTxt;
	private int cancelVisibility = View.VISIBLE;
	private OnCloseListener listener;
	private TextView titleTxt, contentTxt;
	private Button cancelBtn, submitBtn;

	public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
		super(context, themeResId);
		this.content = content;
		this.listener = listener;
	}

	/**
	 * Returns this so the setters can be chained after the constructor.
	 */
	public CommomDialog setTitle(String title) {
		this.title = title;
		update();
		return this;
	}

	public CommomDialog setCancelTxt(String cancelTxt) {
		this.cancelTxt = cancelTxt;
		update();
		return this;
	}

	public CommomDialog setSubmitTxt(String submitTxt) {
		this.submitTxt = submitTxt;
		update();
		return this;
	}

	public CommomDialog setCancelVisibility(int visibility) {
		this.cancelVisibility = visibility;
		update();
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(32, 32, 32, 32);
		titleTxt = new TextView(context);
		titleTxt.setTextSize(18);
		contentTxt = new TextView(context);
		contentTxt.setPadding(0, 24, 0, 24);
		LinearLayout buttons = new LinearLayout(context);
		cancelBtn = new Button(context);
		submitBtn = new Button(context);
		cancelBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(submitBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(titleTxt);
		root.addView(contentTxt);
		root.addView(buttons);
		setContentView(root);
		// A touch outside does not close the dialog, so that way of leaving never skips the
		// listener.
		setCanceledOnTouchOutside(false);
		update();
	}

	private void update() {
		// contentTxt is null until onCreate runs. Setters called before show() only store their
		// values, and onCreate's own update applies them.
		if (contentTxt == null) {
			return;
		}
		// A null text falls back to a string resource; an empty string is shown as empty.
		titleTxt.setText(title == null ? getContext().getString(R.string.title_alert) : title);
		contentTxt.setText(content);
		cancelBtn.setText(cancelTxt == null ? getContext().getString(R.string.btn_cancel) : cancelTxt);
		submitBtn.setText(submitTxt == null ? getContext().getString(R.string.alert_btn_OK) : submitTxt);
		cancelBtn.setVisibility(cancelVisibility);
	}

	@Override
	public void onClick(View v) {
		// Any view other than submitBtn counts as cancel.
		boolean confirm = v == submitBtn;
		if (listener != null) {
			listener.onClick(this, confirm);
		}
		// The dialog is dismissed after the listener runs, so the listener still sees it showing.
		dismiss();
	}

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
	}
}
