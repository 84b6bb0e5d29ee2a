/*
 * Loads a camera's alarm settings in the background, shows three of them as toggles, and writes
 * them back with the rest of the loaded values unchanged. Control runs from initDate to load
 * (background login and read), then loaded (UI), then save, saveBackground (background write) and
 * saved (UI). alarmInfo and deviceParam are shared between these steps. A failed login, read or
 * write is reported through getResultIsOk, and a failed load closes the screen.
 */
package com.v380.devicemanagement.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.setting.AlarmAndPromptInfo;
import com.ralnoto.sdk.setting.DeviceAlarmAndPromptSettingEX;
import com.v380.comm.BaseActivity;
import com.v380.main.model.DeviceInfoVO;
import com.zcw.togglebutton.ToggleButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * A camera's main alarm, voice prompt and alarm push switches; every other alarm setting is sent
 * back as the camera gave it.
 */
@EActivity(R.layout.early_warning_setting)
@NoTitle
public class EarlyWarningSettingActivity extends BaseActivity {
	@ViewById
	TextView head_title;
	@ViewById
	RelativeLayout progressbarll;
	@ViewById
	ToggleButton mainAlarm, voicePrompt, alarmPush;
	private DeviceInfoVO deviceInfo;
	private AlarmAndPromptInfo alarmInfo;
	/**
	 * Set by load and reused by saveBackground, so the write goes over the same login as the read.
	 */
	LoginHandle deviceParam = null;

	@Override
	@AfterViews
	public void initDate() {
		deviceInfo = (DeviceInfoVO) getIntent().getExtras().getSerializable("deviceInfo");
		head_title.setText(getString(R.string.alarm_setting) + "(" + deviceInfo.getDevID() + ")");
		showDialogForAcrivity(progressbarll, getString(R.string.str_connect_to_device_ing));
		load();
	}

	@Background
	void load() {
		DeviceInfo info = getDeviceInfo(deviceInfo);
		deviceParam = getLoginHandle(info);
		// A missing handle is reported as RESULT_NO_HANDLE (1211); a handle with any code other
		// than 256 reports that code, for example -260, which is shown as a password error.
		if (deviceParam == null || deviceParam.getnResult() != 256) {
			loaded(null, deviceParam == null ? RESULT_NO_HANDLE : deviceParam.getnResult());
		} else {
			AlarmAndPromptInfo al = DeviceAlarmAndPromptSettingEX.getAlarmAndPropmt(info, deviceParam);
			loaded(al, al.getnResult());
		}
	}

	@UiThread
	void loaded(AlarmAndPromptInfo al, int result) {
		hideDialogForAcrivity(progressbarll);
		// On failure al may be null, and returning here keeps the toggles from reading it.
		if (!getResultIsOk(result)) {
			finish();
			return;
		}
		// Set only after a successful load. save() does nothing while it is null, so a tap before
		// loading finishes sends nothing.
		alarmInfo = al;
		set(mainAlarm, al.isbMainAlarmSwitch());
		set(voicePrompt, al.isbVoicePromptsMainSwitch());
		set(alarmPush, al.isbServerAlarmSwitch());
	}

	private static void set(ToggleButton toggle, boolean on) {
		if (on) {
			toggle.toggleOn();
		} else {
			toggle.toggleOff();
		}
	}

	@Click
	void save() {
		if (alarmInfo == null) {
			return;
		}
		showDialogForAcrivity(progressbarll, getString(R.string.str_saving));
		// The toggle states are read here on the UI thread and passed in, so the background step
		// doesn't touch the views.
		saveBackground(mainAlarm.isToggleOn(), voicePrompt.isToggleOn(), alarmPush.isToggleOn());
	}

	@Background
	void saveBackground(boolean main, boolean voice, boolean push) {
		// Every value except the three toggles is copied from the loaded settings, so the camera
		// gets back what it sent; the area list is the static one that
		// DeviceAlarmAndPromptSettingEX holds.
		AlarmAndPromptInfo al = alarmInfo;
		AlarmAndPromptInfo result = DeviceAlarmAndPromptSettingEX.setAlarmAndPropmt(getDeviceInfo(deviceInfo),
				al.isHasAlarmConfig(), main, al.isHasVoicePromptsConfig(), al.isHasServerAlarmConfig(), voice, al.getnLanguage(),
				al.isHasExIOConfig(), al.getnIOMode(), push, al.getnServerAlarmType(), al.getnTimeQuantumCount(),
				al.getServerAlarmSwitch1(), al.getStarthour1(), al.getStartmin1(), al.getStartsec1(), al.getEndhour1(),
				al.getEndmin1(), al.getEndsec1(), al.getServerAlarmSwitch2(), al.getStarthour2(), al.getStartmin2(),
				al.getStartsec2(), al.getEndhour2(), al.getEndmin2(), al.getEndsec2(), al.getServerAlarmSwitch3(),
				al.getStarthour3(), al.getStartmin3(), al.getStartsec3(), al.getEndhour3(), al.getEndmin3(), al.getEndsec3(),
				DeviceAlarmAndPromptSettingEX.ServerAlarmAreaList, deviceParam);
		saved(result.getnResult());
	}

	@UiThread
	void saved(int result) {
		hideDialogForAcrivity(progressbarll);
		// On failure the screen stays open with the user's toggles, so the save can be tried
		// again.
		if (getResultIsOk(result)) {
			showLongToast(R.string.alert_set_config_ok);
			finish();
		}
	}

	@Click
	void head_left() {
		finish();
	}
}
