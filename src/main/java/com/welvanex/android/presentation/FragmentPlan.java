/*
 * Shows the purchasable plans held in an activity-scoped PlanViewModel and drives an in-app
 * purchase for the plan the user picks. When the view model's state turns LOADED, the plan list
 * goes into a PlansAdapter that reports taps back to onPlanSelected. For subscription plans,
 * selection first saves the chosen number, reservation and plan to the shared app settings. It
 * then starts the billing flow with this fragment as the purchase listener. Billing reports back
 * through onPurchaseSuccess, onPurchaseFail and the two receipt callbacks, which toggle the
 * progress view, show alert dialogs and, after any receipt attempt, flag account settings as
 * changed and send a local broadcast.
 */
package com.welvanex.android.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.AppSettings;
import com.welvanex.android.common.Plan;
import com.welvanex.android.common.PlanType;
import com.welvanex.android.common.Responses.GetPlansResponse;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ActionCode;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.controller.PlansAdapter;
import com.welvanex.android.controller.onPurchaseListener;
import com.welvanex.android.databinding.FragmentPlanBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.LogEventUtils;
import com.welvanex.android.viewmodel.PlanViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as both the adapter's selection listener and the billing purchase listener, so every
 * callback below works on the binding, which is set in onCreateView and cleared in onDestroyView.
 */
public class FragmentPlan extends WelvaNexFragment implements PlansAdapter.OnPlanSelectedListener, onPurchaseListener {
    private static final String TAG = "FragmentPlan";
    /**
     * Taken from the activity's ViewModelProvider, so fragments of the same activity share one
     * instance, including its plan type, selected number and plan list.
     */
    private PlanViewModel viewModel;
    private NavController navController;
    private FragmentPlanBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.setTag(TAG);

        binding = FragmentPlanBinding.inflate(inflater, container, false);
        // Using the view lifecycle owner stops LiveData bindings in the layout once the view is
        // destroyed, even while the fragment instance stays alive on the back stack.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onViewCreated");
        viewModel = new ViewModelProvider(requireActivity()).get(PlanViewModel.class);
        binding.setViewModel(viewModel);
        navController = FragmentKt.findNavController(this);

        // Add-on plans always close the whole activity. Other plan types pop the nav back stack
        // and reset the view model's search. When nothing is left to pop, popBackStack returns
        // false and the activity is closed instead.
        binding.toolbar.setNavigationOnClickListener(v -> {
            if (viewModel.getPlanType() == PlanType.addon) {
                finishActivity();
            } else {
                if (navController.popBackStack()) {
                    viewModel.resetSearch();
                } else {
                    finishActivity();
                }
            }
        });

        // Observed with the view lifecycle owner so the callback stops before onDestroyView clears
        // the binding.
        viewModel.getViewState().observe(getViewLifecycleOwner(), state -> {
            Log.log(Log.DEBUG, TAG, "state change: " + state);
            switch (state) {
                case LOADED:
                    // The response LiveData, its value and the plan list must all be non-null; if
                    // any is null, the LOADED state leaves the screen unchanged.
                    if (viewModel.getPlansResponse() != null && viewModel.getPlansResponse().getValue() != null) {
                        if (viewModel.getPlansList() != null) {
                            GetPlansResponse response = viewModel.getPlansResponse().getValue();

                            // Each LOADED emission installs a fresh adapter, replacing any earlier
                            // list; this fragment receives the plan taps.
                            binding.plans.recyclerView.setAdapter(new PlansAdapter(viewModel.getPlansList(), this));

                            // The plan note is parsed as HTML; if parsing throws, the raw note
                            // string is shown instead, so the note still appears as plain text.
                            try {
                                binding.plans.tvNote.setText(Html.fromHtml(response.getPlanNote()));
                            } catch (Exception e) {
                                binding.plans.tvNote.setText(response.getPlanNote());
                            }
                            // Without a movement method, links inside the rendered HTML note would
                            // not respond to taps.
                            binding.plans.tvNote.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                    break;
                case ERROR: {
                    Log.log(Log.DEBUG, TAG, "Error in loading plans: " + viewModel.getErrorMessage());
                    // Shows the view model's error text in an alert dialog; any state other than
                    // LOADED and ERROR falls through the switch and changes nothing.
                    DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert,
                            7, "", viewModel.getErrorMessage(), "");
                    break;
                }
            }
        });
    }

    /**
     * Every exit from this screen goes through here: the app password helper is called with false,
     * then the hosting activity finishes.
     */
    private void finishActivity() {
        AppPasswordUtils.showAppPasswordDialog(false);
        requireActivity().finish();
    }

