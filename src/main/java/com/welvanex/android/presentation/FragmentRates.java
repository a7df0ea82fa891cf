/*
 * Shows calling rates for a chosen country, with pull-to-refresh, using an activity-scoped
 * RatesViewModel for the rates and a CountryViewModel for country selection. On first creation it
 * signals CountryViewModel to open the country picker, and an observer on that signal navigates to
 * the picker destination. The picker's choice comes back through this destination's back stack
 * entry saved state under countryISOCode2. A lifecycle observer reads that value on resume and
 * hands it to both view models, while the rates view state drives the refresh spinner and the list
 * adapter.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvanex.android.R;
import com.welvanex.android.controller.RatesAdapter;
import com.welvanex.android.databinding.FragmentRatesBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.viewmodel.CountryViewModel;
import com.welvanex.android.viewmodel.RatesViewModel;

public class FragmentRates extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = "FragmentRates";

    private RatesViewModel viewModel;
    private CountryViewModel countryViewModel;
    private FragmentRatesBinding binding;
    /**
     * Keeps the picker from reopening when the view is rebuilt within the same fragment instance,
     * such as on return from the picker, where savedInstanceState is null.
     */
    private boolean countryPickerLaunched;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onCreate");

        binding = FragmentRatesBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onViewCreated");

        viewModel = new ViewModelProvider(requireActivity()).get(RatesViewModel.class);
        countryViewModel = new ViewModelProvider(requireActivity()).get(CountryViewModel.class);
        binding.setViewModel(viewModel);
        binding.setCountryViewModel(countryViewModel);
        binding.swipeRefreshLayout.setOnRefreshListener(this);
        binding.toolbar.setNavigationOnClickListener(v -> finishActivity());
        NavController navController;

        // Both checks are needed: savedInstanceState is non-null after restoring from saved state,
        // and the flag covers a view rebuilt from the back stack.
        if (savedInstanceState == null && !countryPickerLaunched) {
            countryPickerLaunched = true;
            countryViewModel.onCountryPickerClicked(); // launch the country fragment from start up
        }
        navController = Navigation.findNavController(view);

        // Navigates to the picker each time the signal emits true; false emissions are ignored.
        countryViewModel.getOnCountryPickerClicked().observe(getViewLifecycleOwner(), isClicked -> {
            if (isClicked) {
                Log.log(Log.DEBUG, TAG, "countryViewModel.getOnCountryPickerClicked");
                navController.navigate(R.id.action_checkRatesFragment_to_countryPickerFragment);
            }
        });

        viewModel.getViewState().observe(getViewLifecycleOwner(), state -> {
            Log.log(Log.DEBUG, TAG, "state change: " + state);

            switch (state) {
                // LOADING shows the swipe spinner. LOADED and ERROR both hide it, but only LOADED
                // with a non-null rates list installs a new RatesAdapter over its calling rates.
                case LOADING:
                    binding.swipeRefreshLayout.setRefreshing(true);
                    break;
                case LOADED:
                    binding.swipeRefreshLayout.setRefreshing(false);
                    if (viewModel.getRatesList() != null) {
                        binding.recyclerView.setNestedScrollingEnabled(true);
                        binding.recyclerView.setAdapter(new RatesAdapter(viewModel.getRatesList().getCallingRates()));
                    }
                    break;
                case ERROR: {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    break;
                }
            }
        });

        setCountryObserver(navController);
    }

    private void finishActivity() {
        AppPasswordUtils.showAppPasswordDialog(false);
        requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.log(Log.DEBUG, TAG, "onDestroyView");

        // unbind detaches the layout's data bindings before the reference is dropped.
        binding.unbind();
        binding = null;
    }

    // let update view when country value change
    private void setCountryObserver(NavController navController) {
        // getBackStackEntry throws IllegalArgumentException if checkRatesFragment is not on the
        // back stack, so this call relies on this fragment's destination being present.
        NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.checkRatesFragment);
        // Create our observer and add it to the NavBackStackEntry's lifecycle
        LifecycleEventObserver observer = (source, event) -> {
            // Listening for ON_RESUME of the back stack entry picks up a result the picker stored,
            // once this destination resumes after the picker is popped.
            if (event.equals(Lifecycle.Event.ON_RESUME)
                    && navBackStackEntry.getSavedStateHandle().contains("countryISOCode2")) {
                Log.log(Log.DEBUG, TAG, "country selection change event");

                String result = navBackStackEntry
                        .getSavedStateHandle().get("countryISOCode2");
                // A null result with no country loaded yet leaves nothing to show, so the screen
                // closes. A null result with an existing country keeps that country. A non-null
                // code goes to both view models.
                if (result == null && viewModel.getCountryDetails() == null) {
                    Log.log(Log.DEBUG, TAG, "onChanged: country is null");
                    finishActivity();
                } else if(result!=null) {
                    viewModel.setCountryDetails(result);
                    countryViewModel.setCountryDetails(result);
                }

                // Removing the key applies each result only once, so later resumes skip this block
                // until the picker stores a new value.
                navBackStackEntry.getSavedStateHandle().remove("countryISOCode2");
            }
        };
        // Each onViewCreated adds one observer to the entry, and the ON_DESTROY handler of that
        // same view removes it, so a rebuilt view never leaves an earlier observer attached.
        navBackStackEntry.getLifecycle().addObserver(observer);

        // When the view is destroyed, remove the observer
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                Log.log(Log.DEBUG, TAG, "remove country observer");
                navBackStackEntry.getLifecycle().removeObserver(observer);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads through the view model; the view state observer then shows and
        // hides the spinner.
        viewModel.refreshData();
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
    public void onDestroy() {
        Log.log(Log.DEBUG, TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop");
        super.onStop();
    }
}
