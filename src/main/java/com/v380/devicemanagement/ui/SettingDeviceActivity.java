/*
 * Per-device settings menu. initDate reads the DeviceInfoVO passed under the key deviceInfo and
 * titles the screen with it. Most click handlers pass that same object, under the same key, to
 * another settings screen. deleteDevice asks for confirmation, then removes the device through
 * InsertDeviceImpl: on success it shows a toast and closes, and on failure it shows an error toast
 * and stays open.
 */
package com.v380.devicemanagement.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.BaseActivity;
import com.v380.comm.CommomDialog;
import com.v380.devicemanagement.impl.InsertDeviceImpl;
import com.v380.main.model.DeviceInfoVO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.setting_device)
@NoTitle
public class SettingDeviceActivity extends BaseActivity {
	@ViewById
	TextView head_title;
	DeviceInfoVO deviceInfo;
	private InsertDeviceImpl insertDeviceImpl;

	/**
	 * Runs after the views are injected, so head_title is ready; the intent must carry extras with
	 * a deviceInfo entry.
	 */
	@Override
	@AfterViews
	public void initDate() {
		deviceInfo = (DeviceInfoVO) getIntent().getExtras().getSerializable("deviceInfo");
		// Falls back to the device ID when the nickname is null or empty; e.g. with no nickname
		// and ID 123, the title is the save-setting text followed by (123).
		if (deviceInfo.getNickname() != null && deviceInfo.getNickname().length() > 0) {
			head_title.setText(getString(R.string.btn_save_setting) + "(" + deviceInfo.getNickname() + ")");
		} else {
			head_title.setText(getString(R.string.btn_save_setting) + "(" + deviceInfo.getDevID() + ")");
		}

		// Used only by deleteDevice.
		insertDeviceImpl = new InsertDeviceImpl(this);
	}

	@Click
	void head_left() {
		finish();
	}

	@Click
	void timeSetting() {
		Intent intent = new Intent(this, TimeSettingActivity_.class);
		intent.putExtra("deviceInfo", deviceInfo);
		startActivity(intent);
	}

	@Click
	void deviceUpdate() {
		Intent intent = new Intent(this, DeviceUpdateActivity_.class);
		intent.putExtra("deviceInfo", deviceInfo);
		startActivity(intent);
	}

	@Click
	void diskSetting() {
		Intent intent = new Intent(this, DiskSettingActivity_.class);
		intent.putExtra("deviceInfo", deviceInfo);
		startActivity(intent);
	}

	@Click
	void updatenNotification() {
		Intent intent = new Intent(this, EarlyWarningSettingActivity_.class);
		intent.putExtra("deviceInfo", deviceInfo);
		startActivity(intent);
	}

	@Click
	void wifiSetting() {
		Intent intent = new Intent(this, WifiSettingActivity_.class);
		intent.putExtra("deviceInfo", deviceInfo);
		startActivity(intent);
	}

	@Click
	void IPSetting() {
		Intent intent = new Intent(this, IPSettingActivity_.class);
		intent.putExtra("deviceInfo", deviceInfo);
		startActivity(intent);
	}

	@Click
	void deleteDevice() {
		CommomDialog dialog = new CommomDialog(this, R.style.dialog, getString(R.string.alert_delete_server),
				new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(final Dialog dialog, boolean confirm) {
						if (confirm) {
							// The confirmation dialog is closed before deleting, so it is gone in
							// either outcome.
							dialog.dismiss();
								// Concatenating with an empty string turns the ID into the String
								// that deleteDevice takes.
								boolean deleted = insertDeviceImpl.deleteDevice(deviceInfo.getDevID() + "");
								if(deleted){
									showLongToast(R.string.toast_remove_from_list);
									// Closing on success returns to the previous screen instead of
									// staying on settings for a removed device.
									finish();
								}else{
									showLongToast(R.string.deleteFail);
								}
						}
					}
				});
		dialog.show();
	}

}
