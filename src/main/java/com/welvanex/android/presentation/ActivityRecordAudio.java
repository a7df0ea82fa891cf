/*
 * Records one audio clip from the microphone into a file path passed in the RECORD_FILE_LOCATION
 * extra and lets the user play it back. It returns that path with RESULT_OK on Done, or
 * RESULT_CANCELED on Back or Cancel. Two booleans, startRecording and startPlaying, record whether
 * the next tap starts or stops. Most handlers act on the current value and then flip it. A
 * CountDownTimer caps a take at the configured maximum and counts ticks in timeCounter, while a
 * Handler polls the recorder's amplitude to drive the level view. Stopping a recording swaps the
 * recording panel for the playback panel, and Rerecord swaps back.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.presentation.support.SoundRecordLevelView;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.UIUtils;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityRecordAudio extends WelvaNexActivity {

    public static final String TAG = "ActivityRecordAudio";


    /**
     * Intent extra key used both to receive the output file path and to return it in the result
     * intent.
     */
    public static final String RECORD_FILE_LOCATION = "RecordedFileLocation";



    private Activity activity = null;
    private MediaRecorder recorder = null;
    private MediaPlayer player = null;

    /**
     * True while idle, meaning the next tap on the record control starts a take; false while a
     * take is under way.
     */
    private boolean startRecording = true;
    /**
     * True when the next tap on the play control starts playback.
     */
    private boolean startPlaying = true;

    private RelativeLayout relativeRecording;
    private RelativeLayout relativePlaying;

    private TextView txtRecording;
    private TextView txtPlaying;
    private TextView txtTimer;
    private SoundRecordLevelView levelView;

    private static final int POLL_INTERVAL = 100;
    private final int mThreshold = 5;
    /**
     * Weight of the newest sample in getAmplitudeEMA; the remaining 0.4 is kept from the previous
     * average.
     */
    private static final double EMA_FILTER = 0.6;
    private double mEMA = 0.0;

    /**
     * Counts timer ticks since the take began, starting at -1. The first onTick fires right after
     * start(), so the counter only passes 0 after a further tick about a second later.
     */
    int timeCounter = -1;

    /**
     * Created while the activity is built on the main thread, so soundHandler runs on that thread
     * and may update views.
     */
    private final Handler handler = new Handler();
    private CountDownTimer timer;

    /**
     * Set in onCreate from the intent extras; it stays null when no extras were passed.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // A failure while wiring views is only logged, and the activity stays open with whatever
        // was already set up.
        try {

            activity=this;

            UIUtils.setLayout(this, this,
                    R.layout.fragment_record_audio,
                    R.layout.customheaderbar,
                    getString(R.string.message_record_audio));

            ImageButton menu = (ImageButton) findViewById(R.id.btnMenu);
            menu.setVisibility(View.GONE);
            ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(backView -> {
                activity.setResult(RESULT_CANCELED);
                finishActivity();
            });



            relativeRecording  = (RelativeLayout)findViewById(R.id.relativeRecording);
            txtRecording = (TextView) findViewById(R.id.txtRecording);
            TextView txtCancel = (TextView) findViewById(R.id.txtCancel);

            relativePlaying = (RelativeLayout)findViewById(R.id.relativePlaying);
            txtPlaying = (TextView) findViewById(R.id.txtPlaying);
            TextView txtDone = (TextView) findViewById(R.id.txtDone);
            TextView txtRerecord = (TextView) findViewById(R.id.txtRerecord);

            levelView = (SoundRecordLevelView) findViewById(R.id.soundRecordLevelView);
            txtTimer = (TextView) findViewById(R.id.txtTimer);
            // Must come after txtTimer is found, because it writes the initial maximum length into
            // that view.
            initializeCountDownTimer();

            txtRecording.setOnClickListener(txtRecordingOnClickListener);
            txtCancel.setOnClickListener(txtCancelOnClickListener);
            txtPlaying.setOnClickListener(txtPlayingOnClickListener);
            txtDone.setOnClickListener(txtDoneOnClickListener);
            txtRerecord.setOnClickListener(txtRerecordOnClickListener);

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                filePath=(String) extras.get(RECORD_FILE_LOCATION);
            }

        } catch (Exception ex) {
            Log.logError(TAG,"Error onCreate. Err = "+ex.getMessage(),ex);
        }
    }

    /**
     * Sets timeCounter back to -1 so the too-short check starts fresh for the next take.
     * startRecording is left alone because stopping the take already flipped it back to true.
     */
    View.OnClickListener txtRerecordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            stopPlaying();
            startPlaying = true;
            setTimerDisplay(getMaxAudioLengthMilliSec());
            timeCounter = -1;
            txtPlaying.setText(getString(R.string.message_record_audio_play));
            relativePlaying.setVisibility(View.GONE);
            relativeRecording.setVisibility(View.VISIBLE);


        }
    };

    View.OnClickListener txtDoneOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent returnIntent = new Intent();

            returnIntent.putExtra(RECORD_FILE_LOCATION,filePath);

            activity.setResult(Activity.RESULT_OK, returnIntent);
            finishActivity();
        }
    };

    /**
     * The label is picked after onPlay, so it reflects any change onPlay made to startPlaying
     * before the final flip.
     */
    View.OnClickListener txtPlayingOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onPlay(startPlaying);
            if (startPlaying) {
                txtPlaying.setText(getString(R.string.message_record_audio_stop));
            } else {
                txtPlaying.setText(getString(R.string.message_record_audio_play));
            }
            startPlaying = !startPlaying;
        }
    };

    View.OnClickListener txtCancelOnClickListener = (cancelView) -> {
        activity.setResult(Activity.RESULT_CANCELED);
        finishActivity();
    };


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    /**
     * A new MediaPlayer is created for every playback and freed by stopPlaying. prepare() is
     * synchronous, so the file is opened on the main thread.
     */
    private void startPlaying() {
        player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.start();
            // When the clip ends, the toggle is still false, so onPlay(false) releases the player
            // and the flip resets the toggle to true, the same as a manual Stop. The null check
            // skips this once the player has already been released.
            player.setOnCompletionListener(mp -> {
                if (player != null) {
                    onPlay(startPlaying); //stop playing
                    txtPlaying.setText(getString(R.string.message_record_audio_play));
                    startPlaying = !startPlaying;
                }
            });

        } catch (IOException e) {
            Log.logError(TAG,"Preparing player failed, Err: "+e.getMessage(),e);
            stopPlaying();
            // The toggle in the click listener then restores the Play state.
            startPlaying = false;
        }
    }

    /**
     * Does nothing when no player exists, so callers may use it in any state.
     */
    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * onStartStopRecord has already flipped the toggle, so a true value here means a take was just
     * stopped. If timeCounter is not yet above 0, the take counts as too short, and the panels,
     * timer text and counter are put back to the pre-recording state.
     */
    View.OnClickListener txtRecordingOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onStartStopRecord();


            if (startRecording && !isReady()) {
                MsgHelper.showAudioVideoTooShort(activity);
                stopPlaying();
                setTimerDisplay(getMaxAudioLengthMilliSec());
                txtPlaying.setText(getString(R.string.message_record_audio_play));
                relativePlaying.setVisibility(View.GONE);
                relativeRecording.setVisibility(View.VISIBLE);
                timeCounter = -1;
            }
        }
    };

    private boolean isReady() {
        if (timeCounter > 0) {
            return true;
        }
        return false;
    }

    /**
     * Called from the record control, the timer's onFinish and onPause. The label and colour are
     * chosen from the value before the flip.
     */
    private void onStartStopRecord() {
        Log.log(Log.DEBUG, TAG, "onStartStopRecord startRecording = "+startRecording);
        onRecord(startRecording);
        if (startRecording) {
            txtRecording.setText(getString(R.string.message_record_audio_stop_recording));
            txtRecording.setTextColor(UIHelper.getPlumTextColor());
        } else {
            txtRecording.setText(getString(R.string.message_record_audio_start_recording));
            txtRecording.setTextColor(UIHelper.getNormalTextColor());
        }
        startRecording = !startRecording;
    }

    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        levelView.setLevel(0, mThreshold, SoundRecordLevelView.SILENT);
    }

    /**
     * The timer and amplitude polling start before the recorder exists, so the failure branch
     * below has to cancel both. A prepare() failure is only logged, and start() is still
     * attempted.
     */
    private void startRecording() {
        timer.start();

        levelView.setLevel(0, 0, SoundRecordLevelView.TALKING);
        handler.postDelayed(soundHandler, POLL_INTERVAL);

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(filePath);

        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.logError(TAG,"Preparing microphone failed, Err: "+e.getMessage(),e);
        }
        try {
            recorder.start();
        } catch (Exception ex) {
            MsgHelper.showCannotRecordAudio(activity);
            timer.cancel();
            handler.removeCallbacks(soundHandler);
            levelView.setLevel(0, 0, SoundRecordLevelView.SILENT);
            recorder.release();
            recorder = null;
            // The toggle in onStartStopRecord then returns to the idle state.
            startRecording = false;
        }

    }

    /**
     * Reposts itself every POLL_INTERVAL ms until stopRecording or the start-failure branch
     * removes it. It passes the scaled raw amplitude, not the smoothed getAmplitudeEMA value.
     */
    private final Runnable soundHandler = new Runnable() {
        @Override
        public void run() {
            double amp = getAmplitude();

            updateDisplay(amp);
            handler.postDelayed(soundHandler, POLL_INTERVAL);
        }
    };

    public double getAmplitude() {

        // getMaxAmplitude gives the peak since the last call, from 0 to 32767, so the result runs
        // from 0 to about 12.1. For example, 13500 becomes 5.0, which equals mThreshold.
        if (recorder != null)
            return recorder.getMaxAmplitude() / 2700.0;
        else
            return 0;

    }

    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // Exponential moving average. For example, with mEMA 2.0 and a new amplitude of 5.0, the
        // result is 0.6*5 + 0.4*2 = 3.8.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    private void updateDisplay(double signalEMA) {
        // The value is truncated to an int, and the mode is TALKING only while a take is under
        // way.
        levelView.setLevel((int) signalEMA, mThreshold, recordButtonOnRecording() ? SoundRecordLevelView.TALKING
                : SoundRecordLevelView.SILENT);

    }

    /**
     * The timer and polling are always cancelled. A throw from stop(), such as when no data was
     * captured, is ignored so that reset and release still run. The panels switch to playback even
     * when no recorder existed.
     */
    private void stopRecording() {
        timer.cancel();
        handler.removeCallbacks(soundHandler);
        levelView.setLevel(0, 0, SoundRecordLevelView.SILENT);
        if (recorder != null) {

            try {
                recorder.stop();
            } catch (Exception ex) {

            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        relativeRecording.setVisibility(View.GONE);
        relativePlaying.setVisibility(View.VISIBLE);
    }

    /**
     * Leaving the screen ends any activity here. The timer text is zeroed, and an active take is
     * stopped through onStartStopRecord so the toggle and label stay in step. Playback is
     * released, with its toggle and label reset to Play.
     */
    @Override
    public void onPause() {
        setTimerDisplay(0);

        if (recordButtonOnRecording()) {
            onStartStopRecord();
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (player != null) {
            player.release();
            player = null;
            startPlaying = true;
            txtPlaying.setText(getString(R.string.message_record_audio_play));
        }

        super.onPause();

    }

    private boolean recordButtonOnRecording() {
        return !startRecording;
    }

    private void finishActivity() {
        AppPasswordUtils.showAppPasswordDialog(false);
        this.finish();

    }

    /**
     * Built once and reused for every take, because a CountDownTimer can be started again after
     * cancel(). onTick updates the display and counts ticks. onFinish stops the take at the
     * maximum length through the same path a tap uses.
     */
    private void initializeCountDownTimer() {
        Log.log(Log.DEBUG, TAG, "initializeCountDownTimer");
        long maxaudiolength = getMaxAudioLengthMilliSec();

        timer = new CountDownTimer(maxaudiolength, 1000) {

            public void onTick(long millisUntilFinished) {
                setTimerDisplay(millisUntilFinished);
                timeCounter++;
            }

            public void onFinish() {
                setTimerDisplay(0);
                onStartStopRecord();
            }
        };

        setTimerDisplay(maxaudiolength);

    }

    private void setTimerDisplay(long millisUntilFinished) {
        // Formats milliseconds as minutes and seconds in UTC so no zone offset shifts the value;
        // 65000 ms shows 01:05. Lengths of an hour or more wrap, since the hour is not shown.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(millisUntilFinished);
        String timerDisplay = formatter.format(date);
        txtTimer.setText(timerDisplay);

    }

    private long getMaxAudioLengthMilliSec() {
        // Converts the configured maximum from seconds to milliseconds; for example, 30 s becomes
        // 30000.
        return SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxaudiolengthinseconds() * 1000;
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        AppUtils.CheckAppDisable();
        if (SettingsManager.getInstance().IsAppPasswordEnabled()) {
            if (AppPasswordUtils.isTimeOut()) {
                AppPasswordUtils.showPasswordDialog("open", this);
            }
        }
    }

}
