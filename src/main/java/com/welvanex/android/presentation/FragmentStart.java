/*
 * Starting screen whose sign-up and login buttons pass through the same two gates before
 * navigating. On a rooted device a security alert is shown and nothing else happens. Otherwise
 * checkPlayServices must return true, which happens only when Google Play services reports SUCCESS
 * and the billing client does not report an old billing library. Each failing case shows its own
 * dialog or alert and returns false. The nav controller is looked up once in onCreateView and both
 * buttons use it.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.databinding.FragmentStartBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;

public class FragmentStart extends WelvaNexFragment {

    private static final String TAG = "FragmentStart";
    private FragmentStartBinding binding;
    /**
     * Looked up in onCreateView and used by both button listeners.
     */
    private NavController navController;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onCreate");

        binding = FragmentStartBinding.inflate(inflater, container, false);
        navController = FragmentKt.findNavController(this);

        binding.btnSignUp.setOnClickListener(v -> {
            // The rooted-device check runs on every tap, before Play services is checked.
            if (AppUtils.isDeviceRooted(WelvaNex.getAppContext())) {
                DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert,
                        getResources().getString(R.string.SecurityWarning),
                        getResources().getString(R.string.RootedDevice), "");
                return;
            }

            // Any message for a failed check has already been shown inside checkPlayServices, so a
            // false result just leaves the user on this screen.
            if (checkPlayServices())
                navController.navigate(R.id.action_fragmentStart_to_fragmentSignup);
        });

        binding.btnLogin.setOnClickListener(v -> {
            if (AppUtils.isDeviceRooted(WelvaNex.getAppContext())) {
                DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert,
                        getResources().getString(R.string.SecurityWarning),
                        getResources().getString(R.string.RootedDevice), "");
                return;
            }

            if (checkPlayServices())
                navController.navigate(R.id.action_fragmentStart_to_fragmentLogin);
        });

        return binding.getRoot();
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        // An exception anywhere in the check is logged and ends in the false return at the end, so
        // a failed check blocks navigation.
        try {
            int googleAPI = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(WelvaNex.getAppContext());
            if (googleAPI != ConnectionResult.SUCCESS) {
                // Play services shows its own resolution dialog for a user-resolvable result; any
                // other result gets a sticky "not supported" alert. Both paths return false.
                if (GoogleApiAvailability.getInstance().isUserResolvableError(googleAPI)) {
                    GoogleApiAvailability.getInstance().showErrorDialogFragment(requireActivity(), googleAPI, RequestCodes.PLAY_SERVICES_RESOLUTION_REQUEST);
                } else {
                    MsgHelper.showCustomStickyAlert(requireActivity(), getResources().getString(R.string.playServicesNotSupportedMsg));
                }
                return false;
            }

            DeviceUtils.getDeviceUniqueId();

            // Assumes the application object is WelvaNex. An old billing library shows a sticky
            // alert and falls through to false; otherwise the check passes.
            if (((WelvaNex) requireActivity().getApplication()).getBillingClientLifecycle().isBillingLibraryOld())
                MsgHelper.showCustomStickyAlert(requireActivity(), getResources().getString(R.string.playStoreNotUpdatedMsg));
            else
                return true;
        } catch (Exception ex) {
            Log.logError(TAG, "checkPlayServices err = " + ex.getMessage(), ex);
        }

        // Reached after the outdated-billing alert or after a caught exception.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.log(Log.DEBUG, TAG, "onDestroy");
        binding.unbind();
        binding = null;
    }
}
