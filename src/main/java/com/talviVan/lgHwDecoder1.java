package com.talviVan;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Hardware H.264 decoder: MediaCodec decodes the stream's access units straight onto a Surface
 * (e.g. one on a SurfaceTexture). It starts with the first unit; the picture size comes from the
 * stream and is read back with getW/getH once the decoder reports it.
 */
public class lgHwDecoder1 {
    private static final String TAG = "lgHwDecoder1";

    /** Receives decoded frames as bytes; frames that go to the Surface do not pass through it. */
    public interface lgHwDecoderInterface {
        void lgHwDecoderOutput(byte[] buf, long time, int count);
    }

    private final Surface mSurface;
    private MediaCodec mCodec = null;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    private int W = 0, H = 0;

    public lgHwDecoder1(Surface surface) {
        mSurface = surface;
    }

    /** Frees the codec; a later unit would start a new one. */
    public synchronized void release() {
        if (mCodec != null) {
            mCodec.release();
            mCodec = null;
        }
    }

    public int getW() { return W; }
    public int getH() { return H; }

    /** Decodes one access unit (data[offset, offset + length)), time in µs, and renders what is ready. */
    public synchronized void onFrameDecod(byte[] data, int offset, int length, long time) {
        try {
            if (mCodec == null) {
                // The size is only a starting point: the decoder takes the real one from the SPS.
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
                MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                try {
                    codec.configure(format, mSurface, null, 0);
                    codec.start();
                } catch (Exception e) {
                    codec.release();
                    throw e;
                }
                mCodec = codec;
            }
            int in = mCodec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buf = mCodec.getInputBuffer(in);
                buf.clear();
                buf.put(data, offset, length);
                mCodec.queueInputBuffer(in, 0, length, time, 0);
            }
            for (int out; (out = mCodec.dequeueOutputBuffer(mInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER; ) {
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat f = mCodec.getOutputFormat();
                    boolean crop = f.containsKey("crop-right") && f.containsKey("crop-bottom");
                    W = crop ? f.getInteger("crop-right") - f.getInteger("crop-left") + 1 : f.getInteger(MediaFormat.KEY_WIDTH);
                    H = crop ? f.getInteger("crop-bottom") - f.getInteger("crop-top") + 1 : f.getInteger(MediaFormat.KEY_HEIGHT);
                } else if (out >= 0) {
                    mCodec.releaseOutputBuffer(out, true);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onFrameDecod: " + e);
        }
    }
}
