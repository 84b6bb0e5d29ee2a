/*
 * Reads and writes a device's clock and time zone. initDate shows a progress overlay and starts
 * login in the background; a successful login leads to getTime, whose DateTimeInfo fills the
 * screen on the UI thread, and any failure closes the activity. The user can choose a zone from
 * items, a date and time, or the phone's time. saveTime sends the shown time and zone with the
 * time type and zone flag from the fetched DateTimeInfo, and resultOK closes the screen on
 * success. Background and UiThread methods pass state through deviceParam and dateTimeInfo.
 */
package com.v380.devicemanagement.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.setting.DateTimeInfo;
import com.ralnoto.sdk.setting.DeviceDateTimeSettingEX;
import com.v380.comm.BaseActivity;
import com.v380.comm.TimeZoneComm;
import com.v380.main.model.DeviceInfoVO;
import com.v380.util.DateUtils;
import com.v380.view.DateChooseWheelViewDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.time_setting)
@NoTitle
public class TimeSettingActivity extends BaseActivity {
	@ViewById
	TextView showTime;
	@ViewById
	TextView timeStr;

	@ViewById
	TextView timeZoneStr;
	@ViewById
	RelativeLayout progressbarll;

	DeviceInfoVO deviceInfo;
	DateTimeInfo dateTimeInfo = null;
	private String[] items = null;
	/**
	 * Index into items, -1 until a zone is matched or chosen; it is passed as the checked item of
	 * the choice dialog, where -1 checks nothing.
	 */
	private int yourChoice = -1;
	/**
	 * Handle from login, reused by getTime and saveTime.
	 */
	LoginHandle deviceParam = null;

	@Override
	@AfterViews
	public void initDate() {
		deviceInfo = (DeviceInfoVO) getIntent().getExtras().getSerializable("deviceInfo");
		items = TimeZoneComm.getZoneList(this);
		showDialogForAcrivity(progressbarll,getString(R.string.getting_datetime_config));
		login();
	}
	
	@Background
	void login() {
		deviceParam = getLoginHandle(getDeviceInfo(deviceInfo));
		if (deviceParam == null) {
			// Reported like a failed login: the screen closes.
			loginResult(RESULT_NO_HANDLE);
		} else {
			loginResult(deviceParam.getnResult());
		}
	}

	@UiThread
	void loginResult(int result) {
		if (getResultIsOk(result)) {
			getTime();
		} else {
			finish();
		}
	}

	@Background
	void getTime() {
		// The result goes to updateActivity even when null, and that method closes the screen for
		// null.
		dateTimeInfo = DeviceDateTimeSettingEX.getDateTime(getDeviceInfo(deviceInfo), deviceParam);
		updateActivity(dateTimeInfo);
	}

	@UiThread
	void updateActivity(DateTimeInfo dateTimeInfo) {
		hideDialogForAcrivity(progressbarll);
		// A null result closes the screen like a failed one, since a save needs this config.
		if (dateTimeInfo == null) {
			closeActivity();
		} else {
			if (getResultIsOk(dateTimeInfo.getnResult())) {
				if (dateTimeInfo.isTimeZoneEnable()) {
					timeStr.setText("" + dateTimeInfo.getStrTime());
					// timeStr shows the device's time and showTime shows the phone's date, which
					// is the value sent by a later save unless the user changes it.
					showTime.setText("" + DateUtils.getSysDate());

					// Builds the search key from the device's zone index: 8 becomes +8, -5 stays
					// -5, and 0 becomes +0, which is then swapped for the full-width plus form
					// searched for in items.
					String nTimeZoneIndex = "" + dateTimeInfo.getnTimeZoneIndex();
					if (nTimeZoneIndex.indexOf("+") == -1 && dateTimeInfo.getnTimeZoneIndex() >= 0) {
						nTimeZoneIndex = "+" + nTimeZoneIndex;
					}
					if ("+0".equals(nTimeZoneIndex)) {
						nTimeZoneIndex = "＋0";
					}
					// zones[0] is the list position and zones[1] is the text that is shown. The
					// closing bracket keeps "-1" from matching "(GMT -12)" first.
					String[] zones = TimeZoneComm.getZoneByName(items, nTimeZoneIndex + ")");
					if (zones != null) {
						timeZoneStr.setText(zones[1]);
						yourChoice = Integer.parseInt(zones[0]);
					}
				} else {
					// Without a time zone setting, the screen shows a notice and closes.
					showLongToast(R.string.notice_Result_NOPRI);
					closeActivity();
				}
			} else {
				closeActivity();
			}
		}
	}

