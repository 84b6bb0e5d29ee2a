package com.v380;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnoto.SGSmartCam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (not a test): Robolectric stands in for Android. It starts the camera
 * stand-in with three cameras on 127.0.0.1, launches the manifest's launcher, lets the splash
 * pass, searches the LAN the way a pull on the device list does, prints what the main screen
 * shows and saves a screenshot as target/appstart.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		farm.add(20001, "").camType = 1;
		farm.add(20002, "secret");
		farm.add(20003, "secret").online = false;
		NewMenuActivity2 main = launchApp();
		LinearLayout tabs = main.findViewById(R.id.mIndicator);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			labels.append(i == 0 ? "" : " | ").append(((TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(1)).getText());
		}
		System.out.println("main screen: " + text(main, R.id.head_title) + "; tabs: " + labels);
		PullToRefreshListView refresh = main.findViewById(R.id.pull_refresh_grid);
		pullDown(refresh);
		waitFor(() -> lastToast() != null, 15000);
		System.out.println("LAN search: " + lastToast());
		waitFor(() -> deviceCount(main) == 3, 5000);
		// back on the device tab, the list asks the LAN and the cloud how each camera is
		tabs.getChildAt(0).performClick();
		waitFor(() -> true, 100);
		PullToRefreshListView shown = main.findViewById(R.id.pull_refresh_grid);
		ListView list = shown.getRefreshableView();
		long end = System.currentTimeMillis() + 6000;
		waitFor(() -> System.currentTimeMillis() > end, 8000);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = row.findViewById(R.id.deviceName);
			TextView state = row.findViewById(R.id.stuteName);
			if (name != null) {
				System.out.println("device: " + name.getText() + ", " + state.getText());
			}
		}
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/appstart.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
