package com.v380.util;

import android.os.Environment;
import android.util.Log;

import com.v380.v380.LocalDefines;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends a line to the app's log file in the album folder (and to the system log).
 */
public class LogTools {
	private static final String TAG = "LogTools";

	public static synchronized void writeText(String text) {
		Log.i(TAG, text);
		File dir = new File(Environment.getExternalStorageDirectory(), LocalDefines.SDCardPath);
		dir.mkdirs();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), true)) {
			writer.write(time + " " + text + "\n");
		} catch (Exception e) {
			Log.w(TAG, "log file not written", e);
		}
	}
}