	@Click
	void timeZone() {
		showSingleChoiceDialog();
	}

	private void showSingleChoiceDialog() {
		AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
		singleChoiceDialog.setTitle(getString(R.string.lblTimeZoneList));
		// Picking an item updates yourChoice at once, but the label changes only when OK is
		// pressed.
		singleChoiceDialog.setSingleChoiceItems(items, yourChoice, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				yourChoice = which;
			}
		});
		singleChoiceDialog.setPositiveButton(getString(R.string.alert_btn_OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (yourChoice != -1) {
					timeZoneStr.setText(items[yourChoice]);
				}
			}
		});
		singleChoiceDialog.show();
	}

	@Click
	void setMobileTime() {
		// The phone's time goes into showTime because saveTime reads the time to send from there.
		showTime.setText(DateUtils.getSysDate());
		showDialogForAcrivity(progressbarll,getString(R.string.str_saving));
		saveTime();
	}

	@Click
	void save() {
		// The shown text passes through DateUtils.format and is shown again, so the value sent is
		// the formatted one.
		String time = DateUtils.format(showTime.getText().toString());
		showTime.setText(time);
		showDialogForAcrivity(progressbarll,getString(R.string.str_saving));
		saveTime();
	}

	@Background
	void saveTime() {
		String str = timeZoneStr.getText().toString().trim();
		// Takes the text between the first space and the first closing bracket and drops the
		// full-width plus; e.g. a label ending "(GMT ＋8)" gives 8 and one ending "(GMT -5)" gives
		// -5.
		String zone = str.substring(str.indexOf(" "), str.indexOf(")")).replace("＋", "").trim();

		// dateTimeInfo comes from getTime; the screen stays open only when that fetch succeeded.
		DateTimeInfo savedInfo = DeviceDateTimeSettingEX.setDateTime(getDeviceInfo(deviceInfo),
				showTime.getText().toString().trim(), dateTimeInfo.getnTimeType(), dateTimeInfo.isTimeZoneEnable(),
				Integer.parseInt(zone), deviceParam);
		resultOK(savedInfo);
	}

	@UiThread
	void resultError() {
		// Only removes the overlay; the fields keep the values the user entered.
		hideDialogForAcrivity(progressbarll);
	}

	@UiThread
	void resultOK(DateTimeInfo savedInfo) {
		// On failure, or no answer at all, only the overlay is hidden, and the screen stays open
		// for another try.
		if (savedInfo != null && getResultIsOk(savedInfo.getnResult())) {
			showLongToast(R.string.alert_set_config_ok);
			finish();
		}else{
			resultError();
		}
	}

	@Click
	void clickDate() {
		DateChooseWheelViewDialog startDateChooseDialog = new DateChooseWheelViewDialog(this,
				new DateChooseWheelViewDialog.DateChooseInterface() {

					@Override
					public void getDateTime(String time, boolean longTimeChecked) {
						// Seconds are appended as :00 to the picked time before it is shown and
						// later sent.
						showTime.setText(time + ":00");
					}
				});
		startDateChooseDialog.setDateDialogTitle(getString(R.string.time_current2));
		startDateChooseDialog.showDateChooseDialog();
	}

	@UiThread
	void closeActivity() {
		finish();
	}

	@Click
	void head_left() {
		finish();
	}

}
