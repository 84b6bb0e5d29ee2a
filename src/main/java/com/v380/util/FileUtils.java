/*
 * Lists the files of one folder that end in a picture or video extension, either as paths or as
 * album video items.
 */
package com.v380.util;

import com.v380.main.model.VideoVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pictures and videos of the album folder, newest name first.
 */
public class FileUtils {
	public static final int TYPE_PICTURE = 1;
	private static final String[] PICTURES = { ".jpg", ".jpeg", ".png" };
	private static final String[] VIDEOS = { ".mp4" };

	/** The paths of the folder's pictures (type 1). */
	public List<String> getFileList(String dir, int type) {
		List<String> list = new ArrayList<String>();
		for (File file : files(dir, PICTURES)) {
			list.add(file.getAbsolutePath());
		}
		return list;
	}

	public List<VideoVO> getVideoFileList(String dir) {
		List<VideoVO> list = new ArrayList<VideoVO>();
		for (File file : files(dir, VIDEOS)) {
			VideoVO video = new VideoVO();
			video.setUrl(file.getAbsolutePath());
			video.setName(file.getName());
			list.add(video);
		}
		return list;
	}

	private static List<File> files(String dir, String[] endings) {
		List<File> list = new ArrayList<File>();
		// listFiles gives null when the folder is missing or cannot be read, and then the list is
		// empty.
		File[] all = new File(dir).listFiles();
		if (all == null) {
			return list;
		}
		// Files sort by path name, and walking from the end gives reverse name order, so
		// time-stamped names such as the snapshots' come newest first.
		Arrays.sort(all);
		for (int i = all.length - 1; i >= 0; i--) {
			String name = all[i].getName().toLowerCase();
			for (String ending : endings) {
				// Names are compared in lower case, so "A.JPG" counts; folders are skipped even if
				// their names match.
				if (all[i].isFile() && name.endsWith(ending)) {
					list.add(all[i]);
					break;
				}
			}
		}
		return list;
	}
}
