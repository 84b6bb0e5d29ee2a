/*
 * Drives one video window. It starts and stops live, record, cloud and image-linked play-back
 * through LibContext, takes frames through updateRenderData, and pushes planar YUV with a fisheye
 * centre and radius into a GLFisheyeView. Two inner threads handle audio: AudioPlayerThread plays
 * AudioDataCache chunks through an AudioTrack, or through AudioProcess when the AEC constructor
 * flag is set, and Saudioclient records the microphone and sends talk audio through LibContext. A
 * Start call must come first, because it records the window index, play parameters and pano values
 * that rendering and the light, PTZ and audio setters rely on. Status such as a hardware-decoder
 * fallback or a play-back index goes out as Messages, tagged by arg1, on the Handler given to
 * GetHandler.
 */
package com.ralnoto.sdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.custom.RecordFileInfo;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.media.audio.AudioDataObject;
import com.ralnoto.sdk.tools.ConnectNetworkInfo;
import com.ralnoto.sdk.tools.Functions;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.khronos.egl.EGL10;

import jni.AudioProcess;

public class NVPanoPlayer {
    private Context mContext = null;

    private AudioProcess mAudioProcess;

    private boolean mIsRenderEnable = false;
    private boolean mPlaySound = true;
    private boolean mIsCaptureEnable = false;
    private int mOrientation;
    private AudioDataCache mAudioCache = new AudioDataCache();
    /**
     * Selects which Defines y/u/v buffer set renderYUVData binds to. Values 0 to 3 are used as
     * they are, and any other value is reset to 0 there.
     */
    private int mnPlayerIndex = 0;
    private boolean mIsPlaying = false;
    /**
     * Starts as STAT_STOP, and AudioPlayerThread plays only in STAT_PLAYING, so cached audio is
     * not played until playAudio has been called once.
     */
    private int mnPlayAudioStat = STAT_STOP;
    private final static int STAT_PAUSE = 10;
    private final static int STAT_STOP = 11;
    private final static int STAT_PLAYING = 12;
    private boolean mIsReverse = false;
    private AudioPlayerThread mAudioPlayer = null;
    private Saudioclient mnSAudioRecorder = null;
    /**
     * Written by StartSpeak and StopSpeak, and read by the audio thread, which stops the
     * AudioTrack while this is true.
     */
    private volatile boolean mIsSpeaking = false;
    /**
     * Window claimed by the last Start call; -1 means none. Most setters act only when it is 0 to
     * 3.
     */
    private int mnCurrentPlayWnd = -1;
    private ITimeTextCallback mTVTimeOSD = null;
    private VideoDecoder mVideoDecoder = null;
    /**
     * Per-instance copies of VideoDecoder's static defaults. They are read only when a Start call
     * hands them to LibContext, so clearing them after a decoder failure takes effect at the next
     * start.
     */
    private boolean mH264HWDecodeEnable = VideoDecoder.sH264HWDecodeEnable;
    private boolean mH265HWDecodeEnable = VideoDecoder.sH265HWDecodeEnable;
    /**
     * Last live, record or cloud start request, kept so restartPlayVideo can repeat it.
     */
    private VideoPlayParams mVideoPlayParams = null;
    /**
     * While true, releaseHWDecoder keeps the decoder and its output buffer across stops.
     */
    private boolean mIsResume = false;

    /**
     * Output buffer for hardware decoding; mYUVData is its backing array and is what decode fills.
     */
    private ByteBuffer mYUVBuffer = null;
    private byte[] mYUVData = null;
    private int mnServerID = 0;

    /**
     * Capture copies of the three planes. They are null until the first renderYUVData call throws
     * on them and binds them to the Defines buffers for mnPlayerIndex.
     */
    private ByteBuffer y = null;
    private ByteBuffer u = null;
    private ByteBuffer v = null;

    private boolean mIsHWDecoding = false;
    private boolean mIsInitAEC = false;

    private Bitmap image = null;

    /**
     * Counts failed hardware-decoder inits; once it reaches VIDEO_DECODER_INIT_TIMES, the next
     * frame turns hardware decoding off.
     */
    private int mInitVideoDecoderFailCount = 0;
    private final static int VIDEO_DECODER_INIT_TIMES = 3;

    /**
     * Counts consecutive failed hardware decodes; a successful decode resets it.
     */
    private int mVideoDecoderDecodeFailCount = 0;
    private final static int VIDEO_DECODER_DECODE_FAIL_TIMES = 3;

    private Handler mHandler;

    private GLFisheyeView mGLFisheyeView;
    /**
     * Size of the last frame given to the fisheye view. A change re-sends the image parameters,
     * and Screenshot uses it as the capture size.
     */
    private int mSaveWidth = 0;
    private int mSaveHeight = 0;
    private int mFixType = 0;
    /**
     * Set by setFixType and by each play-back start so the next frame re-sends the image
     * parameters even when the size is unchanged.
     */
    private boolean mFixTypeChanged = false;

    /**
     * Fisheye centre and radius taken from the device; if any of them is 0, renderYUVData uses its
     * own values instead.
     */
    private int mPanoX;
    private int mPanoY;
    private int mPanoRad;

    // PCM 编码初始化参数
    private int mSampleRate = 8000;
    private int mChannel = 1;
    private int mMaxRecordSize = 0;
    private int mTimeOutMS = 5000;

    /**
     * Only this constructor sets the player index; the others leave it at 0.
     */
    public NVPanoPlayer(Context context, int mOreintation, int nIndex) {
        mContext = context;
        mnPlayerIndex = nIndex;
        mOrientation = mOreintation;

        init(false, 0, 0);
    }

    /**
     * With bIsInitAEC set, initAEC creates the AudioProcess that both audio threads then use in
     * place of AudioTrack and AudioRecord.
     */
    public NVPanoPlayer(Context context, boolean bIsInitAEC) {
        init(false, 0, 0);
        mContext = context;
        mIsInitAEC = bIsInitAEC;

        if (bIsInitAEC) {
            initAEC(context);
        }
    }

    /**
     * Leaves mIsInitAEC false, so audio uses AudioTrack and AudioRecord.
     */
    public NVPanoPlayer(Context context, boolean translucent, int depth, int stencil) {
        mContext = context;
        init(translucent, depth, stencil);
    }

    public void setTvTimeOSD(ITimeTextCallback TVTimeOSD) {
        mTVTimeOSD = TVTimeOSD;
    }

    /**
     * 设置fisheye view
     */
    public void setGlFishView(GLFisheyeView view) {
        // Must be set before frames arrive, because renderYUVData calls the view without a null
        // check.
        mGLFisheyeView = view;
    }

