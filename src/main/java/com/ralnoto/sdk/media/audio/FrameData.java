/*
 * Pairs a Bitmap with its id, frame rate and frame type; the Bitmap reference is stored as passed,
 * not copied.
 */
package com.ralnoto.sdk.media.audio;

import android.graphics.Bitmap;

public class FrameData  {

    private int mnId = -1;
    private int mnFrameRate = 0;
    private int mnFrameType = 0;
    private Bitmap mImage = null;

    public FrameData(Bitmap image, int nId, int nFrameRate, int nFrameType) {
        mnId = nId;
        mnFrameType = nFrameType;
        mnFrameRate = nFrameRate;
        mImage = image;
    }
}
