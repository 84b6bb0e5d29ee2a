package com.ralnoto.sdk.media.audio;

import java.util.LinkedList;

/**
 * The audio frames that arrived and are waiting to be played, oldest first. When playback falls
 * behind by more than MAX_FRAMES the oldest are dropped.
 */
public class AudioDataCache {
	private static final int MAX_FRAMES = 100;
	private final LinkedList<AudioDataObject> frames = new LinkedList<AudioDataObject>();

	public synchronized void PutData(byte[] data, int nStart, int nSize, int nType) {
		frames.addLast(new AudioDataObject(data, nStart, nStart + nSize, nType));
		if (frames.size() > MAX_FRAMES) {
			frames.removeFirst();
		}
	}

	public void PutDataEx(byte[] data, int nSize, int nStart, int nType) {
		PutData(data, nStart, nSize, nType);
	}

	public synchronized boolean hasData() {
		return !frames.isEmpty();
	}

	public synchronized AudioDataObject getData() {
		return frames.pollFirst();
	}
}
