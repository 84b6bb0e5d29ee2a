/*
 * Lets the user switch a camera between access-point mode and station mode and edit the network
 * name and password for each. On open it logs in to the device on a background thread, then reads
 * the current network settings, and only if that read succeeds, the list of networks the device
 * can see. Each background step hands its result to a UI-thread method, and a failed login or
 * failed settings read closes the screen. The login handle kept in deviceParam is reused by every
 * later device call. Saving checks the fields, writes the chosen mode with its name and password,
 * then offers to open the system settings.
 */
package com.v380.devicemanagement.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.setting.DeviceNetworkSettingEX;
import com.ralnoto.sdk.setting.NetworkInformation;
import com.ralnoto.sdk.setting.WifiInfo;
import com.v380.comm.BaseActivity;
import com.v380.comm.CommomDialog;
import com.v380.main.model.DeviceInfoVO;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * Wifi设置
 * 
 */

@NoTitle
@EActivity(R.layout.wifi_setting)
public class WifiSettingActivity extends BaseActivity{
	/**
	 * Visibility toggles for the two password fields; true means the next tap on the eye icon
	 * masks the text, matching initDate, which starts both fields in plain text.
	 */
	private boolean wifiHBoolean = true;
	private boolean apPwdBoolean = true;
	@ViewById TextView dickTitle;
	@ViewById RelativeLayout progressbarll;
	@ViewById EditText apName,wifiName,apPwd,wifiPassword;
	@ViewById CheckBox ap_setting,station_setting;
	@ViewById LinearLayout wifiListBody;
	@ViewById LinearLayout ap_setting_body,station_setting_body;
	@ViewById ImageView refresh,wifiH,apPwdH ;
	@ViewById ProgressBar wifiListprogressBar;
	private DeviceInfoVO deviceInfo;
	private NetworkInformation networkInfo;
	/**
	 * Set by login and left null if no handle is obtained; getWifiInfo, getWifiList and
	 * saveBackground all pass it to their device calls.
	 */
	LoginHandle deviceParam =null;
	@AfterViews
	@Override
	public void initDate() {
		// getExtras() is used without a null check, so the activity must be started with the
		// device stored under the key "deviceInfo".
		deviceInfo =(DeviceInfoVO) getIntent().getExtras().getSerializable("deviceInfo");
		// This blocking dialog stays up until getWifiInfoUI hides it, so it covers both the login
		// and the settings read.
		showDialogForAcrivity(progressbarll, getString(R.string.getting_network_config));
		wifiListprogressBar.setVisibility(View.VISIBLE);
		login();
		// HideReturnsTransformationMethod shows both passwords in plain text at first, which is
		// why both toggle flags start true.
		apPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		wifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}
	
	@Background
	void login(){
		deviceParam = getLoginHandle(getDeviceInfo(deviceInfo));
		// A null handle is reported through loginResult with RESULT_NO_HANDLE, which closes the
		// screen.
		if (deviceParam == null) {
			loginResult(RESULT_NO_HANDLE);
		}else {
			loginResult(deviceParam.getnResult());
		}
	}
	@UiThread
	void loginResult(int result){
		// Only a successful login moves on to reading the settings; any other code, including
		// RESULT_NO_HANDLE, closes the screen.
		if (getResultIsOk(result)) {
			getWifiInfo();
		}else{
			finish();
		}
	}
	
	/**
	 * 得到WIFI列表
	 */
	
