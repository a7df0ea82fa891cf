/*
 * Collects a new account's name, email, password (entered twice) and a "how did you hear about us"
 * choice, and hands them to the activity-scoped AuthViewModel. Each text field is re-validated on
 * every edit, and all of them are checked again in order when the register button is tapped. Only
 * a hash of the password from StringUtils.generateMD5 reaches AuthViewModel.RegisterUser. The same
 * view model supplies the signup username shown at the top, and its login state LiveData moves the
 * user on to enrollment. The back press is consumed and the toolbar icon removed, so the screen
 * offers no way back.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.StringDef;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.welvanex.android.R;
import com.welvanex.android.common.StringOption;
import com.welvanex.android.databinding.FragmentRegisterBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.StringUtils;
import com.welvanex.android.viewmodel.AuthViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Objects;

public class FragmentRegisterUser extends WelvaNexFragment {
    private static final String TAG = "FragmentRegister";
    /**
     * Valid only between onCreateView and onDestroyView, where it is unbound and nulled; every
     * handler below reaches views through it.
     */
    private FragmentRegisterBinding binding;

    /**
     * Assigned in onViewCreated before setListeners runs, so the click handler can always call it.
     */
    private AuthViewModel authViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate");

        binding = FragmentRegisterBinding.inflate(inflater, container, false);
        // Lets LiveData expressions in the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onViewCreated");

        // Scoped to the activity, so the signup username and login state are the ones set by other
        // screens in that activity.
        authViewModel = new ViewModelProvider(requireActivity()).get(AuthViewModel.class);
        binding.setAuthViewModel(authViewModel);

        binding.toolbar.setNavigationIcon(null);

        // Swallow the back press so the user cannot leave registration
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.log(Log.DEBUG, TAG, "handleOnBackPressed");
            }
        });

        // The label resource and the username are joined with a single space between them.
        binding.tvLoginID.setText(getString(R.string.your_login_id) + " " + authViewModel.getSignupUsername());

        // The adapter shows the options in list order, so the prompt entry sits at position 0,
        // which onRegisterUser checks for.
        ArrayAdapter<StringOption> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, getHearAboutUsOptions());
        binding.HearAboutUsSpinner.setAdapter(adapter);

        setListeners();

        // Navigates each time the observed state becomes LOGIN_COMPLETE while the view is active;
        // other states only get logged.
        authViewModel.getLoginState().observe(getViewLifecycleOwner(), loginState -> {
            Log.log(Log.DEBUG, TAG, "login state change: " + loginState);

            if (loginState == AuthViewModel.LoginState.LOGIN_COMPLETE) {
                NavHostFragment.findNavController(this).navigate(R.id.action_fragmentRegisterUser_to_fragmentEnrollment);
            }
        });
    }

    /**
     * Validation runs after every edit, so errors appear and clear as the user types, not just on
     * submit.
     */
    private void setListeners() {
        binding.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                validateName();
            }
        });

        binding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                validateEmail();
            }
        });

        // Each field gets its own watcher instance, but both call validatePassword, so an edit in
        // either field re-checks both and their match.
        binding.etPassword.addTextChangedListener(passwordTextWatcher());
        binding.confEtPassword.addTextChangedListener(passwordTextWatcher());

        binding.btnRegister.setOnClickListener(v -> {
            onRegisterUser();
        });
    }

    private TextWatcher passwordTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                validatePassword();
            }
        };
    }

    /**
     * SOURCE retention makes this a lint-only constraint; the string values are what RegisterUser
     * receives as the hear-about-us argument, and None belongs only to the prompt.
     */
    @StringDef({HearAboutUs.None, HearAboutUs.TV, HearAboutUs.Radio, HearAboutUs.Friend, HearAboutUs.Work, HearAboutUs.GooglePlay, HearAboutUs.Internet })
    @Retention(RetentionPolicy.SOURCE)
    public @interface HearAboutUs {
        String None = "";
        String TV = "TV";
        String Radio = "Radio";
        String Friend = "Friend";
        String Work = "Work";
        String GooglePlay = "GooglePlay";
        String Internet = "Internet";
    }

    /**
     * Pairs each localized label with its fixed value; the order here sets the spinner positions.
     */
    private ArrayList<StringOption> getHearAboutUsOptions() {
        ArrayList<StringOption> arrayList = new ArrayList<>();
        arrayList.add(new StringOption(getString(R.string.how_did_you_hear_about_us_prompt), HearAboutUs.None));
        arrayList.add(new StringOption(getString(R.string.tv), HearAboutUs.TV));
        arrayList.add(new StringOption(getString(R.string.radio), HearAboutUs.Radio));
        arrayList.add(new StringOption(getString(R.string.friend), HearAboutUs.Friend));
        arrayList.add(new StringOption(getString(R.string.work), HearAboutUs.Work));
        arrayList.add(new StringOption(getString(R.string.google_play), HearAboutUs.GooglePlay));
        arrayList.add(new StringOption(getString(R.string.internet), HearAboutUs.Internet));
        return arrayList;
    }

    /**
     * TextUtils.isEmpty catches null or "", and the trim check also rejects whitespace-only text
     * such as "   ". A failure sets the error on the wrapping layout and takes focus; success
     * clears the error.
     */
    private boolean validateName() {
        if (TextUtils.isEmpty(binding.etName.getText()) || binding.etName.getText().toString().trim().isEmpty()) {
            binding.nameParent.setError(getResources().getString(R.string.enterName));
            binding.etName.requestFocus();
            return false;
        } else {
            binding.nameParent.setError(null);
            return true;
        }
    }

    private boolean validateEmail() {
        if (TextUtils.isEmpty(binding.etEmail.getText()) || binding.etEmail.getText().toString().trim().isEmpty()) {
            binding.emailParent.setError(getResources().getString(R.string.enter_email));
            binding.etEmail.requestFocus();
            return false;
        } else {
            binding.emailParent.setError(null);
            return true;
        }
    }

    /**
     * Runs every check without returning early, so all failing fields show their error at once.
     * The result is false if any check fails. Focus goes to the password field first, and the
     * confirm field takes it only when the password field does not hold it.
     */
    private boolean validatePassword() {
        boolean isValidate = true;
        if (TextUtils.isEmpty(binding.etPassword.getText()) || binding.etPassword.getText().toString().trim().isEmpty()) {
            binding.passwordParent.setError(getResources().getString(R.string.enter_password));
            binding.etPassword.requestFocus();
            isValidate = false;
        } else {
            binding.passwordParent.setError(null);
        }
        if (TextUtils.isEmpty(binding.confEtPassword.getText()) || binding.confEtPassword.getText().toString().trim().isEmpty()) {
            binding.confPasswordParent.setError(getResources().getString(R.string.enter_confirm_password));
            if (!binding.etPassword.hasFocus()) binding.confEtPassword.requestFocus();
            isValidate = false;
        } else {
            binding.confPasswordParent.setError(null);
        }

        String conf_password = Objects.requireNonNull(binding.confEtPassword.getText()).toString().trim();
        String password = Objects.requireNonNull(binding.etPassword.getText()).toString().trim();

        // The mismatch test is skipped when the confirm field is empty, so its "enter confirm
        // password" error is neither replaced nor cleared. Comparison is after trimming: "abc "
        // matches "abc", while "abc" and "abd" give the mismatch error.
        if (!TextUtils.isEmpty(conf_password) && !password.equals(conf_password)) {
            binding.confPasswordParent.setError(getString(R.string.password_does_not_match));
            if (!binding.etPassword.hasFocus()) binding.confEtPassword.requestFocus();
            isValidate = false;
        } else if (!TextUtils.isEmpty(conf_password)) {
            binding.confPasswordParent.setError(null);
        }
        return isValidate;
    }

    /**
     * Stops at the first failing validator, so a bad name leaves email and password unchecked on
     * that tap. Every value is trimmed before use, including the password before it is hashed.
     */
    private void onRegisterUser() {
        if (!validateName()) return;
        String name = Objects.requireNonNull(binding.etName.getText()).toString().trim();
        if (!validateEmail()) return;
        String email = Objects.requireNonNull(binding.etEmail.getText()).toString().trim();
        if (!validatePassword()) return;
        String password = Objects.requireNonNull(binding.etPassword.getText()).toString().trim();

        // Position 0 is the prompt entry; make the user pick a real option
        if (binding.HearAboutUsSpinner.getSelectedItemPosition() == 0) {
            binding.HearAboutUsSpinner.performClick();
            return;
        }

        // Sends the option's fixed value, not its displayed label.
        String hear_about_us = ((StringOption)binding.HearAboutUsSpinner.getSelectedItem()).getValue();
        Log.log(Log.DEBUG, TAG, "hear about us = " + hear_about_us);

        authViewModel.RegisterUser(name, StringUtils.generateMD5(password), email, hear_about_us);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.log(Log.DEBUG, TAG, "onDestroy");
        // Unbinding before dropping the reference releases the binding's hold on the destroyed
        // view hierarchy.
        binding.unbind();
        binding = null;
    }
}
