/*
 * Joins a camera to a Wi-Fi network the user picks. On load it reads the "ssid" extra, lists
 * nearby networks whose names do not start with "MV", and takes the saved login for the matching
 * device ID. nextWifi switches to the waiting view, loops a sound and starts the smart connection.
 * It then runs two background loops that share the volatile startTimeBoolean flag: an 80-second
 * countdown and a once-per-second LAN scan. When the scan finds the device, logs in with result
 * 256 and sets its network with result 256, insertDrvice saves it and finishes with result 100.
 * Otherwise stopWifi or setupResult clears the flag and returns to the first view.
 */
package com.v380.devicemanagement.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.setting.DeviceNetworkSettingEX;
import com.ralnoto.sdk.setting.NetworkInformation;
import com.ralnoto.sdk.smartlink.SmarkLinkTool;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.xingepush.RegistClientWithDeviceArrayToServer;
import com.v380.comm.BaseActivity;
import com.v380.comm.WifiAdmins;
import com.v380.db.DBHelpeModel;
import com.v380.devicemanagement.impl.InsertDeviceImpl;
import com.v380.main.model.DeviceInfoVO;
import com.v380.util.LogTools;
import com.v380.v380.LocalDefines;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ap_insert_device)
@NoTitle
public class APInsertDeviceActivity extends BaseActivity {
	@ViewById
	LinearLayout ll01;
	@ViewById
	RelativeLayout head_head_ll;
	@ViewById
	Button nextWifi;
	@ViewById
	Button apWifi;
	@ViewById
	FrameLayout ll02;

	@ViewById
	TextView wifiName;
	@ViewById
	EditText wifiPassword2;
	@ViewById
	ImageView inserticon1;
	/**
	 * True means the next tap on inserticon1 masks the password; each tap flips it, so taps
	 * alternate between masked and shown.
	 */
	private boolean isShowPwd = true;

	private InsertDeviceImpl insertDeviceImpl;
	private SoundPool soundPool;
	/**
	 * -999 means no sound stream has started; every stop call checks it, so only an ID returned by
	 * play is stopped.
	 */
	private int playid = -999;

	WifiAdmins mWifiAdmin = null;
	@ViewById
	LinearLayout wifiList;

	/**
	 * The device's access point name; the device ID is this with "MV" removed, e.g. "MV12345"
	 * gives "12345".
	 */
	private String ssid = "";

