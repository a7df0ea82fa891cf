/*
 * Collects a phone number and country for sign-up, validates them, asks the user to confirm the
 * formatted number in a dialog, and then passes it to the shared auth view model. The country
 * lives in an activity-scoped country view model that is set from three places. A number typed
 * with a leading "+" sets it, and so does an ISO code that another destination writes into this
 * destination's saved state handle. In turn, the view model's live data writes the dialing code
 * into an empty number field. The REQUIRE2FA login state sends the user on to the two-factor
 * screen.
 */
package com.welvanex.android.presentation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welvanex.android.R;
import com.welvanex.android.databinding.FragmentSignupBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.viewmodel.AuthViewModel;
import com.welvanex.android.viewmodel.CountryViewModel;
import com.welvanex.android.viewmodel.StateViewModel;

import java.text.MessageFormat;

public class FragmentSignUp extends WelvaNexFragment {

    private static final String TAG = "FragmentSignUp";
    /**
     * Set in onCreateView and cleared in onDestroyView, so it can only be used while the view
     * exists.
     */
    private FragmentSignupBinding binding;
    private AuthViewModel authViewModel;
    private CountryViewModel countryViewModel;
    /**
     * Holds the most recent confirmation dialog from onStartSignUp; the dialog's button handlers
     * and onPause dismiss it through this field.
     */
    private AlertDialog alertDialog;

    public FragmentSignUp() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate");

        binding = FragmentSignupBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // INVISIBLE hides the toolbar but keeps its layout space, unlike GONE.
        binding.toolbar.setVisibility(View.INVISIBLE);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onViewCreated");

        // Both view models are scoped to the activity, so other fragments of the same activity see
        // the same instances and their state survives navigation between screens.
        authViewModel = new ViewModelProvider(requireActivity()).get(AuthViewModel.class);
        countryViewModel = new ViewModelProvider(requireActivity()).get(CountryViewModel.class);

        binding.setAuthViewModel(authViewModel);
        binding.setCountryViewModel(countryViewModel);

        binding.tvContactUs.setOnClickListener(v -> {
            // Taps are ignored while the auth view state is LOADING, so the browser cannot be
            // opened in the middle of a request.
            if (authViewModel.getViewState().getValue() == StateViewModel.State.LOADING)
                return;

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://www.company.example/contact-us/"));
            startActivity(i);
        });

        binding.etUsername.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any validation error is cleared as soon as the text changes.
                binding.etUsernameParent.setError(null);

