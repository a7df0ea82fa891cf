/*
 * Records audio into the file path passed in the launching intent, lets the user play it back or
 * record again, and returns the path as the activity result. Recording is a toggle: the record
 * button, the countdown timer's finish and onPause all go through onStartStopRecord, which starts
 * or stops according to startRecording and then flips it. While recording, a Handler polls the
 * recorder's amplitude every 100 ms to drive the level view, and a countdown timer caps the length
 * at the configured maximum. Its ticks build up timeCounter, which decides whether a stopped take
 * is long enough. Playback uses a MediaPlayer with a matching startPlaying toggle.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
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
import com.welvanex.android.presentation.support.ExtAudioRecorder;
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

public class ActivityRecordAudioWav extends WelvaNexActivity {

    public static final String TAG = "ActivityRecordAudioWav";
    /**
     * Used as the intent extra key both for the incoming output path and for the path handed back
     * in the result.
     */
    public static final String RECORD_FILE_LOCATION = "RecordedFileLocation";
    /**
     * Delay in milliseconds between amplitude polls.
     */
    private static final int POLL_INTERVAL = 100;

    private Activity activity = null;

    private ExtAudioRecorder recorder = null;
    private MediaPlayer player = null;

    private String filePath;
    /**
     * True means the next press of the record button starts recording; false means a recording is
     * in progress.
     */
    private boolean startRecording = true;
    private boolean startPlaying = true;

    private TextView txtRecording;
    private TextView txtTimer;
    private TextView txtPlaying;
    private CountDownTimer timer;
    private RelativeLayout relativeRecording;
    private RelativeLayout relativePlaying;
    private SoundRecordLevelView levelView;
    /**
     * Starts at -1 and rises by one per timer tick. The first tick arrives right after the timer
     * starts, so a value above zero means at least one more tick, about a second, has passed.
     */
    int timeCounter = -1;
    /**
     * Threshold passed to every levelView.setLevel call that does not pass zero.
     */
    private final int mThreshold = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate");

        super.onCreate(savedInstanceState);

        try {

            activity = this;

            UIUtils.setLayout(this, this, R.layout.fragment_record_audio, R.layout.customheaderbar, getString(R.string.message_record_audio));

            ImageButton btnMenu = findViewById(R.id.btnMenu);

            btnMenu.setVisibility(View.GONE);

            ImageButton btnTitleBack = findViewById(R.id.btnTitleBack);

            btnTitleBack.setVisibility(View.VISIBLE);
            // Back cancels without putting the file path in the result, unlike the Cancel button.
            btnTitleBack.setOnClickListener(v -> {
                activity.setResult(RESULT_CANCELED);
                finishActivity();
            });

            relativeRecording = findViewById(R.id.relativeRecording);
            txtRecording = findViewById(R.id.txtRecording);

            TextView txtCancel = findViewById(R.id.txtCancel);

            relativePlaying = findViewById(R.id.relativePlaying);
            txtPlaying = findViewById(R.id.txtPlaying);

            TextView txtDone = findViewById(R.id.txtDone);
            TextView txtRerecord = findViewById(R.id.txtRerecord);

            levelView = findViewById(R.id.soundRecordLevelView);
            txtTimer = findViewById(R.id.txtTimer);

            //initialize countdown timer
            initializeCountDownTimer();

            txtRecording.setOnClickListener(txtRecordingOnClickListener);
            txtCancel.setOnClickListener(txtCancelOnClickListener);
            txtPlaying.setOnClickListener(txtPlayingOnClickListener);
            txtDone.setOnClickListener(txtDoneOnClickListener);
            txtRerecord.setOnClickListener(txtRerecordOnClickListener);

            // Recording and playback both use this path; without extras it stays null.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                filePath = (String) bundle.get(RECORD_FILE_LOCATION);
            }
        } catch (Exception exp) {
            Log.logError(TAG, "Error onCreate. Err = " + exp.getMessage(), exp);
        }

    }

    private boolean isReady() {
        return timeCounter > 0;
    }

    /**
     * Toggles recording. After a stop, startRecording is true again, so a take stopped before the
     * second tick (for example at half a second, when timeCounter is 0) is discarded: playback is
     * reset and the record panel is shown again.
     */
    View.OnClickListener txtRecordingOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onStartStopRecord();
            if (startRecording && !isReady()) {// startRecording is true again right after a recording was stopped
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

    private void onStartStopRecord() {
        Log.log(Log.DEBUG, TAG, "onStartStopRecord startRecording = " + startRecording);
        // onRecord sees the value from before the flip, so true starts recording and false stops
        // it.
        onRecord(startRecording);
        // If startRecording() failed it has already set the flag to false, so this shows the start
        // label, and the flip below makes the flag true again.
        if (startRecording) {
            txtRecording.setText(getString(R.string.message_record_audio_stop_recording));
            txtRecording.setTextColor(UIHelper.getPlumTextColor());
        } else {
            txtRecording.setText(getString(R.string.message_record_audio_start_recording));
            txtRecording.setTextColor(UIHelper.getNormalTextColor());
        }
        startRecording = !startRecording;
    }

    /**
     * Starts or stops playback. The label shows the action the next press will take.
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

    /**
     * Returns RESULT_OK with the recorded file's path.
     */
    View.OnClickListener txtDoneOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.putExtra(RECORD_FILE_LOCATION, filePath);
            activity.setResult(RESULT_OK, intent);
            finishActivity();
        }
    };

    /**
     * Returns RESULT_CANCELED but still includes the path.
     */
    View.OnClickListener txtCancelOnClickListener = view -> {
        Intent intent = new Intent();
        intent.putExtra(RECORD_FILE_LOCATION, filePath);
        activity.setResult(RESULT_CANCELED, intent);
        finishActivity();
    };
    /**
     * Resets the screen for a new take. The file is not touched; the next recording is given the
     * same path.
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
        // Shows an empty level in the SILENT state whenever the screen comes back.
        levelView.setLevel(0, mThreshold, SoundRecordLevelView.SILENT);
    }

    /**
     * The timer, level view and amplitude polling are started before the recorder, so the failure
     * branch below has to undo each of them. A prepare failure is only logged, and start is still
     * attempted.
     */
    private void startRecording() {

        timer.start();
        levelView.setLevel(0, 0, SoundRecordLevelView.TALKING);
        handler.postDelayed(soundHandler, POLL_INTERVAL);

        recorder = ExtAudioRecorder.getInstanse(false);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (Exception exp) {
            Log.logError(TAG, "Preparing microphone failed, Err: " + exp.getMessage(), exp);
        }

        try {
            recorder.start();
        } catch (Exception exp) {
            MsgHelper.showCannotRecordAudio(activity);
            timer.cancel();
            handler.removeCallbacks(soundHandler);
            levelView.setLevel(0, 0, SoundRecordLevelView.SILENT);
            recorder.release();
            recorder = null;
            // onStartStopRecord flips this back to true, leaving the screen ready to record.
            startRecording = false;
        }
    }

    /**
     * Scales the recorder's peak reading down; for example 27000 gives 10.0, which updateDisplay
     * truncates to 10. Returns 0 when no recorder exists.
     */
    public double getAmplitude() {
        if (recorder != null)
            return (recorder.getMaxAmplitude() / 2700.0);
        else
            return 0;
    }

    private void updateDisplay(double signalEMA) {
        // While recording, startRecording is false, so the level is shown as TALKING.
        levelView.setLevel((int) signalEMA, mThreshold, !startRecording ? SoundRecordLevelView.TALKING : SoundRecordLevelView.SILENT);
    }

    /**
     * new Handler() takes the looper of the thread that builds the activity, so the polls run
     * there.
     */
    private final Handler handler = new Handler();
    /**
     * Posts itself again after each run. The loop ends only when removeCallbacks is called in
     * stopRecording or in the startRecording failure branch.
     */
    private final Runnable soundHandler = new Runnable() {

        @Override
        public void run() {
            double amp = getAmplitude();
            updateDisplay(amp);
            handler.postDelayed(soundHandler, POLL_INTERVAL);

        }
    };

    /**
     * Stops the timer and polling first, then the recorder. An exception from stop is swallowed so
     * that reset and release still run. Finally it switches to the playback panel.
     */
    private void stopRecording() {
        timer.cancel();
        handler.removeCallbacks(soundHandler);
        levelView.setLevel(0, 0, SoundRecordLevelView.SILENT);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception exp) {

            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        relativeRecording.setVisibility(View.GONE);
        relativePlaying.setVisibility(View.VISIBLE);

    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    /**
     * After start, the click listener flips startPlaying to false. On completion, onPlay(false)
     * therefore releases the player, and the label and flag return to play.
     */
    private void startPlaying() {
        player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.start();
            player.setOnCompletionListener(mp -> {
                // stopPlaying nulls the field, which is what this check relies on.
                if (ActivityRecordAudioWav.this.player != null) {// skip if playback was already stopped
                    onPlay(startPlaying);
                    txtPlaying.setText(getString(R.string.message_record_audio_play));
                    startPlaying = !startPlaying;
                }
            });
        } catch (IOException exp) {
            Log.logError(TAG, "Preparing player failed, Err: " + exp.getMessage(), exp);
            player.release();
            player = null;
            // The click listener flips this back to true and shows the play label.
            startPlaying = false;
        }
    }

    /**
     * Releases without calling stop first. Setting player to null also makes the completion
     * listener do nothing.
     */
    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        // Zeroes the countdown display whenever the screen is paused.
        setTimerDisplay(0);
        // An active recording is stopped through the toggle so that the flag and label stay
        // consistent. The too-short check in the record listener does not run on this path.
        if (!startRecording) {
            onStartStopRecord();
        }
        if (this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
        }

        // Playback is dropped, and the play state and label are reset to match.
        if (this.player != null) {
            this.player.release();
            this.player = null;
            startPlaying = true;
            txtPlaying.setText(getString(R.string.message_record_audio_play));
        }

        super.onPause();
    }

    /**
     * Builds a timer that counts down the configured maximum in one-second ticks. When it
     * finishes, it stops the recording through the toggle, because startRecording is false while
     * recording. The timer is only built here and is only started by startRecording().
     */
    private void initializeCountDownTimer() {
        Log.log(Log.DEBUG, TAG, "initializeCountDownTimer");
        long maxAudioLengthMilliSec = getMaxAudioLengthMilliSec();

        timer = new CountDownTimer(maxAudioLengthMilliSec, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                setTimerDisplay(millisUntilFinished);
                timeCounter++;
            }

            @Override
            public void onFinish() {
                setTimerDisplay(0);
                onStartStopRecord();
            }

        };

        // Shows the full length before any recording; for example 60000 ms shows 01:00.
        setTimerDisplay(maxAudioLengthMilliSec);

    }

    private void setTimerDisplay(long millisUntilFinished) {
        // Formats milliseconds as minutes and seconds. UTC keeps the local offset from shifting
        // the value: 59000 gives 00:59. Whole hours are not shown, so 3600000 gives 00:00.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = simpleDateFormat.format(new java.sql.Date(millisUntilFinished));
        txtTimer.setText(dateString);
    }

    private long getMaxAudioLengthMilliSec() {
        // Converts the configured seconds to milliseconds; for example 120 gives 120000.
        return SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxaudiolengthinseconds() * 1000;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Back, Done and Cancel all leave the screen through this method.
     */
    private void finishActivity() {
        AppPasswordUtils.showAppPasswordDialog(false);
        finish();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // On every fragment resume, the app-disable check runs. When an app password is enabled
        // and its timeout has passed, the password dialog is shown.
        AppUtils.CheckAppDisable();
        if (SettingsManager.getInstance().IsAppPasswordEnabled()) {
            if (AppPasswordUtils.isTimeOut()) {
                AppPasswordUtils.showPasswordDialog("open", this);
            }
        }
    }

}
