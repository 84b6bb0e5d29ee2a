/*
 * Wraps an Android MediaCodec that decodes H.264 or HEVC one compressed buffer at a time, and
 * either renders each frame to a Surface or copies raw YUV420 into a caller array. init creates,
 * configures and starts the codec and must come before decode; release stops and frees it. Without
 * a Surface, the color format is chosen once per process from static flags that
 * checkSupportedColorFormat fills, and sColorFormat then holds for every later instance. decode
 * uses the cached buffer arrays on API 16–20 and per-index buffers on API 21 and up.
 */
package com.ralnoto.sdk.media;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressLint("InlinedApi")
public class VideoDecoder {

    public static final int sYUV420P = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    public static final int sYUV420SP = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    /**
     * The static block below sets these to false, and nothing in this class changes them
     * afterwards.
     */
    public static Boolean sH264HWDecodeEnable = null;
    public static Boolean sH265HWDecodeEnable = null;

    private static final String VIDEO_DATA_TYPE_H264 = "video/avc";
    private static final String VIDEO_DATA_TYPE_H265 = "video/hevc";
    /**
     * Tri-state: null means the decoder list has not been checked yet, and
     * checkSupportedColorFormat turns it into true or false.
     */
    private static Boolean sYUV420pEnable = null;
    private static Boolean sYUV420spEnable = null;
    /**
     * Shared by all instances: once set to a YUV420 constant, it is applied to every later
     * memory-decode init, whatever the stream type.
     */
    public static int sColorFormat = -1;

    static {
        sH264HWDecodeEnable = false;
        sH265HWDecodeEnable = false;
    }

    /**
     * Wait for each dequeue call, in microseconds, so 10 ms.
     */
    private final int TIMEOUT_US = 10000;
    private MediaCodec mVideoDecoder = null;
    private MediaFormat mMediaFormat = null;
    private ByteBuffer[] mInputBuffers = null;
    private ByteBuffer[] mOutputBuffers = null;
    private MediaCodec.BufferInfo mBufferInfo = null;
    private Surface mSurface = null;
    /**
     * Reset to EMPTY_DATA at the start of every decode call.
     */
    private DecodeResultEnum mDecodeResult = DecodeResultEnum.EMPTY_DATA;
    /**
     * Byte size of the first frame copied to memory. It stays -1 in Surface mode or until a frame
     * arrives.
     */
    private int mYUVDataSize = -1;

    public boolean init(int w, int h, Surface sf, int nVideoType) throws Exception {


        mSurface = sf;
        // 1001 selects H.264 and 1004 selects HEVC, and the width and height go straight into the
        // format.
        if (nVideoType == 1001) {
            mMediaFormat = MediaFormat.createVideoFormat(VIDEO_DATA_TYPE_H264, w, h);
        } else if (nVideoType == 1004) {
            mMediaFormat = MediaFormat.createVideoFormat(VIDEO_DATA_TYPE_H265, w, h);
        }
        String mime = mMediaFormat.getString(MediaFormat.KEY_MIME);
        // Created outside the try, so a failure here leaves no codec to release.
        mVideoDecoder = MediaCodec.createDecoderByType(mime);

        try {
            // Must run before configure, because configure reads the color format key from
            // mMediaFormat.
            initColorFormat();


            mVideoDecoder.configure(mMediaFormat, mSurface, null, 0);
            mVideoDecoder.start();
        } catch (Exception e) {
            // The codec was created, so it is released before the failure is passed on.
            mVideoDecoder.release();
            throw e;
        }
        // These arrays are what the API 16–20 decode path indexes into, and they are read only
        // after start.
        mInputBuffers = mVideoDecoder.getInputBuffers();
        mOutputBuffers = mVideoDecoder.getOutputBuffers();

        mBufferInfo = new MediaCodec.BufferInfo();
        return true;

    }

