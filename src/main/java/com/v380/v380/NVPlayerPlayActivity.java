/*
 * Creates a player on the login handle from the extras and starts either play-back of the given
 * recording or live play in window 0. The frame time from the player's callback is posted to the
 * UI thread before it is set on the text view. Subclasses set camera-specific options in
 * initPlayer, which runs after the view and callback are set and before play starts. A snapshot
 * takes the player's current frame and writes it as a PNG. Destroying the screen stops whichever
 * of live play or play-back was started.
 */
package com.v380.v380;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.SGSmartCam.R;
import com.ralnoto.sdk.custom.RecordFileInfo;
import com.ralnoto.sdk.media.ITimeTextCallback;
import com.ralnoto.sdk.media.LibContext;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.NVPanoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays a camera live, or one of its recordings when the extras carry a RecordFileInfo
 * ("record_file"); shows the frame's time and saves snapshots into the album folder. Leaving the
 * screen stops the stream.
 */
public class NVPlayerPlayActivity extends Activity {
	public static final String EXTRA_RECORD_FILE = "record_file";
	/**
	 * The one window this screen uses, both to register the player and to start play.
	 */
	static final int PLAY_WINDOW = 0;
	protected NVPanoPlayer player;
	protected LoginHandle loginHandle;
	private RecordFileInfo recordFile;
	private TextView timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player);
		loginHandle = getIntent().getParcelableExtra("device_param");
		recordFile = (RecordFileInfo) getIntent().getSerializableExtra(EXTRA_RECORD_FILE);
		String nickname = getIntent().getStringExtra("nickname");
		((TextView) findViewById(R.id.head_title)).setText(
				nickname == null || nickname.length() == 0 ? getIntent().getStringExtra("name") : nickname);
		findViewById(R.id.head_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.snapshot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snapshot();
			}
		});
		timeText = (TextView) findViewById(R.id.timeText);
		player = new NVPanoPlayer(this, false);
		player.setGlFishView((GLFisheyeView) findViewById(R.id.glView));
		player.setTvTimeOSD(new ITimeTextCallback() {
			@Override
			public void setTimeText(final String strTime) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						timeText.setText(strTime);
					}
				});
			}
		});
		initPlayer();
		LibContext.setPlayer(PLAY_WINDOW, player);
		// Whether recordFile is null decides both how play starts here and how onDestroy stops it,
		// so the two must stay in step.
		if (recordFile != null) {
			player.StartPlayBack(PLAY_WINDOW, loginHandle, recordFile, false);
		} else {
			player.StartPlay(PLAY_WINDOW, 0, 0, false, loginHandle);
		}
	}

	/** What a kind of camera needs set on the player before it starts. */
	protected void initPlayer() {
	}

	/** Saves the frame on screen as a picture in the album folder. */
	void snapshot() {
		Bitmap image = player.Screenshot();
		if (image == null) {
			Toast.makeText(this, getString(R.string.snapshot_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), LocalDefines.SDCardPath);
		dir.mkdirs();
		// Names go down to milliseconds, so a snapshot at 14:03:07.250 ends in "_140307_250.png"
		// and two taken in the same second get different names.
		File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality value, so 100 changes nothing.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			Toast.makeText(this, getString(R.string.snapshot_saved), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.snapshot_fail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (recordFile != null) {
			player.StopPlayBack();
		} else {
			player.StopPlay();
		}
		super.onDestroy();
	}
}
