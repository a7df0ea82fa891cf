/*
 * Hosts the rates screen. It inflates the rates layout, reads a RateType from the launching
 * intent's "ratetype" extra and hands it to a RatesViewModel scoped to this activity. Back presses
 * call AppPasswordUtils.showAppPasswordDialog(false) and then close the screen. Each time
 * fragments resume, it checks whether the app is disabled and whether the password prompt is due.
 */
package com.welvanex.android.presentation;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.welvanex.android.R;
import com.welvanex.android.common.RateType;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.viewmodel.RatesViewModel;


public class ActivityRates extends WelvaNexActivity {

    private static final String TAG = "ActivityRates";

    protected void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        super.onCreate(savedInstanceState);
        Log.log(Log.DEBUG,TAG,"onCreate");
        setContentView(R.layout.activity_rates);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        RatesViewModel ratesViewModel = viewModelProvider.get(RatesViewModel.class);
        final Intent intent = getIntent();
        // The cast expects the extra to have been put as a RateType; when the extra is absent,
        // getSerializableExtra returns null and that null is passed to the view model.
        RateType rateType = (RateType) intent.getSerializableExtra("ratetype");
        ratesViewModel.setRateType(rateType);

        // A non-null bundle means the activity is being recreated from saved state; a fresh launch
        // skips this call.
        if (savedInstanceState != null) {
            AppPasswordUtils.showAppPasswordDialog(false);
        }


        // This callback is enabled and registered with this activity as its lifecycle owner. It
        // therefore replaces the default back handling and is dropped when the activity is
        // destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Log.log(Log.DEBUG,TAG,"handleOnBackPressed");
                finishActivity();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);






    }

    private void finishActivity() {
        AppPasswordUtils.showAppPasswordDialog(false);
        this.finish();

    }

    @Override
    protected void onDestroy() {
        Log.log(Log.DEBUG,TAG,"onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        Log.log(Log.DEBUG,TAG,"onRestart");
        super.onRestart();
    }

    @Override
    protected void onPause() {
        Log.log(Log.DEBUG,TAG,"onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.log(Log.DEBUG,TAG,"onStop");
        super.onStop();
    }

    @Override
    protected void onResume() {
        Log.log(Log.DEBUG,TAG,"onResume");
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.log(Log.DEBUG,TAG,"onStart");
        super.onStart();
    }

    /**
     * The app-disable check always runs first. The password dialog opens in "open" mode only when
     * the app password setting is on and AppPasswordUtils reports a timeout.
     */
    @Override
    public void onResumeFragments() {
        Log.log(Log.DEBUG,TAG,"onResumeFragments");
        super.onResumeFragments();
        AppUtils.CheckAppDisable();
        if (SettingsManager.getInstance().IsAppPasswordEnabled()){
            if (AppPasswordUtils.isTimeOut()) {
                AppPasswordUtils.showPasswordDialog("open", this);
            }
        }

    }

}
