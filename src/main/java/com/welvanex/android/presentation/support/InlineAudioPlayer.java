/*
 * A LinearLayout widget that plays one local audio file, with a play/pause button, a position
 * label and a seek bar that counts in whole seconds. The caller sets the file with
 * setAudioFileName, then calls initialize, which releases any earlier player and prepares a new
 * MediaPlayer. Button clicks go through play(), which starts playback after audio focus is granted
 * or pauses it and gives focus back; the startPlaying flag decides which happens next. While
 * playback runs, a Runnable posts itself again every 500 ms to move the label and seek bar
 * forward. setAudioSource and dispose both change the routing of the shared AudioManager.
 */
package com.welvanex.android.presentation.support;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.util.ConvertUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class InlineAudioPlayer extends LinearLayout implements
                                                AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "InlineAudioPlayer";
    private ImageButton buttonPlay;
    private TextView txtCurrentPosition;
    private SeekBar audioProgress;
    private MediaPlayer player;
    /**
     * True means the next click (or onPlay call) starts playback and false means it pauses. play()
     * and the completion listener flip it, and a loss of audio focus sets it back to true.
     */
    private boolean startPlaying = true;
    private final Handler handler = new Handler();
    private String audioFileName;
    private String key;
    /**
     * Set only after MediaPlayer.prepare() succeeds and cleared by dispose(); play() prepares on
     * demand while it is false.
     */
    private boolean prepared = false;
    private AudioManager audioManager;

    private int audioStream = 0;

    private InlineAudioPlayerListener listener;

    /**
     * The player and both focus requests use these same voice-communication attributes, so the
     * focus that is asked for matches the audio that is played.
     */
    AudioAttributes playbackAttributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build();

    private static final String ATTRIBUTION_TAG_AUDIO = "audio";

    OnClickListener buttonPlayOnClickListener = view ->
            play();

    public InlineAudioPlayer(Context context) {
        super(context);
        init(context);
    }

    public InlineAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setListener(InlineAudioPlayerListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children are added to this view, and the returned
        // view is this view, so the findViewById calls below look up the inflated children.
        View view = inflater.inflate(R.layout.inline_audio_player, this, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // We're in android 11 so create an attribute context
            context = context.createAttributionContext(ATTRIBUTION_TAG_AUDIO);
        }
        // From Android 11 on, the AudioManager comes from the "audio" attribution context; the
        // inflater above still uses the plain context.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        this.buttonPlay = view.findViewById(R.id.buttonPlay);
        buttonPlay.setOnClickListener(buttonPlayOnClickListener);
        this.txtCurrentPosition = view.findViewById(R.id.txtCurrentPosition);
        this.audioProgress = view.findViewById(R.id.audioProgress);
    }

    public void setAudioFileName(String key, String audioFileName) {
        this.key = key;
        this.audioFileName = audioFileName;
    }

    public String getKey() {
        return this.key;
    }

    public void initialize(int audioStream) {
        // Calling this while audio is playing does nothing, so a rebind does not cut off playback;
        // audioStream is not updated in that case either.
        if (this.player!=null && this.player.isPlaying()) {
            return;
        }
        // Stop and release previously used resources
        this.audioStream = audioStream;
        // dispose() also clears prepared, so the prepare() below does not return early.
        dispose();
        // Prepare/get resources for this audio player
        prepare();
    }

    /**
     * Returns true only when a new player has been prepared. It returns false if one is already
     * prepared, if the file is missing or if anything throws. The player is created before the
     * file check, so a missing file still replaces the old player with an unprepared one.
     */
    private boolean prepare() {
        if (this.prepared) {
            return false;
        }

        FileInputStream audioFile = null;
        try {
            if (this.player != null) {
                this.player.release();
            }
            this.player = new MediaPlayer();
            this.player.setOnPreparedListener(mp -> {
                // The duration is in milliseconds and is cut to whole seconds, e.g. 65,400 ms
                // gives 65. That value is both the label text and the seek bar maximum, so seek
                // bar units are seconds.
                InlineAudioPlayer.this.txtCurrentPosition.setText(ConvertUtils.secondstoHHMMSS(player.getDuration() / 1000));
                InlineAudioPlayer.this.audioProgress.setMax(player.getDuration() / 1000);
                InlineAudioPlayer.this.audioProgress.setProgress(0);
            });
            Log.log(Log.DEBUG, TAG, "audioFileName = " + this.audioFileName);
            File f = new File(this.audioFileName);
            if (!f.exists()) {
                Log.log(Log.WARN, TAG, "Audio file does not exist: " + this.audioFileName);
                return false;
            }
            audioFile = new FileInputStream(f);
            // The player reads the file through the stream's descriptor; the finally block closes
            // the stream whether or not preparation succeeds.
            this.player.setDataSource(audioFile.getFD());
            this.player.setVolume(1.0f, 1.0f);
            this.player.setAudioAttributes(this.playbackAttributes);
            // This is a synchronous prepare, so the calling thread blocks until the file is ready.
            this.player.prepare();
            this.prepared = true;
            return true;
        } catch (IllegalStateException e) {
            Log.logError(TAG, "Cannot play audio. IllegalStateException: " + e.getMessage(), e);
            return false;
        } catch (IOException e) {
            Log.logError(TAG, "Cannot play audio. IOException: " + e.getMessage(), e);
            return false;
        } catch (Exception e) {
            Log.logError(TAG, "Cannot play audio. Exception: " + e.getMessage(), e);
            return false;
        } finally {
            if (audioFile != null) {
                try {
                    audioFile.close();
                } catch (IOException e2) {
                    // Do nothing here
                }
            }
        }
    }

    /**
     * The Activity cast means the view's context must be an Activity for the error message to
     * show. After onPlay, the flag flips if this was a pause or if playback really started. If
     * focus was refused, the player is not playing, the flag stays true and the next click tries
     * again.
     */
    private void play() {
        if (!this.prepared && !prepare()) {
            MsgHelper.showCannotPlay((Activity) this.getContext());
            return;
        }
        onPlay(startPlaying);
        if (!startPlaying || this.player.isPlaying()) {
            startPlaying = !startPlaying;
        }
        Log.log(Log.DEBUG, TAG, "play() key = " + this.key + "; startPlaying = " + this.startPlaying);
    }

    /**
     * Besides freeing the player, this puts the AudioManager back to normal mode with speaker and
     * Bluetooth SCO off, undoing whatever setAudioSource chose.
     */
    public void dispose() {
        Log.log(Log.DEBUG, TAG, "dispose key = " + this.key);
        if (this.player != null) {
            this.player.stop();
            this.player.reset();
            this.player.release();
            this.player = null;
        }
        this.prepared = false;
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
    }

    private void onPlay(boolean start) {
        Log.log(Log.DEBUG, TAG, "onPlay  key = " + this.key + "; start = " + start);
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    private void startPlaying() {
        AudioFocusRequest req = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(this.playbackAttributes)
            .setOnAudioFocusChangeListener(this)
            .build();

        int res = audioManager.requestAudioFocus(req);

        // If focus is refused, nothing changes: the icon stays on play and the player is not
        // started.
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            buttonPlay.setImageResource(R.drawable.pause_darkgrey_30dp);
            playNow();
        }

    }

    /**
     * Each call installs new completion and seek bar listeners, replacing earlier ones. It also
     * tells the listener that playback started and starts the progress loop.
     */
    private void playNow() {
        this.player.start();

        this.player.setOnCompletionListener(mediaPlayer -> {
            // At completion startPlaying is still false, so onPlay runs stopPlaying and gives up
            // focus. The flag is then set back to true so the next click starts again, and the
            // label and bar are shown at the full duration.
            if (InlineAudioPlayer.this.player != null) {
                onPlay(startPlaying);
                buttonPlay.setImageResource(R.drawable.play_darkgrey_30dp);
                startPlaying = !startPlaying;
                InlineAudioPlayer.this.txtCurrentPosition.setText(ConvertUtils.secondstoHHMMSS(InlineAudioPlayer.this.player.getDuration() / 1000));
                InlineAudioPlayer.this.audioProgress.setProgress(InlineAudioPlayer.this.player.getDuration() / 1000);
                if (InlineAudioPlayer.this.listener != null) {
                    InlineAudioPlayer.this.listener.OnCompletion(key);
                }
            }
        });

        this.audioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {

            }

            // Stopping the update loop while the thumb is held keeps it from jumping back under
            // the finger.
            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                handler.removeCallbacks(mUpdateProgress);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(mUpdateProgress);
                int seekPosition = seekBar.getProgress();
                // The seek bar counts seconds and seekTo wants milliseconds, e.g. a thumb at 42
                // seeks to 42,000 ms.
                seekPosition = seekPosition * 1000;
                Log.log(Log.DEBUG, TAG, "user seek = " + seekPosition);
                InlineAudioPlayer.this.player.seekTo(seekPosition);
                // The loop starts again, but it only keeps running if the player is still playing.
                setupProgress();
            }
        });

        if (this.listener != null) {
            this.listener.OnStartPlaying(key);
        }
        setupProgress();
    }

    /**
     * Uses pause() rather than stop(), so the position is kept and a later start resumes from it.
     */
    private void stopPlaying() {
        Log.log(Log.DEBUG, TAG, "stopPlaying key = " + this.key);
        try {
            if (this.player != null && this.player.isPlaying()) {
                this.player.pause();
            }
        } catch (Exception e) {
            Log.log(Log.INFO, TAG, "stopPlaying. Exception: " + e.getMessage());
        }
        buttonPlay.setImageResource(R.drawable.play_darkgrey_30dp);
        // Abandon audio focus
        AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(this.playbackAttributes)
            .setOnAudioFocusChangeListener(this)
            .build();
        audioManager.abandonAudioFocusRequest(focusRequest);
    }

    /**
     * For outside callers. A false startPlaying means audio is playing. Posting performClick sends
     * the pause through play(), so the flag and icon update the same way as for a tap, after the
     * current UI work is done.
     */
    public void stopPlayer() {
        Log.log(Log.DEBUG, TAG, "stopPlayer key = " + this.key + "; startPlaying = " + this.startPlaying);
        if (this.player != null && !this.startPlaying) {
            // stop player only if it is playing
            Log.log(Log.DEBUG, TAG, "stopPlayer stopping player key = " + this.key);
            buttonPlay.post(() -> {
                buttonPlay.performClick();
            });
        }
    }

    private void setupProgress() {
        handler.post(mUpdateProgress);
    }

    /**
     * Each run moves the label and bar to the current position in seconds, e.g. 125,700 ms shows
     * 125. It only posts itself again while the player is playing, so pausing, completion or
     * dispose ends the loop.
     */
    private final Runnable mUpdateProgress = new Runnable() {

        public void run() {
            try {
                if (InlineAudioPlayer.this.player != null && InlineAudioPlayer.this.player.isPlaying()) {
                    long currentDuration = InlineAudioPlayer.this.player.getCurrentPosition();
                    InlineAudioPlayer.this.txtCurrentPosition.setText(ConvertUtils.secondstoHHMMSS((int) (currentDuration / 1000)));
                    InlineAudioPlayer.this.audioProgress.setProgress((int) (currentDuration / 1000));
                    InlineAudioPlayer.this.handler.postDelayed(this, 500);
                }
            }
            catch (Exception e) {
                Log.log(Log.INFO, TAG, "mUpdateProgress err = " + e.getMessage());
            }
        }
    };

    public interface InlineAudioPlayerListener {
        void OnStartPlaying(String key);
        void OnCompletion(String key);
    }

    /**
     * Only these three strings are handled; any other value changes nothing. The Bluetooth case is
     * skipped when SCO is already on.
     */
    public void setAudioSource(String audioSource) {
        Log.log(Log.DEBUG, TAG, "setAudioSource audioSource = " + audioSource);
        switch (audioSource) {
            case "AUDIO_SOURCE_SPEAKER":
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setSpeakerphoneOn(true);
                break;
            case "AUDIO_SOURCE_BLUETOOTH":
                if (!audioManager.isBluetoothScoOn()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                }
                break;
            case "AUDIO_SOURCE_EARPIECE":
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setSpeakerphoneOn(false);
                break;
        }
    }

    /**
     * Both permanent and transient focus loss pause playback and set the flag to true, so the next
     * click resumes. Focus gains are not handled, so playback never restarts on its own.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                stopPlaying();
                startPlaying = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                stopPlaying();
                startPlaying = true;
                break;
        }
    }
}