    /**
     * 获取fisheyeview
     */
    public GLFisheyeView getGLFisheyeView() {
        return mGLFisheyeView;
    }

    /**
     * When nothing is playing only the state changes; the audio thread reads the state on its next
     * pass and stops its track.
     */
    public void pauseAudio() {
        mnPlayAudioStat = STAT_PAUSE;
        if (mIsPlaying) {
            LibContext.SetAudioParam(mnCurrentPlayWnd, false, true);
        }
    }

    /**
     * Needed before any cached audio is heard, since the state starts at STAT_STOP and no start
     * call changes it.
     */
    public void playAudio() {
        mnPlayAudioStat = STAT_PLAYING;
        if (mIsPlaying) {
            LibContext.SetAudioParam(mnCurrentPlayWnd, true, true);
        }
    }

    public void setReverse(final boolean isReverse) {
        mIsReverse = isReverse;
    }

    public void scale(float scale_X, float scale_Y) {
    }

    private void init(boolean translucent, int depth, int stencil) {
    }

    /**
     * Returns null until a frame has been rendered since the last start or stop. Each call builds
     * a new RGB_565 bitmap at the last rendered size.
     */
    public Bitmap Screenshot() {
        if (!mIsCaptureEnable)
            return null;
        else {
            int mRetValue = 0;
            if (null != image) {
                // The previous bitmap is recycled here, so a bitmap returned by an earlier call
                // must not be used after the next call.
                image.recycle();
                image = null;
            }
            if (null != Defines._ImagePixel) {
                Defines._capWidth = mSaveWidth;
                Defines._capHeight = mSaveHeight;
                Defines._capbuffer.clear();
                // Converts the Defines plane buffers into Defines._ImagePixel at the saved size. A
                // result of 0 or less leaves image null, so the method returns null.
                mRetValue = LibContext.ConvertYUV2RGB(0, Defines.y0Buf, Defines.u0Buf,
                        Defines.v0Buf, 0, Defines._ImagePixel, mSaveWidth, mSaveHeight);
            }

            if (mRetValue > 0 && Defines._capWidth > 0 && Defines._capHeight > 0) {
                image = Bitmap.createBitmap(Defines._capWidth,
                        Defines._capHeight,
                        Bitmap.Config.RGB_565);
                image.copyPixelsFromBuffer(Defines._capbuffer);
                // Rewinds the shared buffer so the next capture reads it from the start.
                Defines._capbuffer.position(0);
            }
            return image;
        }
    }

    /**
     * Takes effect at the next Start call, which hands these flags to LibContext.
     */
    public void setHWDecodeStatus(boolean isH264Enable, boolean isH265Enable) {
        mH264HWDecodeEnable = isH264Enable;
        mH265HWDecodeEnable = isH265Enable;
    }

    public void setnServerID(int nServerID) {
        this.mnServerID = nServerID;
    }


    /**
     * Reports the hardware flag of the last frame passed to updateRenderData.
     */
    public boolean getHWDecodeStatus() {
        return mIsHWDecoding;
    }

