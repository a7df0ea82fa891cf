/*
 * Lets the user request a password reset by entering an ID and picking a country. Both fields are
 * data-bound to AuthViewModel and CountryViewModel, which are scoped to the activity. Typing a
 * number that starts with "+" infers the country from the number itself. A choice made on the
 * country picker screen comes back through this screen's back-stack saved state. The reset button
 * validates both fields, reformats the ID for the chosen country and passes it to
 * AuthViewModel.resetPassword.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.welvanex.android.R;
import com.welvanex.android.databinding.FragmentForgotPasswordBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.viewmodel.AuthViewModel;
import com.welvanex.android.viewmodel.CountryViewModel;

/**
 * Fragment - reset user password
 */
public class FragmentForgotPassword extends WelvaNexFragment {
    private static final String TAG = "FragmentForgotPassword";

    /**
     * Valid only between onCreateView and onDestroyView, where it is unbound and set to null.
     */
    private FragmentForgotPasswordBinding binding;
    private AuthViewModel authViewModel;
    private CountryViewModel countryViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate");
        binding = FragmentForgotPasswordBinding.inflate(inflater, container, false);
        // Ties data-binding observation to the view lifecycle, so bound values update while the
        // view exists and stop after it is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onViewCreated");
        // Activity-scoped view models are shared with other fragments of the same activity, so the
        // country choice outlives this fragment's view.
        authViewModel = new ViewModelProvider(requireActivity()).get(AuthViewModel.class);
        countryViewModel = new ViewModelProvider(requireActivity()).get(CountryViewModel.class);
        binding.setAuthViewModel(authViewModel);
        binding.setCountryViewModel(countryViewModel);

        NavController navController = NavHostFragment.findNavController(this);
        // Destinations at the top level of the graph get no Up arrow in the toolbar, while others
        // show one that navigates back.
        AppBarConfiguration appBarConfig = new AppBarConfiguration.Builder(navController.getGraph()).build();
        NavigationUI.setupWithNavController(binding.toolbar, navController, appBarConfig);


        binding.etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.etUsernameParent.setError(null);

                // Only numbers in international form are checked. The current country's ISO code
                // is passed as the fallback region.
                if(s.toString().startsWith("+")){
                    String CountryCode2Char = countryViewModel.getCountryDetails() != null? countryViewModel.getCountryDetails().getISOCode2() : null;
                    String Region = AppUtils.getRegionCodeForNumber(s.toString(), CountryCode2Char);
                    // If no region can be found, the selected country is left as it was.
                    if(!(Region==null)) {
                        countryViewModel.setCountryDetails(Region);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.btnReset.setOnClickListener(v -> onForgotPassword());
        setCountryObserver(navController);
    }

    private void setCountryObserver(NavController navController){
        // Create our observer and add it to the NavBackStackEntry's lifecycle
        NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.fragmentForgotPassword);
        // Clears any value left over before this view was set up, so only a choice made afterwards
        // is applied.
        navBackStackEntry.getSavedStateHandle().remove("countryISOCode2");

        // The country choice is read from the saved state of this screen's back-stack entry, where
        // the picker writes it, when that entry resumes. The key is removed after reading, so each
        // selection is applied once.
        LifecycleEventObserver observer = (source, event) -> {
            if (event.equals(Lifecycle.Event.ON_RESUME)
                    && navBackStackEntry.getSavedStateHandle().contains("countryISOCode2")) {
                Log.log(Log.DEBUG, TAG, "country selection change event");
                //update country ISO code with selected value.
                String countryISO = navBackStackEntry.getSavedStateHandle().get("countryISOCode2");
                Log.log(Log.DEBUG, TAG, "onChanged: " + countryISO);

                if (countryISO != null) {
                    // country is selected, update view model
                    countryViewModel.setCountryDetails(countryISO);
                    //remove previous error message
                    binding.countryPicker.countryParent.setError(null);
                }

                //Remove after country ISO updated
                navBackStackEntry.getSavedStateHandle().remove("countryISOCode2");
            }
        };
        navBackStackEntry.getLifecycle().addObserver(observer);

        // As addObserver() does not automatically remove the observer, we
        // call removeObserver() manually when the fragment view lifecycle is destroyed
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                navBackStackEntry.getLifecycle().removeObserver(observer);
            }
        });
    }

    private void onForgotPassword() {
        String username = String.valueOf(binding.etUsername.getText());
        if (username.isEmpty()) {
            binding.etUsernameParent.setError(getString(R.string.enter_welvanex_id));
            return;
        }

        //remove previous error message
        binding.etUsernameParent.setError(null);

        // A country is required because the ID is formatted for the chosen country's ISO code
        // below.
        if(countryViewModel.getCountryDetails() == null){
            binding.countryPicker.countryParent.setError(getString(R.string.select_country));
            return;
        }
        //remove previous error message
        binding.countryPicker.countryParent.setError(null);

        // The formatted value is written back to the field, so the user sees exactly what is sent
        // for the reset.
        username = ConvertUtils.formatNumberEnrollment(countryViewModel.getCountryDetails().getISOCode2(), username);
        binding.etUsername.setText(username);

        //hide key board
        AppUtils.hideKeyBoardForCurrentActivity(requireContext(), requireActivity());
        //call for reset password
        authViewModel.resetPassword(username);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.log(Log.DEBUG, TAG, "onDestroy");
        // Releases the binding and its views. Nothing may use binding after this point.
        binding.unbind();
        binding = null;
    }
}
