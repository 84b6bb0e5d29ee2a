/*
 * The main screen. It has a header bar, a content area that shows one fragment at a time, and a
 * bottom bar of four tabs built from MenuVO entries. onCreate builds the tabs, shows the
 * device-list fragment, sets up the database, registers with XG push and starts the first
 * LoginThrad from BaseApplication. Tapping a tab highlights it through setSelectByIndex and swaps
 * the fragment through click, which records the current fragment in homeBaseFragment. The back key
 * and the header buttons then act through that fragment.
 */
package com.v380;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.ralnoto.xingepush.RegistClientToServer;
import com.ralnoto.xingepush.RegistClientWithDeviceArrayToServer;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.v380.comm.CommomDialog;
import com.v380.devicemanagement.ui.APInsertDeviceActivity_;
import com.v380.devicemanagement.ui.AlbumActivity_;
import com.v380.main.http.LoginThrad;
import com.v380.main.ui.FristFragment_;
import com.v380.main.ui.HomeBaseFragment;
import com.v380.main.ui.SecondFragment;
import com.v380.main.ui.SettingFragment_;
import com.v380.main.ui.ThirdFragment_;
import com.v380.modle.MenuVO;
import com.v380.v380.AlarmNoticeSettingActivity;
import com.v380.v380.LocalDefines;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class NewMenuActivity2 extends FragmentActivity implements
		View.OnClickListener {
	// 底部滑动栏
	private LinearLayout mIndicator;
	// 头部布局
	private ImageButton head_left, insertDrvice, album;
	private TextView head_title;
	private RelativeLayout openDerviceList;
	// 设备列表容器
	private LinearLayout bor;
	private RelativeLayout photoMenu, updatePwd, about, playVideo;
	/**
	 * Holds the fragment now shown in R.id.content. onClick and onActivityResult cast it to
	 * FristFragment_, so they expect the device tab to be showing.
	 */
	private HomeBaseFragment homeBaseFragment;

	@Override
	// 主activity
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_slidingmenu_1);
		// 初始化头部
		head_left = (ImageButton) findViewById(R.id.head_left);
		insertDrvice = (ImageButton) findViewById(R.id.insertDrvice);
		album = (ImageButton) findViewById(R.id.album);
		bor = (LinearLayout) findViewById(R.id.bor);
		head_title = (TextView) findViewById(R.id.head_title);
		mIndicator = (LinearLayout) findViewById(R.id.mIndicator);
		insertDrvice.setOnClickListener(this);
		album.setOnClickListener(this);
		// This must come after mIndicator is looked up, because the tab views are added to it.
		initSlidingMenu(savedInstanceState);

		initView();
		head_title.setText(getString(R.string.btn_serverList));
		DatabaseManager.InitDataBase(this);
		// 初始化消息推送
		InitXingePush();
		// 登录线程初始化
		if (BaseApplication.loginThreads.size() <= 0) {
			BaseApplication.loginThreads.add(new LoginThrad(
					getApplicationContext()));
		}
		if (BaseApplication.loginThreads.size() > 0) {
			BaseApplication.loginThreads.get(0).setIsLogin(true);
			// Any exception from start is printed and ignored, so onCreate still completes.
			try {
				BaseApplication.loginThreads.get(0).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initSlidingMenu(Bundle savedInstanceState) {
		// The device-list fragment is shown at startup, matching tab 0, which is drawn as selected
		// below.
		homeBaseFragment = new FristFragment_();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, homeBaseFragment).commit();

		// The order of adding fixes each tab's index (0 devices, 1 playback, 2 settings, 3 more),
		// and click switches on exactly these numbers.
		List<MenuVO> list = new ArrayList<MenuVO>();
		MenuVO deviceMenu = new MenuVO();
		deviceMenu.setTitle(getString(R.string.btn_serverList));
		deviceMenu.setImageId(R.drawable.my_device_1);
		deviceMenu.setSelectImageId(R.drawable.my_device_2);

		list.add(deviceMenu);
		MenuVO playBackMenu = new MenuVO();
		playBackMenu.setTitle(getString(R.string.VideoPlayBack));
		playBackMenu.setImageId(R.drawable.icon_recording_setting_pre);
		playBackMenu.setSelectImageId(R.drawable.icon_recording_setting);
		list.add(playBackMenu);
		
		MenuVO settingMenu = new MenuVO();
		settingMenu.setTitle(getString(R.string.btn_save_setting));
		settingMenu.setImageId(R.drawable.tabsetting_normal);
		settingMenu.setSelectImageId(R.drawable.tabsetting);
		list.add(settingMenu);
		
		MenuVO moreMenu = new MenuVO();
		moreMenu.setTitle(getString(R.string.morefunction));
		moreMenu.setImageId(R.drawable.morepre);
		moreMenu.setSelectImageId(R.drawable.moreon);
		list.add(moreMenu);
		for (int i = 0; i < list.size(); i++) {
			// Each tab is inflated from main_down_btn. Child 0 is used as the icon and child 1 as
			// the label, and setSelectByIndex relies on the same layout.
			LinearLayout convertView = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.main_down_btn, null);
			// The index is stored in the MenuVO, and the MenuVO is set as the view's tag, so the
			// click listener can recover which tab was tapped.
			list.get(i).setIndex(i);
			convertView.setTag(list.get(i));

			((TextView) convertView.getChildAt(1)).setText(list.get(i)
					.getTitle());
			((ImageView) convertView.getChildAt(0)).setImageResource(list
					.get(i).getImageId());
			// Tab 0 starts with blue text and its selected icon. The other tabs get main_bg text
			// and keep the normal icon set above.
			if (i == 0) {
				((TextView) convertView.getChildAt(1)).setTextColor(Color.parseColor("#1B88ED"));
				((ImageView) convertView.getChildAt(0)).setImageResource(list
						.get(i).getSelectImageId());
			} else {
				((TextView) convertView.getChildAt(1))
						.setTextColor(getResources().getColor(R.color.main_bg));
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelectByIndex(v);
					click(((MenuVO) v.getTag()).getIndex());
				}
			});
			// A width of 0 with weight 1 makes the four tabs share the bar's width equally.
			mIndicator.addView(convertView, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		}
	}

	/**
	 * Every tab is first reset to its normal icon and main_bg text colour, then the tapped view
	 * alone is turned blue with its selected icon. As a result, exactly one tab ends up
	 * highlighted.
	 */
	private void setSelectByIndex(View v) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			LinearLayout view = ((LinearLayout) mIndicator.getChildAt(i));
			MenuVO me = (MenuVO) view.getTag();
			((TextView) view.getChildAt(1)).setTextColor(getResources().getColor(R.color.main_bg));
			((ImageView) view.getChildAt(0)).setImageResource(me.getImageId());
		}
		LinearLayout templl = (LinearLayout) v;
		MenuVO tempMe = (MenuVO) v.getTag();
		((TextView) templl.getChildAt(1)).setTextColor(Color
				.parseColor("#1B88ED"));
		((ImageView) templl.getChildAt(0)).setImageResource(tempMe
				.getSelectImageId());
	}

	private void initView() {
	}

	private void startFirstFrament() {
		insertDrvice.setVisibility(View.VISIBLE);
		album.setVisibility(View.VISIBLE);
		findViewById(R.id.head_right_labels).setVisibility(View.VISIBLE);
		head_title.setText(getString(R.string.btn_serverList));
		// A new FristFragment_ is created on each visit, so the device list is rebuilt rather than
		// restored.
		homeBaseFragment = new FristFragment_();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, homeBaseFragment).commit();
	}

	/**
	 * The add and album buttons are hidden first, and only the index 0 path through
	 * startFirstFrament shows them again. Index 4, or any value outside 0 to 3, changes only the
	 * header and leaves the current fragment in place.
	 */
	public void click(int index) {
		insertDrvice.setVisibility(View.INVISIBLE);
		album.setVisibility(View.INVISIBLE);
		findViewById(R.id.head_right_labels).setVisibility(View.INVISIBLE);
		findViewById(R.id.head_head_ll).setVisibility(View.VISIBLE);
		bor.setVisibility(View.GONE);
		if (index == 0) {
			startFirstFrament();
		} else if (index == 3) {
			head_title.setText(getString(R.string.morefunction));
			homeBaseFragment = new ThirdFragment_();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, homeBaseFragment).commit();
		} else if (index == 4) {

		} else if (index == 1) {
			head_title.setText(getString(R.string.VideoPlayBack));
			homeBaseFragment = new SecondFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, homeBaseFragment).commit();
		} else if (index == 2) {
			head_title.setText(getString(R.string.btn_save_setting));
			homeBaseFragment = new SettingFragment_();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, homeBaseFragment).commit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 with result code 100 refreshes the device list by calling the
		// fragment's onResume directly.
		if (requestCode == 200 && resultCode == 100) {
			((FristFragment_) homeBaseFragment).onResume();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// By default the back key opens the exit dialog. If the current fragment's onBack
			// returns false, no dialog is shown and the key is reported as not handled.
			res = true;
			if (homeBaseFragment != null)
				res = homeBaseFragment.onBack();
			if (res)
				new CommomDialog(this, R.style.dialog,
						getString(R.string.str_Notic_Close_APP),
						new CommomDialog.OnCloseListener() {
							@Override
							public void onClick(Dialog dialog, boolean confirm) {
								// On confirm, the login flag is turned off and the list is cleared
								// before finishing, so a later onCreate creates and starts a new
								// LoginThrad.
								if (confirm) {
									if (BaseApplication.loginThreads.size() > 0) {
										BaseApplication.loginThreads.get(0)
												.setIsLogin(false);
										BaseApplication.loginThreads.clear();
									}
									finish();
								}
							}
						}).show();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void onClick(View v) {
		// The add-device button is forwarded to the device fragment's insertDrvice.
		if (v.getId() == insertDrvice.getId()) {
			((FristFragment_) homeBaseFragment).insertDrvice();
		}
		if (v.getId() == album.getId()) {
			startActivity(new Intent(this, AlbumActivity_.class));
		}
	}

	/**
	 * Registers with XGPushManager and, if that fails, retries once; a second failure is silently
	 * ignored. The callbacks only read the token, access ID and key, and log them. The client ID
	 * is read right after registerPush rather than in a callback, so the register thread fetches
	 * the token again when this value is not a 40-character string.
	 */
	private void InitXingePush() {
		Context cloudPushContext = getApplicationContext();
		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						String strToKen = XGPushConfig
								.getToken(NewMenuActivity2.this);
						String strAccessId = XGPushConfig
								.getAccessId(NewMenuActivity2.this);
						String strAccessKey = XGPushConfig
								.getAccessKey(NewMenuActivity2.this);
						Log.i("XGPush123", " onSuccess " + strToKen);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						// 注册失败时重新注册一次
						Log.i("XGPush123", " onFail errCode = " + errCode
								+ " msg " + msg);
						XGPushManager.registerPush(
								NewMenuActivity2.this.getApplicationContext(),
								new XGIOperateCallback() {
									@Override
									public void onSuccess(Object data, int flag) {
										String strToKen = XGPushConfig
												.getToken(NewMenuActivity2.this);
										String strAccessId = XGPushConfig
												.getAccessId(NewMenuActivity2.this);
										String strAccessKey = XGPushConfig
												.getAccessKey(NewMenuActivity2.this);
									}

									@Override
									public void onFail(Object data,
											int errCode, String msg) {
									}
								});
					}
				});

		LocalDefines.strClientID = XGPushConfig
				.getToken(NewMenuActivity2.this);
		// DEVICE_MESSAGE_RECEIVE serves as both the preferences file name and the key. The default
		// of false means the registration below runs unless true has been stored.
		SharedPreferences sharedPreferences = getSharedPreferences(
				LocalDefines.DEVICE_MESSAGE_RECEIVE, MODE_APPEND);
		boolean isDeviceMessageReceive = sharedPreferences.getBoolean(
				LocalDefines.DEVICE_MESSAGE_RECEIVE, false);

		// The notice switches saved on the notice settings screen go with the registration.
		AlarmNoticeSettingActivity.loadNoticeSetting(cloudPushContext);
		// 注册一次手机对象到服务器
		if (!isDeviceMessageReceive && nRegistCount < 3) {
			nRegistCount++;
			Log.i("XGPush123", "注册设备");
			// Each thread ID is incremented in LocalDefines before the matching thread is built
			// with it.
			LocalDefines.nClientRegistThreadID++;
			Thread clientRegistThread = new RegistClientToServer(
					cloudPushContext, LocalDefines.nClientRegistThreadID);
			clientRegistThread.start();
			// 同步手机配置（设备列表）到服务器
			LocalDefines.nClientDeviceSettingThreadID++;
			// Both threads start at once, and the device-list thread does not wait for the
			// register thread. If strClientID is not already a 40-character token, it returns
			// without sending anything.
			Thread setDeviceListThread = new RegistClientWithDeviceArrayToServer(
					cloudPushContext, LocalDefines.nClientDeviceSettingThreadID);
			setDeviceListThread.start();
		}

	}

	public int nRegistCount = 0;

	/**
	 * @DESC 进入ap状态插入设备
	 * @Title startAPInsertDeviceActivity
	 * @param scanResult
	 */
	public void startAPInsertDeviceActivity(ScanResult scanResult) {
		Intent in = new Intent(this, APInsertDeviceActivity_.class);
		in.putExtra("ssid", scanResult.SSID);
		// Request code 300 is not one onActivityResult acts on; only 200 is checked there.
		startActivityForResult(in, 300);
	}

	/**
	 * @DESC toast
	 * @Title showLongToast
	 * @param str
	 */
	public void showLongToast(String str) {
		// Exceptions from building or showing the toast are printed and ignored.
		try {
			Toast.makeText(this, str, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