    @Override
    public void onPlanSelected(Plan plan) {
        LogEventUtils.LogBuyPlanStart(plan.getPlanIdentifier(), TAG);
        // Only subscription plans write the number, provider, reservation, country and plan id to
        // settings. These are saved before billing starts, so they are stored whatever the
        // purchase outcome. The selected number and number category must already be set at this
        // point, or the getters chained on them throw.
        if (viewModel.getPlanType() == PlanType.subscription) {
            AppSettings appSettings = SettingsManager.getInstance().getAppSettings();
            appSettings.setPlumPlusNumber(viewModel.getSelectedNumber().getPhoneNumber());
            appSettings.setProviderCode(viewModel.getSelectedNumber().getProviderCode());
            appSettings.setReservationID(viewModel.getReservationId());
            appSettings.setCountry(viewModel.getNumberCategory().getCountry());
            appSettings.setPlan(plan.getPlanIdentifier());

            SettingsManager.getInstance().saveAppSettings();
        }

        // take payment
        ((WelvaNex) requireActivity().getApplication()).getBillingClientLifecycle().launchPurchaseFlow(requireActivity(),
                this, plan.getPlanIdentifier());
    }

    @Override
    public void onPurchaseSuccess(@NotNull Purchase noneConsumePurchase, ProductDetails productDetails) {
        // A successful purchase only shows the spinner; it stays visible until one of the receipt
        // callbacks below hides it.
        binding.plans.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPurchaseFail(@NotNull String productID, int reason) {
        binding.plans.progress.setVisibility(View.GONE);

        Log.log(Log.DEBUG, TAG, "onPurchaseFail reason: " + reason);

        Log.log(Log.DEBUG, TAG, "onPurchaseFail show error message");
        // A user cancellation gets no dialog; every other reason shows the generic purchase error
        // text.
        if(reason != BillingClient.BillingResponseCode.USER_CANCELED)
            DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, 7,
                    "", getResources().getString(R.string.PurchaseError), "");

        // Maps the billing response code to its own analytics event. For example,
        // ITEM_ALREADY_OWNED still shows the error dialog above and then logs the already-present
        // event, while any unlisted code logs the generic purchase failure.
        if (reason == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            LogEventUtils.LogBuyPlanAlreadyPresent(productID, TAG);
        } else if (reason == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogEventUtils.LogBuyPlanFailCancel(productID, TAG);
        } else if (reason == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            LogEventUtils.LogBuyPlanFailUnavailable(productID, TAG);
        } else {
            LogEventUtils.LogBuyPlanFailPurchase(productID, TAG);
        }
    }

    @Override
    public void onSaveOrderReceiptSuccess() {
        binding.plans.progress.setVisibility(View.GONE);

        DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, 7,
                "", getResources().getString(R.string.welvaNexPurchaseDone), "");

        // notify that the account details changed
        SettingsManager.getInstance().getAppSettings().setPlumManageSettingChanged(true);

        // A local broadcast, so only receivers registered in this app process for the
        // account-details action are told to refresh.
        Intent intent = new Intent(ActionCode.accountDetailsChangedIntentAction);
        LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(intent);

        AppPasswordUtils.showAppPasswordDialog(false);
    }

    @Override
    public void onSaveOrderReceiptFailed(String associatedNumber) {
        binding.plans.progress.setVisibility(View.GONE);

        // A null or empty associatedNumber falls back to the pending-verification text; otherwise
        // the associatedNumber string itself becomes the dialog message.
        if (TextUtils.isEmpty(associatedNumber)) {
            DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, 7,
                    "", getResources().getString(R.string.welvaNexPurchasePendingVerification), "");
        } else {
            DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, 7,
                    "", associatedNumber, "");
        }

        // notify that the account details changed
        SettingsManager.getInstance().getAppSettings().setPlumManageSettingChanged(true);

        // The settings flag and the broadcast run on receipt failure just as on success, so
        // listeners refresh in both cases.
        Intent intent = new Intent(ActionCode.accountDetailsChangedIntentAction);
        LocalBroadcastManager.getInstance(WelvaNex.getAppContext()).sendBroadcast(intent);

        AppPasswordUtils.showAppPasswordDialog(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view hierarchy while the fragment instance may still
        // be kept on the back stack.
        binding = null;
    }

    /**
     * The lifecycle overrides from here on only log and then defer to the base class.
     */
    @Override
    public void onStart() {
        Log.log(Log.DEBUG, TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop");
        super.onStop();
    }
}
