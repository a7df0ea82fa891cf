package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.UIUtils;

import java.util.Locale;

/**
 * Picks the location to attach to a message. It shows the device's most recent known position
 * and, on Use, returns it as RESULT_OK with the doubles "lat" and "lon". Back returns
 * RESULT_CANCELED with no data. With no known position, Use stays disabled.
 */
public class ActivityMap extends WelvaNexActivity {

    public static final String TAG = "ActivityMap";
    public static final String EXTRA_LATITUDE = "lat";
    public static final String EXTRA_LONGITUDE = "lon";

    private Activity activity = null;
    /**
     * The position shown and returned; null when none is known.
     */
    private Location location = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.onCreate(savedInstanceState);

        try {
            activity = this;

            UIUtils.setLayout(this, this, R.layout.map_activity, R.layout.custommapheaderbar, getString(R.string.title_location));

            ImageButton btnTitleBack = findViewById(R.id.btnTitleBack);
            btnTitleBack.setVisibility(View.VISIBLE);
            btnTitleBack.setOnClickListener(v -> {
                activity.setResult(RESULT_CANCELED);
                finishActivity();
            });

            Button btnTitleUse = findViewById(R.id.btnTitleUse);
            btnTitleUse.setOnClickListener(v -> {
                if (location == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_LATITUDE, location.getLatitude());
                intent.putExtra(EXTRA_LONGITUDE, location.getLongitude());
                activity.setResult(RESULT_OK, intent);
                finishActivity();
            });

            // map_activity has no views of its own to look up, so the position text is added to its
            // root here.
            RelativeLayout root = (RelativeLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            TextView txtLocation = new TextView(this);
            txtLocation.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            root.addView(txtLocation, params);

            location = getLastKnownLocation();
            if (location != null) {
                txtLocation.setText(String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude()));
                btnTitleUse.setEnabled(true);
            } else {
                txtLocation.setText(R.string.CannotGetYourSpot);
                btnTitleUse.setEnabled(false);
                MsgHelper.showCannotGetYourSpot(activity);
            }
        } catch (Exception exp) {
            Log.logError(TAG, "Error onCreate. Err = " + exp.getMessage(), exp);
        }
    }

    /**
     * The newest last known position over the enabled providers, or null when none has one.
     */
    private Location getLastKnownLocation() {
        Location best = null;
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            for (String provider : locationManager.getProviders(true)) {
                Location candidate = locationManager.getLastKnownLocation(provider);
                if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                    best = candidate;
                }
            }
        } catch (SecurityException e) {
            // The caller asks for the location permissions before opening this screen.
            Log.logError(TAG, "getLastKnownLocation: no location permission", e);
        }
        return best;
    }

    private void finishActivity() {
        AppPasswordUtils.showAppPasswordDialog(false);
        finish();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        AppUtils.CheckAppDisable();
        // When an app password is set and its timeout has passed, the password dialog is shown on
        // return.
        if (SettingsManager.getInstance().IsAppPasswordEnabled()) {
            if (AppPasswordUtils.isTimeOut()) {
                AppPasswordUtils.showPasswordDialog("open", this);
            }
        }
    }
}
