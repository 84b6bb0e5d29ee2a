/*
 * Checks how the app logs in to saved cameras against the farm. 60001 is saved with the farm's own
 * password and 60002 with an old one, so only the first may end up in BaseApplication.loginMap.
 * The other tests check the alert shown for a wrong password, and the alarm bell on a row, whose
 * tag and stored flag must change only when the camera accepts the change.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.db.DBHelpeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import camera.CameraFarm;

@RunWith(RobolectricTestRunner.class)
public class CameraLoginTest extends AppTestBase {

	@Test
	public void autoLoginKeepsTheHandlesOfCamerasThatLogIn() {
		saveDevice(60001, "admin", "pw");
		saveDevice(60002, "admin", "old");
		farm.add(60001, "pw").camType = 3;
		farm.add(60002, "new");
		launchApp();
		waitFor(() -> BaseApplication.loginMap.containsKey("60001"), 5000);
		// The login handle keeps the camera type the farm reports and is marked as reached on the
		// LAN.
		assertEquals(3, BaseApplication.loginMap.get("60001").getCamType());
		assertTrue(BaseApplication.loginMap.get("60001").isbInLan());
		assertFalse(BaseApplication.loginMap.containsKey("60002"));
		// The camera that failed was still tried, with the saved user name and the old password.
		assertTrue(farm.received.contains("LOGIN^60002^admin^old"));
	}

	@Test
	public void wrongCameraPasswordIsReportedAsSuch() {
		saveDevice(60001, "admin", "old");
		farm.add(60001, "new");
		NewMenuActivity2 main = launchApp();
		waitFor(() -> deviceCount(main) == 1, 3000);
		// Opening the camera from its row makes the app log in, which fails here.
		row(main, "60001").findViewById(R.id.image_src).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Wrong user name or password", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		// After the failure the progress overlay is hidden again.
		assertEquals(View.GONE, main.findViewById(R.id.progressbarll).getVisibility());
	}

	@Test
	public void bellSwitchesTheAlarmPushAndKeepsItsStateOnFailure() {
		saveDevice(60001, "admin", "pw");
		CameraFarm.Camera camera = farm.add(60001, "pw");
		NewMenuActivity2 main = launchApp();
		// the list has asked the LAN and the cloud before the bell is tapped
		waitFor(() -> deviceCount(main) == 1 && "LAN online".equals(
				((TextView) row(main, "60001").findViewById(R.id.stuteName)).getText().toString()), 8000);
		// The bell keeps its state in its view tag, as FALSE or TRUE.
		assertEquals("FALSE", row(main, "60001").findViewById(R.id.isAlarmOn).getTag());
		row(main, "60001").findViewById(R.id.isAlarmOn).performClick();
		waitFor(() -> "Alarm on".equals(lastToast()), 5000);
		// Turning the alarm on sets alarm[8] of the farm camera to 1 and saves true in the device
		// table.
		assertEquals(1, camera.alarm[8]);
		assertEquals("TRUE", row(main, "60001").findViewById(R.id.isAlarmOn).getTag());
		assertEquals("true", new DBHelpeModel(RuntimeEnvironment.getApplication()).getDeviceList(null).get(0).getIsAlarmOn());
		// With the camera offline the off request fails, so the camera, the tag and the toast all
		// show that the alarm stays on.
		camera.online = false;
		row(main, "60001").findViewById(R.id.isAlarmOn).performClick();
		waitFor(() -> "The alarm could not be turned off".equals(lastToast()), 8000);
		assertEquals(1, camera.alarm[8]);
		assertEquals("TRUE", row(main, "60001").findViewById(R.id.isAlarmOn).getTag());
	}
}