    /**
     * Entry point for each frame. Software frames are rendered directly. Hardware frames are first
     * decoded by a lazily built VideoDecoder into mYUVData, and repeated init or decode failures
     * clear both hardware flags and post arg1 0x05 to the Handler.
     */
    public void updateRenderData(int nWidth, int nHeight, byte[] data, int size,
            int nVedioType, long m_RefTime, boolean bIsHWDecode) {
        // m_RefTime is read as milliseconds since the epoch and shown in GMT; a value of 0 or less
        // leaves the text unchanged.
        if (mTVTimeOSD != null && m_RefTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dt = new Date(m_RefTime);
            mTVTimeOSD.setTimeText(sdf.format(dt));
        }
        // Keeps mIsHWDecoding equal to the frame's flag, because renderYUVData and
        // getHWDecodeStatus read it.
        if (mIsHWDecoding ^ bIsHWDecode)
            mIsHWDecoding = bIsHWDecode;
        // Software frames arrive as planar YUV and go straight to rendering.
        if (!bIsHWDecode) {
            renderYUVData(nWidth, nHeight, data, m_RefTime);
        } else {
            VideoDecoder.DecodeResultEnum decodeResult = VideoDecoder.DecodeResultEnum.FAILED;
            // On the first hardware frame the decoder is built. If that fails, this frame is
            // dropped and later frames retry until the failure count reaches the limit.
            if (null == mVideoDecoder && mInitVideoDecoderFailCount < VIDEO_DECODER_INIT_TIMES) {
                if (!initVideoDecoder(nWidth, nHeight, nVedioType)) {
                    mVideoDecoder = null;
                    return;
                }
            } else if (null == mVideoDecoder && mInitVideoDecoderFailCount >= VIDEO_DECODER_INIT_TIMES) {
                mH264HWDecodeEnable = false;
                mH265HWDecodeEnable = false;
                mInitVideoDecoderFailCount = 0;
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    message.arg1 = 0x05;
                    mHandler.sendMessage(message);
                }
                return;
            }
            decodeResult = mVideoDecoder.decode(data, size, mYUVData);
            // Trace: the first three failures raise the count to 3. The fourth failure in a row
            // finds it at 3, resets it and turns hardware decoding off with the same 0x05 message.
            if (decodeResult == VideoDecoder.DecodeResultEnum.FAILED) {
                if (mVideoDecoderDecodeFailCount < VIDEO_DECODER_DECODE_FAIL_TIMES) {
                    mVideoDecoderDecodeFailCount++;
                } else {
                    if (mVideoDecoderDecodeFailCount != 0) {
                        mVideoDecoderDecodeFailCount = 0;
                    }
                    mH264HWDecodeEnable = false;
                    mH265HWDecodeEnable = false;
                    if (mHandler != null) {
                        Message message = mHandler.obtainMessage();
                        message.arg1 = 0x05;
                        mHandler.sendMessage(message);
                    }
                }
            } else if (decodeResult == VideoDecoder.DecodeResultEnum.SUCCEED) {
                if (mVideoDecoderDecodeFailCount != 0) {
                    mVideoDecoderDecodeFailCount = 0;
                }
                // Renders from mYUVData, which decode has just filled.
                renderYUVData(nWidth, nHeight, mYUVData, m_RefTime);
                // 安全检测，防止出现宽高报错情况
                if (mVideoDecoder.getYuvDataSize() != mYUVBuffer.capacity()) {
                    // The resize happens after rendering, so the new size applies to the next
                    // decode.
                    mYUVBuffer = ByteBuffer.allocate(mVideoDecoder.getYuvDataSize());
                    mYUVData = mYUVBuffer.array();
                }
            }
        }
    }

    public void renderYUVData(int nWidth, int nHeight, byte[] data, long m_RefTime) {
        // Fisheye parameters are re-sent only when the size changes or a start or fix-type change
        // flagged it; otherwise the view keeps the last ones.
        if (mSaveWidth != nWidth || mSaveHeight != nHeight || mFixTypeChanged) {
            int[] mTopPoint = new int[3];
            int[] mRightPoint = new int[3];
            int[] mPanoX = new int[1];
            int[] mPanoY = new int[1];
            int[] mPanoRad = new int[1];
            mTopPoint[0] = (nWidth - nHeight) / 2;
            mTopPoint[1] = nWidth / 2;
            mTopPoint[2] = nWidth / 2;
            mRightPoint[0] = nHeight / 2;
            mRightPoint[1] = 0;
            mRightPoint[2] = nHeight;
            mSaveWidth = nWidth;
            mSaveHeight = nHeight;
            // Device values are used only if all three are non-zero. Otherwise a 960x960 frame
            // gets centre (480, 480) and radius 470 for either fix type, and any other size sends
            // zeros.
            if(this.mPanoX!=0&& this.mPanoY!=0&& this.mPanoRad!=0){
                mPanoX[0] = this.mPanoX;
                mPanoY[0] = this.mPanoY;
                mPanoRad[0] = this.mPanoRad;
            }else {
                if (nHeight == 960 && nWidth == 960) {
                    if (mFixType == 0) {
                        mPanoX[0] = 480;
                        mPanoY[0] = 480;
                        mPanoRad[0] = 470;
                    } else {
                        mPanoX[0] = 480;
                        mPanoY[0] = 480;
                        mPanoRad[0] = 470;
                    }
                }
            }
            mGLFisheyeView.setImageParam(mFixType, mPanoX[0], mPanoY[0], mPanoRad[0]);
            mFixTypeChanged = false;
        }

        // Hardware-decoded frames follow the decoder's static colour format, so setYUVImage
        // always receives planar data; software-decoded frames are planar already. The decoder's
        // buffer may be longer than the frame, so only the frame's bytes are converted.
        if (mIsHWDecoding && VideoDecoder.sColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
            data = yuv420spTo420p(Arrays.copyOf(data, mVideoDecoder.getYuvDataSize()));
        }
        mGLFisheyeView.setYUVImage(data, nWidth, nHeight, 1);
        try {
            // Set before the copy, so Screenshot is allowed even when the copy below throws.
            mIsCaptureEnable = true;
            // Only frames up to 2560x1920 are copied for capture. For 640x480, Y is bytes 0 to
            // 307199, U starts at 307200 and V at 384000, and each chroma plane is 76800 bytes.
            if (nWidth <= 2560 && nHeight <= 1920) {
                y.clear();
                u.clear();
                v.clear();
                y.put(data, 0, nWidth * nHeight);
                u.put(data, nWidth * nHeight, nWidth * nHeight / 4);
                v.put(data, nWidth * nHeight * 5 / 4, nWidth * nHeight / 4);
                y.flip();
                u.flip();
                v.flip();
            }
        } catch (Exception e) {
            // While y, u and v are still null, the clear calls throw and this binds them to the
            // Defines buffers for this player index, so copying starts with the next frame.
            switch (mnPlayerIndex) {
                case 0:
                    y = Defines.y0;
                    u = Defines.u0;
                    v = Defines.v0;
                    break;
                case 1:
                    y = Defines.y1;
                    u = Defines.u1;
                    v = Defines.v1;
                    break;
                case 2:
                    y = Defines.y2;
                    u = Defines.u2;
                    v = Defines.v2;
                    break;
                case 3:
                    y = Defines.y3;
                    u = Defines.u3;
                    v = Defines.v3;
                    break;
                default:
                    mnPlayerIndex = 0;
                    y = Defines.y0;
                    u = Defines.u0;
                    v = Defines.v0;
                    break;
            }
        }
    }

    // 硬件解码输出为半平面格式(YUV420SP)时，转为平面格式(YUV420P)
    private byte[] yuv420spTo420p(byte[] nv21) {
        // Treats the first two thirds of the array as Y, then puts the even chroma bytes into the
        // first chroma plane and the odd bytes into the second. For 12 bytes, Y is bytes 0 to 7
        // and chroma a0 b0 a1 b1 becomes a0 a1 b0 b1.
        byte[] i420Bytes = new byte[nv21.length];
        int nv21FirstPlane = nv21.length * 2 / 3;
        // 首先拷贝Y分量
        for (int i = 0; i < nv21FirstPlane; i++) {
            i420Bytes[i] = nv21[i];
        }
        // 依次拷贝交错存放的两个色度分量
        int j = 0;
        for (int i = nv21FirstPlane; i < nv21.length; i += 2) {
            i420Bytes[nv21FirstPlane + j] = nv21[i];
            j++;
        }
        for (int i = nv21FirstPlane + 1; i < nv21.length; i += 2) {
            i420Bytes[nv21FirstPlane + j] = nv21[i];
            j++;
        }
        return i420Bytes;
    }

    /**
     * Repeats the last live, record or cloud start with its saved parameters, including any later
     * SetAudioParam choice. It needs such a start first, as mVideoPlayParams is null until then,
     * and image-linked play does not update it.
     */
    public void restartPlayVideo() {
        if (mVideoPlayParams.mPlayBehavior == VideoPlayParams.PlayBehaviorEnum.PLAY)
            StartPlay(mVideoPlayParams.mnPlayWnd, mVideoPlayParams.mnChn,
                    mVideoPlayParams.nStreamType, mVideoPlayParams.mIsAudioEnable,
                    mVideoPlayParams.mDeviceParam);
        else if (mVideoPlayParams.mPlayBehavior == VideoPlayParams.PlayBehaviorEnum.PLAY_BACK)
            StartPlayBack(mVideoPlayParams.mnPlayWnd, mVideoPlayParams.mDeviceParam,
                    mVideoPlayParams.mRecFile, mVideoPlayParams.mIsAudioEnable);
        else if (mVideoPlayParams.mPlayBehavior == VideoPlayParams.PlayBehaviorEnum.PANO_CLOUD_PLAY_BACK) {
            StartCloudPlayBack(mVideoPlayParams.mnPlayWnd, mVideoPlayParams.mnAccountID,
                    mVideoPlayParams.mnDeviceID, mVideoPlayParams.mstrPrivateToken, mVideoPlayParams.mstrServerToken,
                    mVideoPlayParams.mstrIP, mVideoPlayParams.mnPort, mVideoPlayParams.mRecFile,
                    mVideoPlayParams.mIsAudioEnable, mVideoPlayParams.mDeviceParam);
        }
    }

    // 初始化硬解码器
    private boolean initVideoDecoder(int nWidth, int nHeight, int nVideoType) {
        // Only video types 1001 and 1004 are handled. Type 1004 sets the fail count straight to
        // the limit, so the next frame turns hardware decoding off. Any other type returns false
        // without counting, so the caller drops the frame and retries on the next one. On success
        // the buffer is width*height*3 bytes, e.g. 2764800 for 1280x720.
        boolean mIsSucceed = false;

        if (nVideoType == 1001
                || nVideoType == 1004) {
            if(nVideoType == 1004){
                mInitVideoDecoderFailCount = VIDEO_DECODER_INIT_TIMES;
                return false;
            }
            mVideoDecoder = new VideoDecoder();
            try {
                mIsSucceed = mVideoDecoder.init(nWidth, nHeight, null, nVideoType);
                if (mIsSucceed) { // 初始化成功，进行必要的初始化操作
                    mYUVBuffer = ByteBuffer.allocate(nWidth * nHeight * 3);
                    mYUVData = mYUVBuffer.array();
                } else {
                    mInitVideoDecoderFailCount++;
                }
            } catch (Exception e) {
                // An exception counts towards the limit, as init returning false does.
                mInitVideoDecoderFailCount++;
                mIsSucceed = false;
            }
        }

        return mIsSucceed;
    }

    /**
     * Frees the decoder and its buffer unless setIsResume(true) asked to keep them; the next
     * hardware frame then builds a new decoder. The init failure count is not reset here.
     */
    private void releaseHWDecoder() {
        if (null != mVideoDecoder && !mIsResume) {
            mVideoDecoder.release();
            mVideoDecoder = null;
        }
        if (mYUVBuffer != null && !mIsResume) {
            mYUVData = null;
            mYUVBuffer.clear();
            mYUVBuffer = null;
        }
    }

    public void setIsResume(boolean isResume) {
        this.mIsResume = isResume;
    }

    /**
     * The new type reaches the view with the next rendered frame.
     */
    public void setFixType(int fixType) {
        this.mFixType = fixType;
        mFixTypeChanged = true;
    }

    /**
     * Posts arg1 0x02 with the index in arg2.
     */
    public void updatePlayBackIndex(int playerIndex, int nIndex) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.arg1 = 0x02;
            message.arg2 = nIndex;
            mHandler.sendMessage(message);
        }
    }

    public void captureScreenAndSave(int accountID, int deviceID, String strUserName, String strPassword) {
    }

    public void SetAudioDataEx(int nType, int nSize, byte[] data) {
        if (mAudioCache != null) {
            mAudioCache.PutDataEx(data, nSize, 0, nType);
        }
    }

    public void SetAudioData(int nType, int nSize, byte[] data) {
        if (mAudioCache != null) {
            mAudioCache.PutData(data, 0, nSize, nType);
        }
    }

    /**
     * Returns null when the cache is empty or missing, which makes the audio thread sleep.
     */
    private AudioDataObject getAudioData() {
        AudioDataObject rawData = null;
        if (mAudioCache != null && mAudioCache.hasData()) {
            rawData = mAudioCache.getData();
        }

        return rawData;
    }

    public void ClearRenderWithFace() {
    }

    public void DisableRender() {
        mIsRenderEnable = false;
    }

    public void EnableRender() {
        mIsRenderEnable = true;
    }

    /**
     * Calls eglGetError until it reports EGL_SUCCESS, discarding each code.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
        while (egl.eglGetError() != EGL10.EGL_SUCCESS) {
        }
    }

    // 下面接口没用
    public void onOreintationChange(int mOreintation) {
    }

    /**
     * Stores the Handler that receives every status Message; without one, these messages are not
     * sent.
     */
    public void GetHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * arg1 is 0x01 when isShow is 1 and 0x00 for any other value; arg2 carries the window.
     */
    public void PassMessage(int mWndID, int isShow) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            if (isShow == 1) {
                message.arg1 = 0x01; // 显示图片
                message.arg2 = mWndID;
                mHandler.sendMessage(message);
            } else
            {
                message.arg1 = 0x00; // 隐藏图片
                message.arg2 = mWndID;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Posts arg1 0x110 with the error type in arg2; the window id is not sent.
     */
    public void PlayRelativeVideoError(int mWndID, int errorType) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.arg1 = 0x110;
            message.arg2 = errorType;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Returns false without calling LibContext when no window from 0 to 3 is active; the setters
     * below follow the same rule.
     */
    public boolean setLightParam(int lightType, int lightBrightness, boolean synchronize) {
        boolean result = false;
        if (mnCurrentPlayWnd >= 0 && mnCurrentPlayWnd <= 3) {
            result = LibContext.SetLightParam(mnCurrentPlayWnd, lightType, lightBrightness,
                    synchronize);
        }
        return result;
    }

    public boolean setStarLightParam(int nStarLightState, boolean synchronize) {
        boolean result = false;
        if (mnCurrentPlayWnd >= 0 && mnCurrentPlayWnd <= 3) {
            result = LibContext
                    .SetStarLightParam(mnCurrentPlayWnd, nStarLightState, synchronize);
        }

        return result;
    }

    public boolean SetCamImageOrientation(int value) {
        boolean result = false;
        if (mnCurrentPlayWnd >= 0 && mnCurrentPlayWnd <= 3) {
            result = LibContext.SetCamImageOrientation(mnCurrentPlayWnd, value);
        }

        return result;
    }

    /**
     * Also stores the choice in the saved play parameters so restartPlayVideo keeps it. mPlaySound
     * gates the audio thread.
     */
    public boolean SetAudioParam(boolean isSound) {
        boolean result = false;
        if (mnCurrentPlayWnd >= 0 && mnCurrentPlayWnd <= 3) {
            mPlaySound = isSound;
            if (mVideoPlayParams != null) {
                mVideoPlayParams.mIsAudioEnable = isSound;
            }
            result = LibContext.SetAudioParam(mnCurrentPlayWnd, isSound, true);
        }

        return result;
    }

    public boolean SendPTZAction(boolean left, boolean right, boolean up, boolean down, int speed) {
        boolean result = false;
        if (mnCurrentPlayWnd >= 0 && mnCurrentPlayWnd <= 3) {
            result = LibContext.SetPTZParam(mnCurrentPlayWnd, false, 0, false, 0, left, right, up,
                    down, speed);
        }
        return result;
    }

    /**
     * Unlike the play-back stops, this also ends the talk recorder and clears the window index, so
     * setters fail until the next start. It always returns true.
     */
    public boolean StopPlay() {
        mIsPlaying = false;
        mIsCaptureEnable = false;
        if (mnCurrentPlayWnd >= 0) {
            LibContext.StopPlay(mnCurrentPlayWnd, false);
        }

        if (mAudioPlayer != null) {
            // setStat(-1) ends the thread's loop; the thread stops and releases its own
            // AudioTrack.
            mAudioPlayer.setStat(-1);
            mAudioPlayer = null;
        }

        if (mnSAudioRecorder != null) {
            try {
                mnSAudioRecorder.StopRecord();
                mnSAudioRecorder.release();
                mnSAudioRecorder = null;
                mIsSpeaking = false;
            } catch (Exception ex) {
            }
        }

        mnCurrentPlayWnd = -1;
        // Respects setIsResume, so a resumed session keeps its decoder.
        releaseHWDecoder();
        return true;
    }

    /**
     * Live play for windows 0 to 2 only. A null device or any other window returns false and
     * changes no state.
     */
    public boolean StartPlay(int nPlayWnd, int nChn, int nStreamType, boolean isAudioEnable,
            LoginHandle deviceParam) {
        boolean result = false;
        if (nPlayWnd >= 0 && nPlayWnd < 3 && deviceParam != null) {
            // A running session on this player is stopped first, then the thread waits 200 ms; an
            // interrupt only shortens the wait.
            if (mIsPlaying) {
                // 首先要停止当前的播放器
                StopPlay();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
            mPlaySound = isAudioEnable;
            int nMRPort;
            String strMRServer;
            mnCurrentPlayWnd = nPlayWnd;
            mIsPlaying = true;
            mIsCaptureEnable = false;
            final boolean isMRMode = deviceParam.isMRMode();
            mVideoPlayParams = new VideoPlayParams(nPlayWnd, nChn, nStreamType, isAudioEnable,
                    deviceParam);
            // Pano devices use the pano MR server and other devices the general one, both with the
            // pano port; a server set on the device overrides both.
            if (Functions.getIsPanoDevice(deviceParam.getnDeviceID())) {
                strMRServer = Functions._strCurrentPanoMRServer;
            } else {
                strMRServer = Functions._strCurrentMRServer;
            }
            nMRPort = Functions._nCurrentPanoMRPort;
            if (deviceParam.isSetMRServer()) {
                strMRServer = deviceParam.getStrMRServer();
                nMRPort = deviceParam.getnMRPort();
            }

            // Forces the first frame to send this device's fisheye centre and radius.
            mFixTypeChanged = true;
            mPanoX=deviceParam.getPanoX();
            mPanoY=deviceParam.getPanoY();
            mPanoRad=deviceParam.getPanoRad();

            // Devices of version 2 or later also get network info and a 128-byte buffer. It holds
            // the bytes of the random string from getCharAndNumr(16) at offset 0 and, from offset
            // 16, the password encrypted with LoginHelperEX.sRandomKey and then with that random
            // string. If encryption throws, the buffer holds only the random string.
            if (deviceParam.getVersion() >= 2) {
                ConnectNetworkInfo info = Functions.getConnectNetworkInfo(mContext);
                LibContext.SetNetworkInfo(info.getNetworkDetail(info));

                byte[] encryptPwdBuffer = new byte[128];
                String strRandomKey = Functions.getCharAndNumr(16);
                System.arraycopy(strRandomKey.getBytes(), 0, encryptPwdBuffer, 0, strRandomKey.getBytes().length);
                try {
                    byte[] encryptPassWord = Functions
                            .encrypt(deviceParam.getStrPassword().getBytes(),
                                    LoginHelperEX.sRandomKey.getBytes());
                    byte[] encryptPassbyte = Functions.encrypt(encryptPassWord, strRandomKey.getBytes());
                    System.arraycopy(encryptPassbyte, 0, encryptPwdBuffer, 16, encryptPassbyte.length);
                } catch (Exception e) {
                }
                result = LibContext
                        .StartPlayEX(nPlayWnd, nChn, deviceParam.getnDeviceID(), deviceParam
                                        .getStrDomain(), deviceParam.getStrIP(),
                                deviceParam.getStrLanIP(),
                                deviceParam.getnPort(), deviceParam.getStrUsername(),
                                deviceParam.getStrPassword(), deviceParam.isbInLan(), nStreamType,
                                isAudioEnable,
                                deviceParam.isbAudio(), deviceParam.isbSpeak(), deviceParam.isbPTZ(),
                                isMRMode, strMRServer, nMRPort, (int) deviceParam.getlHandle(), (int) deviceParam.getlTokenSession(), mH264HWDecodeEnable,
                                mH265HWDecodeEnable, encryptPwdBuffer);
            } else {
                result = LibContext
                        .StartPlay(nPlayWnd, nChn, deviceParam.getnDeviceID(), deviceParam
                                        .getStrDomain(), deviceParam.getStrIP(),
                                deviceParam.getStrLanIP(),
                                deviceParam.getnPort(), deviceParam.getStrUsername(),
                                deviceParam.getStrPassword(), deviceParam.isbInLan(), nStreamType,
                                isAudioEnable,
                                deviceParam.isbAudio(), deviceParam.isbSpeak(), deviceParam.isbPTZ(),
                                isMRMode, strMRServer, nMRPort, mH264HWDecodeEnable,
                                mH265HWDecodeEnable);
            }
            Log.i("TAG123", "deviceParam.getStrIP():" + deviceParam.getStrIP());

            // Any old audio thread is stopped whether or not the start succeeded; a new one starts
            // only on success.
            if (mAudioPlayer != null) {
                mAudioPlayer.setStat(-1);
                mAudioPlayer = null;
            }
            if (result) {
                // With AEC, the processor is started before the audio thread begins writing to it.
                if (mAudioProcess != null)
                    mAudioProcess.start();
                try {
                    // 根据是否启用AEC选择是否由audioTrack播放音频
                    mAudioPlayer = new AudioPlayerThread(!mIsInitAEC);
                    mAudioPlayer.setStat(1);
                    mAudioPlayer.start();
                } catch (Exception e) {
                }

                try {
                    // The talk recorder thread starts idle; StartSpeak makes it record. Exceptions
                    // here are ignored.
                    mnSAudioRecorder = new Saudioclient();
                    mnSAudioRecorder.init();
                    mnSAudioRecorder.start();
                } catch (Exception ex) {
                }
            }
        }

        return result;
    }

    /**
     * Record play-back always uses the pano MR server and port and a duration of 0, and takes its
     * start time from the file's hour, minute and second. deviceParam and recFile are dereferenced
     * without null checks.
     */
    public boolean StartPlayBack(int nPlayWnd, LoginHandle deviceParam, RecordFileInfo recFile, boolean isAudioEnable) {
        if (mIsPlaying) {
            // 首先要停止当前的播放器
            StopPlayBack();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }

        boolean result = false;
        final int nDuration = 0;
        mPlaySound = isAudioEnable;
        mnCurrentPlayWnd = nPlayWnd;
        mIsPlaying = true;
        mFixTypeChanged = true;
        mPanoX=deviceParam.getPanoX();
        mPanoY=deviceParam.getPanoY();
        mPanoRad=deviceParam.getPanoRad();
        mVideoPlayParams = new VideoPlayParams(nPlayWnd, deviceParam, recFile, isAudioEnable);
        // A negative window index skips LibContext, and the method returns false.
        if (mnCurrentPlayWnd >= 0) {
            String strMRServer = Functions._strCurrentPanoMRServer;
            final int nMRPort = Functions._nCurrentPanoMRPort;
            result = LibContext
                    .StartPlayBack(mnCurrentPlayWnd, deviceParam.getnDeviceID(), deviceParam
                                    .getStrDomain(), deviceParam.getStrIP(),
                            deviceParam.getStrLanIP(),
                            deviceParam.getnPort(), deviceParam.getStrUsername(), deviceParam
                                    .getStrPassword(), deviceParam.getnResult(),
                            recFile.getnFileID(),
                            recFile.getStrFileName(), nDuration, recFile.getuStartHour(), recFile
                                    .getuStartMin(),
                            recFile.getuStartSec(), deviceParam.isMRMode(), strMRServer, nMRPort,
                            mH264HWDecodeEnable, mH265HWDecodeEnable);
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.setStat(-1);
            mAudioPlayer = null;
        }

        if (result) {
            try {
                mAudioPlayer = new AudioPlayerThread(!mIsInitAEC);
                mAudioPlayer.setStat(1);
                mAudioPlayer.start();
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Keeps mnCurrentPlayWnd, so SetPlayIndex and FinishPlayback still reach the same window
     * afterwards; the talk recorder is left alone.
     */
    public boolean StopPlayBack() {
        mIsPlaying = false;
        boolean isResult = false;
        if (mnCurrentPlayWnd >= 0) {
            isResult = LibContext.StopPlayBack(mnCurrentPlayWnd, true);
            releaseHWDecoder();
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.setStat(-1);
            mAudioPlayer = null;
        }

        return isResult;
    }

    /**
     * Moves play-back on the current window to nIndex; returns false while mnCurrentPlayWnd is -1.
     */
    public boolean SetPlayIndex(int nIndex) {
        boolean isResult = false;
        if (mnCurrentPlayWnd >= 0) {
            isResult = LibContext.SetPlayIndex(mnCurrentPlayWnd, nIndex);
        }

        return isResult;
    }

    public boolean FinishPlayback() {
        boolean isResult = false;

        if (mnCurrentPlayWnd >= 0) {
            isResult = LibContext.FinishPlayback(mnCurrentPlayWnd);
        }

        return isResult;
    }

    /**
     * Sends PTZX command code 103 with the location to the current window.
     */
    public boolean CallPTZXLocationID(int nLocation, LoginHandle deviceParam) {
        return (mnCurrentPlayWnd >= 0 && mnCurrentPlayWnd <= 3) ? LibContext.SetPTZXParam(
                mnCurrentPlayWnd, 103, nLocation) : false;
    }

    /**
     * Delegates to PTZXCotroller with code 102 and does not need an active window.
     */
    public int SetPTZXLocationID(int nLocation, LoginHandle deviceParam, int camId) {
        return PTZXCotroller.setPTZXPoint(deviceParam, nLocation, 102, camId);
    }

    public boolean StartSpeak() {
        // LibContext opens talk on the window before recording starts. While mIsSpeaking is true,
        // the audio thread keeps the speaker stopped.
        boolean result = false;
        // Only live play has a recorder; play-back has none to talk through.
        if (mnCurrentPlayWnd >= 0 && mnCurrentPlayWnd <= 3) {
            if (mIsPlaying && mnSAudioRecorder != null) {
                LibContext.StartSpeak(mnCurrentPlayWnd);
                mnSAudioRecorder.StartRecord();
                mIsSpeaking = true;
                result = true;
            }
        }

        return result;
    }

    /**
     * Recording stops before LibContext closes talk. Clearing mIsSpeaking lets the audio thread
     * restart its track.
     */
    public boolean StopSpeak() {
        boolean result = false;
        if (mnCurrentPlayWnd >= 0 && mnCurrentPlayWnd <= 3) {
            if (mIsPlaying && mnSAudioRecorder != null) {
                mnSAudioRecorder.StopRecord();
                LibContext.StopSpeak(0);
                mIsSpeaking = false;
                result = true;
            }
        }

        return result;
    }

    // 播放云视频
    public boolean StartCloudPlayBack(int nPlayWnd, int nAccountID, int nDeviceID,
            String strPrivateToken, String strServerToken, String strIP, int nPort,
            RecordFileInfo recFile, boolean isAudioEnable, LoginHandle deviceParam) {
        // Follows the same sequence as StartPlayBack, but the stream is addressed by account,
        // device, tokens and server address; all are saved so restartPlayVideo can repeat the
        // call.
        if (mIsPlaying) {
            // 首先要停止当前的播放器
            StopCloudPlayBack();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }

        boolean result = false;
        final int nDuration = 0;
        mPlaySound = isAudioEnable;
        mnCurrentPlayWnd = nPlayWnd;
        mIsPlaying = true;
        mFixTypeChanged = true;
        mPanoX=deviceParam.getPanoX();
        mPanoY=deviceParam.getPanoY();
        mPanoRad=deviceParam.getPanoRad();
        mVideoPlayParams = new VideoPlayParams(nPlayWnd, nAccountID, nDeviceID, strPrivateToken,
                strServerToken, strIP, nPort, recFile, isAudioEnable, deviceParam);
        if (mnCurrentPlayWnd >= 0) {
            result = LibContext
                    .StartCloudPlayBack(mnCurrentPlayWnd, nAccountID, nDeviceID, strPrivateToken, strServerToken, strIP, nPort,
                            recFile.getnFileID(), recFile.getStrFileName(), nDuration,
                            recFile.getuStartHour(), recFile.getuStartMin(), recFile.getuStartSec(),
                            mH264HWDecodeEnable, mH265HWDecodeEnable);
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.setStat(-1);
            mAudioPlayer = null;
        }

        if (result) {
            try {
                mAudioPlayer = new AudioPlayerThread(!mIsInitAEC);
                mAudioPlayer.setStat(1);
                mAudioPlayer.start();
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Like StopPlayBack, keeps the window index and leaves any talk recorder untouched.
     */
    public boolean StopCloudPlayBack() {
        mIsPlaying = false;
        boolean isResult = false;
        if (mnCurrentPlayWnd >= 0) {
            isResult = LibContext.StopCloudPlayBack(mnCurrentPlayWnd, true);
            releaseHWDecoder();
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.setStat(-1);
            mAudioPlayer = null;
        }

        return isResult;
    }

    /**
     * 播放图片关联的视频
     *
     * @param fromPause       从暂停恢复播放
     */
    public boolean startPlayImageRelatedVideo(int nPlayWnd, int nActID, int nDeviceID,
            String strPrivateToken, String strServerToken, String strIP, int nPort,
            Long lVideoID, Long lSeekTime, boolean isAudioEnable, boolean fromPause) {
        // Resuming with fromPause skips the stop, the wait and the surface clear, so the paused
        // frame stays on screen. mVideoPlayParams is not changed here.
        if (mIsPlaying && !fromPause) {
            // 首先要停止当前的播放器
            stopPlayImageRelatedVideo();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }

        boolean mIsSucess = false;
        mPlaySound = isAudioEnable;
        mnCurrentPlayWnd = nPlayWnd;
        mIsPlaying = true;
        if (mGLFisheyeView != null && !fromPause) {
            mGLFisheyeView.clearsurface();
        }
        if (mnCurrentPlayWnd >= 0)
        {
            mIsSucess = LibContext.StartPlayImageRelateCloudVideo(mnCurrentPlayWnd, nActID,
                    nDeviceID, strPrivateToken, strServerToken, strIP, nPort, lVideoID, lSeekTime,
                    mH264HWDecodeEnable, mH265HWDecodeEnable);
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.setStat(-1);
            mAudioPlayer = null;
        }

        if (mIsSucess) {
            try {
                mAudioPlayer = new AudioPlayerThread(!mIsInitAEC);
                mAudioPlayer.setStat(1);
                mAudioPlayer.start();
            } catch (Exception e) {
            }
        }

        return mIsSucess;
    }

    /**
     * Pauses in LibContext and drops the decoder and audio thread, but keeps mIsPlaying and the
     * window, so startPlayImageRelatedVideo with fromPause true can resume. Acts only for windows
     * 0 to 3.
     */
    public void pausePlayImageRelativeVideo() {
        if (mnCurrentPlayWnd >= 0 && mnCurrentPlayWnd < 4) {
            LibContext.PausePlayImageRelateCloudVideo(mnCurrentPlayWnd);
            releaseHWDecoder();
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.setStat(-1);
            mAudioPlayer = null;
        }
    }

    /**
     * Also clears the surface so the last frame is not left on screen.
     */
    public boolean stopPlayImageRelatedVideo() {
        mIsPlaying = false;
        boolean isResult = false;
        if (mnCurrentPlayWnd >= 0) {
            isResult = LibContext.StopPlayImageRelateCloudVideo(mnCurrentPlayWnd, true);
            releaseHWDecoder();
        }

        if (mAudioPlayer != null) {
            mAudioPlayer.setStat(-1);
            mAudioPlayer = null;
        }

        if (mGLFisheyeView != null) {
            mGLFisheyeView.clearsurface();
        }

        return isResult;
    }

    /**
     * Sets up AudioProcess at 8000 Hz mono with a maximum record size of 0 and a 5000 ms timeout.
     */
    private void initAEC(Context context) {
        mAudioProcess = new AudioProcess();
        mAudioProcess.init(mSampleRate, mChannel, mMaxRecordSize, context, mTimeOutMS);
    }

    /**
     * Closes the processor only when AEC was set up. Keep it until both audio threads have ended,
     * since with AEC on they use mAudioProcess directly.
     */
    public void releaseAEC() {
        if (mAudioProcess != null && mIsInitAEC) {
            mAudioProcess.close();
            mAudioProcess = null;
        }
    }

    /**
     * Plays cached chunks of up to 2048 bytes as 8 kHz mono 16-bit PCM, through its own AudioTrack
     * or, with AEC, through mAudioProcess. It runs while mStat is 1, and the owner ends it with
     * setStat(-1).
     */
    private class AudioPlayerThread extends Thread {
        private int nPCMDataSize = 2048;
        private byte[] pcmData = new byte[nPCMDataSize];
        private volatile int mStat = 1;
        int mFrequency = 8000;
        int mChannel = AudioFormat.CHANNEL_OUT_MONO;
        int mSampBit = AudioFormat.ENCODING_PCM_16BIT;
        /**
         * The AudioTrack buffer is four times this minimum.
         */
        int minBufSize = AudioTrack.getMinBufferSize(mFrequency,
                mChannel, mSampBit);
        private AudioTrack mAudioTrack;
        private int mPrimePlaySize = 0;
        private int mPlayOffset = 0;
        private boolean isSpeakingPuase = false;

        /**
         * Without AEC, the track is created here on the caller's thread; with AEC, no track
         * exists.
         */
        public AudioPlayerThread(boolean useAudioTrack) {
            if (useAudioTrack) {
                init();
            }
        }

        public void setStat(int nStat) {
            mStat = nStat;
        }

        private void init() {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mFrequency,
                    mChannel, mSampBit, minBufSize * 4,
                    AudioTrack.MODE_STREAM);
        }

        @Override
        public void run() {
            if (!mIsInitAEC && mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.play();
            }

            mPrimePlaySize = minBufSize * 4;
            while (mStat == 1) {

                // Without AEC, the track stops while audio is paused or the user is talking, and
                // plays again on the first pass after both end; stop is called again on every pass
                // in between.
                if (!mIsInitAEC) {
                    //正在讲话时不播放声音
                    if (mnPlayAudioStat == STAT_PAUSE || mIsSpeaking) {
                        mAudioTrack.stop();
                        isSpeakingPuase = true;
                    } else {
                        if (isSpeakingPuase) {
                            mAudioTrack.play();
                            isSpeakingPuase = false;
                        }
                    }
                }

                // When sound is off or the state is not STAT_PLAYING, the fetched chunk is not
                // played, and that pass sleeps 50 ms like an empty one.
                AudioDataObject dataOject = getAudioData();
                if (dataOject != null && mPlaySound && mnPlayAudioStat == STAT_PLAYING) {
                    nPCMDataSize = 0;
                    byte[] data = dataOject.getM_Data();
                    // Chunks longer than the 2048-byte buffer are skipped whole.
                    if (data.length <= 2048) {
                        System.arraycopy(data, 0, pcmData, 0, data.length);
                        nPCMDataSize = data.length;

                        if (data != null) {
                            if (mStat == 1) {
                                mPlayOffset = 0;
                                // Writes until the whole chunk is out, advancing by what each
                                // write accepted; e.g. a 1600-byte chunk taken as 1024 then 576
                                // bytes needs two passes. An exception abandons the rest of the
                                // chunk, and setStat(-1) ends the loop early.
                                while (mStat == 1) {
                                    try {
                                        int mWriteBuffSize = 0;
                                        if (!mIsInitAEC) {
                                            mWriteBuffSize = mAudioTrack.write(pcmData, mPlayOffset, nPCMDataSize - mPlayOffset);
                                        } else {
                                            mWriteBuffSize = mAudioProcess.write(pcmData, mPlayOffset, nPCMDataSize - mPlayOffset);
                                        }
                                        mPlayOffset = mPlayOffset + mWriteBuffSize;
                                    } catch (Exception e) {
                                        break;
                                    }
                                    if (mPlayOffset >= nPCMDataSize)
                                        break;
                                }
                            }
                        }
                    }
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Cleanup runs on this thread after the loop, so setStat(-1) returns without waiting
            // for it.
            if (!mIsInitAEC && mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.stop();
                mAudioTrack.release();
            }
        }
    }

    /**
     * Talk recorder thread: created by StartPlay, switched by StartRecord and StopRecord, and
     * ended by release. It reads 8 kHz mono 16-bit PCM from AudioRecord, or from mAudioProcess
     * with AEC, and sends each read to LibContext.
     */
    public class Saudioclient extends Thread {
        int mFrequency = 8000;
        int mChannel = AudioFormat.CHANNEL_IN_MONO;
        int mSampBit = AudioFormat.ENCODING_PCM_16BIT;
        protected int inMinBufferSize = 1024;
        protected byte[] mBuffers = null;
        /**
         * Set true by init and false by release; run exits once it is false.
         */
        protected volatile boolean mIsThreadRunning = true;
        private boolean isInit = false;
        private volatile boolean mIsRecording = false; // 是否正在录音

        protected AudioRecord mAudioRecorder;

        /**
         * With AEC, the processor is flushed before recording; otherwise the AudioRecord starts. A
         * failure leaves mIsRecording false, so run keeps idling.
         */
        public void StartRecord() {
            if (mIsInitAEC && mAudioProcess != null) {
                try {
                    if (mAudioProcess != null) mAudioProcess.flush();
                    mIsRecording = true;
                } catch (Exception e) {
                    mIsRecording = false;
                }
            } else if (mAudioRecorder != null) {
                try {
                    mAudioRecorder.startRecording();
                    mIsRecording = true;
                } catch (Exception e) {
                    mIsRecording = false;
                }
            }


        }

        /**
         * With AEC only the flag changes, and the loop stops reading on its next pass.
         */
        public void StopRecord() {
            if (!mIsInitAEC && mAudioRecorder != null) {
                try {
                    mAudioRecorder.stop();
                } catch (Exception ex) {
                }
            }

            mIsRecording = false;
        }

        @Override
        public void run() {
            // Sequence number for sent chunks: the first is 1, and it rises by one for each read
            // of more than 0 bytes.
            int nID = 0;
            while (mIsThreadRunning) {
                if (mIsRecording) {
                    //若启用了AEC
                    if (mIsInitAEC) {
                        if (mIsThreadRunning) {
                            // The buffer is zeroed before each read of up to 1010 bytes, and only
                            // the bytes read are sent, with first argument 0 and last argument 21.
                            Arrays.fill(mBuffers, (byte) 0);
                            int nDataRead = 0;
                            try {
                                nDataRead = mAudioProcess.read(mBuffers, 0, 1010);
                            } catch (Exception e) {
                            }
                            if (nDataRead > 0) {
                                nID += 1;
                                LibContext.SendSpeakAudioData(0, mBuffers, nDataRead, nID, 21);
                            }
                        }
                    } else { // AudioRecord录音
                        // Reads only while the AudioRecord reports STATE_INITIALIZED and the
                        // thread is still meant to run.
                        if (mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED
                                && mIsThreadRunning) {
                            Arrays.fill(mBuffers, (byte) 0);
                            int nDataRead = 0;
                            try {
                                nDataRead = mAudioRecorder.read(mBuffers, 0, 1010);
                            } catch (Exception e) {
                            }
                            if (nDataRead > 0) {
                                nID += 1;
                                LibContext.SendSpeakAudioData(0, mBuffers, nDataRead, nID, 21);
                            }
                        }
                    }
                } else { // 暂停状态，让出cup
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ie) {
                    }
                }
            }

            mIsThreadRunning = false;
        }

        /**
         * Runs once per instance. The buffer is at least 1010 bytes so each read fits: a reported
         * minimum of 640, or an error value below 0, becomes 1010. The AudioRecord is created only
         * without AEC.
         */
        public void init() {
            if (!isInit) {
                inMinBufferSize = AudioRecord.getMinBufferSize(mFrequency,
                        mChannel, mSampBit);
                if (inMinBufferSize < 1010)
                    inMinBufferSize = 1010;
                mBuffers = new byte[inMinBufferSize];

                if (!mIsInitAEC) {
                    mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            mFrequency, mChannel, mSampBit, inMinBufferSize);
                }
                mIsThreadRunning = true;
                isInit = true;
            }
        }

        /**
         * Ends the run loop and, without AEC, stops and frees the AudioRecord, ignoring errors;
         * the thread exits after its current pass.
         */
        public void release() {
            mIsThreadRunning = false; // 置为false，表明线程结束

            try {
                if (!mIsInitAEC) {
                    mAudioRecorder.stop();
                    mAudioRecorder.release();
                    mAudioRecorder = null;
                }
            } catch (Exception e) {
            }
        }
    }
}