                // Only input starting with "+" carries its own dialing code. The text and the
                // selected country's two-letter code are passed to AppUtils. A non-null region
                // replaces the selected country; a null result leaves the country as it was.
                if (s.toString().startsWith(String.valueOf("+"))) {
                    String countryCode = countryViewModel.getCountryDetails() != null ?
                            countryViewModel.getCountryDetails().getISOCode2() : null;
                    String regionCode = AppUtils.getRegionCodeForNumber(s.toString(), countryCode);
                    // determine the user's country from the number
                    if (regionCode != null)
                        countryViewModel.setCountryDetails(regionCode);
                }
            }
        });

        // The dialing code is written only into an empty field, so a country change never
        // overwrites a number the user has typed. For example, an empty field and a country with
        // dialing code 44 give "+44".
        countryViewModel.getCountryDetailsLiveData().observe(getViewLifecycleOwner(), countryCode -> {
            if (String.valueOf(binding.etUsername.getText()).isEmpty() && countryCode != null)
                binding.etUsername.setText(MessageFormat.format("+{0}",
                        countryCode.getDialingCountryCode()));
        });

        binding.btnSignup.setOnClickListener(v -> onStartSignUp());

        // This one controller is captured by the lambdas below and passed to setCountryObserver.
        NavController navController = FragmentKt.findNavController(this);

        binding.tvLogin.setOnClickListener(v -> {
            if (authViewModel.getViewState().getValue() == StateViewModel.State.LOADING)
                return;

            navController.navigate(R.id.action_fragmentSignup_to_fragmentLogin);
        });

        authViewModel.getLoginState().observe(getViewLifecycleOwner(), loginStateEnum -> {
            Log.log(Log.DEBUG, TAG, "login state change: " + loginStateEnum);
            // Other login states cause no action in this fragment.
            if (loginStateEnum == AuthViewModel.LoginState.REQUIRE2FA) {
                navController.navigate(R.id.action_fragmentSignup_to_fragmentTwoFaVerification);
            }
        });

        // Needs the nav controller, because the observer is attached to this destination's own
        // back-stack entry.
        setCountryObserver(navController);

    }

    /**
     * Reads a country picked on another destination, which arrives under "countryISOCode2" in this
     * entry's saved state handle. On each ON_RESUME of the entry, a stored code is applied and
     * then removed, so the same pick is never applied twice. A stored null is removed without
     * changing the country.
     */
    private void setCountryObserver(NavController navController) {
        // getBackStackEntry throws IllegalArgumentException if the sign-up destination is not on
        // the back stack.
        NavBackStackEntry parentEntry = navController.getBackStackEntry(R.id.fragmentSignUp);

        // Clearing the key first stops a value left from an earlier view from being applied when
        // the view is recreated.
        parentEntry.getSavedStateHandle().remove("countryISOCode2");

        LifecycleEventObserver observer = (source, event) -> {
            // Returns early for every event except ON_RESUME, and for a resume with no stored key.
            if (!event.equals(Lifecycle.Event.ON_RESUME) || !parentEntry.getSavedStateHandle().contains("countryISOCode2"))
                return;

            Log.log(Log.DEBUG, TAG, "country selection change event");
            String ISOCode2 = parentEntry.getSavedStateHandle().get("countryISOCode2");
            Log.log(Log.DEBUG, TAG, "onChanged: " + String.valueOf(ISOCode2));

            if (ISOCode2 != null) {
                countryViewModel.setCountryDetails(ISOCode2);
                // A picked country clears the "select country" error set by onStartSignUp.
                binding.countryPicker.countryParent.setError(null);
            }

            parentEntry.getSavedStateHandle().remove("countryISOCode2");
        };

        parentEntry.getLifecycle().addObserver(observer);

        // The entry outlives this fragment's view, so the observer is detached when the view is
        // destroyed to stop it referencing this fragment.
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event.equals(Lifecycle.Event.ON_DESTROY))
                parentEntry.getLifecycle().removeObserver(observer);
        });
    }

    /**
     * Builds the dialog but does not show it. The caller assigns it to alertDialog before show(),
     * so that field is set by the time either button runs. Continue starts sign-up with the
     * formatted number, the country code and false; Edit only dismisses, so the user can change
     * the number. Because the dialog is not cancelable, only its buttons or onPause close it.
     */
    private AlertDialog getNumberConfirmDialog(final String formattedPhoneNumber, final String countryISO2) {
        MaterialAlertDialogBuilder builder;

        builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(getString(R.string.verify_information));
        builder.setMessage(getString(R.string.verify_number) + " " + formattedPhoneNumber);
        builder.setPositiveButton(R.string.Continue, (dialog, which) -> {
            alertDialog.dismiss();
            authViewModel.startSignup(formattedPhoneNumber, countryISO2, false);
        });

        builder.setNegativeButton(R.string.edit, (dialog, which) -> {
            alertDialog.dismiss();
        });
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Checks run in order: country selected, number not empty, then the formatted number valid for
     * that country. The first check that fails puts an error on its field and stops. For example,
     * with no country chosen only the picker shows an error and the number is not checked.
     */
    private void onStartSignUp() {
        if (countryViewModel.getCountryDetails() == null) {
            binding.countryPicker.countryParent.setError(getString(R.string.select_country));
            return;
        } else {
            binding.countryPicker.countryParent.setError(null);
        }

        String phoneNumber = String.valueOf(binding.etUsername.getText());
        if (phoneNumber.isEmpty()) {
            binding.etUsernameParent.setError(getString(R.string.PhoneNumberEmpty));
            binding.etUsername.requestFocus();
            return;
        }

        // The same formatted string is validated, shown in the dialog and handed to sign-up.
        String formattedPhoneNumber = ConvertUtils.formatNumberEnrollment(countryViewModel.getCountryDetails().getISOCode2(), phoneNumber);
        if (!ConvertUtils.isValidPhoneNumber(formattedPhoneNumber, countryViewModel.getCountryDetails().getISOCode2())) {
            binding.etUsernameParent.setError(getString(R.string.enter_a_valid_number));
            binding.etUsername.requestFocus();
            return;
        }

        binding.etUsernameParent.setError(null);

        AppUtils.hideKeyBoardForCurrentActivity(requireContext(), requireActivity());

        alertDialog = getNumberConfirmDialog(formattedPhoneNumber, countryViewModel.getCountryDetails().getISOCode2());
        alertDialog.show();
    }

    @Override
    public void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause");
        // The dialog is dismissed whenever the fragment pauses; the next sign-up tap builds a new
        // one.
        if (alertDialog != null)
            alertDialog.dismiss();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.log(Log.DEBUG, TAG, "onDestroy");
        // Unbinding and clearing the field stop the fragment from holding the destroyed view
        // hierarchy.
        binding.unbind();
        binding = null;
    }
}