	/**
	 * Runs after views are bound, so apWifi and wifiName exist when the extras and scan results
	 * are applied.
	 */
	@Override
	@AfterViews
	public void initDate() {
		insertDeviceImpl = new InsertDeviceImpl(this);
		// 设置聲音
		// 最多播放10个音频，第二个参数指定声音流类型为音乐，第三个参数是指定播放质量（目前无作用）
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 10);
		musicId = soundPool.load(this, R.raw.seekmusic, 1);
		mWifiAdmin = new WifiAdmins(this);
		// An apShow of "N" hides the AP button here and again each time showFristPage restores the
		// first view.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("apShow")!=null ) {
			apShow = getIntent().getExtras().getString("apShow");
			if("N".equals(apShow)){
				apWifi.setVisibility(View.INVISIBLE);
			}
		}
		// The "ssid" extra is required, because the lookup below calls methods on it.
		ssid = getIntent().getExtras().getString("ssid");

		getMobileWifi();
		
		DBHelpeModel db = new DBHelpeModel(this);
		// A saved record for this device ID replaces the default "admin" name and empty password;
		// with no match the defaults stay.
		List<DeviceInfoVO> list = db.getDeviceList(" devID = '" + ssid.replace("MV", "").trim().replace("'", "''") + "' ");
		if(list.size() > 0){
			userName = list.get(0).getDevName();
			pwd  = list.get(0).getDevpwd();
		}
	}

	/**
	 * Fills the list from the last scan result. A tap on a row copies its SSID into wifiName, and
	 * the first listed network prefills it. A null or empty result shows a toast and adds no rows.
	 */
	void getMobileWifi() {
		mWifiAdmin.startScan();
		// 得到扫描结果
		List<ScanResult> list = mWifiAdmin.getWifiList();
		if (list != null && list.size() > 0) {
			// 遍历
			boolean isFrist = true;
			for (ScanResult scanResult : list) {

				String tempName = scanResult.SSID + "";
				// Names starting with "MV" in any case, such as "mv_cam", are skipped; names
				// shorter than two characters are always listed.
				if (tempName.length() >= 2
						&& "MV".equals(tempName.substring(0, 2).toUpperCase())) {

				} else {
					if(isFrist){
						wifiName.setText( scanResult.SSID + "");
						isFrist = false;
					}
					View item = LayoutInflater.from(this).inflate(
							R.layout.wifi_list_item, null);
					final TextView wifiNameTV = (TextView) item
							.findViewById(R.id.list_wifiName);
					TextView pwdType = (TextView) item
							.findViewById(R.id.pwdType);
					ImageView wifiLock = (ImageView) item
							.findViewById(R.id.wifiLock);

					final String wifiNameStr = replaceNULL(scanResult.SSID); // WIFI的名称
					wifiNameTV.setText(wifiNameStr);
					String pwdTypeStr = replaceNULL(scanResult.capabilities);
					// The security text is shown only when capabilities is non-empty.
					if (!"".equals(pwdTypeStr)) {
						pwdType.setText(getString(R.string.str_secured_with)
								+ pwdTypeStr);
					}
					 wifiLock.setImageResource(R.drawable.wifi_lock_4);

					item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							wifiName.setText(wifiNameStr);

						}
					});
					wifiList.addView(item);
				}
			}

		} else {
			showLongToast(R.string.SDCardDeviceReturnFail);
		}

	}

	// 获取当前连接WIFI的SSID
	@Override
	protected void onResume() {
		super.onResume();
		WifiManager wifiManager = ((WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE));
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String connectWiFSsid = wifiInfo.getSSID();
		if(connectWiFSsid.contains("unknown ssid")){
		}
		
	}
	
	

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Click
	void head_left() {
		finish();
	}
	
	@Click
	void inserticon1(){
		 //显示/隐藏  密码
		if(isShowPwd){
			wifiPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
		}else{
			wifiPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
		}
		isShowPwd = !isShowPwd;
	}
	
	
	// 第二步，设置wifi---------------------------
	// 点击下一步，设置wifi的事件
	@Click
	void nextWifi() {
		// A blank network name shows a toast and leaves the first view in place, with nothing
		// started.
		if (wifiName.getText().toString().length() == 0) {
			showLongToast(R.string.inputDeviceConnectWIFI);// 请输入wifi名字
			return;
		} else {
			ll01.setVisibility(View.GONE);
			ll02.setVisibility(View.VISIBLE);
			this.apWifi.setVisibility(View.INVISIBLE);
			this.nextWifi.setVisibility(View.GONE);
			head_head_ll.setVisibility(View.INVISIBLE);
			
			// Stops a loop still running from an earlier attempt, such as a retry from the login
			// dialog, so sounds do not stack.
			if (soundPool != null && playid != -999) {
				soundPool.stop(playid);
			}

			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 最大音量
			float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前音量
			// Plays at the user's music volume as a fraction; e.g. current 6 of max 15 gives 0.4
			// for both channels.
			volumnRatio = audioCurrentVolumn / audioMaxVolumn;

			// A loop count of -1 repeats until stopped by showFristPage, the back key or
			// onDestroy.
			playid = soundPool.play(musicId, volumnRatio, // 左声道音量
					volumnRatio, // 右声道音量
					1, // 优先级，0最低
					-1, // 循环次数，0不循环，-1永远
					1); // 回放速度，0.5-2.0之间。1为正常速度
			// 应用智联技术
			SmarkLinkTool.StartSmartConnection(1, wifiName.getText().toString()
					.trim(), wifiPassword2.getText().toString().trim());
			// Each attempt restarts the countdown from overTime.
			sumTime = overTime;
			// getWifiDeviceInfo polls only while the flag is true. Both run on background threads
			// at once, so the flag is set here, before either starts.
			startTimeBoolean = true;
			startTime();
			getWifiDeviceInfo();

			Animation operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.anim_turn);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			// The spinning radar is cleared again in showFristPage.
			radar_fan.startAnimation(operatingAnim);
		}

	}
	/**
	 * Cleared from the UI thread and read by both background loops; volatile so each loop sees the
	 * change on its next check.
	 */
	private volatile boolean startTimeBoolean = false;
	/**
	 * Seconds for the countdown: startTime shows 80 down to 0 and stops when sumTime reaches -1,
	 * about 81 seconds.
	 */
	private int overTime = 80;
	private int sumTime = overTime;

	/**
	 * Each pass scans the LAN, matches the device by ID, logs in with userName and pwd, then
	 * pushes the chosen network. An empty scan only waits and tries again.
	 */
	@Background
	void getWifiDeviceInfo() {

		// Polls once per second only while startTimeBoolean is true. Timeout, stopWifi, the back
		// key, onDestroy or a successful setup clears it. nextWifi sets it before the poll starts.
		if (startTimeBoolean)
			while (startTimeBoolean) {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				DeviceInfo deviceInfo = null;
				ArrayList<DeviceInfo> list = DeviceScanner
						.getDeviceListFromLan(); // 获得当前局域网的设备
				if (list != null && list.size() > 0) {
					// Reset before matching, so the next pass starts a new scan.
					DeviceScanner.reset();// 重置正在扫描的标识
					for (int i = 0; i < list.size(); i++) {

						// A device matches when its numeric ID, as text, is ssid without "MV". For
						// example, ssid "MV12345" matches ID 12345, and not ID 123.
						if (ssid.replace("MV", "").trim().equals(""
								+ list.get(i).getnDevID())) {
							deviceInfo = list.get(i);
							break;
						}
					}

					// RESULT_NO_DEVICE stands for no matching device or no login handle here.
					// setupResult stops the scan for it and shows no dialog.
					if (deviceInfo == null) {
						setupResult(RESULT_NO_DEVICE);
						return;
					}

					// The credentials come from the saved record, the defaults, or the login
					// dialog in setupResult.
					deviceInfo.setStrUsername(userName);
					deviceInfo.setStrPassword(pwd);
					
					
					LogTools.writeText("开始校验设备    "+deviceInfo.getStrUsername());
					LoginHandle deviceParam = getLoginHandle(deviceInfo); // 设备登陆设备信息
					if (deviceParam == null) {
						setupResult(RESULT_NO_DEVICE);
						return;
					}
					// Only result 256 moves on to network setup. Any other result goes to
					// setupResult, which stops the scan.
					if (deviceParam.getnResult() != 256) {
						setupResult(deviceParam.getnResult());
						return;
					}

					// 设备网络参数设置实例。
					NetworkInformation networkInfo = DeviceNetworkSettingEX
							.setNetword(deviceInfo, 1002, wifiName
									.getText().toString().trim(),
									wifiPassword2.getText().toString()
											.trim(), deviceParam);

					// A network result other than 256 leaves the flag set, so the loop retries on
					// the next pass until timeout.
					if (networkInfo.getnResult() == 256) {

						// insertDrvice is posted to the UI thread; the flag is cleared right away
						// so this loop ends after the current pass.
						insertDrvice(list, deviceParam);
						startTimeBoolean = false;

					}

				}
			}

	}

	/**
	 * Posted to the UI thread, so it may arrive after the activity has begun closing, which the
	 * first check handles. For -261 or -260 it offers a login dialog prefilled with "admin", and
	 * OK stores the entries and starts the whole flow again.
	 */
	@UiThread
	void setupResult(int result) {
		if (isFinishing())
			return;
		startTimeBoolean = false;
		stopWifi(); //停止页面
		
		// Called for every result, including RESULT_NO_DEVICE, before that case returns without a
		// dialog.
		getResultIsOk(result);
		
		if(result == RESULT_NO_DEVICE)
			return;
		
		if(result == -261 || result == -260){
			
			LinearLayout ll = new LinearLayout(APInsertDeviceActivity.this);
			ll.setOrientation(LinearLayout.VERTICAL); 
			ll.setBackgroundColor(Color.WHITE);
			
			final EditText user = new EditText(APInsertDeviceActivity.this); 
		    user.setText("admin");
		    final EditText pwdEt = new EditText(APInsertDeviceActivity.this); 
		    
			ll.addView(user);
			ll.addView(pwdEt);
			user.setHint(getString(R.string.usernameHint));
			pwdEt.setHint(getString(R.string.passwordHint));
			
			AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
			inputDialog.setTitle(getString(R.string.str_login)).setView(
					ll);
			inputDialog.setNeutralButton(
					getString(R.string.alert_btn_OK),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							
							userName = user.getText().toString().trim();
							pwd = pwdEt.getText().toString().trim();
							
							// The retry starts a fresh countdown and scan with the newly entered
							// name and password.
							nextWifi();
							
						}
					});
			inputDialog.setPositiveButton(getString(R.string.btn_cancel), null).show();
			
			
		}
		
	}
	/**
	 * Defaults used when no saved record matches the device ID.
	 */
	private String userName = "admin";
	private String pwd = "";

	/**
	 * Saves the device to DatabaseManager with online state 101. It raises the shared thread
	 * counter and passes the new value to a registration thread. It then saves or updates the
	 * local record for each scanned entry whose ID matches the login handle.
	 */
	@UiThread
	void insertDrvice(ArrayList<DeviceInfo> list, LoginHandle deviceParam) {
		 DeviceInfo device = new DeviceInfo();
		 device.setnDevID(deviceParam.getnDeviceID());
		 device.setStrUsername(userName);
		 device.setStrPassword( pwd);
		 device.setnOnLineStat(101);// 设置设备初始在线状态
		 DatabaseManager.AddServerInfo(device);
		// 注册客户端和设备到推送服务器
		 LocalDefines.nClientDeviceSettingThreadID++;
		 new RegistClientWithDeviceArrayToServer(APInsertDeviceActivity.this, LocalDefines.nClientDeviceSettingThreadID).start();
		
		InsertDeviceImpl insertDeviceImpl = new InsertDeviceImpl(
				APInsertDeviceActivity.this);

		// The IDs are compared as text. If the list holds the same ID twice, the first match
		// inserts and the second finds that row and updates it.
		for (DeviceInfo deviceInfo : list) {
			if (("" + deviceInfo.getnDevID()).equals(""
					+ deviceParam.getnDeviceID())) {

				boolean result = insertDeviceImpl
						.checkDeviceNoIsExistence(""
								+ deviceInfo.getnDevID());
				if (!result) {
					DeviceInfoVO dvInfo = new DeviceInfoVO();
					dvInfo.setDevID("" + deviceInfo.getnDevID());
					dvInfo.setDevName(userName);
					dvInfo.setDevpwd(pwd);
					dvInfo.setbInLan("true");
					dvInfo.setNetWorkState("1");
					insertDeviceImpl.insertDevice(dvInfo);
				} else {
					DeviceInfoVO dvInfo = new DeviceInfoVO();
					dvInfo.setDevpwd(pwd);
					dvInfo.setDevName(userName);
					dvInfo.setDevID("" + deviceParam.getnDeviceID());
					insertDeviceImpl.updateDevice(dvInfo);
				}
			}
		}
		
		// Stops the sound and smart connection before closing; the caller receives result code
		// 100.
		stopWifi();
		
		setResult(100);
		finish();

	}


	
	
	// 超时倒计时
	@Background
	void startTime() {
		// nextWifi has already set the flag, so the scan loop cannot see false if it starts before
		// this thread.
		startTimeBoolean = true;
		while (startTimeBoolean) {
			// sumTime reaches -1 only after 0 has been shown, so the timeout returns to the first
			// view.
			if (sumTime == -1) {
				startTimeBoolean = false;
				stopWifi();
				break;
			}
			showTime();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sumTime--;
		}

	}

	@UiThread
	void stopWifi() {
		// Both background loops check the flag after their one-second sleep, so they end within
		// about a second.
		startTimeBoolean = false;
		showFristPage();
	}

	/**
	 * The view is restored only while the activity is not finishing. The AP button's visibility
	 * follows apShow, as it did on load.
	 */
	private void showFristPage() {
		if (radar_fan != null)
			radar_fan.clearAnimation();
		// 停止聲音輸出
		if (soundPool != null && playid != -999) {
			soundPool.stop(playid);
		}
		SmarkLinkTool.StopSmartConnection();
		if (!isFinishing()) {
			ll01.setVisibility(View.VISIBLE);
			ll02.setVisibility(View.GONE);
			
			if("N".equals(apShow)){
				apWifi.setVisibility(View.INVISIBLE);
			}else{
				apWifi.setVisibility(View.VISIBLE);
			}
			
			head_head_ll.setVisibility(View.VISIBLE);
		}
	}

	@UiThread
	void showTime() {
		times.setText("" + sumTime);
	}

	@Click
	void back() {
		stopWifi();
	}

	// 进入音频相关

	int musicId = 0;
	float volumnRatio;
	@ViewById
	TextView times;
	@ViewById
	ImageView radar_fan;

	/**
	 * Releasing the pool and setting it to null makes later stop checks skip it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		startTimeBoolean = false;
		if (soundPool != null && playid != -999) {
			soundPool.stop(playid);
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	/**
	 * Back stops the sound, the flag and the connection. If the waiting view is visible the key is
	 * consumed instead of closing the activity; otherwise normal back handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean exit = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 停止聲音輸出

			if (soundPool != null && playid != -999) {
				soundPool.stop(playid);
			}
			startTimeBoolean = false;
			stopWifi();
			if (ll02.getVisibility() == View.VISIBLE) {
				exit = true;
			} else {
				exit = super.onKeyDown(keyCode, event);
			}
			break;
		default: {
			exit = super.onKeyDown(keyCode, event);
		}
		}
		return exit;
	}
	
	/**
	 * Set from the "apShow" extra; "N" keeps the AP button hidden.
	 */
	private String apShow = "";
	@Click
	void apWifi() {
		// Hides the keyboard, then runs the same flow as the next button.
		hideKeyboard();
		nextWifi();
	}
	
	/**
	 * Acts only when the input method is active and a focused view with a window token exists.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
