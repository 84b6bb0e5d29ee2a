/*
 * Runs the SDK's login, settings, LAN search and answer parsing against the shared farm of cameras
 * on 127.0.0.1. Each test first adds its cameras to the farm, then checks what the SDK hands back.
 * The login codes asserted are the farm's own: 256 done, -259 no camera, -260 wrong password, -261
 * wrong user, -262 too old and -257 unreachable.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.objects.LanSearchReault;
import com.ralnoto.sdk.setting.DeviceDateTimeSettingEX;
import com.ralnoto.sdk.tools.DeviceLanUDPScanner;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.sdk.tools.Functions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkTest extends AppTestBase {

	/**
	 * Every test camera has the loopback address and its ID as text for a name, so a test chooses
	 * the farm camera and its answer only through the ID, port and credentials.
	 */
	private static DeviceInfo camera(int id, int port, String user, String password) {
		return new DeviceInfo(0, id, "" + id, "127.0.0.1", port, user, password, "", "", 1);
	}

	@Test
	public void loginFallsBackToTheCloudAndSettingsFollowIt() {
		// The farm's default zone is 8, so reading back -5 proves the time settings came from this
		// camera by the cloud path.
		farm.add(11001, "pw").zone = -5;
		// nothing listens on port 1: the camera is not on this LAN
		DeviceInfo away = camera(11001, 1, "admin", "pw");
		LoginHandle handle = LoginHelperEX.getDeviceParamEX(away, 0);
		assertEquals(256, handle.getnResult());
		assertTrue(handle.isMRMode());
		assertFalse(handle.isbInLan());
		assertEquals(-5, DeviceDateTimeSettingEX.getDateTime(away, handle).getnTimeZoneIndex());
	}

	@Test
	public void aResetFromAnotherThreadLetsTheRunningSearchEnd() throws Exception {
		farm.add(11004, "pw");
		farm.add(11005, "pw");
		FutureTask<ArrayList<DeviceInfo>> search = new FutureTask<ArrayList<DeviceInfo>>(DeviceScanner::getDeviceListFromLan);
		new Thread(search).start();
		// Reset is sent only once the search is under way, and the search must already be done
		// when reset returns, with both cameras heard.
		waitFor(() -> DeviceLanUDPScanner.checkSearchList() >= 0, 3000);
		DeviceScanner.reset();
		assertTrue(search.isDone());
		assertEquals(2, search.get().size());
	}

	@Test
	public void theNextSearchStartsAtOnceAndKeepsSearching() {
		farm.add(11006, "pw");
		assertEquals(1, DeviceScanner.getDeviceListFromLan().size());
		// the first search's threads are still winding down; a camera that comes a little later hears the second
		CompletableFuture.runAsync(() -> farm.add(11007, "pw"), CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS));
		// A count of 2 shows the second search was still listening when 11007 appeared 300 ms in.
		assertEquals(2, DeviceScanner.getDeviceListFromLan().size());
	}

	@Test
	public void loginCodesTellWhatWentWrong() {
		// The farm checks the version only after the user and password, so 11002 with correct
		// credentials still gets -262.
		farm.add(11002, "pw").version = 0;
		farm.add(11003, "pw");
		assertEquals(-259, LoginHelperEX.getDeviceParamEX(camera(11009, 8800, "admin", "pw"), 0).getnResult());
		assertEquals(-261, LoginHelperEX.getDeviceParamEX(camera(11003, 8800, "root", "pw"), 0).getnResult());
		assertEquals(-260, LoginHelperEX.getDeviceParamEX(camera(11003, 8800, "admin", "x"), 0).getnResult());
		assertEquals(-262, LoginHelperEX.getDeviceParamEX(camera(11002, 8800, "admin", "pw"), 0).getnResult());
		// With nothing listening on 8800, both the direct login and the cloud status query must
		// report -257.
		farm.stop();
		assertEquals(-257, LoginHelperEX.getDeviceParamEX(camera(11003, 8800, "admin", "pw"), 0).getnResult());
		assertEquals(-257, LoginHelperEX.getStatFromMR(camera(11003, 8800, "admin", "pw")).getnReuslt());
	}

	@Test
	public void searchAnswersAreParsedInTextAndBinaryForm() {
		// Fields split on ^: the IP is the fourth, the port the tenth and the device ID the
		// thirteenth; the four-field line below is too short and gives null.
		DeviceInfo text = Functions.ParseDevice("NVDEVRESULT^100^00:11^127.0.0.1^255.0.0.0^gw^dns^IPC^0^8801^1.0^0^123456");
		assertEquals(123456, text.getnDevID());
		assertEquals("127.0.0.1", text.getStrIP());
		assertEquals(8801, text.getnPort());
		assertNull(Functions.ParseDevice("NVDEVRESULT^100^00:11^127.0.0.1"));
		ByteBuffer binary = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
		// The asserts pin down this little-endian layout: 1280 at offset 0, config ID 3 at 4, port
		// 8802 at 8, sub-device count 2 at 12, the IP text from 16, and sub-device IDs 501 and 502
		// from 32 in four-byte steps.
		binary.putInt(1280).putInt(3).putInt(8802).putInt(2).put("127.0.0.1".getBytes());
		binary.position(32);
		binary.putInt(501).putInt(502);
		LanSearchReault result = Functions.parseResult(binary.array());
		assertEquals(1280, Functions.BytesToInt(binary.array(), 0));
		assertEquals(2, result.getnSubDeviceCount());
		assertEquals(502, result.getSubDeviceID(1));
		assertEquals("127.0.0.1", result.getStrIP());
		assertEquals(8802, result.getnPort());
		assertEquals(3, result.getnConfigID());
	}
}
