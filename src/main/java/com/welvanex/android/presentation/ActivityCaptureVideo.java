/*
 * Records a video clip with the device camera into a file named from the FILE_NAME extra and hands
 * its location back to the caller. onResume opens the camera on a background thread and attaches a
 * preview. The record button goes through onStartStopRecord, which starts or stops a MediaRecorder
 * and flips the startRecording flag unless a start left no recorder. A countdown timer set to the
 * configured maximum length shows the time left, counts ticks to judge whether a clip is long
 * enough, and stops recording by itself at the limit. After a stop, the UI switches to a panel for
 * playing, re-recording or accepting the clip, and onPause stops any recording and releases the
 * recorder and camera so the next onResume can reopen them.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.CameraPreview;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.UIUtils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityCaptureVideo extends WelvaNexActivity {

    public final static String TAG = "ActivityCaptureVideo";
    /**
     * Key for the requested clip name in the launching intent, and also for the name returned in
     * the result intent.
     */
    public final static String FILE_NAME = "fileName";
    /**
     * Result extra holding the full path of the recorded file, built by getFilePath.
     */
    public final static String RECORD_FILE_LOCATION = "RecordedFileLocation";

    private Activity activity = null;
    private Context context = null;
    private MediaRecorder recorder = null;
    private Camera camera = null;
    private CameraPreview cameraPreview = null;

    private RelativeLayout relativeRecording = null;
    private TextView txtRecording = null;
    private TextView txtCancel = null;
    private RelativeLayout relativePlaying = null;
    private TextView txtPlaying = null;
    private TextView txtDone = null;
    private TextView txtRerecord = null;
    private FrameLayout cameraPreviewLayout = null;
    private TextView txtTimer = null;

    private String filePath = null;
    /**
     * True when the next press of the record button starts a recording; false while a recording is
     * running.
     */
    private boolean startRecording = true;
    private String fileName;
    private CountDownTimer timer;
    /**
     * Counts timer ticks since recording started. It starts at -1, so the first tick brings it to
     * 0, and isReady needs at least one more tick.
     */
    int timeCounter = -1;
    /**
     * Set in onPause so a camera that finishes opening after the activity has paused is released
     * instead of attached.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.onCreate(savedInstanceState);
        try {

            activity = this;
            context = this;

            // Forcing portrait keeps the orientation check in startRecording on its portrait
            // branch, which sets the rotation hint to 90.
            DeviceUtils.setActivityOrientationPortrait(this);

            UIUtils.setLayout(activity,
                              context,
                              R.layout.fragment_capture_video,
                              R.layout.customheaderbar,
                              getString(R.string.message_capture_video));
            ImageButton btnMenu = (ImageButton) this.findViewById(R.id.btnMenu);
            btnMenu.setVisibility(View.GONE);
            ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(view -> {
                activity.setResult(Activity.RESULT_CANCELED);
                finishActivity();
            });

            relativeRecording = (RelativeLayout) findViewById(R.id.relativeRecording);
            txtRecording = (TextView) findViewById(R.id.txtRecording);
            txtCancel = (TextView) findViewById(R.id.txtCancel);

            relativePlaying = (RelativeLayout) findViewById(R.id.relativePlaying);
            txtPlaying = (TextView) findViewById(R.id.txtPlaying);
            txtDone = (TextView) findViewById(R.id.txtDone);
            txtRerecord = (TextView) findViewById(R.id.txtRerecord);

            cameraPreviewLayout = (FrameLayout) findViewById(R.id.cameraPreview);

            txtTimer = (TextView) findViewById(R.id.txtTimer);
            // The timer has to exist before any recording starts, because startRecording and
            // stopRecording call it without a null check.
            initializeCountDownTimer();

            txtRecording.setOnClickListener(txtRecordingOnClickListener);
            txtCancel.setOnClickListener(txtCancelOnClickListener);
            txtPlaying.setOnClickListener(txtPlayingOnClickListener);
            txtDone.setOnClickListener(txtDoneOnClickListener);
            txtRerecord.setOnClickListener(txtRerecordOnClickListener);

            // The clip name comes only from the launch intent; if there are no extras, fileName
            // stays null.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fileName = (String) bundle.get(FILE_NAME);
            }

        } catch (Exception e) {
            Log.logError(TAG, "Error onCreate. Err = " + e.getMessage(), e);
        }
    }

    /**
     * Runs the toggle first, so after it returns, a true startRecording means no recording is
     * running now.
     */
    View.OnClickListener txtRecordingOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onStartStopRecord();
            if (startRecording) {
                // A clip counts as too short unless the timer ticked at least twice. For example,
                // stopping after half a second leaves timeCounter at 0, so the message is shown
                // and the UI goes back to the recording panel.
                if (!isReady()) {
                    MsgHelper.showAudioVideoTooShort(activity);
                    txtPlaying.setText(getString(R.string.message_record_audio_play));
                    setTimerDisplay(getMaxVideoLengthMilliSec());
                    relativePlaying.setVisibility(View.GONE);
                    relativeRecording.setVisibility(View.VISIBLE);
                    timeCounter = -1;
                    removeThumbnail();
                    timeCounter = -1;
                }
            }
        }
    };

    View.OnClickListener txtCancelOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            activity.setResult(Activity.RESULT_CANCELED);
            finishActivity();
        }
    };

    View.OnClickListener txtPlayingOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // do not allow password picker for the external activities
            AppPasswordUtils.showAppPasswordDialog(false);

            // The viewer gets the same path the recorder wrote to, recomputed by getFilePath.
            Intent intent = new Intent(context, ActivityViewer.class);
            intent.putExtra("Url", getFilePath());
            context.startActivity(intent);
        }
    };

    View.OnClickListener txtDoneOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Done returns both the path and the bare name, so the caller does not have to rebuild
            // the path.
            Intent data = new Intent();
            data.putExtra(RECORD_FILE_LOCATION, getFilePath());
            data.putExtra(FILE_NAME, fileName);
            activity.setResult(Activity.RESULT_OK, data);
            finishActivity();
        }
    };


    View.OnClickListener txtRerecordOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Resets the UI to its pre-recording state. The next recording writes to the same
            // path, replacing the current clip.
            txtPlaying.setText(getString(R.string.message_record_audio_play));
            setTimerDisplay(getMaxVideoLengthMilliSec());
            relativePlaying.setVisibility(View.GONE);
            relativeRecording.setVisibility(View.VISIBLE);
            // Resetting to -1 makes the too-short check count only the ticks of the next
            // recording.
            timeCounter = -1;
            removeThumbnail();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // open the camera off the UI thread
        new AsyncTask<Void, Void, Camera>() {
            @Override
            protected Camera doInBackground(Void... voids) {
                try {
                    // Camera.open() returns null when there is no back-facing camera, so a second
                    // attempt opens by id. Any open failure is logged and yields null, which
                    // leaves the preview empty.
                    Camera c = Camera.open();
                    if (c == null) {
                        c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                    }
                    return c;
                } catch (RuntimeException e) {
                    Log.logError(TAG, "Failed to get camera. Err: " + e.getMessage(), e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Camera c) {
                if (c == null) {
                    return;
                }
                // The activity may have paused while the camera was opening in the background, and
                // in that case onPause has already run its release.
                if (paused) {
                    c.release();
                    return;
                }
                initCamera(c);
            }
        }.execute();
    }

    @Override
    public void onPause() {
        // The display is cleared before stopping so a recording cut short by the pause does not
        // leave a stale countdown.
        setTimerDisplay(0);
        // A recording still running is stopped before the recorder is released, so the file is
        // finalised rather than just dropped.
        if(!startRecording) {
            onStartStopRecord();
        }
        releaseResources();
        // Set after the release so an open still in progress releases its camera in onPostExecute.
        paused = true;
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);
        // Stores the clip name in the saved state, but onCreate reads it only from the intent
        // extras.
        savedInstanceState.putString(FILE_NAME,
                                     fileName);
    }

    void releaseCamera() {
        if (camera != null) {
            // startRecording unlocks the camera for MediaRecorder, so it is locked again before
            // the preview is stopped and the camera released.
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
            // Removing the preview lets the next initCamera add a fresh one for the new camera
            // without stacking views.
            cameraPreviewLayout.removeView(cameraPreview);
        }
    }

    void releaseMediaRecorder() {
        if (recorder != null) {
            // reset() before release() returns the recorder to its idle state, whether or not it
            // was started.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    void releaseResources() {
        releaseMediaRecorder();
        releaseCamera();
    }

    private void initCamera(Camera camera) {
        this.camera = camera;
        cameraPreview = new CameraPreview(this, camera);
        // Index 0 places the preview behind the other children of the frame; bringToFront then
        // keeps the timer text above it.
        cameraPreviewLayout.addView(cameraPreview, 0);
        txtRecording.setEnabled(true);
        txtTimer.bringToFront();

        // Called for its side effect of setting filePath. An existing file from an earlier
        // recording is shown as a thumbnail after the activity resumes.
        getFilePath();
        File f = new File(filePath);
        if (f.exists()) {
            setThumbnail();
        }
    }

    private boolean isReady() {
        if (timeCounter > 0) {
            return true;
        }
        return false;
    }

    private void onStartStopRecord() {
        Log.log(Log.DEBUG, TAG, "onStartStopRecord startRecording = " + startRecording);
        onRecord(startRecording);
        // A failed start leaves recorder null, so the flag and button text stay on "start" and the
        // next press tries again.
        if (startRecording && recorder == null) {
            return;
        }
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

    private void startRecording() {

        if (camera == null) {
            MsgHelper.showCameraNotFound(activity);
            return;
        }
        if (cameraPreview == null) {
            MsgHelper.showCameraNotFound(activity);
            return;
        }
        // Runs before the recorder is built so the live preview is not hidden behind the last
        // clip's thumbnail.
        removeThumbnail();
        try {
            camera.stopPreview();
        } catch (Exception e) {
        }
        // The timer starts before the recorder is prepared. If prepare or start fails, the catch
        // below cancels the timer again.
        timer.start();
        try {
            // MediaRecorder needs the camera unlocked before setCamera; failures here are ignored,
            // and prepare reports them.
            camera.unlock();
        } catch (Exception e) {
        }

        // The calls follow MediaRecorder's required order: camera and sources, then profile,
        // output file and preview surface, then prepare and start.
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        Log.log(Log.DEBUG, TAG, "camcorder has profile QVGA = " + CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA));
        // QVGA is used when the device offers it; otherwise the lowest-quality profile is used.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)) {
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA));
        } else {
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
        }
        recorder.setOutputFile(getFilePath());
        recorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());

        // hack to rotate recording in preview mode
        Log.log(Log.DEBUG, TAG, "orientation = " + getResources().getConfiguration().orientation);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Rotation is only a hint stored in the file, so players turn a portrait clip upright
            // without re-encoding.
            recorder.setOrientationHint(90);
        } else {
            recorder.setOrientationHint(0);
        }
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.logError(TAG, "Preparing MediaRecorder failed, Err: " + e.getMessage(), e);
            timer.cancel();
            // Releasing here leaves recorder null, which onStartStopRecord takes as a failed
            // start.
            releaseMediaRecorder();
        }
    }

    private void stopRecording() {

        timer.cancel();
        try {
            // stop() throws if nothing valid was recorded. The finally block still releases the
            // recorder, but the early return keeps the recording panel and skips the thumbnail.
            recorder.stop();
        } catch (RuntimeException e) {
            //if there are no valid audio data received
            return;
        } finally {
            releaseMediaRecorder();
        }

        relativeRecording.setVisibility(View.GONE);
        relativePlaying.setVisibility(View.VISIBLE);
        setThumbnail();
    }

    private String getFilePath() {
        // For example, fileName "msg1" gives "<attachment dir>/msg1.mp4". Each call recomputes
        // filePath and stores it in the field.
        filePath = new File(AppUtils.getAttachmentSaveLocation()) + "/" + fileName + ".mp4";
        return filePath;
    }

    private void finishActivity() {
        // do not allow password picker for the external activities
        AppPasswordUtils.showAppPasswordDialog(false);
        finish();
    }

    @SuppressWarnings("deprecation")
    private void setThumbnail() {
        if (filePath != null) {
            // Uses a frame from the finished clip as the preview's background, so the panel shows
            // what was recorded.
            Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            BitmapDrawable thumbnailDrawable =  new BitmapDrawable(thumbnailBitmap);
            cameraPreview.setBackground(thumbnailDrawable);
        }
    }

    private void removeThumbnail() {
        // Setting the background to null lets the live camera preview show again.
        cameraPreview.setBackground(null);
    }

    private void initializeCountDownTimer() {
        Log.log(Log.DEBUG, TAG, "initializeCountDownTimer");
        long maxVideoLengthMilliSec = getMaxVideoLengthMilliSec();

        // Counts down from the configured maximum in one-second steps. For example, a 30-second
        // setting gives 30000 ms, shown at first as "00:30".
        timer = new CountDownTimer(maxVideoLengthMilliSec, 1 * 1000) {

            public void onTick(long millisUntilFinished) {
                setTimerDisplay(millisUntilFinished);
                ++timeCounter;
            }

            public void onFinish() {
                setTimerDisplay(0);
                // The toggle stops the running recording when the limit is reached, just like a
                // second press of the button.
                onStartStopRecord();
            }
        };
        setTimerDisplay(maxVideoLengthMilliSec);
    }

    private void setTimerDisplay(long timeMilliSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // a duration, not a clock time: keep the local zone offset out
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // For example, 75000 ms becomes "01:15".
        txtTimer.setText(format.format(new Date(timeMilliSeconds)));
    }

    private long getMaxVideoLengthMilliSec(){
        // Converts the configured limit from seconds to milliseconds, for example 30 to 30000.
        return SettingsManager.getInstance().getPlumSettings().getMessageSettings().getMaxvideolengthinseconds() * 1000;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        AppUtils.CheckAppDisable();
        // The password dialog is shown only when app passwords are enabled and the password has
        // timed out.
        if (SettingsManager.getInstance().IsAppPasswordEnabled()) {
            if (AppPasswordUtils.isTimeOut()) {
                AppPasswordUtils.showPasswordDialog("open", this);
            }
        }
    }
}
