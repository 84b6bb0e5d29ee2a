/*
 * Takes a camera ID typed by the user and checks that it is one to nine digits. It then starts the
 * access-point setup screen for the network "MV" plus that ID, with the access point list hidden.
 * When that screen returns result 100 for this request, this screen passes result 200 to its
 * caller and closes; any other result leaves it open.
 */
package com.v380.devicemanagement.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

/**
 * Wi-Fi setup by the camera's ID: the setup screen runs for the camera "MV" + ID without the
 * access point choice; once it is added this screen ends with result 200.
 */
@EActivity(R.layout.wifi_insert_device)
@NoTitle
public class WifiInsertDeviceActivity extends BaseActivity {
	@ViewById
	TextView head_title;
	@ViewById
	EditText deviceNo;

	@Override
	@AfterViews
	public void initDate() {
		head_title.setText(getString(R.string.wifi_setup));
	}

	@Click
	void nextStep() {
		String id = deviceNo.getText().toString().trim();
		// Only one to nine digits pass after trimming, and leading zeros stay: "00123" passes and
		// the network name becomes "MV00123".
		if (!id.matches("\\d{1,9}")) {
			showLongToast(R.string.deviceAddEditTextInputType);
			return;
		}
		Intent intent = new Intent(this, APInsertDeviceActivity_.class);
		intent.putExtra("ssid", "MV" + id);
		intent.putExtra("apShow", "N");
		// The request code lets onActivityResult tell this screen's answer apart from others.
		startActivityForResult(intent, APInsertDeviceFristActivity.REQUEST_AP_INSERT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == APInsertDeviceFristActivity.REQUEST_AP_INSERT && resultCode == 100) {
			setResult(200);
			finish();
		}
	}

	@Click
	void head_left() {
		finish();
	}
}
