/*
 * Builds a plain dialog in code with a title, a date picker, a 24-hour time picker and an OK
 * button. OK formats the chosen values, closes the dialog and hands the text to the callback, with
 * false as the second argument. Closing the dialog any other way calls nothing. setDateDialogTitle
 * must come before showDateChooseDialog, because the title is read only when the dialog is built.
 */
package com.v380.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralnoto.SGSmartCam.R;

import java.util.Locale;

/**
 * Picks a date and a time; OK hands them on as "yyyy-MM-dd HH:mm".
 */
public class DateChooseWheelViewDialog {
	private final Context context;
	private final DateChooseInterface dateChooseInterface;
	private String title = "";
	Dialog dialog;
	DatePicker datePicker;
	TimePicker timePicker;

	public DateChooseWheelViewDialog(Context context, DateChooseInterface dateChooseInterface) {
		this.context = context;
		this.dateChooseInterface = dateChooseInterface;
	}

	public void setDateDialogTitle(String title) {
		this.title = title;
	}

	public void showDateChooseDialog() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		Button ok = new Button(context);
		ok.setText(context.getString(R.string.alert_btn_OK));
		ok.setOnClickListener(v -> {
			// DatePicker months count from 0, hence the +1: month index 2, day 5 at 9:07 give
			// "-03-05 09:07" after the four-digit year.
			String time = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(), datePicker.getMonth() + 1,
					datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
			dialog.dismiss();
			dateChooseInterface.getDateTime(time, false);
		});
		root.addView(titleView);
		root.addView(datePicker);
		root.addView(timePicker);
		root.addView(ok);
		dialog = new Dialog(context);
		dialog.setContentView(root);
		dialog.show();
	}

	public interface DateChooseInterface {
		void getDateTime(String time, boolean longTimeChecked);
	}
}
