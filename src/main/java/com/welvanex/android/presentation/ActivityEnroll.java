/*
 * Runs the enrollment flow inside a navigation host and closes itself with RESULT_OK once the
 * application is enabled, checked in onCreate and again in onRestart. onCreate links the back
 * button to the current navigation destination. It also links the country view model's picker
 * event to the country picker, and each arrival at the login or sign-up destination to a reset of
 * the login state. A Play Services resolution result is stored in onActivityResult, then acted on
 * and cleared in the next onResumeFragments.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.dialog.FragmentDialogListener;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.viewmodel.AuthViewModel;
import com.welvanex.android.viewmodel.CountryViewModel;

import java.util.Objects;

public class ActivityEnroll extends WelvaNexActivity implements FragmentDialogListener {
    public static final String TAG = "ActivityEnroll";
    /**
     * Request and result codes of the last activity result, kept from onActivityResult until
     * onResumeFragments consumes them. A value of -1 means no result is pending.
     */
    int activityCode = -1;
    int resultCode = -1;

    private AuthViewModel authViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG,"onCreate");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_enroll);
        // When the app is already enabled, the activity finishes at once, and none of the view
        // models, back handling or navigation listeners below are set up.
        boolean isAppEnabled = SettingsManager.getInstance().IsApplicationEnabled();
        //  ------ EXIT ----- if IsApplicationEnabled is true
        if (isAppEnabled) {
            finishActivity();
            return;
        }
        if (!DeviceUtils.IsTablet()) {
            DeviceUtils.setActivityOrientationPortrait(this);
        }
        CountryViewModel countryViewModel;
        // Initialize the authViewModel
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        countryViewModel = new ViewModelProvider(this).get(CountryViewModel.class);
        // The country view model survives recreation, so country details are only set on a fresh
        // start and a country picked earlier is kept.
        if (savedInstanceState == null) {
            countryViewModel.setCountryDetails(AppUtils.getCountry(this));
        }

        // Must come after setContentView, because the navigation host is found by view id in that
        // layout.
        NavController navController = Navigation.findNavController(this, R.id.navAuth);
        /** Override Back Button to handle special cases:
         * On the Start Fragment, leave to the Home screen.
         * While Enrollment is in progress, back is ignored.
         * Otherwise, pop the navigation back stack.
         * */
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.log(Log.DEBUG, TAG, "handleOnBackPressed");
                try {
                    // requireNonNull throws when there is no current destination. The catch below
                    // logs it, and that back press does nothing.
                    if (Objects.requireNonNull(navController.getCurrentDestination()).getId() == R.id.fragmentStart) {
                        Log.log(Log.DEBUG, TAG, "Go to home");
                        // The Start Fragment is the root, so go to the Home screen.
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Starting the Home intent sends the app to the background without
                        // finishing this activity.
                        startActivity(homeIntent);
                    } else if (Objects.requireNonNull(navController.getCurrentDestination()).getId() == R.id.fragmentEnrollment) {
                        Log.log(Log.DEBUG, TAG, "Enrollment In-progress - ignore");
                        // Do Nothing - Enrollment In Progress, Ignore back button
                    } else {
                        navController.popBackStack();
                    }
                } catch (Exception e) {
                    Log.log(Log.ERROR, TAG, "handleOnBackPressed: " + e.getMessage());
                }
            }
        });

        // Navigation happens only when the event value is true, and a false value is ignored.
        countryViewModel.getOnCountryPickerClicked().observe(this, isCountryPickerClicked -> {
            if (isCountryPickerClicked) {
                // Navigate to the CountryPicker fragment
                Log.log(Log.DEBUG, TAG, "countryViewModel.getOnCountryPickerClicked");
                navController.navigate(R.id.countryPickerFragment);
            }
        });
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            Log.log(Log.DEBUG, TAG, "onDestinationChangedListener new destination = " + destination);
            // Check if the destination is either fragmentLogin or fragmentSignUp
            if (destination.getId() == R.id.fragmentLogin || destination.getId() == R.id.fragmentSignUp) {
                // Reset the login state in the AuthViewModel
                authViewModel.resetLoginState();
            }
        });

    }
    /**
     * Shared by both enabled checks. The result carries an empty Intent, so the caller gets no
     * extra data.
     */
    private void finishActivity() {
        AppPasswordUtils.showAppPasswordDialog(false);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
    @Override
    protected void onDestroy(){
        Log.log(Log.DEBUG, TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRestart(){
        Log.log(Log.DEBUG, TAG, "onRestart");
        super.onRestart();

        // The enabled flag is checked again when the activity returns from being stopped, so if
        // the app became enabled meanwhile, the screen closes with RESULT_OK.
        boolean isAppEnabled = SettingsManager.getInstance().IsApplicationEnabled();
        //  ------ EXIT ----- if IsApplicationEnabled is true
        if (isAppEnabled) {
            finishActivity();
            return;
        }
    }
    @Override
    public void onPause(){
        Log.log(Log.DEBUG, TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop(){
        Log.log(Log.DEBUG, TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onStart(){
        Log.log(Log.DEBUG, TAG, "onStart");
        super.onStart();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG, " onActivityResult request code = " + ConvertUtils.cStr(requestCode) + ", result code = " + ConvertUtils.cStr(resultCode));
        // this. is needed because the parameter shadows the field. The codes wait for
        // onResumeFragments, which runs after onActivityResult when the activity comes back to the
        // front.
        this.resultCode = resultCode;
        this.activityCode = requestCode;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        Log.log(Log.DEBUG, TAG, "onResumeFragments");

        try {
            // Only a successful Play Services resolution triggers DeviceUtils.getDeviceUniqueId,
            // and any other stored result is discarded by the reset below.
            if (this.activityCode == RequestCodes.PLAY_SERVICES_RESOLUTION_REQUEST && this.resultCode == Activity.RESULT_OK ) {
                DeviceUtils.getDeviceUniqueId();
            }
            // Clearing both codes means each result is handled once, so a later resume with no new
            // result does nothing. If getDeviceUniqueId throws, this reset is skipped and the same
            // result is checked again on the next resume.
            this.activityCode = -1;
            this.resultCode = -1;
        } catch (Exception e) {
            Log.logError(TAG, "onResumeFragments" + " err = " + e.getMessage(), e);
        }
    }
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String fragmentTag, String data) {
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
    }
}
