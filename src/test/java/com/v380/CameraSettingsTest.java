/*
 * Drives each camera settings screen against one farm camera, ID 50001, which camera() saves in
 * the app and adds to the farm with the same password. openFromHub builds the settings hub from
 * the first saved device, opens one entry, and waits until the screen's progress overlay is gone
 * or the screen finishes, so each test starts with the camera's values loaded. Tests set farm
 * fields before opening a screen to choose what it shows, and read them back after a save to see
 * what was sent.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.db.DBHelpeModel;
import com.v380.devicemanagement.ui.DeviceUpdateActivity_;
import com.v380.devicemanagement.ui.DiskSettingActivity_;
import com.v380.devicemanagement.ui.IPSettingActivity_;
import com.v380.devicemanagement.ui.SettingDeviceActivity_;
import com.v380.devicemanagement.ui.TimeSettingActivity_;
import com.v380.devicemanagement.ui.WifiSettingActivity_;
import com.v380.main.model.DeviceInfoVO;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import camera.CameraFarm;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest extends AppTestBase {
	private static final int ID = 50001;

	/**
	 * Both sides hold password pw, so the app's login to the farm camera succeeds.
	 */
	private CameraFarm.Camera camera() {
		saveDevice(ID, "admin", "pw");
		return farm.add(ID, "pw");
	}

	/** The settings hub of the camera, as its row opens it, and the screen one entry opens. */
	private Activity openFromHub(int entry) {
		// Takes the first saved row, which in these tests is the only one.
		DeviceInfoVO vo = new DBHelpeModel(RuntimeEnvironment.getApplication()).getDeviceList(null).get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDeviceActivity_.class).putExtra("deviceInfo", vo);
		Activity hub = launch(intent);
		hub.findViewById(entry).performClick();
		Activity screen = launch(nextStarted(hub));
		// A screen that fails may finish instead of hiding its overlay; either case ends the wait,
		// which lasts up to 8 s.
		waitFor(() -> screen.findViewById(R.id.progressbarll).getVisibility() == View.GONE || screen.isFinishing(), 8000);
		return screen;
	}

	@Test
	public void hubOpensEachScreenForItsCameraAndDeletes() {
		camera();
		NewMenuActivity2 main = launchApp();
		waitFor(() -> deviceCount(main) == 1, 3000);
		// The row's settings button opens the hub, whose title carries the ID.
		row(main, "" + ID).findViewById(R.id.setting).performClick();
		Activity hub = launch(nextStarted(main));
		assertEquals("Settings(" + ID + ")", text(hub, R.id.head_title));
		int[] entries = { R.id.timeSetting, R.id.deviceUpdate, R.id.diskSetting, R.id.wifiSetting, R.id.IPSetting };
		Class<?>[] screens = { TimeSettingActivity_.class, DeviceUpdateActivity_.class, DiskSettingActivity_.class,
				WifiSettingActivity_.class, IPSettingActivity_.class };
		// Each entry must start its own screen and pass the same device as deviceInfo.
		for (int i = 0; i < entries.length; i++) {
			hub.findViewById(entries[i]).performClick();
			Intent started = nextStarted(hub);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals("" + ID, ((DeviceInfoVO) started.getSerializableExtra("deviceInfo")).getDevID());
		}
		// Deleting from the hub asks for confirmation, then finishes the hub and empties the
		// device table.
		hub.findViewById(R.id.deleteDevice).performClick();
		clickDialogButton("OK");
		assertTrue(hub.isFinishing());
		assertEquals(0, new DBHelpeModel(RuntimeEnvironment.getApplication()).getDeviceList(null).size());
	}

	@Test
	public void settingsTabPickerKeepsTheChosenCamera() {
		saveDevice(50002, "admin", "");
		saveDevice(50003, "admin", "");
		NewMenuActivity2 main = launchApp();
		((LinearLayout) main.findViewById(R.id.mIndicator)).getChildAt(2).performClick();
		waitFor(() -> main.findViewById(R.id.textViewDevice) != null, 2000);
		assertEquals("50002", text(main, R.id.textViewDevice));
		main.findViewById(R.id.layoutDevice).performClick();
		// The popup lists both cameras. Its first row picks 50003, and the choice is stored under
		// VIDEOTAPEID.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		LinearLayout rows = (LinearLayout) pop.getContentView().findViewById(R.id.selectDeviceLL);
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(0).performClick();
		assertEquals("50003", text(main, R.id.textViewDevice));
		assertEquals("50003", new SharedPreferencesUtil(main).getAttribute(SharedPreferencesUtil.VIDEOTAPEID));
		// Entries opened from this tab afterwards use the picked camera.
		main.findViewById(R.id.IPSetting).performClick();
		assertEquals("50003", ((DeviceInfoVO) nextStarted(main).getSerializableExtra("deviceInfo")).getDevID());
	}

	@Test
	public void timeShowsEachZoneAndSavesPhoneOrPickedTime() {
		CameraFarm.Camera c = camera();
		// Zones are shown with a sign: -1 as (GMT -1) and 8 as (GMT +8).
		c.zone = -1;
		Activity time = openFromHub(R.id.timeSetting);
		assertEquals("(GMT -1)", text(time, R.id.timeZoneStr));
		time.finish();
		c.zone = 8;
		time = openFromHub(R.id.timeSetting);
		assertEquals("(GMT +8)", text(time, R.id.timeZoneStr));
		time.findViewById(R.id.clickDate).performClick();
		// The date and time views are found in the dialog by type. DatePicker months count from 0,
		// so updateDate(2030, 4, 6) shows as 2030-05-06.
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((DatePicker) find(picker, DatePicker.class)).updateDate(2030, 4, 6);
		((TimePicker) find(picker, TimePicker.class)).setHour(7);
		((TimePicker) find(picker, TimePicker.class)).setMinute(8);
		clickDialogButton("OK");
		assertEquals("2030-05-06 07:08:00", text(time, R.id.showTime));
		time.findViewById(R.id.save).performClick();
		Activity shown = time;
		waitFor(shown::isFinishing, 5000);
		// Saving sends the picked time to the camera and leaves the zone at 8.
		assertTrue(c.clock().startsWith("2030-05-06 07:08"));
		assertEquals(8, c.zone);
		time = openFromHub(R.id.timeSetting);
		// The phone-time button saves at once; only the date and hour are compared with the
		// phone's clock.
		time.findViewById(R.id.setMobileTime).performClick();
		waitFor(time::isFinishing, 5000);
		assertEquals("Saved", lastToast());
		assertTrue(c.clock().startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd HH").format(new java.util.Date())));
	}

	/**
	 * Depth-first search of the view tree that returns the first view of the given type, or null
	 * if there is none.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void versionUpdateOnlyWhenThereIsANewOne() {
		CameraFarm.Camera c = camera();
		Activity screen = openFromHub(R.id.deviceUpdate);
		// With no newer version in the farm, the current version is shown and the update button is
		// disabled.
		assertEquals("1.0.2 2026-01-10", text(screen, R.id.strAppVersion));
		assertFalse(screen.findViewById(R.id.softwareUpdate).isEnabled());
		screen.finish();
		// Setting newVersion makes the screen offer the update; once confirmed, the camera takes
		// the new version and newVersion is cleared.
		c.newVersion = "1.1.0";
		screen = openFromHub(R.id.deviceUpdate);
		assertEquals("Update to the new version", ((Button) screen.findViewById(R.id.softwareUpdate)).getText().toString());
		screen.findViewById(R.id.softwareUpdate).performClick();
		clickDialogButton("OK");
		waitFor(screen::isFinishing, 5000);
		assertEquals("1.1.0", c.appVer);
		assertEquals("", c.newVersion);
	}

	@Test
	public void storageShowsAndSavesAndFormats() {
		CameraFarm.Camera c = camera();
		Activity disk = openFromHub(R.id.diskSetting);
		// The farm's card sizes are shown with two decimals, and auto recording and the largest
		// frame size start selected.
		assertEquals("Total size: 30.00G", text(disk, R.id.dickSize1));
		assertEquals("Free: 10.00G", text(disk, R.id.dickSize2));
		assertTrue(((ToggleButton) disk.findViewById(R.id.recordAutoRecord)).isToggleOn());
		assertTrue(((CheckBox) disk.findViewById(R.id.nFrameSizeMax)).isChecked());
		// These three changes are only sent on save, while the format in between is confirmed and
		// takes effect at once.
		disk.findViewById(R.id.recordAlarmRecord).performClick();
		disk.findViewById(R.id.lblRecordAudio).performClick();
		disk.findViewById(R.id.nFrameSizeMin).performClick();
		disk.findViewById(R.id.sdCardFormat).performClick();
		// A recording added just before confirming shows that the format empties the card at that
		// moment.
		c.recordings.add("1|a.mp4|1|2|3|4");
		clickDialogButton("OK");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
		assertTrue(c.recordings.isEmpty());
		disk.findViewById(R.id.save).performClick();
		waitFor(disk::isFinishing, 5000);
		assertTrue(c.alarmRecord);
		assertFalse(c.audio);
		// After the save the camera holds alarm recording on, audio off, and the frame size chosen
		// by nFrameSizeMin.
		assertEquals(1003, c.frameSize);
	}

	@Test
	public void storageWithoutCardCannotFormat() {
		// Without a card, formatting is disabled, the free-size line says so, and the total size
		// is hidden.
		camera().sdCard = false;
		Activity disk = openFromHub(R.id.diskSetting);
		assertFalse(disk.findViewById(R.id.sdCardFormat).isEnabled());
		assertEquals("No SD card", text(disk, R.id.dickSize2));
		assertEquals(View.INVISIBLE, disk.findViewById(R.id.dickSize1).getVisibility());
	}

	@Test
	public void wifiShowsModeAndListAndSavesStation() {
		CameraFarm.Camera c = camera();
		// Two networks are offered to the screen, the second with no security given.
		c.wifiList.add("HomeNet|WPA2|1");
		c.wifiList.add("Cafe||0");
		Activity wifi = openFromHub(R.id.wifiSetting);
		// The farm camera starts in access-point mode, whose name is MV plus the ID.
		assertEquals("Current mode: access point", text(wifi, R.id.dickTitle));
		assertEquals("MV" + ID, ((EditText) wifi.findViewById(R.id.apName)).getText().toString());
		LinearLayout list = wifi.findViewById(R.id.wifiListBody);
		// The network list arrives after the screen is up, so it is waited for.
		waitFor(() -> list.getChildCount() == 2, 5000);
		// After switching to station mode, tapping the first network fills in its name.
		wifi.findViewById(R.id.station_setting).performClick();
		list.getChildAt(0).performClick();
		assertEquals("HomeNet", ((EditText) wifi.findViewById(R.id.wifiName)).getText().toString());
		((EditText) wifi.findViewById(R.id.wifiPassword)).setText("short");
		// A password under 8 characters is refused before anything is sent.
		wifi.findViewById(R.id.save).performClick();
		assertEquals("The Wi-Fi password needs at least 8 characters", lastToast());
		((EditText) wifi.findViewById(R.id.wifiPassword)).setText("longenough");
		wifi.findViewById(R.id.save).performClick();
		// Saving sends station mode to the camera with the name and password.
		waitFor(() -> c.netMode == 1002, 5000);
		assertEquals("HomeNet", c.wifiName);
		assertEquals("longenough", c.wifiPassword);
	}

	@Test
	public void ipStaticFieldsAreCheckedInOrderThenSaved() {
		CameraFarm.Camera c = camera();
		Activity ip = openFromHub(R.id.IPSetting);
		// DHCP is the default, so the address fields start disabled.
		assertTrue(((CheckBox) ip.findViewById(R.id.autoIPCB)).isChecked());
		assertFalse(ip.findViewById(R.id.ip).isEnabled());
		ip.findViewById(R.id.staticIPCB).performClick();
		((EditText) ip.findViewById(R.id.ip)).setText("192.168.1.300");
		ip.findViewById(R.id.save).performClick();
		assertEquals("The IP address is not valid", lastToast());
		((EditText) ip.findViewById(R.id.ip)).setText("10.0.0.5");
		((EditText) ip.findViewById(R.id.subnet_mask)).setText("");
		ip.findViewById(R.id.save).performClick();
		assertEquals("Please enter the subnet mask", lastToast());
		((EditText) ip.findViewById(R.id.subnet_mask)).setText("255.255.0.0");
		ip.findViewById(R.id.save).performClick();
		waitFor(ip::isFinishing, 5000);
		// Saving static settings turns DHCP off on the camera and stores the address and mask.
		assertTrue(c.disableDHCP);
		assertEquals("10.0.0.5", c.ip);
		assertEquals("255.255.0.0", c.mask);
	}
}
