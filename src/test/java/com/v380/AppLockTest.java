/*
 * Checks the pattern lock the splash shows when a pattern is stored. splashWithPattern saves the
 * pattern in shared preferences under PWDEORD, builds the splash and waits for the LockDialog.
 * Dots are numbered 0 to 8 row by row, so 0124 is the top row followed by the centre.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.devicemanagement.ui.LockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest extends AppTestBase {

	private StartActivity_ splashWithPattern(String pattern) {
		new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).addAttribute(SharedPreferencesUtil.PWDEORD, pattern);
		StartActivity_ splash = Robolectric.buildActivity(StartActivity_.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof LockDialog, 8000);
		return splash;
	}

	@Test
	public void rightPatternOpensTheMainScreen() {
		StartActivity_ splash = splashWithPattern("0124");
		Dialog lock = ShadowDialog.getLatestDialog();
		// Until the pattern is drawn, the splash starts nothing.
		assertNull(nextStarted(splash));
		drawPattern(lock.findViewById(R.id.lock_pattern), 0, 1, 2, 4);
		Intent next = nextStarted(splash);
		assertEquals(NewMenuActivity2.class.getName(), next.getComponent().getClassName());
		assertFalse(lock.isShowing());
	}

	@Test
	public void fifthWrongPatternLocksInputForSixtySeconds() {
		StartActivity_ splash = splashWithPattern("0124");
		Dialog lock = ShadowDialog.getLatestDialog();
		// Each wrong try shows the tries left, counting from 4 down to 1.
		for (int i = 1; i <= 4; i++) {
			drawPattern(lock.findViewById(R.id.lock_pattern), 0, 3, 6, 7);
			assertEquals("Wrong pattern, tries left: " + (5 - i), text(lock, R.id.mssage));
		}
		// The fifth wrong try locks input, so the right pattern drawn straight after it is ignored
		// and the dialog stays up.
		drawPattern(lock.findViewById(R.id.lock_pattern), 0, 3, 6, 7);
		drawPattern(lock.findViewById(R.id.lock_pattern), 0, 1, 2, 4);
		assertNull(nextStarted(splash));
		assertTrue(lock.isShowing());
		waitFor(() -> text(lock, R.id.mssage).endsWith("seconds"), 3000);
		// The message turns into a countdown such as 58 seconds; accepting 56 to 60 leaves room
		// for the time the test itself takes.
		int left = Integer.parseInt(text(lock, R.id.mssage).replace(" seconds", ""));
		assertTrue(left > 55 && left <= 60);
	}

	static String text(Dialog dialog, int id) {
		return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
	}
}
