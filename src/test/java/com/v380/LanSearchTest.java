/*
 * Tests the device list's LAN search and the status shown on each row. A pull-down on the grid
 * searches the farm cameras. The two configured ones are expected in the device table, in
 * DatabaseManager's server info and in the IP store, and a toast reports the outcome. The last
 * test saves devices, sets farm flags per camera, and checks each row's LAN, WAN or offline
 * status, its nickname, and the alarm bell tag.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.v380.comm.IPSharedPreferencesUtil;
import com.v380.db.DBHelpeModel;
import com.v380.main.model.DeviceInfoVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanSearchTest extends AppTestBase {

	/**
	 * Returns the stuteName text of one device row, such as "LAN online", "WAN online" or
	 * "Offline".
	 */
	private static String status(NewMenuActivity2 main, String id) {
		return ((TextView) row(main, id).findViewById(R.id.stuteName)).getText().toString();
	}

	@Test
	public void pullFindsTwoNewCamerasAndSavesThem() {
		farm.add(40001, "");
		farm.add(40002, "");
		// 40003 is left unconfigured, so only 40001 and 40002 count as new.
		farm.add(40003, "").configured = false;
		NewMenuActivity2 main = launchApp();
		pullDown(main.findViewById(R.id.pull_refresh_grid));
		waitFor(() -> lastToast() != null, 10000);
		// The toast lists each id followed by a comma in the order the cameras were found. That
		// order is not fixed, so both orders are accepted.
		assertTrue(lastToast().equals("Devices added: 40002,40001,") || lastToast().equals("Devices added: 40001,40002,"));
		assertEquals(2, deviceCount(main));
		assertEquals(2, new DBHelpeModel(RuntimeEnvironment.getApplication()).getDeviceList(null).size());
		assertNotNull(DatabaseManager.GetServerInfo(40001));
		// The search also stores the address each camera answered from, keyed by the id as text.
		assertEquals("127.0.0.1", new IPSharedPreferencesUtil(RuntimeEnvironment.getApplication()).getAttribute("40002"));
	}

	@Test
	public void pullWithNoNewCameraSaysSo() {
		// 40001 is already saved, so the search has nothing to add. The progress overlay must be
		// hidden again afterwards.
		saveDevice(40001, "admin", "");
		farm.add(40001, "");
		NewMenuActivity2 main = launchApp();
		pullDown(main.findViewById(R.id.pull_refresh_grid));
		waitFor(() -> lastToast() != null, 15000);
		assertEquals("No new device found", lastToast());
		assertEquals(View.GONE, main.findViewById(R.id.progressbarll).getVisibility());
	}

	@Test
	public void rowsShowNameLanWanOrOfflineAndTheBell() {
		saveDevice(40001, "admin", "");
		saveDevice(40002, "admin", "");
		saveDevice(40003, "admin", "");
		DeviceInfoVO nick = new DeviceInfoVO();
		nick.setDevID("40002");
		nick.setNickname("Garden");
		// The VO carries only an id and a nickname, which is enough to give 40002 a nickname in
		// place.
		new DBHelpeModel(RuntimeEnvironment.getApplication()).updateDeviceVOByDeviceNo(nick);
		// The flags per camera are: 40001 has alarm[8] = 1; 40002 is unconfigured; 40003 is
		// unconfigured and offline. The checks below map these to "LAN online", "WAN online" and
		// "Offline".
		farm.add(40001, "").alarm[8] = 1;
		farm.add(40002, "").configured = false;
		farm.add(40003, "").online = false;
		farm.cameras.get(40003).configured = false;
		NewMenuActivity2 main = launchApp();
		// the cloud's answers come last, after the LAN search, one camera after another
		waitFor(() -> status(main, "40002").equals("WAN online") && status(main, "40003").equals("Offline"), 8000);
		assertEquals("LAN online", status(main, "40001"));
		// A row shows "Name: " plus the nickname when one is set; otherwise it falls back to "ID:
		// " plus the id.
		assertEquals("Name: Garden", ((TextView) row(main, "40002").findViewById(R.id.deviceName)).getText().toString());
		assertEquals("ID: 40001", ((TextView) row(main, "40001").findViewById(R.id.deviceName)).getText().toString());
		// The bell state is kept as the view tag, as the string TRUE or FALSE; alarm[8] = 1 on
		// 40001 gives TRUE.
		assertEquals("TRUE", row(main, "40001").findViewById(R.id.isAlarmOn).getTag());
		assertEquals("FALSE", row(main, "40002").findViewById(R.id.isAlarmOn).getTag());
	}
}