    /**
     * Applies only when decoding to memory. Planar YUV420 is preferred over semi-planar. The
     * decoders' formats are looked up the first time they are needed.
     */
    private void initColorFormat() {
        // With a Surface, frames are rendered rather than copied, so no color format key is set.
        if (this.mSurface == null) {
            if (sColorFormat != -1) {
                mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, sColorFormat);
            } else {
                if (sYUV420pEnable == null) {
                    // Called only for its side effect on the two flags, and its return value is
                    // dropped. If no decoder lists the mime type, the flags stay null and the
                    // lookup repeats on the next init.
                    checkHWDecodeEnable(mMediaFormat.getString(MediaFormat.KEY_MIME));
                }
                // Example: a decoder listing only semi-planar leaves sYUV420pEnable false and
                // sYUV420spEnable true, so sColorFormat becomes sYUV420SP. If neither is true,
                // sColorFormat stays -1 and -1 is what gets set below.
                if (Boolean.TRUE.equals(sYUV420pEnable)) {
                    sColorFormat = VideoDecoder.sYUV420P;
                } else if (Boolean.TRUE.equals(sYUV420spEnable)) {
                    sColorFormat = VideoDecoder.sYUV420SP;
                }
                mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, sColorFormat);
            }
        }
    }

    public DecodeResultEnum decode(byte[] compData, int size, byte[] yuvDst) {
        mDecodeResult = DecodeResultEnum.EMPTY_DATA;
        try {
            // Below API 16 neither branch runs and the call returns EMPTY_DATA. Any exception from
            // the codec becomes FAILED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                decodeWithAPI16_20(compData, size, yuvDst);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                decodeWithAPI21_(compData, size, yuvDst);
            }
        } catch (Exception e) {
            return DecodeResultEnum.FAILED;
        }
        return mDecodeResult;
    }

    private void decodeWithAPI16_20(byte[] compData, int size, byte[] yuvDst) throws Exception {
        // If no input buffer frees up within 10 ms, compData is not queued at all and the call
        // only drains output.
        int inputIndex = mVideoDecoder.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = mInputBuffers[inputIndex];
            inputBuffer.clear();
            inputBuffer.put(compData, 0, size);
            // Queued with presentation time 0 and no flags, so every frame carries the same
            // timestamp.
            mVideoDecoder.queueInputBuffer(inputIndex, 0, size, 0, 0);
        }
        // At most one output buffer is taken per call, so decoded frames can lag behind the input.
        // EMPTY_DATA covers the try-again, format-change and buffer-change results.
        int outputIndex = mVideoDecoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
        switch (outputIndex) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // The old array is stale after this signal, so later indices must be looked up in
                // the new one.
                mOutputBuffers = mVideoDecoder.getOutputBuffers();
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                break;
            // Any other value is a valid output buffer index.
            default:
                mDecodeResult = DecodeResultEnum.SUCCEED;
                if (mSurface == null) {
                    ByteBuffer outputBuffer = mOutputBuffers[outputIndex];
                    // A cached buffer keeps its full limit, so the frame size comes from
                    // mBufferInfo; yuvDst must be at least that long.
                    outputBuffer.position(0);
                    if (mYUVDataSize == -1) {
                        mYUVDataSize = mBufferInfo.size;
                    }
                    outputBuffer.get(yuvDst, 0, mBufferInfo.size);
                }
                // true renders the buffer to mSurface when one was configured, and either way the
                // buffer goes back to the codec.
                mVideoDecoder.releaseOutputBuffer(outputIndex, true);
                break;
        }
    }

    private void decodeWithAPI21_(byte[] compData, int size, byte[] yuvDst) throws Exception {
        int inputIndex = mVideoDecoder.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
            // On API 21 and up, each buffer is fetched by index instead of from a cached array.
            ByteBuffer inputBuffer = mVideoDecoder.getInputBuffer(inputIndex);
            inputBuffer.clear();
            inputBuffer.put(compData, 0, size);
            mVideoDecoder.queueInputBuffer(inputIndex, 0, size, 0, 0);
        }
        int outputIndex = mVideoDecoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);

        // Negative results such as try-again or a format change are ignored and leave EMPTY_DATA.
        if (outputIndex >= 0) {
            ByteBuffer outputBuffer = null;
            mDecodeResult = DecodeResultEnum.SUCCEED;
            if (mSurface == null) {
                outputBuffer = mVideoDecoder.getOutputBuffer(outputIndex);
                // Rewinds to 0 and copies everything up to the limit. For a 640x480 YUV420 frame
                // without padding that is 640*480*3/2 = 460800 bytes, and yuvDst must hold it.
                outputBuffer.position(0);
                if (mYUVDataSize == -1) {
                    mYUVDataSize = outputBuffer.remaining();
                }
                outputBuffer.get(yuvDst, 0, outputBuffer.remaining());
            }
            mVideoDecoder.releaseOutputBuffer(outputIndex, true);
        }
    }

    /**
     * Errors from stop or release are ignored; a codec that stop refuses is still released.
     */
    public void release() {
        try {
            mVideoDecoder.stop();
        } catch (Exception e) {
        }
        try {
            mVideoDecoder.release();
        } catch (Exception e) {
        }
    }

    public int getYuvDataSize() {
        return mYUVDataSize;
    }

    /**
     * Chooses how to list codecs by API level. Below API 16 it returns false without setting any
     * flag.
     */
    private static boolean checkHWDecodeEnable(String requiredDataType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return canUseHardDecodeAPI16_20(requiredDataType);
        } else {
            return canUseHardDecodeAPI21_(requiredDataType);
        }
    }

    private static boolean canUseHardDecodeAPI16_20(String requiredDataType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            // Only the first decoder whose types match, compared case-insensitively, has its
            // formats checked, and later decoders of the same type are not consulted. Software and
            // hardware decoders are treated alike.
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; ++i) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
                if (mediaCodecInfo.isEncoder()) {
                    continue;
                }
                String[] types = mediaCodecInfo.getSupportedTypes();
                for (String type : types) {
                    if (type.equalsIgnoreCase(requiredDataType)) {
                        return checkSupportedColorFormat(mediaCodecInfo, requiredDataType);
                    }
                }
            }
        }
        return false;
    }

    private static boolean canUseHardDecodeAPI21_(String requiredDataType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // REGULAR_CODECS limits the list to codecs usable for normal playback.
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
            for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
                if (mediaCodecInfo.isEncoder()) {
                    continue;
                }
                String[] types = mediaCodecInfo.getSupportedTypes();
                for (String type : types) {
                    if (type.equalsIgnoreCase(requiredDataType)) {
                        return checkSupportedColorFormat(mediaCodecInfo, requiredDataType);
                    }
                }
            }
        }
        return false;
    }

    private static boolean checkSupportedColorFormat(MediaCodecInfo mediaCodecInfo, String requiredDataType) {
        MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(requiredDataType);
        // Flags are only ever set to true here, so a true from an earlier check is kept.
        for (int i = 0; i < codecCapabilities.colorFormats.length; ++i) {
            if (codecCapabilities.colorFormats[i] == sYUV420P) {
                sYUV420pEnable = true;
            }
            if (codecCapabilities.colorFormats[i] == sYUV420SP) {
                sYUV420spEnable = true;
            }
        }
        // Any flag still null becomes false, which marks the lookup as done.
        sYUV420pEnable = (sYUV420pEnable == null ? false : sYUV420pEnable);
        sYUV420spEnable = (sYUV420spEnable == null ? false : sYUV420spEnable);
        // Non-short-circuit OR on the unboxed values, true if either format is supported.
        return (sYUV420pEnable | sYUV420spEnable);
    }

    /**
     * FAILED means the codec threw, SUCCEED means an output buffer was dequeued, and EMPTY_DATA
     * covers everything else.
     */
    public enum DecodeResultEnum {
        FAILED,
        EMPTY_DATA,
        SUCCEED
    }

}
