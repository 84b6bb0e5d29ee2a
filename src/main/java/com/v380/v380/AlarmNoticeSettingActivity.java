/*
 * Shows three switches, for receiving alarm messages, sound and vibration, set from the saved
 * values. Any change reads all three switches, stores them in the push preferences file and in the
 * shared fields the push registration reads, then starts a new registration thread.
 * loadNoticeSetting fills those fields from the file.
 */
package com.v380.v380;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.push.RegestPushMessageUtils;
import com.ralnoto.xingepush.RegistClientToServer;
import com.zcw.togglebutton.ToggleButton;

/**
 * Whether alarm messages are received, with sound and with vibration. Each change is kept and the
 * phone is registered again with the push server.
 */
public class AlarmNoticeSettingActivity extends Activity implements ToggleButton.OnToggleChanged {
	static final String KEY_RECV = "recvMsg", KEY_SOUND = "sound", KEY_VIBRATE = "vibrate";
	private ToggleButton recvMsg, sound, vibrate;

	/** The saved switches, into the values the push registration sends. */
	public static void loadNoticeSetting(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LocalDefines.DEVICE_MESSAGE_RECEIVE, Context.MODE_PRIVATE);
		// Keys missing from the file default to true, so a new install gets alarms with sound and
		// vibration.
		RegestPushMessageUtils.isRecvMsg = sp.getBoolean(KEY_RECV, true);
		RegestPushMessageUtils.isSound = sp.getBoolean(KEY_SOUND, true);
		RegestPushMessageUtils.isVibrate = sp.getBoolean(KEY_VIBRATE, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_notice_setting);
		((TextView) findViewById(R.id.head_title)).setText(getString(R.string.notice_setting));
		findViewById(R.id.head_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The shared fields are loaded first so the switches can show the saved values.
		loadNoticeSetting(this);
		recvMsg = show(R.id.recvMsg, RegestPushMessageUtils.isRecvMsg);
		sound = show(R.id.sound, RegestPushMessageUtils.isSound);
		vibrate = show(R.id.vibrate, RegestPushMessageUtils.isVibrate);
	}

	private ToggleButton show(int id, boolean on) {
		ToggleButton toggle = (ToggleButton) findViewById(id);
		if (on) {
			toggle.toggleOn();
		} else {
			toggle.toggleOff();
		}
		// The listener is attached only after the saved state is set, so showing that state does
		// not save again or start a registration.
		toggle.setOnToggleChanged(this);
		return toggle;
	}

	@Override
	public void onToggle(boolean on) {
		// All three switches are read on every change, whichever one moved, so the argument is not
		// needed.
		RegestPushMessageUtils.isRecvMsg = recvMsg.isToggleOn();
		RegestPushMessageUtils.isSound = sound.isToggleOn();
		RegestPushMessageUtils.isVibrate = vibrate.isToggleOn();
		getSharedPreferences(LocalDefines.DEVICE_MESSAGE_RECEIVE, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_RECV, RegestPushMessageUtils.isRecvMsg).putBoolean(KEY_SOUND, RegestPushMessageUtils.isSound)
				.putBoolean(KEY_VIBRATE, RegestPushMessageUtils.isVibrate).commit();
		// Each registration thread is given a number one higher than the last.
		LocalDefines.nClientRegistThreadID++;
		new RegistClientToServer(getApplicationContext(), LocalDefines.nClientRegistThreadID).start();
	}
}
