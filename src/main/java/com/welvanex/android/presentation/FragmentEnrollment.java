/*
 * Runs device enrollment after sign-in and, for new accounts, shows a paged help walkthrough while
 * enrollment runs in the background. onViewCreated observes the activity-scoped AuthViewModel:
 * login state changes update the status text or lead to completion or failure, a loaded view state
 * opens the help pager, and help completion feeds the same completion check. On first creation it
 * copies the signed-in user and client IDs into app settings and starts enrollment. On recreation
 * it only brings the help layout back. Completion either finishes the activity with an OK result
 * or opens the plans screen.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.AppSettings;
import com.welvanex.android.common.PlanFlow;
import com.welvanex.android.common.Responses.GetHelpPagesResponse;
import com.welvanex.android.common.Responses.LoginResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.controller.HelpPagerAdapter;
import com.welvanex.android.databinding.FragmentEnrollmentBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.LogEventUtils;
import com.welvanex.android.util.UIUtils;
import com.welvanex.android.util.ZoomOutPageTransformer;
import com.welvanex.android.viewmodel.AuthViewModel;
import com.welvanex.android.viewmodel.StateViewModel;

public class FragmentEnrollment extends WelvaNexFragment {
    private static final String TAG = "FragmentEnrollment";
    /**
     * Valid only between onCreateView and onDestroyView, where it is set to null.
     */
    private FragmentEnrollmentBinding binding;
    private NavController navController;
    private AuthViewModel authViewModel;
    /**
     * Created in showHelp; both button listeners and the page callback read its item count, so
     * they only work once showHelp has run.
     */
    private HelpPagerAdapter helpPagerAdapter;

    public FragmentEnrollment() {}

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        super.setTag(TAG);
        Log.log(Log.DEBUG, TAG, "onCreate");

        binding = FragmentEnrollmentBinding.inflate(inflater, container, false);
        // Lets LiveData used in the layout's binding expressions update while this view is alive.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onViewCreated");

        // initiate ViewModel
        authViewModel = new ViewModelProvider(this.requireActivity()).get(AuthViewModel.class);

        // The ViewModel is scoped to the activity, so its state survives fragment recreation,
        // which the savedInstanceState branch below relies on.
        binding.setAuthViewModel(authViewModel);
        navController = FragmentKt.findNavController(this);

        // An enabled callback that only logs, so system back does nothing on this screen; it is
        // tied to the view lifecycle and removed when the view is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.log(Log.DEBUG, TAG, "handleOnBackPressed");
            }
        };

        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), callback);

        authViewModel.getLoginState().observe(getViewLifecycleOwner(), loginState -> {
            Log.log(Log.DEBUG, TAG, "login state change: " + loginState);

            // States not listed here are ignored.
            switch (loginState) {
                case REGISTER_DEVICE:
                    binding.txtStatus.setText(
                            UIHelper.getResourceText(R.string.enrollment_RegisteringDevice)
                    );

                    break;
                case PING:
                    binding.txtStatus.setText(
                            UIHelper.getResourceText(R.string.enrollment_SecuringData)
                    );

                    break;
                // For new accounts this also waits for the help pages to be finished.
                case ENROLLMENT_COMPLETE:
                    checkAndCompleteEnrollment();

                    break;
                case ENROLLMENT_FAIL:
                    MsgHelper.showError(
                            requireActivity(),
                            UIHelper.getResourceText(R.string.enrollment_RegistrationFailed)
                    );

                    // A new account is sent back to sign-up, an existing one to login.
                    onEnrollmentFail(authViewModel.getNewAccountSetup());

                    break;
            }
        });

        authViewModel.getViewState().observe(getViewLifecycleOwner(), state -> {
            Log.log(Log.DEBUG, TAG, "state change: " + state);

            if (authViewModel.getNewAccountSetup()) {
                // Help opens only when completion is explicitly FALSE; a null value, meaning not
                // yet set, does not open it.
                if (state == StateViewModel.State.LOADED &&
                        authViewModel.getHelpPages() != null &&
                        Boolean.FALSE.equals(authViewModel.getHelpPagesCompleted().getValue())) {
                    showHelp(authViewModel.getHelpPages());
                }
            }
        });

        authViewModel.getHelpPagesCompleted().observe(getViewLifecycleOwner(), completed -> {
            if (completed) {
                checkAndCompleteEnrollment();
            }
        });

        // A null bundle means first creation. On recreation enrollment is not started again,
        // because the activity-scoped ViewModel still holds its progress.
        if (savedInstanceState == null) {
            welvaNexEnroll();
        } else {
            if (authViewModel.getNewAccountSetup()) {
                Boolean helpCompleted = authViewModel.getHelpPagesCompleted().getValue();

                Log.log(Log.DEBUG, TAG, "fragment onViewCreated savedInstanceState is not null - helpCompleted: " + helpCompleted);

                // Restores the help layout in place of the status layout if the user had not
                // finished the walkthrough.
                if (Boolean.FALSE.equals(helpCompleted)) {
                    UIUtils.crossfade(
                            binding.statusLayout,
                            binding.helpLayout,
                            getResources().getInteger(android.R.integer.config_longAnimTime)
                    );
                }
            }
        }
    }

    /**
     * Called from both the login-state and the help-completion observers, so whichever of the two
     * finishes second completes enrollment. Example: help is finished while the state is PING, so
     * the view fades back to the status layout; the later ENROLLMENT_COMPLETE then completes. If
     * enrollment finishes first while help is FALSE, nothing happens until help is done. Existing
     * accounts complete at once.
     */
    private void checkAndCompleteEnrollment() {
        if (authViewModel.getNewAccountSetup()) {
            Boolean helpCompleted = authViewModel.getHelpPagesCompleted().getValue();

            boolean enrollmentCompleted =
                    authViewModel.getLoginState().getValue() == AuthViewModel.LoginState.ENROLLMENT_COMPLETE;

            Log.log(Log.DEBUG, TAG, "checkAndCompleteEnrollment - helpCompleted: " + helpCompleted);
            Log.log(Log.DEBUG, TAG, "checkAndCompleteEnrollment - enrollmentCompleted: " + enrollmentCompleted);

            if (Boolean.TRUE.equals(helpCompleted) && Boolean.TRUE.equals(enrollmentCompleted)) {
                onEnrollmentComplete();
            } else if (Boolean.TRUE.equals(helpCompleted)) {
                UIUtils.crossfade(
                        binding.helpLayout,
                        binding.statusLayout,
                        getResources().getInteger(android.R.integer.config_longAnimTime)
                );
            }
        } else {
            onEnrollmentComplete();
        }
    }

    private void welvaNexEnroll() {
        AppSettings appSettings = SettingsManager.getInstance().getAppSettings();
        LoginResponse loginResponse = authViewModel.getSignInResponse();
        // App data is cleared unless the stored user ID matches the signed-in one, ignoring case;
        // stored "Abc" against "abc" keeps the data.
        boolean clearAppData = true;

        if (!TextUtils.isEmpty(appSettings.getUserID()) &&
                appSettings.getUserID().equalsIgnoreCase(loginResponse.getUserID()))
        {
            Log.log(Log.DEBUG, TAG, "userID match...keep app data");
            clearAppData = false;
        } else {
            Log.log(Log.DEBUG, TAG, "userID doesn't match...clear app data");
        }

        // Without a user ID or client ID in the sign-in response nothing starts and the status
        // screen stays as is.
        if (!TextUtils.isEmpty(loginResponse.getUserID()) &&
                loginResponse.getClientID() != 0)
        {
            // Settings are overwritten before enrollment starts, so the next sign-in is compared
            // against this user.
            appSettings.setUserID(loginResponse.getUserID());
            appSettings.setClientID(ConvertUtils.cLong(loginResponse.getClientID()));

            StartEnrollment(clearAppData);
        }
    }

    private void StartEnrollment(boolean clearAppData) {
        // Logged even when the data service turns out to be unavailable.
        LogEventUtils.LogEnrollStart();

        if (DeviceUtils.IsDataSvcAvailable(requireContext())) {
            // The help-pages request runs alongside enrollment and only for new accounts; its
            // result drives the view-state observer.
            if (authViewModel.getNewAccountSetup()) {
                // start retrieving help pages data
                authViewModel.getHelpPagesData();
            }

            // start enrollment
            authViewModel.enrollApp(clearAppData);
        } else {
            MsgHelper.showDataNotAvailableAlert(requireActivity());
        }
    }

    /**
     * Secure-channel users, or users with outPlum enabled, end here with RESULT_OK. Everyone else
     * goes on to the plans screen.
     */
    private void onEnrollmentComplete() {
        boolean isSecureChatUser = authViewModel.getSignInResponse().isSecureChannelUser();
        boolean outPlumEnabled = SettingsManager.getInstance().
                getPlumSettings().isOutPlumEnabled();

        if (isSecureChatUser || outPlumEnabled) {
            // log the dismiss and finish with an OK result
            LogEventUtils.LogDismiss();

            // Skips setting the result when the activity is already finishing, for example if
            // completion is reached a second time.
            if (!requireActivity().isFinishing()) {
                requireActivity().setResult(Activity.RESULT_OK, new Intent());
                requireActivity().finish();
            }

            return;
        }

        // start the buy number process
        try {
            WelvaNex welvaNex = (WelvaNex)WelvaNex.getAppContext();
            boolean billingLibraryOld = welvaNex.getBillingClientLifecycle().isBillingLibraryOld();

            // With an outdated billing library the user gets a sticky alert and stays on this
            // screen.
            if (billingLibraryOld) {
                MsgHelper.showCustomStickyAlert(
                        requireActivity(),
                        getResources().getString(R.string.playStoreNotUpdatedMsg)
                );
                return;
            }

            // A fixed false is passed to the password dialog helper.
            boolean appPasswordEnabled = false;

            AppPasswordUtils.showAppPasswordDialog(appPasswordEnabled);

            LogEventUtils.LogBuyNumberClick("FragmentEnrollment");

            Intent activityPlans = new Intent(requireActivity(), ActivityPlans.class);
            // Tells ActivityPlans to use the welcome plan flow and names this fragment as the
            // origin.
            activityPlans.putExtra("planflow", PlanFlow.welcome);
            activityPlans.putExtra("from",TAG);
            startActivity(activityPlans);
        } catch (Exception e) {
            // Any failure is only logged, so no plans screen opens.
            Log.logError(TAG, "btnBuyNumber Err = " + e.getMessage(), e);
        }
    }

    private void onEnrollmentFail(boolean isNewAccount) {
        LogEventUtils.LogEnrollError();

        navController.navigate(isNewAccount ?
                R.id.action_fragmentEnrollment_to_fragmentSignup :
                R.id.action_fragmentEnrollment_to_fragmentLogin);
    }

    /**
     * The adapter is built from the loaded help pages, and the buttons, tabs and page callback
     * below all depend on it.
     */
    private void showHelp(GetHelpPagesResponse helpPages) {
        // do the crossfade between status and help containers
        UIUtils.crossfade(
                binding.statusLayout,
                binding.helpLayout,
                getResources().getInteger(android.R.integer.config_longAnimTime)
        );

        // create an adapter that knows which fragment should be shown on each page
        helpPagerAdapter = new HelpPagerAdapter(requireActivity(), helpPages);

        // assigning the adapter to the viewPager
        binding.pager.setAdapter(helpPagerAdapter);

        // click to prev
        binding.btnPrev.setOnClickListener(btnPrevClickListener);

        // click to next/done
        binding.btnNext.setOnClickListener(btnNextClickListener);

        // link the TabLayout to the pager
        new TabLayoutMediator(binding.intoTabLayout, binding.pager, (tab, position) -> {
        }).attach();

        // define animation
        binding.pager.setPageTransformer(new ZoomOutPageTransformer());

        // hide prev on the first page, show 'done' on the last page
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    binding.btnPrev.setVisibility(View.GONE);
                } else {
                    binding.btnPrev.setVisibility(View.VISIBLE);
                }

                // The last index is the count minus one: with 4 pages, position 3 shows "done".
                if (position == helpPagerAdapter.getItemCount() - 1) {
                    binding.btnNext.setText(R.string.done);
                } else {
                    binding.btnNext.setText(R.string.next);
                }
            }
        });
    }

    /**
     * Marking completion triggers the helpPagesCompleted observer, which runs
     * checkAndCompleteEnrollment.
     */
    private void closeHelp() {
        authViewModel.markHelpPagesCompleted();
    }

    // handle 'Previous' button click in help pages
    private final View.OnClickListener btnPrevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The page callback hides this button on page 0, so it only moves back from page 1 or
            // later.
            binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1);
        }
    };

    // handle 'Next' button click in help pages
    private final View.OnClickListener btnNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // On the last page, for example index 3 of 4, the button acts as "done" and closes the
            // help.
            if ((helpPagerAdapter.getItemCount() - 1) == binding.pager.getCurrentItem()) {
                closeHelp();
            } else {
                binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.log(Log.DEBUG, TAG, "onDestroy");
        // Drops the view references. The observers are bound to the view lifecycle, so they stop
        // before binding becomes null.
        binding.unbind();
        binding = null;
    }
}
