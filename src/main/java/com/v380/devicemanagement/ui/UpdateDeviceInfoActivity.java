/*
 * Edits a saved device's nickname, user and password and stores them locally. With setNewPwd, the
 * password is first sent to the camera and stored only once the camera accepts it. save checks the
 * input, then either calls saveDevice directly or goes through setCameraPassword (background) and
 * cameraPasswordSet (UI). saveDevice writes the app's device record, then the SDK's server record,
 * then clears the login cache entry.
 */
package com.v380.devicemanagement.ui;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.tools.CameraLink;
import com.v380.BaseApplication;
import com.v380.comm.BaseActivity;
import com.v380.devicemanagement.impl.InsertDeviceImpl;
import com.v380.main.model.DeviceInfoVO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Edits a saved device: its nickname, user and password. With "setNewPwd" the password is a new
 * one for the camera itself, set there (SETPWD) before it is saved.
 */
@EActivity(R.layout.update_device_info)
@NoTitle
public class UpdateDeviceInfoActivity extends BaseActivity {
	@ViewById
	TextView head_title, deviceId;
	@ViewById
	EditText nickname, devUser, devPassword;
	@ViewById
	RelativeLayout progressbarll;
	private DeviceInfoVO deviceInfo;
	private boolean setNewPwd;

	@Override
	@AfterViews
	public void initDate() {
		deviceInfo = (DeviceInfoVO) getIntent().getExtras().getSerializable("deviceInfo");
		setNewPwd = getIntent().getBooleanExtra("setNewPwd", false);
		head_title.setText(getString(R.string.edit_device));
		deviceId.setText("ID: " + deviceInfo.getDevID());
		nickname.setText(replaceNULL(deviceInfo.getNickname()));
		devUser.setText(replaceNULL(deviceInfo.getDevName()));
		// In new-password mode the field starts empty and must be filled in; otherwise it shows
		// the stored password.
		devPassword.setText(setNewPwd ? "" : replaceNULL(deviceInfo.getDevpwd()));
	}

	@Click
	void save() {
		String user = devUser.getText().toString().trim();
		String pwd = devPassword.getText().toString().trim();
		// An empty user is rejected in both modes, but in plain edit mode an empty password is
		// saved as it is.
		if (user.length() == 0) {
			showLongToast(R.string.Please_enter_username);
		} else if (setNewPwd) {
			if (pwd.length() == 0) {
				showLongToast(R.string.enter_new_password);
				return;
			}
			showDialogForAcrivity(progressbarll, getString(R.string.str_saving));
			setCameraPassword(pwd);
		} else {
			saveDevice(user, pwd);
		}
	}

	/** Logs in with the saved password and gives the camera the new one. */
	@Background
	void setCameraPassword(String pwd) {
		DeviceInfo info = getDeviceInfo(deviceInfo);
		LoginHandle handle = getLoginHandle(info);
		// No handle gives 1211; a failed login passes its own code on to cameraPasswordSet without
		// sending SETPWD.
		int result = handle == null ? RESULT_NO_HANDLE : handle.getnResult();
		if (result == 256) {
			// SETPWD carries the new password as its only argument and goes by the route the login
			// took; the answer's first field is the code, or -257 if the camera can't be reached.
			result = CameraLink.code(CameraLink.call(info, handle, "SETPWD", pwd));
		}
		cameraPasswordSet(result, pwd);
	}

	@UiThread
	void cameraPasswordSet(int result, String pwd) {
		hideDialogForAcrivity(progressbarll);
		if (getResultIsOk(result)) {
			// The user is read from the field again at this point, so an edit made while saving is
			// the one stored.
			saveDevice(devUser.getText().toString().trim(), pwd);
		}
	}

	private void saveDevice(String user, String pwd) {
		DeviceInfoVO vo = new DeviceInfoVO();
		vo.setDevID(deviceInfo.getDevID());
		vo.setNickname(nickname.getText().toString().trim());
		vo.setDevName(user);
		vo.setDevpwd(pwd);
		if (new InsertDeviceImpl(this).updateDevice(vo)) {
			// The SDK record is looked up by the numeric ID and, if it exists, gets the same user
			// and password, so both stores agree.
			DeviceInfo saved = DatabaseManager.GetServerInfo(Integer.parseInt(deviceInfo.getDevID()));
			if (saved != null) {
				saved.setStrUsername(user);
				saved.setStrPassword(pwd);
				DatabaseManager.AddServerInfo(saved);
			}
			// the cached login was made with the old user and password
			BaseApplication.loginMap.remove(deviceInfo.getDevID());
			showLongToast(R.string.alert_set_config_ok);
			finish();
		} else {
			// On failure the screen stays open with the entered values.
			showLongToast(R.string.alert_set_config_fail);
		}
	}

	@Click
	void head_left() {
		finish();
	}
}
