// Stand-in for the BetterVideoPlayer view (com.halilibo.bettervideoplayer), which no registry here
// serves: it hands the playing on to Android's MediaPlayer and shows the picture in a SurfaceView.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Plays the source through Android's MediaPlayer in a bare SurfaceView and draws no playback
 * controls, unlike the library's view, which shows its own controls; this stub has no pause, so it
 * never calls onPaused, and it never calls onToggleControls.
 */
public class BetterVideoPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private BetterVideoCallback mCallback;
    private boolean mAutoPlay, mPrepared, mStartRequested;

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
    }

    public void setCallback(BetterVideoCallback callback) {
        mCallback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void reset() {
        mPlayer.reset();
        mPrepared = false;
        mStartRequested = false;
    }

    public void setSource(Uri source) {
        try {
            mPlayer.setDataSource(getContext(), source);
            mCallback.onPreparing(this);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            mCallback.onError(this, e);
        }
    }

    /** Plays now when prepared, else once preparing ends. */
    public void start() {
        if (!mPrepared) {
            mStartRequested = true;
            return;
        }
        mPlayer.start();
        mCallback.onStarted(this);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mPrepared = true;
        mCallback.onPrepared(this);
        if (mAutoPlay || mStartRequested) {
            start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mCallback.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mCallback.onCompletion(this);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        mCallback.onBuffering(percent);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mPlayer.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPlayer.release();
    }
}
