package com.ralnoto.sdk.defines;

import java.nio.ByteBuffer;

/**
 * SDK constants and the frame buffers the player shares with the media library.
 */
public class Defines {
	public static final int SERVER_SAVE_TYPE_ADD = 1;
	public static final int SERVER_SAVE_TYPE_SEARCH = 2;
	public static final int SERVER_SAVE_TYPE_DEMO = 3;

	/** Largest frame the player copies: 2560 x 1920. */
	private static final int MAX_PIXELS = 2560 * 1920;

	/** The Y, U and V planes of the last frame of each of the four windows. */
	public static ByteBuffer y0 = ByteBuffer.allocate(MAX_PIXELS), u0 = ByteBuffer.allocate(MAX_PIXELS / 4), v0 = ByteBuffer.allocate(MAX_PIXELS / 4);
	public static ByteBuffer y1 = ByteBuffer.allocate(MAX_PIXELS), u1 = ByteBuffer.allocate(MAX_PIXELS / 4), v1 = ByteBuffer.allocate(MAX_PIXELS / 4);
	public static ByteBuffer y2 = ByteBuffer.allocate(MAX_PIXELS), u2 = ByteBuffer.allocate(MAX_PIXELS / 4), v2 = ByteBuffer.allocate(MAX_PIXELS / 4);
	public static ByteBuffer y3 = ByteBuffer.allocate(MAX_PIXELS), u3 = ByteBuffer.allocate(MAX_PIXELS / 4), v3 = ByteBuffer.allocate(MAX_PIXELS / 4);
	/** The planes a screenshot is taken from: those of window 0. */
	public static byte[] y0Buf = y0.array(), u0Buf = u0.array(), v0Buf = v0.array();

	/** RGB565 bytes of the last screenshot, and the buffer that wraps them. */
	public static byte[] _ImagePixel = new byte[MAX_PIXELS * 2];
	public static ByteBuffer _capbuffer = ByteBuffer.wrap(_ImagePixel);
	public static int _capWidth = 0;
	public static int _capHeight = 0;
}
