/*
 * Login screen: it checks the user's ID, country and password, then passes a formatted ID and a
 * hashed password to the shared AuthViewModel. The view models are scoped to the activity, so
 * login and country state are shared with the other screens in it. Observing the login state moves
 * the user on to two-factor verification or enrollment. A country picked on another screen comes
 * back through this fragment's back stack entry's SavedStateHandle under "countryISOCode2", and an
 * observer applies it when this screen resumes.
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

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.welvanex.android.R;
import com.welvanex.android.databinding.FragmentLoginBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.StringUtils;
import com.welvanex.android.viewmodel.AuthViewModel;
import com.welvanex.android.viewmodel.CountryViewModel;
import com.welvanex.android.viewmodel.StateViewModel;

public class FragmentLogin extends WelvaNexFragment {

    private static final String TAG = "FragmentLogin";

    /**
     * Only valid between onCreateView and onDestroyView; onDestroyView sets it to null, so
     * listeners must not touch it after the view is gone.
     */
    private FragmentLoginBinding binding;
    private AuthViewModel authViewModel;
    private CountryViewModel countryViewModel;
    private NavController navController;

    public FragmentLogin() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.setTag(TAG);

        binding = FragmentLoginBinding.inflate(inflater, container, false);
        // Binding to the view lifecycle lets LiveData expressions in the layout update the view
        // and stop when the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        binding.toolbar.setVisibility(View.INVISIBLE);

        return binding.getRoot();
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.log(Log.DEBUG, TAG, "onViewCreated");

        // requireActivity() as owner shares one AuthViewModel and one CountryViewModel across all
        // fragments in this activity, so the chosen country and login state outlive this view.
        authViewModel = new ViewModelProvider(requireActivity()).get(AuthViewModel.class);
        countryViewModel = new ViewModelProvider(requireActivity()).get(CountryViewModel.class);

        binding.setAuthViewModel(authViewModel);
        binding.setCountryViewModel(countryViewModel);


        binding.etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Disabling the error msg shown by the username field on text change.
                binding.usernameParent.setError(null);
                // An international number such as "+44..." lets the country be inferred from its
                // dialing prefix. The current country's ISO code is passed as a hint, or null when
                // none is set yet. A null result leaves the selection unchanged.
                if (s.toString().startsWith("+")) {
                    String deviceCountryCode = countryViewModel.getCountryDetails() != null ? countryViewModel.getCountryDetails().getISOCode2() : null;
                    String phoneISOCode = AppUtils.getRegionCodeForNumber(s.toString(), deviceCountryCode);
                    if (phoneISOCode != null) {
                        countryViewModel.setCountryDetails(phoneISOCode);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Taken once here and also used by setCountryObserver; it must come before the click
        // listeners and observers that navigate.
        navController = FragmentKt.findNavController(this);

        binding.btnLogin.setOnClickListener(v -> onSignIn());
        binding.tvForgetPassword.setOnClickListener(v -> {
            // Navigation and the help link are blocked while a sign-in request is LOADING, so the
            // user cannot leave mid-request.
            if (authViewModel.getViewState().getValue() != StateViewModel.State.LOADING)
                navController.navigate(R.id.action_fragmentLogin_to_fragmentForgotPassword);
        });
        binding.tvForgetLoginID.setOnClickListener(v -> {
            if (authViewModel.getViewState().getValue() != StateViewModel.State.LOADING) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://help.example/faq/i-have-forgotten-my-signup-loginid-password"));
                startActivity(intent);
            }
        });
        binding.tvSignup.setOnClickListener(v -> {
            if (authViewModel.getViewState().getValue() != StateViewModel.State.LOADING)
                navController.navigate(R.id.action_fragmentLogin_to_fragmentSignup);
        });

        // Only REQUIRE2FA and LOGIN_COMPLETE navigate; any other state is logged and leaves the
        // screen as is, which is where errors and the loading state show through the bound view
        // models.
        authViewModel.getLoginState().observe(getViewLifecycleOwner(), state -> {
            Log.log(Log.DEBUG, TAG, "login state change: " + state);
            switch (state) {
                case REQUIRE2FA:
                    navController.navigate(R.id.action_fragmentLogin_to_fragmentTwoFaVerification);
                    break;
                case LOGIN_COMPLETE:
                    navController.navigate(R.id.action_fragmentLogin_to_fragmentEnrollment);
            }
        });

        // Must run after navController is set, because it looks up this destination's back stack
        // entry.
        setCountryObserver(navController);
    }

    /*
        Checks on onResume whether the back stack entry of this fragment holds the key
        "countryISOCode2", set when the user picked a country. If so, the selected country
        is applied and the key is removed from the store.
    */
    private void setCountryObserver(NavController navController) {
        // getBackStackEntry throws IllegalArgumentException if fragmentLogin is not on the back
        // stack, so this only works while this fragment is the current navigation destination.
        final NavBackStackEntry backStackEntry = navController.getBackStackEntry(R.id.fragmentLogin);

        //removing key if already present so that it won't trigger on start initially.
        backStackEntry.getSavedStateHandle().remove("countryISOCode2");

        // Tied to the back stack entry's lifecycle rather than the view's, so the result is read
        // when the user returns to this screen from the country picker.
        LifecycleEventObserver observer = (source, event) -> {
            if (event.equals(Lifecycle.Event.ON_RESUME) && backStackEntry.getSavedStateHandle().contains("countryISOCode2")) {
                Log.log(Log.DEBUG, TAG, "country selection change event");

                String countryISOCode2 = backStackEntry.getSavedStateHandle().get("countryISOCode2");
                Log.log(Log.DEBUG, TAG, "onChanged: " + countryISOCode2);
                if (countryISOCode2 != null) {
                    countryViewModel.setCountryDetails(countryISOCode2);
                    binding.countryPicker.countryParent.setError(null);
                }

                //Remove key once event is consumed.
                backStackEntry.getSavedStateHandle().remove("countryISOCode2");
            }
        };

        // The entry can outlive this view, so this observer is removed again when the view is
        // destroyed, as set up below; otherwise it would keep a reference to the destroyed
        // binding.
        backStackEntry.getLifecycle().addObserver(observer);

        // When the view is recreated, onViewCreated runs again and adds a new observer, so each
        // view only ever has its own observer attached.
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                backStackEntry.getLifecycle().removeObserver(observer);
            }
        });
    }

    /**
     * Checks the fields in a fixed order, username, then country, then password, and stops at the
     * first one missing, showing an error on that field and clearing the ones before it.
     */
    private void onSignIn() {
        String username = String.valueOf(binding.etUsername.getText());
        String password = String.valueOf(binding.etPassword.getText());

        if ( username.isEmpty() ) {
            binding.usernameParent.setError(getString(R.string.enter_welvanex_id));
            return;
        }
        binding.usernameParent.setError(null);

        if (countryViewModel.getCountryDetails() == null) {
            binding.countryPicker.countryParent.setError(getString(R.string.select_country));
            return;
        }
        binding.countryPicker.countryParent.setError(null);
        // format the entered ID for the selected country
        final String welvaNexUsername = ConvertUtils.formatNumberEnrollment(countryViewModel.getCountryDetails().getISOCode2(), username);

        // The formatted ID is written back into the field even if the password check below then
        // fails, so the user sees the form that will be sent.
        binding.etUsername.setText(welvaNexUsername);

        if ( password.isEmpty() ) {
            binding.passwordParent.setError(getString(R.string.enter_password));
            return;
        }
        binding.passwordParent.setError(null);
        AppUtils.hideKeyBoardForCurrentActivity(requireContext(), requireActivity());

        // The password is never sent as typed; signIn gets the result of StringUtils.generateMD5
        // on it.
        authViewModel.signIn(welvaNexUsername, StringUtils.generateMD5(password));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.log(Log.DEBUG, TAG, "onDestroyView");
        // Unbinding before setting the field to null detaches the binding from its data and
        // lifecycle owner, so it holds no reference to the old view.
        binding.unbind();
        binding = null;
    }

}
