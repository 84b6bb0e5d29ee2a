/*
 * Tests the playback screens opened from the device list and from the Playback tab: live view with
 * snapshot, talk and teardown, the fisheye player chosen by camera type, the prompt for a camera
 * without a password, and listing then playing a recorded file. tapPicture drives the list to the
 * Intent that login produces. The tests build the player from that Intent with Robolectric and
 * wait for a frame on GLFisheyeView. They read the player's NVPanoPlayer and its audio objects
 * through ReflectionHelpers to check sound, microphone and streaming after teardown.
 */
package com.v380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Environment;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.media.LibContext;
import com.ralnoto.sdk.media.NVPanoPlayer;
import com.v380.devicemanagement.ui.AlbumActivity_;
import com.v380.devicemanagement.ui.UpdateDeviceInfoActivity_;
import com.v380.v380.LocalDefines;
import com.v380.v380.NVPlayerPlayActivity;
import com.v380.v380.NVPlayerPlayFishEyeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import camera.CameraFarm;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest extends AppTestBase {

	/** Taps the camera's picture on the device list; returns the screen that login opens. */
	private Intent tapPicture(int id) {
		// The Intent may appear later than the click. The lambda stores each nextStarted result in
		// a one-element array, because a lambda may write an array slot but not a local variable;
		// the wait ends at the first non-null Intent.
		NewMenuActivity2 main = launchApp();
		waitFor(() -> deviceCount(main) == 1, 3000);
		row(main, "" + id).findViewById(R.id.image_src).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(main)) != null, 5000);
		return next[0];
	}

	@Test
	public void liveViewShowsFramesAndTimeThenSnapshotGoesToTheAlbum() {
		saveDevice(70001, "admin", "pw");
		CameraFarm.Camera camera = farm.add(70001, "pw");
		Intent intent = tapPicture(70001);
		// A camera left at its default type is expected to open NVPlayerPlayActivity.
		assertEquals(NVPlayerPlayActivity.class.getName(), intent.getComponent().getClassName());
		// The controller is kept so that the same activity can later be taken through pause, stop
		// and destroy.
		ActivityController<NVPlayerPlayActivity> controller = Robolectric.buildActivity(NVPlayerPlayActivity.class, intent).setup();
		NVPlayerPlayActivity player = controller.get();
		GLFisheyeView view = player.findViewById(R.id.glView);
		// A decoded frame and a 19-character time text are both awaited before the frame width is
		// compared with the camera's.
		waitFor(() -> view.getFrame() != null && text(player, R.id.timeText).length() == 19, 5000);
		assertEquals(camera.frameWidth, view.getFrame().getWidth());
		player.findViewById(R.id.snapshot).performClick();
		assertEquals("The snapshot is in the album", lastToast());
		// Snapshots are written under LocalDefines.SDCardPath on external storage; exactly one
		// file there shows that one snapshot was saved.
		File[] album = new File(Environment.getExternalStorageDirectory(), LocalDefines.SDCardPath).listFiles();
		assertEquals(1, album.length);
		// talking mutes the camera's sound until the talk ends; leaving frees the microphone
		NVPanoPlayer pano = ReflectionHelpers.getField(player, "player");
		AudioTrack sound = ReflectionHelpers.getField(ReflectionHelpers.getField(pano, "mAudioPlayer"), "mAudioTrack");
		AudioRecord mic = ReflectionHelpers.getField(ReflectionHelpers.getField(pano, "mnSAudioRecorder"), "mAudioRecorder");
		assertTrue(pano.StartSpeak());
		waitFor(() -> sound.getPlayState() == AudioTrack.PLAYSTATE_STOPPED, 2000);
		assertTrue(pano.StopSpeak());
		waitFor(() -> sound.getPlayState() == AudioTrack.PLAYSTATE_PLAYING, 2000);
		controller.pause().stop().destroy();
		// After destroy, the recorder must be uninitialized and LibContext must report slot 0 as
		// idle.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, mic.getState());
		assertFalse(LibContext.isPlaying(0));
		int sent = camera.framesSent;
		waitFor(() -> true, 500);
		// framesSent may grow by at most one after teardown, which allows for a frame already
		// under way.
		assertTrue(camera.framesSent <= sent + 1);
		// A newly built album screen must list the single snapshot.
		Activity photos = Robolectric.buildActivity(AlbumActivity_.class).setup().get();
		assertEquals(1, ((GridView) photos.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void fisheyeCameraOpensTheFisheyePlayer() {
		saveDevice(70002, "admin", "pw");
		// Setting camType to 2 is what makes login pick the fisheye player.
		farm.add(70002, "pw").camType = 2;
		Intent intent = tapPicture(70002);
		assertEquals(NVPlayerPlayFishEyeActivity.class.getName(), intent.getComponent().getClassName());
		NVPlayerPlayFishEyeActivity player = Robolectric.buildActivity(NVPlayerPlayFishEyeActivity.class, intent).setup().get();
		waitFor(() -> ((GLFisheyeView) player.findViewById(R.id.glView)).getFrame() != null, 5000);
	}

	@Test
	public void cameraWithoutPasswordFirstAsksToSetOne() {
		saveDevice(70003, "admin", "");
		farm.add(70003, "");
		NewMenuActivity2 main = launchApp();
		waitFor(() -> deviceCount(main) == 1, 3000);
		row(main, "70003").findViewById(R.id.image_src).performClick();
		// With an empty password, login shows a CommomDialog instead of a player. Its "Set
		// password" button opens UpdateDeviceInfoActivity_ with setNewPwd true, the mode tested in
		// DeviceScreensTest.
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.v380.comm.CommomDialog, 5000);
		clickDialogButton("Set password");
		Intent intent = nextStarted(main);
		assertEquals(UpdateDeviceInfoActivity_.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("setNewPwd", false));
	}

	@Test
	public void playbackTabListsRecordingsAndPlaysOne() {
		saveDevice(70004, "admin", "pw");
		CameraFarm.Camera camera = farm.add(70004, "pw");
		// Each recording is a '|'-separated record. For the second one, fields 3 to 5 (9, 12, 30)
		// become 09:12:30 on the row, and field 6 becomes "2s".
		camera.recordings.add("7|rec_0807.mp4|8|7|0|3");
		camera.recordings.add("8|rec_0912.mp4|9|12|30|2");
		NewMenuActivity2 main = launchApp();
		((LinearLayout) main.findViewById(R.id.mIndicator)).getChildAt(1).performClick();
		waitFor(() -> main.findViewById(R.id.recordList) != null, 2000);
		ListView records = main.findViewById(R.id.recordList);
		waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2, 5000);
		assertEquals("70004", text(main, R.id.textViewDevice));
		assertEquals("rec_0912.mp4  09:12:30  2s", records.getAdapter().getItem(1));
		// Position 1 is the second recording, rec_0912.mp4.
		records.performItemClick(null, 1, 1);
		Intent intent = nextStarted(main);
		assertNotNull(intent.getSerializableExtra(NVPlayerPlayActivity.EXTRA_RECORD_FILE));
		NVPlayerPlayActivity player = Robolectric.buildActivity(NVPlayerPlayActivity.class, intent).setup().get();
		waitFor(() -> ((GLFisheyeView) player.findViewById(R.id.glView)).getFrame() != null, 5000);
		// The farm logs the request the player sent: PLAYBACK, the device id, user, password, the
		// record's first field 8 and its file name, joined by '^'.
		assertTrue(farm.received.contains("PLAYBACK^70004^admin^pw^8^rec_0912.mp4"));
		// a recording has no microphone to talk through
		assertFalse(((NVPanoPlayer) ReflectionHelpers.getField(player, "player")).StartSpeak());
		// Once the file has played out, slot 0 goes idle and the camera has sent exactly two
		// frames.
		waitFor(() -> !LibContext.isPlaying(0), 5000);
		assertEquals(2, camera.framesSent);
	}
}
