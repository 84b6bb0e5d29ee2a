/*
 * Tests the album screens on real files. pictures writes tiny 4x3 PNGs into the app's folder on
 * external storage, and tap builds a grid cell from the adapter and clicks it. One test selects
 * and deletes photos, checking that the grid changes only when the main looper runs. The other
 * opens the photo browser, deletes its page and hands the shorter list back through the activity
 * result.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.ralnoto.SGSmartCam.R;
import com.v380.devicemanagement.ui.AlbumActivity_;
import com.v380.main.ui.PhotoBrowseActivity_;
import com.v380.v380.LocalDefines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends AppTestBase {

	/**
	 * Creates the folder if needed and writes one PNG per name; the files come back in argument
	 * order, so tests can check which one was deleted.
	 */
	private File[] pictures(String... names) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), LocalDefines.SDCardPath);
		dir.mkdirs();
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(dir, names[i]);
			try (FileOutputStream out = new FileOutputStream(files[i])) {
				Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		return files;
	}

	private static void tap(GridView grid, int position) {
		// The cell is built fresh rather than taken from a laid-out grid, so the click runs
		// whatever listener getView attaches to it.
		grid.getAdapter().getView(position, null, grid).performClick();
	}

	@Test
	public void photosAreSelectedAndDeleted() throws Exception {
		File[] files = pictures("a.png", "b.png", "c.png");
		// A video file in the same folder must not count as a photo, but it does show in the video
		// tab.
		new File(files[0].getParentFile(), "clip.mp4").createNewFile();
		NewMenuActivity2 main = launchApp();
		main.findViewById(R.id.album).performClick();
		Activity album = launch(nextStarted(main));
		assertTrue(album instanceof AlbumActivity_);
		GridView photos = (GridView) album.findViewById(R.id.gridView);
		assertEquals(3, photos.getAdapter().getCount());
		// Select mode is entered first, so the tap marks photo 0 instead of opening it.
		album.findViewById(R.id.selected).performClick();
		tap(photos, 0);
		album.findViewById(R.id.delete).performClick();
		// the grid's list changes only when the UI thread runs, never under it from another thread
		Thread.sleep(300);
		// Just after delete the grid still counts 3, and it drops to 2 only once the looper runs.
		assertEquals(3, photos.getAdapter().getCount());
		waitFor(() -> photos.getAdapter().getCount() == 2, 3000);
		// Grid position 0 held c.png, the last of the three files written.
		assertFalse(files[2].exists());
		album.findViewById(R.id.selectAll).performClick();
		album.findViewById(R.id.delete).performClick();
		waitFor(() -> photos.getAdapter().getCount() == 0, 3000);
		assertFalse(files[0].exists());
		// title2 switches to the video tab, whose grid holds only the mp4.
		album.findViewById(R.id.title2).performClick();
		assertEquals(1, ((GridView) album.findViewById(R.id.videoView)).getAdapter().getCount());
	}

	@Test
	public void photoBrowserDeletesThePageAndHandsTheListBack() throws Exception {
		File[] files = pictures("a.png", "b.png");
		ActivityController<AlbumActivity_> controller = Robolectric.buildActivity(AlbumActivity_.class).setup();
		AlbumActivity_ album = controller.get();
		GridView photos = (GridView) album.findViewById(R.id.gridView);
		// Of two files, position 1 is a.png, and the browser opens on it as page 2/2.
		tap(photos, 1);
		Intent intent = nextStarted(album);
		assertEquals(PhotoBrowseActivity_.class.getName(), intent.getComponent().getClassName());
		Activity browser = launch(intent);
		assertEquals("2/2", text(browser, R.id.head_title));
		// Deleting the shown page removes a.png from disk and renumbers the pages to 1/1.
		browser.findViewById(R.id.delete).performClick();
		assertFalse(files[0].exists());
		assertEquals("1/1", text(browser, R.id.head_title));
		browser.findViewById(R.id.head_left).performClick();
		assertTrue(browser.isFinishing());
		// The browser's result intent carries the list back, and on code 1001 the album shows the
		// one photo left.
		shadowOf(album).receiveResult(intent, 1001, shadowOf(browser).getResultIntent());
		assertEquals(1, photos.getAdapter().getCount());
	}
}