	@Background
	void getWifiList() {
		// Runs off the UI thread; the result, possibly null, is always handed to getWifiListUI so
		// the spinner and refresh button are restored.
		List<WifiInfo> list = DeviceNetworkSettingEX.getNetwordWifiList(getDeviceInfo(deviceInfo), true, deviceParam);
		getWifiListUI(list);
	}
	@UiThread
	void getWifiListUI(List<WifiInfo> list){
		// The scan can finish after the user has left; skipping then avoids touching the views of
		// a closing activity.
		if (!isFinishing()) {
			// Old rows are cleared first so a refresh replaces the list instead of appending to
			// it.
			wifiListBody.removeAllViews();
			wifiListprogressBar.setVisibility(View.GONE);
			refresh.setEnabled(true);
			if (list!=null && list.size()>0) {
				View view;
				for (final WifiInfo wifiInfo : list) {
					view = LayoutInflater.from(this).inflate(R.layout.wifi_list_item, null);
					final TextView wifiNameTV=(TextView) view.findViewById(R.id.list_wifiName);
					TextView pwdType=(TextView) view.findViewById(R.id.pwdType);
					ImageView wifiLock=(ImageView) view.findViewById(R.id.wifiLock);
					// The SSID after replaceNULL is captured here, and it is what a tap on the row
					// copies into the station name field.
					final String wifiNameStr=replaceNULL(wifiInfo.getSsid());
					wifiNameTV.setText(wifiNameStr);
					String pwdTypeStr=replaceNULL(wifiInfo.getProtectDesc());
					// A row gets the "secured with" text only when the protection description is
					// non-empty; otherwise the label is left as inflated.
					if (!"".equals(pwdTypeStr)) {
						pwdType.setText(getString(R.string.str_secured_with)+pwdTypeStr);
					}
					// A flags value of exactly 1 shows the locked icon; any other value, such as
					// 0, shows the unlocked one.
					if (1 == wifiInfo.getFlags()) {
						wifiLock.setImageResource(R.drawable.wifi_lock_4);
					} else {
						wifiLock.setImageResource(R.drawable.wifi_unlock_4);
					}
					// Choosing a network fills the station name and clears the password, so the
					// previous network's password is not sent with the new name.
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							wifiName.setText(wifiNameStr);
							wifiPassword.setText("");
						}
					});
					wifiListBody.addView(view);

				}
			}else {
				// A null list and an empty list both end here with the same toast.
				showLongToast(R.string.SDCardDeviceReturnFail);
			}
		}
		
	}
	
	/**
	 * 得到WIFI配置
	 */
	@Background
	void getWifiInfo() {
		networkInfo = DeviceNetworkSettingEX.getNetword(getDeviceInfo(deviceInfo), deviceParam);
		getWifiInfoUI(networkInfo);
	}
	@UiThread
	void getWifiInfoUI(NetworkInformation networkInfo){
		// The dialog is hidden even when networkInfo is null; then nothing else happens and the
		// screen stays open with empty fields.
		hideDialogForAcrivity(progressbarll);
		if (networkInfo!=null) {
			if (getResultIsOk(networkInfo.getnResult())) {
				// 1001 selects the AP layout and 1002 the station layout, the same codes
				// saveBackground sends; any other mode leaves the checkboxes and bodies as
				// inflated but still fills the fields below.
				if (1001 == networkInfo.getnMode()) {
					ap_setting.setChecked(true);
					station_setting_body.setVisibility(View.GONE);
					ap_setting_body.setVisibility(View.VISIBLE);
					dickTitle.setText(getString(R.string.wifi_current_mode)+getString(R.string.wifi_mode_ap));
				} else if (1002 == networkInfo.getnMode()) {
					ap_setting.setChecked(false);
					station_setting.setChecked(true);
					station_setting_body.setVisibility(View.VISIBLE);
					ap_setting_body.setVisibility(View.GONE);
					dickTitle.setText(getString(R.string.wifi_current_mode)+getString(R.string.wifi_mode_station));
				}
				apName.setText(replaceNULL(networkInfo.getStrApName()));
				apPwd.setText(replaceNULL(networkInfo.getStrApPassword()));
				wifiName.setText(replaceNULL(networkInfo.getStrWifiName()));
				wifiPassword.setText(replaceNULL(networkInfo.getStrWifiPassword()));
				// Refresh stays disabled while the scan runs; getWifiListUI enables it again.
				refresh.setEnabled(false);
				getWifiList();
				wifiListprogressBar.setVisibility(View.VISIBLE);
			}else{
				finish();
			}
		}
	}
	
	@Click
	void refresh(){
		wifiListprogressBar.setVisibility(View.VISIBLE);
		wifiListBody.removeAllViews();
		// Disabling the button keeps a second scan from starting before the first one's result has
		// cleared and refilled the list.
		refresh.setEnabled(false);
		getWifiList();
	}
	/**
	 * A name is required. A password is optional, but if given it needs at least 8 characters, so
	 * 7 is refused and 0 is accepted. Fields are trimmed before counting, as they are sent.
	 */
	@Click
	void save(){
		if (ap_setting.isChecked()) {
			if (apName.getText().toString().trim().length()==0) {
				showLongToast(R.string.alert_ap_name_is_null);return;
			}else{
				if(apPwd.getText().toString().trim().length()>0){
					if (apPwd.getText().toString().trim().length()<8) {
						showLongToast(R.string.notice_Result_PWD_ERR_AP);
						return;
					}
				}
			}
		}
		
		if (station_setting.isChecked()) {
			if (wifiName.getText().toString().trim().length()==0) {
				showLongToast(R.string.alert_station_name_is_null);return;
			}else{
				if (wifiPassword.getText().toString().trim().length()>0) {
					if(wifiPassword.getText().toString().trim().length()<8){
						showLongToast(R.string.notice_Result_PWD_ERR_Station);return;
					}
				}
			}
		}
		// The dialog stays up until saveBackgroundUi hides it.
		showDialogForAcrivity(progressbarll, getString(R.string.devicePrepare));
		saveBackground();
	}
	
	@Background
	void saveBackground(){
		DeviceInfo info=getDeviceInfo(deviceInfo);
		NetworkInformation networkInfo=null;
		// AP wins if both boxes are checked; if neither is, nothing is sent and networkInfo stays
		// null.
		if (ap_setting.isChecked()) {
			networkInfo = DeviceNetworkSettingEX.setNetword(info,
					1001, apName.getText().toString().trim(), apPwd.getText().toString().trim(), deviceParam);
		} else if (station_setting.isChecked()) {
			networkInfo = DeviceNetworkSettingEX.setNetword(info, 1002,
					wifiName.getText().toString().trim(), wifiPassword.getText().toString().trim(), deviceParam);
		}
		// A null result still reaches saveBackgroundUi, which then only hides the dialog.
		saveBackgroundUi(networkInfo);
	}
	
	@UiThread
	void saveBackgroundUi(NetworkInformation networkInfo){
		hideDialogForAcrivity(progressbarll);
        if (networkInfo!=null) {
			if (getResultIsOk(networkInfo.getnResult())) {
				String msgTitle = "";
				if (ap_setting.isChecked()) {
					msgTitle = getString(R.string.alert_open_setting_view_ap);
				} else if (station_setting.isChecked()) {
					msgTitle = getString(R.string.alert_open_setting_view);
				}
				// Both buttons close this screen; only the confirm button first opens the system
				// settings through the android.settings.SETTINGS action.
				CommomDialog commomDialog = new CommomDialog(WifiSettingActivity.this, R.style.dialog, msgTitle, new CommomDialog.OnCloseListener() {
							@Override
							public void onClick(Dialog dialog, boolean confirm) {
								if (confirm) {
									Intent intent =new Intent("android.settings.SETTINGS");
									WifiSettingActivity.this.startActivity(intent);
								}
								finish();
							}
				});
				// Not cancelable, so the dialog can only be left through its buttons, and both of
				// them call finish().
				commomDialog.setCancelable(false);
				commomDialog.show();
				commomDialog.setTitle(getString(R.string.alert_set_config_ok));
				commomDialog.setSubmitTxt(getString(R.string.alert_btn_YES));
				commomDialog.setCancelTxt(getString(R.string.alert_btn_NO));
			}else{
				showLongToast(R.string.alert_set_config_fail);
			}
		}
	}
	
	@Click void head_left(){
		finish();
	}
	
	/**
	 * Checking one mode unchecks the other and swaps which body is shown, so the two boxes act
	 * like radio buttons whose state save and saveBackground read.
	 */
	@Click void ap_setting(){
		station_setting_body.setVisibility(View.GONE);
		ap_setting_body.setVisibility(View.VISIBLE);
		ap_setting.setChecked(true);
		station_setting.setChecked(false);
	}
	@Click void station_setting(){
		ap_setting.setChecked(false);
		station_setting.setChecked(true);
		station_setting_body.setVisibility(View.VISIBLE);
		ap_setting_body.setVisibility(View.GONE);
	}
	/**
	 * Each tap flips between masked and plain text: while the flag is true the field is masked,
	 * then the flag is inverted.
	 */
	@Click void apPwdH(){
		if (apPwdBoolean) {
			apPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());	
		} else {
			apPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		apPwdBoolean =! apPwdBoolean;
	}
	@Click void wifiH(){
		if (wifiHBoolean) {
			wifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());	
		} else {
			wifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		wifiHBoolean =! wifiHBoolean;
	}
}
