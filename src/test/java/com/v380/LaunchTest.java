/*
 * Tests the launch path and the exit path. The splash screen leads to NewMenuActivity2 with four
 * labelled tabs and the saved device in its list. The back key raises a confirm dialog: Cancel
 * keeps the screen, while OK finishes it and stops and clears the login thread.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.SGSmartCam.R;
import com.v380.main.http.LoginThrad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

	@Test
	public void splashOpensMainScreenWithFourTabsAndDeviceList() {
		saveDevice(1001, "admin", "pw");
		long start = System.currentTimeMillis();
		NewMenuActivity2 main = launchApp();
		// launchApp includes the splash, so at least 3000 ms of wall time must pass before the
		// main screen is returned.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		LinearLayout tabs = main.findViewById(R.id.mIndicator);
		assertEquals(4, tabs.getChildCount());
		String[] labels = { "Devices", "Playback", "Settings", "More" };
		for (int i = 0; i < 4; i++) {
			// Each tab is a LinearLayout whose second child holds the label text.
			assertEquals(labels[i], ((TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
		}
		waitFor(() -> deviceCount(main) == 1, 3000);
		assertEquals(View.GONE, main.findViewById(R.id.addMenuDiv).getVisibility());
	}

	@Test
	public void backAsksBeforeClosingAndConfirmStopsTheLoginThread() {
		NewMenuActivity2 main = launchApp();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		// The thread is read before OK is pressed so it can still be checked after
		// BaseApplication.loginThreads has been emptied.
		LoginThrad thread = BaseApplication.loginThreads.get(0);
		clickDialogButton("Cancel");
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialogButton("OK");
		assertTrue(main.isFinishing());
		assertFalse(thread.getIsLogin());
		assertTrue(BaseApplication.loginThreads.isEmpty());
	}
}
