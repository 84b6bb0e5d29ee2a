/*
 * Checks adding a device by ID and removing devices, against the app's device table,
 * DatabaseManager's server list and the farm's push records. Devices are seeded with saveDevice,
 * and fill types all three fields and presses add. savedCount reads the stored table directly, so
 * each step's effect on storage is checked apart from what the list shows.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.v380.db.DBHelpeModel;
import com.v380.devicemanagement.ui.DeleteDeviceActivity_;
import com.v380.devicemanagement.ui.InsertDeviceActivity_;
import com.v380.v380.LocalDefines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddDeleteDeviceTest extends AppTestBase {

	private static int savedCount() {
		return new DBHelpeModel(RuntimeEnvironment.getApplication()).getDeviceList(null).size();
	}

	/**
	 * All three fields are set before one tap, so each call fully replaces the previous attempt's
	 * values.
	 */
	private static void fill(Activity add, String id, String user, String pwd) {
		((EditText) add.findViewById(R.id.deviceNo)).setText(id);
		((EditText) add.findViewById(R.id.userName)).setText(user);
		((EditText) add.findViewById(R.id.devicePwd)).setText(pwd);
		add.findViewById(R.id.insertDeviceList).performClick();
	}

	@Test
	public void addByIdChecksTheFieldsThenSavesAndLists() {
		saveDevice(30001, "admin", "pw");
		// 30002 only gets a stored address, not a saved device, so the add below finds it
		// reachable.
		reachableHere(30002);
		NewMenuActivity2 main = launchApp();
		main.findViewById(R.id.insertDrvice).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.insertDeviceDialogLL2).performClick();
		Activity add = launch(nextStarted(main));
		assertTrue(add instanceof InsertDeviceActivity_);
		// Failures come one rule at a time: an empty ID, then a ten-digit ID, then an empty user
		// name, then an ID already in the list. None of them saves anything, so the count stays 1.
		fill(add, "", "admin", "");
		assertEquals("The device ID must be 1 to 9 digits", lastToast());
		fill(add, "1234567890", "admin", "");
		assertEquals("The device ID must be 1 to 9 digits", lastToast());
		fill(add, "30002", "", "");
		assertEquals("Please enter the user name", lastToast());
		fill(add, "30001", "admin", "");
		assertEquals("This device is already in the list", lastToast());
		assertEquals(1, savedCount());
		// the ID field takes digits only: typed letters never reach the number parse
		EditText id = add.findViewById(R.id.deviceNo);
		id.setText("");
		// Keys are sent one at a time, as from a virtual keyboard, so the field's input filter
		// drops the a and leaves 30002.
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("300a02".toCharArray())) {
			id.dispatchKeyEvent(key);
		}
		fill(add, id.getText().toString(), "admin", "pw2");
		// A successful add finishes the screen and stores the typed password in the server info.
		assertEquals("Device added", lastToast());
		assertTrue(add.isFinishing());
		assertEquals("pw2", DatabaseManager.GetServerInfo(30002).getStrPassword());
		// The main screen is paused and resumed, as on return from the add screen, before its list
		// is counted.
		backToMain();
		assertEquals(2, deviceCount(main));
		// row throws if no row shows ID:30002, so this line is itself the check.
		row(main, "30002");
	}

	@Test
	public void deleteOneFromItsRowAndSeveralFromTheDeleteScreen() {
		saveDevice(30001, "admin", "pw");
		saveDevice(30002, "admin", "pw");
		saveDevice(30003, "admin", "pw");
		NewMenuActivity2 main = launchApp();
		waitFor(() -> deviceCount(main) == 3, 3000);
		// The row's delete button asks for confirmation first; OK removes the device from both
		// stores.
		row(main, "30002").findViewById(R.id.delete).performClick();
		clickDialogButton("OK");
		assertEquals("Removed from the list", lastToast());
		assertEquals(2, deviceCount(main));
		assertNull(DatabaseManager.GetServerInfo(30002));
		// After this delete, the farm's push record for this client must list the remaining IDs
		// joined by commas.
		waitFor(() -> "30001,30003".equals(farm.pushDevices.get(LocalDefines.strClientID)), 3000);

		// A long press on a row's image opens the multi-delete screen instead of deleting.
		row(main, "30001").findViewById(R.id.image_src).performLongClick();
		Activity delete = launch(nextStarted(main));
		assertTrue(delete instanceof DeleteDeviceActivity_);
		LinearLayout rows = delete.findViewById(R.id.derviceList);
		assertEquals(2, rows.getChildCount());
		// Select all checks every row; the box of the second row is checked here.
		delete.findViewById(R.id.selectAll).performClick();
		assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.check)).isChecked());
		delete.findViewById(R.id.delete).performClick();
		clickDialogButton("Delete");
		assertEquals(0, rows.getChildCount());
		assertEquals(0, savedCount());
		assertNull(DatabaseManager.GetServerInfo(30001));
		// With no devices left, the push message ends in an empty list after the client ID, and
		// the farm still holds a phone entry for the client.
		waitFor(() -> farm.received.contains("PUSHDEVS^" + LocalDefines.strClientID + "^"), 3000);
		assertNotNull(farm.pushPhones.get(LocalDefines.strClientID));
	}
}
