/*
 * Shows a local media file full screen, with the path read from the "Url" extra and IOUtils
 * choosing between video and photo handling. For video, a VideoViewer is driven by a
 * MediaController and a play/pause button whose state lives in isPlaying; the play position and
 * state are saved in onSaveInstanceState, restored in onCreate and applied in onResume. For a
 * photo, a downsampled bitmap is decoded into a zoomable SubsamplingScaleImageView, with a smaller
 * retry after OutOfMemoryError. mRunning is set in onResumeFragments and cleared in onPause and
 * onStop, and it gates showing the controller. The title back button, the system back dispatcher
 * and the controller's back key all close through finishActivity.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.opengl.GLES10;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.UriCategory;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.presentation.support.VideoViewer;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.BitmapUtils;
import com.welvanex.android.util.IOUtils;
import com.welvanex.android.util.UIUtils;

import java.io.File;

public class ActivityViewer extends WelvaNexActivity
{
	public static final String TAG = "ActivityViewer";
	/**
	 * Intent extra key for the local file path to show.
	 */
	public static final String URL = "Url";
	public static final String VIDEO_POSITION = "VideoPosition";
	public static final String VIDEO_PLAY_STATUS = "VideoPlayStatus";
	/**
	 * Bundle key under which the queried GL texture size is saved.
	 */
	public static final String TEXTURESIZE = "TextureSize";
	private SubsamplingScaleImageView imageViewer;
	private VideoViewer videoViewer;

	private boolean doDelete;
	private UriCategory contentCategory;
	private String url;
	private ImageView controlButton;
	private Activity activity = null;
    private MediaController mediaController;
	/**
	 * Single-element array so GLES10.glGetIntegerv can write into it; it stays null until the
	 * photo branch queries it.
	 */
	private int[] maxTextureSize = null;
	private boolean isPlaying = false;
	
	/**
	 * Fade-out duration in milliseconds for the play/pause button.
	 */
	private final int ANIMATE_TIME = 3000;
	/**
	 * Video position in milliseconds to seek to on resume; 0 means no seek is done.
	 */
	private int lastPosition = 0;
	
	//True while the activity is in the foreground
	private volatile boolean mRunning = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setTag(TAG);
		Log.log(Log.DEBUG, TAG, "onCreate");
		super.onCreate(savedInstanceState);
		
		activity = this;
		doDelete = false;
		
		UIUtils.setLayout(this,
						  this,
						  R.layout.fragment_viewer,
						  R.layout.customheaderbar,
						  getString(R.string.message_viewer));
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			url = (String) extras.get(URL);
			contentCategory = IOUtils.getUriCatgeory(url);

		}
		
		File img = new File(url);
		// A missing or zero-length file shows the not-found message and skips setupView, so no
		// viewer or listener is set up.
		if (!img.exists() || img.length() < 1) {
			MsgHelper.showFileNotFound(this);


		}
		else{
		    setupView();
			
			//Restore the save data
			if (savedInstanceState != null && contentCategory == UriCategory.VIDEO
					&& savedInstanceState.get(VIDEO_POSITION) != null) {
				lastPosition = savedInstanceState.getInt(VIDEO_POSITION);
				isPlaying = savedInstanceState.getBoolean(VIDEO_PLAY_STATUS);
				if (this.maxTextureSize != null) {
					this.maxTextureSize[0] = savedInstanceState.getInt(TEXTURESIZE);
				}
			}
		}
	}
	
	/**
	 * Runs from onCreate and again from onConfigurationChanged, so it rebuilds the controller,
	 * listeners and image each time it is called.
	 */
	public void setupView() {
		ImageButton settings = (ImageButton) findViewById(R.id.btnMenu);
		settings.setVisibility(View.GONE);

		ImageButton btnTitleBack = (ImageButton) findViewById(R.id.btnTitleBack);
		btnTitleBack.setVisibility(View.VISIBLE);
		
		btnTitleBack.setOnClickListener(v -> finishActivity());

		
		imageViewer = (SubsamplingScaleImageView) findViewById(R.id.imageViewer);
		videoViewer = (VideoViewer) findViewById(R.id.video_viewer);
		controlButton = findViewById(R.id.controlButton);

        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.log(Log.DEBUG, TAG, "handleOnBackPressed");
                finishActivity();
            }
        };
		// Tying the callback to this activity's lifecycle keeps it active only while the activity
		// is started.
		getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        if (contentCategory == UriCategory.VIDEO) {
			videoViewer.setVisibility(View.VISIBLE);
			imageViewer.setVisibility(View.GONE);
			// On a rerun, the old controller is hidden before it is replaced.
			if (mediaController != null) {
				mediaController.hide();
			}
			mediaController = new MediaController(this){
				// Handle exit when user hits back button
				@Override public boolean dispatchKeyEvent(KeyEvent event) {
					// Reacting only on ACTION_UP closes the viewer once per back press instead of
					// on both key down and key up.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						Log.log(Log.DEBUG, TAG, "Back pressed");
						finishActivity();
					}
					return true;
				}
			};

			mediaController.addOnUnhandledKeyEventListener((v, event) -> {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					Log.log(Log.DEBUG, TAG, "OnUnhandledKeyEventListener Back pressed");
					mediaController.hide();
					finishActivity();
				}
				return true;
			});
		
			// A timeout of 0 keeps the controller shown until hide is called.
			mediaController.show(0);
			mediaController.setAlpha(0.7f);
			videoViewer.setMediaController(mediaController);
			mediaController.setAnchorView(videoViewer);
			videoViewer.setVideoPath(url);
			
			// The thumbnail serves as the background until the play listener clears it when
			// playback starts.
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
			videoViewer.setBackground(new BitmapDrawable(getResources(), bitmap));
			
			//Show toggle image when the screen is touched
			videoViewer.setOnTouchListener((v, event) -> {
                // A touch during playback flashes a fading pause icon; returning false lets the
                // touch reach the video view's other handlers.
                if(isPlaying) {
                    controlButton.setImageResource(R.drawable.pause_button);
                    animateFadeOut(controlButton);
                    controlButton.setVisibility(View.VISIBLE);
                }
                mediaController.show(0);
                return false;
            });
			
			videoViewer.setOnCompletionListener(arg -> {
                // At the end of the video, the play icon is shown and isPlaying is cleared, so the
                // next button tap starts playback again.
                pausePlaying();
                isPlaying = false;
            });
			
			videoViewer.setOnPreparedListener(arg -> {
                Log.log(Log.DEBUG, TAG, "setOnPreparedListener");
                // The controller is shown only while the activity is in the foreground.
                if(mRunning) {
                    mediaController.show(0);
                }
            });


			videoViewer.setPlayPauseListener(new VideoViewer.PlayPauseListener() {
                    @Override
                    public void onPlay() {
                        videoViewer.setBackground(null);
                    }

                    @Override
                    public void onPause() {
                    }
                }
			);
			controlButton.setVisibility(View.VISIBLE);

            controlButton.setOnClickListener(v -> {
                // The flag is flipped first, and onPlay then acts on the new value: true starts
                // playback, false pauses it.
                isPlaying = !isPlaying;
                onPlay(isPlaying);
            });
		} else if (contentCategory == UriCategory.PHOTO) {
			imageViewer.setVisibility(View.VISIBLE);
			videoViewer.setVisibility(View.GONE);
			controlButton.setVisibility(View.GONE);
			
			Bitmap originalImage = null;
			try
			{
				imageViewer = (SubsamplingScaleImageView) findViewById(R.id.imageViewer);
				// Clears any earlier image before the new one is set, which matters when setupView
				// runs again.
				imageViewer.recycle();

				// Query the GL max texture size once
				if(this.maxTextureSize == null) {
					this.maxTextureSize = new int[1];
					GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, this.maxTextureSize, 0);
				}
				Log.log(Log.DEBUG, TAG, "maxTextureSize = " + this.maxTextureSize[0]);
				Log.log(Log.DEBUG, TAG, "url: " + this.url);
				// The decode is bounded by a 4096 by 4096 request in BitmapUtils; the queried
				// texture size is only logged here.
				originalImage = BitmapUtils.decodeSampledBitmapFromFile(this.url, 4096, 4096);
				imageViewer.setImage(ImageSource.bitmap(originalImage));

		        imageViewer.invalidate();
			}
			catch (OutOfMemoryError e)
			{
				Log.logError(TAG, "In Show image OutOfMemoryError occurred. Bitmap size = "
						+ (originalImage != null ? originalImage.getByteCount() : 0)
						+ ". Err= " + e.getMessage(), e);
				// Frees the partly decoded bitmap and the viewer's image, then retries with a
				// fixed sample size of 4.
				if (originalImage != null) 
				{
					originalImage.recycle();
				}
				imageViewer.recycle();
				Bitmap  decodeBitmap = BitmapUtils.decodeBitmapFromFileWithSampleSize(url, 4);
				imageViewer.setImage(ImageSource.bitmap(decodeBitmap));
			}
		}		
	}
	

	private void onPlay(boolean isPlay) {
		if (isPlay) {
			startPlaying();
		} else {
			pausePlaying();
		}
	}

	//Start playing the video
	private void startPlaying() {
		
		// Playback shows the pause icon fading out, and the controller is shown only if the
		// activity is running; any error from showing it is logged.
		controlButton.setImageResource(R.drawable.pause_button);
		animateFadeOut(controlButton);
		videoViewer.start();
		
		try {
			if(mediaController != null && this.mRunning) {
				mediaController.show();
			}
		} catch (Exception e) {
			Log.logError(TAG, "startPlaying", e);
		}
	}
	
	//Pause the video
	private void pausePlaying() {
		// Pausing shows a steady play icon, with any fade removed, so the button stays visible.
		controlButton.setImageResource(R.drawable.play_button);
		controlButton.setVisibility(View.VISIBLE);
		clearAnimate(controlButton);
		videoViewer.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		//Start play from last play position
		if (lastPosition > 0) {
			videoViewer.seekTo(lastPosition);
			lastPosition = 0;
			onPlay(isPlaying);
		}
	}

	@Override
	public void onPause() {
		// Cleared here and in onStop so callbacks stop showing the controller once the activity
		// leaves the foreground.
		this.mRunning = false;
		super.onPause();
	}
	
	@Override
	public void onStop() {
		this.mRunning = false;
		super.onStop();
	}
	
	private void finishActivity() {
		if(mediaController != null) {
			mediaController.hide();
		}
		AppPasswordUtils.showAppPasswordDialog(false);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        // The file is removed only when doDelete is set, and the viewer's image is released after
        // the base teardown.
        if (doDelete)
		    new File(url).delete();
        if(imageViewer != null) {
            imageViewer.recycle();
        }
	}
	
	
	@Override
	//save the video position
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.log(Log.DEBUG, TAG, "onSaveInstanceState");
		super.onSaveInstanceState(savedInstanceState);
		if (this.maxTextureSize != null) {
			savedInstanceState.putInt(TEXTURESIZE, this.maxTextureSize[0]);
		}
		if (videoViewer != null) {
			// Position in milliseconds, read back in onCreate for video content.
			int videoPosition = videoViewer.getCurrentPosition();
			savedInstanceState.putInt(VIDEO_POSITION, videoPosition);
		}
		// The play status is saved for every content type, but it is restored only for video.
		savedInstanceState.putBoolean(VIDEO_PLAY_STATUS, isPlaying);
	}

	
	//Add animation for the play button
	private void animateFadeOut(final View v) {
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(0);
		fadeOut.setDuration(ANIMATE_TIME);
		
		// With false, each child animation keeps its own accelerate interpolator.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeOut);
		
		v.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// When the fade ends, the view is set to GONE, so the button stays hidden until
				// the next touch or pause.
				v.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		});
	}
	
	//Clear animation for the current view
	private void clearAnimate(View v) {
		// Detaching the animation stops a pending fade, so the button set visible by pausePlaying
		// stays on screen.
		v.setAnimation(null);
	}

	@Override
	public void onConfigurationChanged(@NonNull final Configuration newConfig) {
		try {
			Log.log(Log.DEBUG, TAG, "onConfigurationChanged");
			// Rebuilds the viewer for the new configuration before passing the change to the base
			// class; any exception is logged.
			setupView();
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			Log.logError(TAG, " onConfigurationChanged Err: " + e.getMessage(), e);
		}
	}


	@Override
	public void onResumeFragments() {
		super.onResumeFragments();
		// Marks the activity as in the foreground, which lets the prepared and start callbacks
		// show the controller.
		this.mRunning = true;
		AppUtils.CheckAppDisable();
		
		if(SettingsManager.getInstance().IsAppPasswordEnabled() && AppPasswordUtils.isTimeOut())
			AppPasswordUtils.showPasswordDialog("open", this);

	}
}
