package com.welvanex.android.presentation.support;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.welvanex.android.WelvaNex;

/**
 * Base class for Fragment objects in the app.
 */

public class WelvaNexFragment extends Fragment {
    private String TAG = null;

    @Override
    public void onResume() {
        super.onResume();
        // This reports a resume on its own, separate from the host activity's report.
        WelvaNex.activityResumed();
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the application object is not WelvaNex.
        WelvaNex application = (WelvaNex) getActivity().getApplication();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void setTag(String tag) {
        this.TAG = tag;
    }
}
