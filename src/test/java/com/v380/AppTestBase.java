package com.v380;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnoto.SGSmartCam.R;

import com.ralnoto.db.DatabaseManager;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.tools.DeviceLanUDPScanner;
import com.ralnoto.sdk.tools.Functions;
import com.v380.comm.IPSharedPreferencesUtil;
import com.v380.db.DBHelpeModel;
import com.v380.main.http.LoginThrad;
import com.v380.main.model.DeviceInfoVO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import camera.CameraFarm;

/**
 * Starts the camera stand-in on 127.0.0.1 and points the app at it, as AppStart does; helpers to
 * wait for the app's threads and to read what it shows.
 */
public abstract class AppTestBase {
	protected CameraFarm farm;

	@Before
	public void startFarm() throws Exception {
		farm = new CameraFarm(8800, 10018);
		pointAppAtThisMachine();
	}

	/** The LAN search target and the cloud server: this machine and the camera stand-in. */
	public static void pointAppAtThisMachine() {
		DeviceLanUDPScanner.strSearchTarget = "127.0.0.1";
		DeviceLanUDPScanner.nSearchTargetPort = 10018;
		Functions._strCurrentMRServer = "127.0.0.1";
		Functions._strCurrentPanoMRServer = "127.0.0.1";
		Functions._nCurrentPanoMRPort = 8800;
	}

	@After
	public void stopFarm() {
		for (LoginThrad thread : BaseApplication.loginThreads) {
			thread.setIsLogin(false);
			thread.interrupt();
		}
		BaseApplication.loginThreads.clear();
		BaseApplication.loginMap.clear();
		farm.stop();
	}

	/** Runs the main looper until the condition holds (the app's threads post back to it). */
	public static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A device saved as the add screen saves it, reachable at this machine's address. */
	protected void saveDevice(int id, String user, String password) {
		DeviceInfoVO vo = new DeviceInfoVO();
		vo.setDevID("" + id);
		vo.setDevName(user);
		vo.setDevpwd(password);
		new DBHelpeModel(RuntimeEnvironment.getApplication()).insertDeviceVOByDeviceNo(vo);
		DatabaseManager.InitDataBase(RuntimeEnvironment.getApplication());
		DatabaseManager.AddServerInfo(new DeviceInfo(0, id, "" + id, "127.0.0.1", 8800, user, password, "", "", 1));
		reachableHere(id);
	}

	/** The camera's address, as a LAN scan would store it, for a camera added without one. */
	protected static void reachableHere(int id) {
		new IPSharedPreferencesUtil(RuntimeEnvironment.getApplication()).addAttribute("" + id, "127.0.0.1");
	}

	protected ActivityController<NewMenuActivity2> mainController;

	/** The launcher's start: the splash, then the main screen it opens. */
	protected NewMenuActivity2 launchApp() {
		StartActivity_ splash = Robolectric.buildActivity(StartActivity_.class).setup().get();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(splash)) != null, 8000);
		mainController = Robolectric.buildActivity(NewMenuActivity2.class, next[0]).setup();
		return mainController.get();
	}

	/** The main screen comes to the front again, as after a screen it started ends. */
	protected void backToMain() {
		mainController.pause().resume();
		waitFor(() -> true, 100);
	}

	/** The device list's row of a device. */
	protected static View row(Activity main, String devID) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView id = list.getChildAt(i).findViewById(R.id.deviceid);
			if (id != null && id.getText().toString().equals("ID:" + devID)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row for " + devID);
	}

	/** Presses the button with this text in the dialog on top. */
	protected static void clickDialogButton(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View button = findByText(dialog.getWindow().getDecorView(), text);
		if (button == null) {
			throw new AssertionError("no button " + text);
		}
		button.performClick();
		waitFor(() -> true, 50);
	}

	private static View findByText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findByText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger drawn across the dots (0 to 8, row by row) of a pattern view. */
	protected static void drawPattern(View pattern, int... dots) {
		pattern.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pattern.layout(0, 0, 300, 300);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < dots.length; i++) {
			float x = (dots[i] % 3 + 0.5f) * 100, y = (dots[i] / 3 + 0.5f) * 100;
			pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> true, 50);
	}

	/** How many devices the device list shows. */
	protected static int deviceCount(Activity main) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Starts the activity the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity the given one started. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A finger pulling the device list down from its top, as a user starts a LAN search. */
	protected static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 100 + i * 40, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 500, 0));
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
