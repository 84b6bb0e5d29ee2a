/*
 * Tests two entries of the More tab: the pattern-lock screen and the About screen. The pattern
 * lock is followed through setting, changing and turning off a pattern. openFromMoreTab launches
 * the app, selects the fourth tab, taps the given entry and returns the activity that entry
 * starts. Each pattern step draws on the lock_pattern view of the newest dialog, and the result is
 * read back through SharedPreferencesUtil.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnoto.SGSmartCam.R;
import com.v380.comm.SharedPreferencesUtil;
import com.v380.devicemanagement.ui.AboutActivity_;
import com.v380.devicemanagement.ui.UpdatePwdActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest extends AppTestBase {

	/** Opens the More tab and taps one of its entries; returns the screen that entry starts. */
	private Activity openFromMoreTab(int entry) {
		// Child 3 of mIndicator is the fourth tab. Its content appears only after the click, so
		// the entry is waited for before it is tapped.
		NewMenuActivity2 main = launchApp();
		((LinearLayout) main.findViewById(R.id.mIndicator)).getChildAt(3).performClick();
		waitFor(() -> main.findViewById(entry) != null, 2000);
		main.findViewById(entry).performClick();
		return launch(nextStarted(main));
	}

	private static String savedPattern() {
		// The pattern is stored as its cell indexes joined together, so cells 0, 1, 2, 5 read back
		// as "0125". Once the lock is turned off, it reads back as empty.
		return new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).getAttribute(SharedPreferencesUtil.PWDEORD);
	}

	@Test
	public void patternIsSetChangedAndTurnedOff() {
		Activity screen = openFromMoreTab(R.id.updatePwd);
		assertTrue(screen instanceof UpdatePwdActivity_);
		screen.findViewById(R.id.setPwd).performClick();
		Dialog setup = ShadowDialog.getLatestDialog();
		// A three-cell pattern is refused with the four-point message, and the same dialog stays
		// open for another try.
		drawPattern(setup.findViewById(R.id.lock_pattern), 0, 1, 2);
		assertEquals("Connect at least 4 points", AppLockTest.text(setup, R.id.mssage));
		drawPattern(setup.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
		// Setup asks for the pattern twice. Here 0125 is followed by 0124, which differs; the
		// first drawing is kept, so a single further 0125 confirms and saves it.
		drawPattern(setup.findViewById(R.id.lock_pattern), 0, 1, 2, 4);
		assertEquals("The patterns differ, draw it again", AppLockTest.text(setup, R.id.mssage));
		drawPattern(setup.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
		assertEquals("0125", savedPattern());
		assertEquals("The app password is on", lastToast());
		// the pattern's cells never reach the system log
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("(0,1)")));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.changePwd).getVisibility());

		screen.findViewById(R.id.changePwd).performClick();
		// Changing the pattern first asks for the current one. A new dialog then takes the new
		// pattern twice, which is why newPattern is fetched only after the first drawing.
		drawPattern(ShadowDialog.getLatestDialog().findViewById(R.id.lock_pattern), 0, 1, 2, 5);
		Dialog newPattern = ShadowDialog.getLatestDialog();
		drawPattern(newPattern.findViewById(R.id.lock_pattern), 6, 7, 8, 5);
		drawPattern(newPattern.findViewById(R.id.lock_pattern), 6, 7, 8, 5);
		assertEquals("6785", savedPattern());

		screen.findViewById(R.id.offPwd).performClick();
		// Turning the lock off also needs the current pattern, and afterwards the screen offers
		// setPwd again.
		drawPattern(ShadowDialog.getLatestDialog().findViewById(R.id.lock_pattern), 6, 7, 8, 5);
		assertEquals("", savedPattern());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.setPwd).getVisibility());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		Activity about = openFromMoreTab(R.id.about);
		assertTrue(about instanceof AboutActivity_);
		assertEquals("SGSmartCam", text(about, R.id.appName));
		assertEquals("Version 1.0", text(about, R.id.appVersion));
	}
}
