/*
 * Tests push registration. On launch, the phone's push token is registered on the farm together
 * with its saved device ids, and adding a device sends the grown id list. Changing a notice switch
 * registers the phone again with the new value. farm.pushPhones maps a token to the registered
 * fields, and farm.pushDevices maps it to the comma-joined device ids.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnoto.SGSmartCam.R;
import com.tencent.android.tpush.XGPushConfig;
import com.v380.v380.AlarmNoticeSettingActivity;
import com.v380.v380.LocalDefines;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

	@Test
	public void launchRegistersThePhoneAndItsCamerasAndAnAddSendsTheNewList() {
		saveDevice(95001, "admin", "pw");
		// 95002 is not saved, so it can enter the pushed list only through the add screen below.
		reachableHere(95002);
		NewMenuActivity2 main = launchApp();
		String token = XGPushConfig.getToken(main);
		assertEquals(40, token.length());
		waitFor(() -> farm.pushPhones.containsKey(token) && "95001".equals(farm.pushDevices.get(token)), 5000);
		String[] phone = farm.pushPhones.get(token);
		// Field 7 reads "1" here. The second test stores vibrate as false before launch and reads
		// "0", so field 7 follows the vibrate setting.
		assertEquals("1", phone[7]);
		main.findViewById(R.id.insertDrvice).performClick();
		// This entry of the add dialog opens the screen with deviceNo and userName fields.
		ShadowDialog.getLatestDialog().findViewById(R.id.insertDeviceDialogLL2).performClick();
		Activity add = launch(nextStarted(main));
		((EditText) add.findViewById(R.id.deviceNo)).setText("95002");
		((EditText) add.findViewById(R.id.userName)).setText("admin");
		add.findViewById(R.id.insertDeviceList).performClick();
		// The new id is appended in add order, with commas between ids and none at the end.
		waitFor(() -> "95001,95002".equals(farm.pushDevices.get(token)), 5000);
	}

	@Test
	public void noticeSwitchesAreKeptAndThePhoneRegisteredAgain() {
		RuntimeEnvironment.getApplication().getSharedPreferences(LocalDefines.DEVICE_MESSAGE_RECEIVE, Context.MODE_PRIVATE).edit()
				.putBoolean("vibrate", false).commit();
		NewMenuActivity2 main = launchApp();
		String token = XGPushConfig.getToken(main);
		waitFor(() -> farm.pushPhones.containsKey(token), 5000);
		assertEquals("0", farm.pushPhones.get(token)[7]);
		((LinearLayout) main.findViewById(R.id.mIndicator)).getChildAt(3).performClick();
		waitFor(() -> main.findViewById(R.id.updatenNotification) != null, 2000);
		main.findViewById(R.id.updatenNotification).performClick();
		Activity notice = launch(nextStarted(main));
		assertTrue(notice instanceof AlarmNoticeSettingActivity);
		assertTrue(((ToggleButton) notice.findViewById(R.id.sound)).isToggleOn());
		assertFalse(((ToggleButton) notice.findViewById(R.id.vibrate)).isToggleOn());
		// Turning sound off sends a new registration with field 8 as "0". Relaunching the same
		// Intent then checks that the switch was also stored locally.
		notice.findViewById(R.id.sound).performClick();
		waitFor(() -> "0".equals(farm.pushPhones.get(token)[8]), 5000);
		Activity again = launch(notice.getIntent());
		assertFalse(((ToggleButton) again.findViewById(R.id.sound)).isToggleOn());
	}
}
