/*
 * Shows call detail records for a billing month the user picks from a spinner. Two activity-scoped
 * view models drive the screen: the billing-month model fills the spinner once its state is
 * LOADED, and picking a month hands it to the CDR model. The CDR model's state then toggles the
 * refresh spinner and, when LOADED, installs a new adapter on the list. Swipe refresh asks the CDR
 * model to reload. Both the toolbar's up button and back go through finishActivity.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvanex.android.R;
import com.welvanex.android.common.BillingMonth;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.controller.CDRAdapter;
import com.welvanex.android.databinding.ActivityCdrBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.viewmodel.BillingMonthViewModel;
import com.welvanex.android.viewmodel.CDRViewModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityCDR extends WelvaNexActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ActivityCDR";

    private ActivityCdrBinding binding;

    private CDRViewModel cdrViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTag(TAG);
        super.onCreate(savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onCreate");

        binding = ActivityCdrBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(view -> finishActivity());

        /* Create billing months view model dependency */
        final BillingMonthViewModel billingMonthViewModel = new ViewModelProvider(this).get(BillingMonthViewModel.class);

        /* Create cdr view model dependency */
        cdrViewModel = new ViewModelProvider(this).get(CDRViewModel.class);

        binding.setViewModel(cdrViewModel);

        binding.cdrs.swipeRefreshLayout.setOnRefreshListener(this);

        // Months are fetched only on a fresh start; after recreation the password dialog call with
        // false is made instead of loading again.
        if (savedInstanceState != null)
            AppPasswordUtils.showAppPasswordDialog(false);
        else
            billingMonthViewModel.loadBillingMonths();

        /* This callback will only be called when this activity is at least Started. */
        final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.log(Log.DEBUG, TAG, "handleOnBackPressed");
                // Handle the back button event
                finishActivity();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        billingMonthViewModel.getViewState().observe(this, state -> {
            Log.log(Log.DEBUG, TAG, "state change billing months: " + state);
            switch (state) {
                // An error only stops the spinner; the month spinner keeps whatever entries it
                // already had.
                case ERROR -> binding.cdrs.swipeRefreshLayout.setRefreshing(false);
                case LOADING -> binding.cdrs.swipeRefreshLayout.setRefreshing(true);
                case LOADED -> {
                            binding.cdrs.swipeRefreshLayout.setRefreshing(false);
                        if (billingMonthViewModel.getBillingMonthsList() != null) {
                            // Index 0 is a placeholder carrying the "select month" text, and the
                            // real months follow. So months [A, B] become [placeholder, A, B], and
                            // spinner position 2 selects B.
                            final List<BillingMonth> list = new ArrayList<>();
                            final BillingMonth select = new BillingMonth();
                            select.setDisplayName(getResources().getString(R.string.SelectMonth));
                            list.add(select);
                            list.addAll(billingMonthViewModel.getBillingMonthsList());
                            setSpinner(list);
                        }
                }
            }
        });

        cdrViewModel.getViewState().observe(this, state -> {
            Log.log(Log.DEBUG, TAG, "state change cdr: " + state);
            // Arrow cases do not fall through, so LOADED never reaches default. Default covers
            // every other state and just stops the spinner.
            switch (state) {
                case LOADING -> binding.cdrs.swipeRefreshLayout.setRefreshing(true);
                case LOADED -> {
                    binding.cdrs.swipeRefreshLayout.setRefreshing(false);
                        if (cdrViewModel.getCDRList() != null) {
                            Log.log(Log.DEBUG, TAG, "cdrs count: " + cdrViewModel.getCDRList().size());
                            binding.cdrs.recyclerViewCdr.setNestedScrollingEnabled(true);
                            // A fresh adapter is built from the model's list on each load instead
                            // of updating the old one.
                            binding.cdrs.recyclerViewCdr.setAdapter(new CDRAdapter(cdrViewModel.getCDRList()));
                        }
                }
                default -> binding.cdrs.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setSpinner(final List<BillingMonth> billingMonths) {
        final ArrayAdapter<BillingMonth> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, billingMonths);
        binding.cdrs.monthSpinner.setAdapter(adapter);

        binding.cdrs.monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                BillingMonth month;
                // Choosing the placeholder sets the month to null rather than passing the
                // placeholder object on.
                if (position == 0) { // first entry is the "select month" placeholder
                    cdrViewModel.setBillingMonth(null);
                    return;
                } else {
                    month = billingMonths.get(position);
                }
                cdrViewModel.setBillingMonth(month);
            }

            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
    }

    private void finishActivity()
    {
        AppPasswordUtils.showAppPasswordDialog(false);

        finish();
    }

    @Override
    protected void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.log(Log.DEBUG, TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop");

        super.onStop();
    }

    /**
     * Checked on every resume: if the app password is enabled and timed out, the password dialog
     * is shown.
     */
    @Override
    public void onResumeFragments() {
        Log.log(Log.DEBUG, TAG, "onResumeFragments");
        super.onResumeFragments();

        AppUtils.CheckAppDisable();

        if (SettingsManager.getInstance().IsAppPasswordEnabled()) {
            if (AppPasswordUtils.isTimeOut()) {
                AppPasswordUtils.showPasswordDialog("open", this);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Only the CDR data is reloaded here; the spinner state follows from the CDR observer
        // above.
        cdrViewModel.refreshData();
    }
}
