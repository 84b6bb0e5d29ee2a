package com.v380.v380;

/**
 * The player for fisheye cameras (camera types 1 and 2): the same, with the fisheye correction
 * the camera type asks for.
 */
public class NVPlayerPlayFishEyeActivity extends NVPlayerPlayActivity {

	@Override
	protected void initPlayer() {
		player.setFixType(loginHandle.getCamType());
	}
}
