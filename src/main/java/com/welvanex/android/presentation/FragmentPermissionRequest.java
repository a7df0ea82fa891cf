/*
 * Shows a screen with a single button that opens the system's app-details settings page for this
 * package, where the user can grant permissions. onCreateView inflates the layout and initUI wires
 * the button to onClick. onClick calls startAppDetailsActivity, which sets two app flags and then
 * launches the settings intent from the host activity.
 */
package com.welvanex.android.presentation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welvanex.android.R;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.AppPasswordUtils;

/**
 * Fragment for displaying app permission request
 */
public class FragmentPermissionRequest extends WelvaNexFragment implements View.OnClickListener {

    /**
     * Fully qualified tag, passed to the base class in onCreate and used in log lines.
     */
    public static final String TAG =
            "com.welvanex.android.presentation.FragmentPermissionRequest";
    private View view = null;
    private Fragment fragment;

    public FragmentPermissionRequest() {
        super();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            fragment = this;
            Log.log(Log.DEBUG, TAG, "onCreateView ");
            view = inflater.inflate(R.layout.frag_permission_request, container, false);
            initUI();
        } catch (Exception e) {
            Log.logError(TAG, " onCreate. Err = " + e.getMessage(), e);
        }
        return view;
    }

    public void initUI() {
        final Button goToSettingsBtn = (Button) view.findViewById(R.id.btnSettings);
        goToSettingsBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.btnSettings) {
            startAppDetailsActivity();
        }
    }

    /**
     * Returns true only if the settings activity was started; onClick ignores the result.
     */
    public boolean startAppDetailsActivity() {
        boolean isSuccess = false;
        // Both flags are changed before the launch, so they stay changed even if the launch below
        // fails.
        AppPasswordUtils.updateFlag(false);
        ActivityMain.setAppActivityFlag(true);
        final Intent appDetailsIntent = new Intent();

        appDetailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:<name>" data URI tells the settings screen which app's details to show.
        appDetailsIntent.setData(Uri.parse("package:" + this.getContext().getPackageName()));
        try {
            // Started through the host activity with request code 0, so any result goes to that
            // activity, not to this fragment.
            this.getActivity().startActivityForResult(appDetailsIntent, 0);
            isSuccess = true;
        } catch (Exception eee) {
        }
        return isSuccess;
    }
}
