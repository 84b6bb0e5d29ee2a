/*
 * Holds one audio frame as a private copy of data from nStartIndex up to, but not including,
 * nEndIndex, together with its frame type.
 */
package com.ralnoto.sdk.media.audio;

public class AudioDataObject {

    private int mnSize = -1;
    private int mnFrameType = 0;
    private byte[] mData = null;

    public AudioDataObject(byte[] data, int nStartIndex, int nEndIndex, int nType) {
        mnSize = nEndIndex - nStartIndex;
        mnFrameType = nType;
        // Null data, an empty or reversed range, or indices outside the array leave mData null.
        // mnSize still keeps the difference, so it can be zero or negative.
        if (null != data && mnSize > 0 && data.length > 0 && nEndIndex <= data.length && nStartIndex >= 0 ) {
            mData = new byte[mnSize];
            System.arraycopy(data, nStartIndex, mData, 0, mnSize);
        }
    }

    public int getM_nFrameType() {
        return mnFrameType;
    };

    public byte[] getM_Data() {
        return mData;
    }
}
