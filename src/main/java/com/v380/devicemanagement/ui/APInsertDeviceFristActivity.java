/*
 * Lists as tappable rows the scan results whose SSID starts with MV in any case, and opens the
 * next setup screen for the tapped one with its SSID. The scan is requested and the results are
 * read right away, so the rows come from whatever results the system already holds. When the setup
 * screen returns 100, this screen passes 200 to its own caller and closes.
 */
package com.v380.devicemanagement.ui;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.BaseActivity;
import com.v380.comm.WifiAdmins;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * First step of the Wi-Fi setup: the cameras' access points (networks named MV…) the phone sees.
 * A tap starts the setup of that camera; once it is added this screen ends with result 200.
 */
@EActivity(R.layout.ap_insert_device_frist)
@NoTitle
public class APInsertDeviceFristActivity extends BaseActivity {
	static final int REQUEST_AP_INSERT = 100;
	@ViewById
	TextView head_title;
	@ViewById
	LinearLayout apList;

	@Override
	@AfterViews
	public void initDate() {
		head_title.setText(getString(R.string.choose_camera_ap));
		WifiAdmins wifiAdmins = new WifiAdmins(this);
		wifiAdmins.startScan();
		List<ScanResult> list = wifiAdmins.getWifiList();
		for (final ScanResult scanResult : list) {
			String ssid = replaceNULL(scanResult.SSID);
			// Upper-casing makes the check case-insensitive, so "mv-12" and "Mv-12" both match; a
			// null SSID becomes "" and is skipped.
			if (!ssid.toUpperCase().startsWith("MV")) {
				continue;
			}
			View item = LayoutInflater.from(this).inflate(R.layout.wifi_list_item, null);
			((TextView) item.findViewById(R.id.list_wifiName)).setText(ssid);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(APInsertDeviceFristActivity.this, APInsertDeviceActivity_.class);
					intent.putExtra("ssid", scanResult.SSID);
					startActivityForResult(intent, REQUEST_AP_INSERT);
				}
			});
			apList.addView(item);
		}
		// This counts the rows added above, so the toast shows whenever no MV network was listed,
		// including when the scan list is empty.
		if (apList.getChildCount() == 0) {
			showLongToast(R.string.no_camera_ap);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 100 from this request ends the screen; any other result, such as backing
		// out, keeps the list shown.
		if (requestCode == REQUEST_AP_INSERT && resultCode == 100) {
			setResult(200);
			finish();
		}
	}

	@Click
	void head_left() {
		finish();
	}
}
