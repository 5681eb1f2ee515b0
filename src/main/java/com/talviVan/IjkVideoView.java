/*
 * Plays one asset video onto this view's texture with MediaPlayer. setAssetFileDescriptor builds a
 * player and prepares it asynchronously. Once prepared, the player takes the stored volume and
 * calls the listener's onPrepared, where playback is started. The surface and the player may
 * appear in either order, and whichever comes second attaches the surface. stop drops the player
 * so the next start prepares a fresh one, while release also forgets the asset.
 */
package com.talviVan;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays an asset video (the start screen's background) with
 * android.media.MediaPlayer. VideoPlayerListener.onPrepared hands over the player, and the caller
 * starts it; start after stop prepares the player again.
 */
public class IjkVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "IjkVideoView";

    public interface VideoPlayerListener {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        boolean onError(MediaPlayer mp, int what, int extra);

        void onSeekComplete(MediaPlayer mp);
    }

    private VideoPlayerListener mListener = null;
    private AssetFileDescriptor mAfd = null;
    private MediaPlayer mPlayer = null;
    private Surface mSurface = null;
    /**
     * True only between onPrepared and the next releasePlayer; start, pause and setVolume check it
     * so they never touch an unprepared or released player.
     */
    private boolean isPrepared = false;
    /**
     * Kept so that a volume set before preparation is applied in onPrepared.
     */
    private float VolL = 1.0f, VolR = 1.0f;

    public IjkVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setListener(VideoPlayerListener listener) {
        mListener = listener;
    }

    public void setAssetFileDescriptor(AssetFileDescriptor afd) {
        mAfd = afd;
        openPlayer();
    }

    // 新建播放器并异步准备
    private void openPlayer() {
        // Any earlier player is freed first, so at most one exists.
        releasePlayer();
        if (mAfd == null) return;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                mp.setVolume(VolL, VolR);
                if (mListener != null) mListener.onPrepared(mp);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListener != null) mListener.onCompletion(mp);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false, as happens with no listener, makes MediaPlayer go on to call
                // onCompletion.
                return mListener != null && mListener.onError(mp, what, extra);
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mListener != null) mListener.onSeekComplete(mp);
            }
        });
        try {
            mPlayer.setDataSource(mAfd.getFileDescriptor(), mAfd.getStartOffset(), mAfd.getLength());
            // If the surface is not available yet, onSurfaceTextureAvailable attaches it later.
            if (mSurface != null) mPlayer.setSurface(mSurface);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "openPlayer: " + e);
            // After a failed open mPlayer is null, so the next start tries again.
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        isPrepared = false;
    }

    // stop 之后重新准备, 准备好后由 onPrepared 开始
    public void start() {
        // After stop or a failed open there is no player, so start only begins preparing and
        // playback waits for the listener. While a player is still preparing, start does nothing.
        if (mPlayer == null) {
            openPlayer();
        } else if (isPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (isPrepared && mPlayer.isPlaying()) mPlayer.pause();
    }

    public void stop() {
        releasePlayer();
    }

    // 之后不能再播放
    public void release() {
        releasePlayer();
        // Without the asset, openPlayer returns at once, so later start calls create no player.
        mAfd = null;
    }

    public void setVolume(float left, float right) {
        VolL = left;
        VolR = right;
        if (isPrepared) mPlayer.setVolume(left, right);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mPlayer != null) mPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) mPlayer.setSurface(null);
        mSurface.release();
        mSurface = null;
        // True tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
