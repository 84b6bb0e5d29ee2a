/*
 * Drives the add-device screens against the camera farm on this machine. For scanning, a QR image
 * is written to a temp PNG whose path is put in the system property the scanner's camera frame
 * comes from. The scanner is then built from the intent the add screen started, and its result is
 * fed back by hand. The Wi-Fi tests give the phone a faked scan list, walk the access-point setup,
 * and check what the farm camera and both device stores hold once the setup screen finishes.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dtr.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralnoto.SGSmartCam.R;
import com.ralnoto.db.DatabaseManager;
import com.v380.db.DBHelpeModel;
import com.v380.devicemanagement.ui.APInsertDeviceActivity_;
import com.v380.devicemanagement.ui.APInsertDeviceFristActivity_;
import com.v380.devicemanagement.ui.WifiInsertDeviceActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.util.Arrays;

import camera.CameraFarm;

@RunWith(RobolectricTestRunner.class)
public class AddByQrAndWifiTest extends AppTestBase {

	/** What the scanner's camera sees: a QR code of the text. */
	private static void showToScanner(String text) throws Exception {
		// Each call writes a new temp file; only the latest path is left in the property.
		File file = File.createTempFile("frame", ".png");
		// The text becomes a 200x200 QR matrix saved as PNG, which the scanner has to decode back
		// to the same text.
		MatrixToImageWriter.writeToPath(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200), "PNG", file.toPath());
		System.setProperty("capture.frame", file.getAbsolutePath());
	}

	/** Taps the scan icon on the add screen and hands the scanner's answer back to it. */
	private static void scan(Activity add) {
		// The tap only records the start intent; the scanner runs only once it is built from that
		// intent below.
		add.findViewById(R.id.inserticon1).performClick();
		Intent intent = nextStarted(add);
		// setup() takes the scanner through its lifecycle, and its result code and intent are read
		// right after, so they must already be set when it returns.
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		// This hands the scanner's code and data to the add screen's onActivityResult, as Android
		// would on return.
		shadowOf(add).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	@Test
	public void qrCodeOfACameraFillsItsIdAndOtherCodesAreRefused() throws Exception {
		NewMenuActivity2 main = launchApp();
		main.findViewById(R.id.insertDrvice).performClick();
		// The second option of the add dialog opens the add-by-ID screen, the one with the scan
		// icon and the ID, user and password fields.
		ShadowDialog.getLatestDialog().findViewById(R.id.insertDeviceDialogLL2).performClick();
		Activity add = launch(nextStarted(main));
		// Text that is not in the camera's form is refused with a toast, and the ID field is left
		// alone.
		showToScanner("https://example.org/not-a-camera");
		scan(add);
		assertEquals("This QR code is not a camera's", lastToast());
		// The fields are split by ^ and the last one is the device ID; only 80001 lands in the ID
		// field.
		showToScanner("QRRESULT^111^80001");
		scan(add);
		assertEquals("80001", ((EditText) add.findViewById(R.id.deviceNo)).getText().toString());
		// a camera's code with letters in its ID is refused when added, before anything is saved
		showToScanner("QRRESULT^111^80a01");
		scan(add);
		((EditText) add.findViewById(R.id.userName)).setText("admin");
		// The user name is filled in, so the only rule left to fail is the ID rule.
		add.findViewById(R.id.insertDeviceList).performClick();
		assertEquals("The device ID must be 1 to 9 digits", lastToast());
		// Neither the refused code nor the failed add stored anything: the device table is still
		// empty.
		assertEquals(0, new DBHelpeModel(RuntimeEnvironment.getApplication()).getDeviceList(null).size());
	}

	/**
	 * Replaces the shadow Wi-Fi manager's scan list. Each network is WPA2 at -50 dBm on 2412 MHz,
	 * with a BSSID ending in its index.
	 */
	private static void phoneSees(String... ssids) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		ScanResult[] results = new ScanResult[ssids.length];
		for (int i = 0; i < ssids.length; i++) {
			results[i] = ShadowScanResult.newInstance(ssids[i], "00:11:22:33:44:5" + i, "[WPA2]", -50, 2412);
		}
		shadowOf(wifi).setScanResults(Arrays.asList(results));
	}

	@Test
	public void wifiSetupMakesTheCameraJoinAndAddsIt() {
		CameraFarm.Camera camera = farm.add(80002, "");
		camera.configured = false;
		// Only one of these three is listed below as a camera access point: the one whose name is
		// MV plus the camera's ID, the same form WifiInsertDeviceActivity builds (MV80003 for
		// 80003).
		phoneSees("HomeNet", "MV80002", "Cafe");
		NewMenuActivity2 main = launchApp();
		main.findViewById(R.id.insertDrvice).performClick();
		// The first option of the add dialog starts the access-point path instead of the add-by-ID
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.insertDeviceDialogLL1).performClick();
		Intent firstIntent = nextStarted(main);
		Activity first = launch(firstIntent);
		assertTrue(first instanceof APInsertDeviceFristActivity_);
		LinearLayout aps = first.findViewById(R.id.apList);
		assertEquals(1, aps.getChildCount());
		aps.getChildAt(0).performClick();
		Intent setupIntent = nextStarted(first);
		Activity setup = launch(setupIntent);
		assertTrue(setup instanceof APInsertDeviceActivity_);
		assertEquals("HomeNet", ((EditText) setup.findViewById(R.id.wifiName)).getText().toString());
		((EditText) setup.findViewById(R.id.wifiName)).setText("");
		setup.findViewById(R.id.nextWifi).performClick();
		assertEquals("Please enter the Wi-Fi name", lastToast());
		((EditText) setup.findViewById(R.id.wifiName)).setText("HomeNet");
		((EditText) setup.findViewById(R.id.wifiPassword2)).setText("homepass");
		setup.findViewById(R.id.nextWifi).performClick();
		// The setup runs on the app's threads; waitFor keeps draining the main looper until the
		// screen finishes, for up to 15 s.
		waitFor(setup::isFinishing, 15000);
		// The camera must hold the mode, network name and password it was sent. The device must
		// also be in both stores: the app's device table and DatabaseManager's server info.
		assertEquals(1002, camera.netMode);
		assertEquals("HomeNet", camera.wifiName);
		assertEquals("homepass", camera.wifiPassword);
		assertEquals("80002", new DBHelpeModel(RuntimeEnvironment.getApplication()).getDeviceList(null).get(0).getDevID());
		assertNotNull(DatabaseManager.GetServerInfo(80002));
		// The setup's result is passed back with no data; the first screen must then finish itself
		// with result 200, which is passed on to the main screen below.
		shadowOf(first).receiveResult(setupIntent, shadowOf(setup).getResultCode(), null);
		assertTrue(first.isFinishing());
		assertEquals(200, shadowOf(first).getResultCode());
		// Messages the farm received so far are counted, so the check below sees only what the
		// main screen sends after getting the result.
		int searches = farm.received.size();
		shadowOf(main).receiveResult(firstIntent, 200, null);
		// Getting result 200 must make the main screen send a new NVDEVSEARCH^100 to the farm
		// within 5 s.
		waitFor(() -> farm.received.subList(searches, farm.received.size()).contains("NVDEVSEARCH^100"), 5000);
	}

	@Test
	public void wifiSetupByIdNeedsDigits() {
		// The Wi-Fi add-by-ID screen is built on its own, without going through the main screen.
		Activity byId = Robolectric.buildActivity(WifiInsertDeviceActivity_.class).setup().get();
		((EditText) byId.findViewById(R.id.deviceNo)).setText("12a");
		byId.findViewById(R.id.nextStep).performClick();
		assertEquals("The device ID must be 1 to 9 digits", lastToast());
		((EditText) byId.findViewById(R.id.deviceNo)).setText("80003");
		byId.findViewById(R.id.nextStep).performClick();
		// A valid ID starts the next screen with the camera's access-point name, MV plus the ID,
		// and apShow set to N.
		Intent intent = nextStarted(byId);
		assertEquals("MV80003", intent.getStringExtra("ssid"));
		assertEquals("N", intent.getStringExtra("apShow"));
	}
}
