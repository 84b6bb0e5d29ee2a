/*
 * Robolectric tests for the per-device screens reached from the device list or the settings hub:
 * editing a saved camera's name, user and password, setting a first password on a camera that has
 * none, listing alarm messages, and flipping alarm switches. Each test stores one device with
 * saveDevice and usually adds a matching camera to farm. It then opens a screen either through the
 * main list or through an explicit Intent carrying the saved DeviceInfoVO. Results are checked
 * both in the app's database and on the farm camera.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.v380.db.DBHelpeModel;
import com.v380.devicemanagement.ui.SettingDeviceActivity_;
import com.v380.devicemanagement.ui.UpdateDeviceInfoActivity_;
import com.v380.main.model.DeviceInfoVO;
import com.v380.v380.NVAlarmMsgListViewActivity;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import camera.CameraFarm;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest extends AppTestBase {

	/**
	 * Reads the device back through a fresh DBHelpeModel on each call, so the assertions see what
	 * the screen wrote. Each test here saves a single device, so index 0 is that device; get(0)
	 * throws if the list is empty.
	 */
	private static DeviceInfoVO saved() {
		return new DBHelpeModel(RuntimeEnvironment.getApplication()).getDeviceList(null).get(0);
	}

	/**
	 * Replaces the whole text of the field with that id; the cast throws ClassCastException if the
	 * id names a widget that is not an EditText.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void editSavesNameUserAndPassword() {
		saveDevice(90001, "admin", "pw");
		NewMenuActivity2 main = launchApp();
		waitFor(() -> deviceCount(main) == 1, 3000);
		row(main, "90001").findViewById(R.id.edit).performClick();
		Activity edit = launch(nextStarted(main));
		assertTrue(edit instanceof UpdateDeviceInfoActivity_);
		assertEquals("ID: 90001", text(edit, R.id.deviceId));
		// An empty user is tried first so that save takes the validation path and shows the
		// user-name toast.
		type(edit, R.id.devUser, "");
		edit.findViewById(R.id.save).performClick();
		assertEquals("Please enter the user name", lastToast());
		type(edit, R.id.nickname, "Porch");
		type(edit, R.id.devUser, "guest");
		type(edit, R.id.devPassword, "pw2");
		edit.findViewById(R.id.save).performClick();
		// A valid save closes the screen, and the four checks after it show that the edit reached
		// both the device table read by saved() and the server info kept by DatabaseManager.
		assertTrue(edit.isFinishing());
		assertEquals("Porch", saved().getNickname());
		assertEquals("guest", saved().getDevName());
		assertEquals("pw2", saved().getDevpwd());
		assertEquals("pw2", DatabaseManager.GetServerInfo(90001).getStrPassword());
	}

	@Test
	public void newPasswordIsSetOnTheCameraFirst() {
		saveDevice(90002, "admin", "");
		CameraFarm.Camera camera = farm.add(90002, "");
		// Opening the edit screen directly with setNewPwd set to true puts it in new-password
		// mode, where a save with an empty password is refused.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDeviceInfoActivity_.class)
				.putExtra("deviceInfo", saved()).putExtra("setNewPwd", true);
		Activity edit = launch(intent);
		edit.findViewById(R.id.save).performClick();
		assertEquals("Please enter the new password", lastToast());
		type(edit, R.id.devPassword, "fresh-pw");
		edit.findViewById(R.id.save).performClick();
		// The finish is waited for rather than asserted at once. camera.password then proves the
		// camera itself was changed, and saved() proves the database followed.
		waitFor(edit::isFinishing, 5000);
		assertEquals("fresh-pw", camera.password);
		assertEquals("fresh-pw", saved().getDevpwd());
	}

	@Test
	public void alarmMessagesNewestFirstOrAnEmptyNotice() {
		saveDevice(90003, "admin", "pw");
		CameraFarm.Camera camera = farm.add(90003, "pw");
		// Each entry is a time value and an alarm type separated by '|'. They are added out of
		// order, so the screen has to sort them.
		camera.alarmMessages.add("1766000000000|3");
		camera.alarmMessages.add("1767000000000|1");
		camera.alarmMessages.add("1765500000000|2");
		NewMenuActivity2 main = launchApp();
		waitFor(() -> deviceCount(main) == 1, 3000);
		row(main, "90003").findViewById(R.id.alarmpic).performClick();
		Intent intent = nextStarted(main);
		Activity messages = launch(intent);
		assertTrue(messages instanceof NVAlarmMsgListViewActivity);
		ListView list = messages.findViewById(R.id.msgList);
		waitFor(() -> list.getAdapter() != null, 5000);
		assertEquals(3, list.getAdapter().getCount());
		// The expected order follows the first field, largest first: 1767000000000 > 1766000000000
		// > 1765500000000, giving types 1, 3 and 2.
		assertEquals("2025-12-29 09:20:00  alarm type 1", list.getAdapter().getItem(0));
		assertEquals("2025-12-17 19:33:20  alarm type 3", list.getAdapter().getItem(1));
		assertEquals("2025-12-12 00:40:00  alarm type 2", list.getAdapter().getItem(2));
		// While messages exist, the empty notice stays hidden.
		assertEquals(View.GONE, messages.findViewById(R.id.emptyNotice).getVisibility());
		// Clearing the camera's list and relaunching the same Intent gives a new screen whose
		// adapter is still set; that screen must show the empty notice.
		camera.alarmMessages.clear();
		Activity none = launch(intent);
		waitFor(() -> ((ListView) none.findViewById(R.id.msgList)).getAdapter() != null, 5000);
		assertEquals(View.VISIBLE, none.findViewById(R.id.emptyNotice).getVisibility());
	}

	@Test
	public void alarmSettingsSwitchesAreSavedAndTheRestKept() {
		saveDevice(90004, "admin", "pw");
		CameraFarm.Camera camera = farm.add(90004, "pw");
		// Index 12 is seeded with 7 so the test can later check that a value the switches never
		// touch survives the save.
		camera.alarm[12] = 7;
		Activity hub = launch(new Intent(RuntimeEnvironment.getApplication(), SettingDeviceActivity_.class).putExtra("deviceInfo", saved()));
		hub.findViewById(R.id.updatenNotification).performClick();
		Activity alarm = launch(nextStarted(hub));
		// The toggles are read only after progressbarll is gone, since their states come from the
		// camera.
		waitFor(() -> alarm.findViewById(R.id.progressbarll).getVisibility() == View.GONE, 5000);
		assertTrue(((ToggleButton) alarm.findViewById(R.id.mainAlarm)).isToggleOn());
		assertFalse(((ToggleButton) alarm.findViewById(R.id.alarmPush)).isToggleOn());
		alarm.findViewById(R.id.mainAlarm).performClick();
		alarm.findViewById(R.id.alarmPush).performClick();
		alarm.findViewById(R.id.save).performClick();
		waitFor(alarm::isFinishing, 5000);
		// After both switches are flipped and saved, index 1 goes to 0 and indexes 4 and 8 go to
		// 1. Index 12 still reads 7, so the save writes back what it read instead of zeroing the
		// rest.
		assertEquals(0, camera.alarm[1]);
		assertEquals(1, camera.alarm[4]);
		assertEquals(1, camera.alarm[8]);
		assertEquals(7, camera.alarm[12]);
	}
}
