/*
 * Entry screen for a four-digit two-factor code. Four single-character fields are linked by
 * PinTextWatcher and PinKeyEvent helpers. The verify button joins the fields into a PIN and sends
 * it to the activity-scoped auth view model. A login-state observer then shows a "code resent"
 * notice or navigates on to registration or enrollment. The toolbar is tied to the nav controller
 * for up navigation.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.welvanex.android.R;
import com.welvanex.android.databinding.FragmentTwoFaVerificationBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.PinActionModeCallback;
import com.welvanex.android.presentation.support.PinKeyEvent;
import com.welvanex.android.presentation.support.PinTextWatcher;
import com.welvanex.android.viewmodel.AuthViewModel;

public class FragmentTwoFaVerification extends WelvaNexFragment {

    public static final String TAG = "FragmentTwoFaVerification";
    private FragmentTwoFaVerificationBinding binding;
    private AuthViewModel authViewModel;
    private NavController navController;

    public FragmentTwoFaVerification() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate");

        binding = FragmentTwoFaVerificationBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onViewCreated");

        authViewModel = new ViewModelProvider(requireActivity()).get(AuthViewModel.class);
        binding.setAuthViewModel(authViewModel);

        navController = NavHostFragment.findNavController(this);
        // Built from the graph, the configuration treats the graph's start destination as top
        // level, so the toolbar shows an up button on this screen.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        NavigationUI.setupWithNavController(binding.toolbar, navController, appBarConfiguration);

        setListeners();

        // Bound to the view lifecycle; states other than the three listed cases do nothing here.
        authViewModel.getLoginState().observe(getViewLifecycleOwner(), loginStateEnum -> {
            Log.log(Log.DEBUG, TAG, "login state change: " + loginStateEnum);
            switch (loginStateEnum) {

                case REQUIRE2FA_CODE_SENT:
                    // The notice appears when a code is sent; tapping verify or resend hides it
                    // again.
                    binding.codeResent.setVisibility(View.VISIBLE);
                    break;
                case REGISTER_USER:
                    navController.navigate(R.id.action_fragmentTwoFaVerification_to_fragmentRegisterUser);
                    break;
                case LOGIN_COMPLETE:
                    navController.navigate(R.id.action_fragmentTwoFaVerification_to_fragmentEnrollment);
                    break;
            }
        });
    }

    private void setListeners() {
        // Each watcher gets the next field, forming a chain from field 1 to field 4; the last
        // watcher gets no next field and receives the verify button and a context instead.
        binding.etOtp1.addTextChangedListener(new PinTextWatcher(binding.etOtp2));
        binding.etOtp2.addTextChangedListener(new PinTextWatcher(binding.etOtp3));
        binding.etOtp3.addTextChangedListener(new PinTextWatcher(binding.etOtp4));
        binding.etOtp4.addTextChangedListener(new PinTextWatcher(null, binding.btnVerify, requireContext()));
        // Each key listener gets its own field and the one before it, so the chain runs backwards;
        // the first field has no previous field.
        binding.etOtp1.setOnKeyListener(new PinKeyEvent(binding.etOtp1, null));
        binding.etOtp2.setOnKeyListener(new PinKeyEvent(binding.etOtp2, binding.etOtp1));
        binding.etOtp3.setOnKeyListener(new PinKeyEvent(binding.etOtp3, binding.etOtp2));
        binding.etOtp4.setOnKeyListener(new PinKeyEvent(binding.etOtp4, binding.etOtp3));

        // Each field gets its own instance of the text-selection action mode callback.
        binding.etOtp1.setCustomSelectionActionModeCallback(new PinActionModeCallback());
        binding.etOtp2.setCustomSelectionActionModeCallback(new PinActionModeCallback());
        binding.etOtp3.setCustomSelectionActionModeCallback(new PinActionModeCallback());
        binding.etOtp4.setCustomSelectionActionModeCallback(new PinActionModeCallback());

        binding.btnVerify.setOnClickListener(v -> {
            // The leading "" turns the + chain into string concatenation of the four fields. For
            // example, "1", "2", "3" and an empty fourth field give "123".
            String pin = "" + binding.etOtp1.getText() + binding.etOtp2.getText() +
                    binding.etOtp3.getText() + binding.etOtp4.getText();

            // Any PIN that is not exactly four characters, such as "123", is ignored without a
            // message.
            if (pin.length() != 4)
                return;

            // Hides any earlier notice so it does not stay on screen while the code is checked.
            binding.codeResent.setVisibility(View.GONE);
            authViewModel.verify2FACode(pin);
        });

        binding.resendCode.setOnClickListener(v -> {
            binding.codeResent.setVisibility(View.GONE);
            // The notice stays hidden until the observer receives REQUIRE2FA_CODE_SENT again.
            authViewModel.resend2FACode();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.log(Log.DEBUG, TAG, "onDestroy");
        // Releases the binding so the fragment does not keep the destroyed views.
        binding.unbind();
        binding = null;
    }
}
