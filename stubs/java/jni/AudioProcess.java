package jni;

import android.content.Context;

/**
 * Stand-in for the native echo canceller, which can't be had here: a pass-through buffer. What is
 * written can be read back as it was.
 */
public class AudioProcess {
	private byte[] buffer = new byte[0];
	private int length = 0;
	private boolean running = false;

	public void init(int sampleRate, int channel, int maxRecordSize, Context context, int timeOutMS) {
		buffer = new byte[Math.max(maxRecordSize, 8000 * 2)];
		length = 0;
	}

	public synchronized void start() {
		running = true;
	}

	/** Keeps as much of the data as fits and says how much that was. */
	public synchronized int write(byte[] data, int offset, int size) {
		if (!running) {
			return 0;
		}
		int n = Math.min(size, buffer.length - length);
		System.arraycopy(data, offset, buffer, length, n);
		length += n;
		return n;
	}

	public synchronized int read(byte[] data, int offset, int size) {
		int n = Math.min(size, length);
		System.arraycopy(buffer, 0, data, offset, n);
		System.arraycopy(buffer, n, buffer, 0, length - n);
		length -= n;
		return n;
	}

	public synchronized void flush() {
		length = 0;
	}

	public synchronized void close() {
		running = false;
		length = 0;
	}
}
