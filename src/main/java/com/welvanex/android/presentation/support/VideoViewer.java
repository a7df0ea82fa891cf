/*
 * start and pause run the VideoView behaviour first, then tell the listener, if one is set. A new
 * listener replaces the old one, and null stops the reports.
 */
package com.welvanex.android.presentation.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports every start and pause, including those made from its MediaController.
 */
public class VideoViewer extends VideoView {

    private PlayPauseListener mListener;

    public VideoViewer(Context context) {
        super(context);
    }

    public VideoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        super.start();
        // Each call is reported with no check that playback actually changed.
        if (mListener != null) {
            mListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mListener != null) {
            mListener.onPause();
        }
    }

    /**
     * Both callbacks run on the thread that called start or pause.
     */
    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }
}
