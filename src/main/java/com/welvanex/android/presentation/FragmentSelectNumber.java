/*
 * Lets the user find and reserve a phone number. Regular numbers are searched by state or by a
 * three-digit area code; toll-free numbers by a prefix plus a seven-character vanity pattern.
 * Every search input becomes a NumberSearchCriteria passed to the activity-scoped PlanViewModel.
 * The view state LiveData drives the pull-to-refresh indicator and rebuilds a SearchNumbersAdapter
 * from the results; a tapped row comes back through onNumberSelected and is stored in the view
 * model for the reserve button. The purchase state LiveData then opens plan selection or shows a
 * completion dialog. The isRestoring flag stops toggle events fired during view restoration from
 * wiping the search.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvanex.android.R;
import com.welvanex.android.common.NumberSearchCriteria;
import com.welvanex.android.common.SearchPhoneNumber;
import com.welvanex.android.common.State;
import com.welvanex.android.common.StringOption;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.controller.SearchNumbersAdapter;
import com.welvanex.android.databinding.FragmentSelectNumberBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.viewmodel.PlanViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the row-selection callback for SearchNumbersAdapter and the swipe-to-refresh
 * listener.
 */
public class FragmentSelectNumber extends WelvaNexFragment implements SearchNumbersAdapter.OnNumberSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = FragmentSelectNumber.class.getSimpleName();

    private PlanViewModel viewModel;
    private FragmentSelectNumberBinding binding;
    /**
     * Null until the first LOADED state with results, which is why clearSearchResults checks it.
     */
    private SearchNumbersAdapter searchNumberAdapter;
    /**
     * Set in onViewCreated and used by the toolbar handler and the purchase-state observer.
     */
    private NavController navController;
    /**
     * Stays true until the runnable posted in setListeners runs after the current setup pass.
     */
    boolean isRestoring = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.setTag(TAG);

        binding = FragmentSelectNumberBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onViewCreated");

        viewModel = new ViewModelProvider(requireActivity()).get(PlanViewModel.class);
        binding.setViewModel(viewModel);

        // In has-plan mode the toolbar always closes the activity. Otherwise it pops the back
        // stack and resets the search criteria, or closes the activity if there is nothing to pop.
        binding.toolbar.setNavigationOnClickListener(v -> {

            if(viewModel.isHasPlanMode()) {
                finishActivity();
                return;
            }

            if (navController.popBackStack())
            {
                Log.log(Log.DEBUG, TAG, "toolbar NavigationOnClickListener");
                viewModel.resetSearchCriteria();
            }
            else
            {
                finishActivity();
            }
        });

        // The number type decides which inputs are configured. "regular" gets the state spinner
        // and area code, whose visibility follows the toggle buttons' possibly restored checked
        // state. Any other type goes to setTFPrefixesSpinner, which acts only for "tollfree".
        if(viewModel.getNumberCategory().getNumberType().equals("regular")) {
            setStatesSpinner();

            binding.stateSpinnerLayout.setVisibility(binding.stateButton.isChecked() ? View.VISIBLE : View.GONE);
            binding.areaCodeParent.setVisibility(binding.areaCodeButton.isChecked() ? View.VISIBLE : View.GONE);
        } else {
            setTFPrefixesSpinner();
        }

        binding.swipeRefreshLayout.setOnRefreshListener(this);

        navController = NavHostFragment.findNavController(this);

        // Only a fresh creation clears results and resets the search; after restoration the view
        // model's existing search is kept.
        if (savedInstanceState == null) {
            clearSearchResults();
            viewModel.resetSearch();
        }

        viewModel.getViewState().observe(getViewLifecycleOwner(), orderstate -> {
            Log.log(Log.DEBUG, TAG, "state change: " + orderstate);
            switch (orderstate) {
                case LOADING:
                    // The list is blanked and the refresh indicator shown only while the purchase
                    // flow is at SELECT_NUMBER; loading in other purchase states leaves the screen
                    // as it is.
                    if (viewModel.getPurchaseState().getValue() == PlanViewModel.PurchaseState.SELECT_NUMBER) {
                        binding.swipeRefreshLayout.setRefreshing(true);
                        clearSearchResults();
                    }
                    break;

                case LOADED:
                    binding.swipeRefreshLayout.setRefreshing(false);

                    // A new adapter is built for each load. A null result list clears the screen
                    // instead.
                    if(viewModel.getSearchNumbersList()!=null) {
                        searchNumberAdapter = new SearchNumbersAdapter(viewModel.getSearchNumbersList().getPhoneNumbers(),
                                viewModel.getIsTFVanityPhraseSearch(), this);
                        binding.rvNumbers.setAdapter( searchNumberAdapter );

                        // If HTML parsing throws, the raw string is shown instead; in both cases
                        // LinkMovementMethod makes any links in the headline tappable.
                        try {
                            binding.tvHeadline.setText(Html.fromHtml(viewModel.getSearchNumbersList().getAdditionalInfo()));
                        } catch (Exception e) {
                            binding.tvHeadline.setText(viewModel.getSearchNumbersList().getAdditionalInfo());
                        }

                        binding.tvHeadline.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        clearSearchResults();
                    }
                    break;

                case ERROR:
                    Log.log(Log.DEBUG, TAG, "Error: " + viewModel.getErrorMessage());
                    binding.swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        });

        viewModel.getPurchaseState().observe(getViewLifecycleOwner(), purchaseState -> {
            Log.log(Log.DEBUG, TAG, "purchase state change: " + purchaseState);
            switch (purchaseState) {
                case SELECT_PLAN:
                    navController.navigate(R.id.action_fragmentSelectNumber_to_fragmentPlan);
                    break;

                case PURCHASE_COMPLETE:

                    // In has-plan mode, a non-empty additionalInfo from the order response is
                    // shown in the dialog and the generic purchase-done message is skipped;
                    // otherwise the generic message is shown.
                    if(viewModel.isHasPlanMode() &&
                            viewModel.getOrderResponse()!=null &&
                            viewModel.getOrderResponse().getValue()!=null &&
                            !TextUtils.isEmpty(viewModel.getOrderResponse().getValue().getAdditionalInfo())) {
                        DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, 7, "", viewModel.getOrderResponse().getValue().getAdditionalInfo(), "");
                        return;
                    }

                    DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, 7, "",
                            getResources().getString(R.string.welvaNexPurchaseDone), "");
                    break;
            }
        });
        setListeners();
    }

    private void setListeners() {
        binding.etAreaCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {};

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text clears the error. One or two digits show the "first 3 digits" error.
                // Exactly three digits hide the keyboard and start a search, e.g. "212" gives
                // NumberSearchCriteria("212", "", ""). Longer text changes nothing.
                if (s.length() == 0) {
                    binding.areaCodeParent.setError(null);
                    return;
                }
                if(s.length()<3) {
                    binding.areaCodeParent.setError(getString(R.string.enter_first_3_digit));
                    return;
                } else if(s.length()==3) {
                    AppUtils.hideKeyBoardForCurrentActivity(requireContext(), requireActivity());
                    binding.areaCodeParent.setError(null);
                    viewModel.setNumbersSearchCriteria(new NumberSearchCriteria(s.toString(), "", ""));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        binding.etTFAreaCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.log(Log.DEBUG, TAG, "etTFAreaCode TextChangedListener");
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Visibility always follows the checked buttons, but inputs and results are reset only
        // after restoration has finished.
        binding.toggleGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Log.log(Log.DEBUG, TAG, "toggleGroup OnCheckedChangeListener");
            AppUtils.hideKeyBoardForCurrentActivity(requireContext(), requireActivity());

            binding.stateSpinnerLayout.setVisibility(binding.stateButton.isChecked() ? View.VISIBLE : View.GONE);
            binding.areaCodeParent.setVisibility(binding.areaCodeButton.isChecked() ? View.VISIBLE : View.GONE);

            if(!isRestoring) {
                // Position 0 is the prompt with an empty code, which the state listener ignores,
                // so this reset does not start a search.
                binding.stateSpinner.setSelection(0);
                binding.etAreaCode.setText("");

                // reset search results
                clearSearchResults();

                viewModel.resetSearch();
            }
        });

        // Checked-change events fired while the view is being restored should not reset the search
        binding.toggleGroup.post(()->{
            isRestoring = false;
        });

        binding.ivSearch.setOnClickListener(v -> {
            AppUtils.hideKeyBoardForCurrentActivity(requireContext(), requireActivity());

            String vanity = binding.etTFAreaCode.getText().toString();

            // Pad with '*' wildcards or truncate to exactly 7 characters
            if(vanity.length()<7) {
                // Left-justified padding is turned into '*' wildcards, e.g. "CAB" becomes
                // "CAB****" and "FLOWERSX" becomes "FLOWERS". Spaces the user typed also become
                // '*', because the replace covers the whole string.
                vanity = String.format("%-7s", vanity).replace(' ', '*');
            } else {
                vanity = vanity.substring(0,7);
            }
            // The selected toll-free prefix goes in as the area code, with an empty state code.
            String areaCode = ((StringOption)binding.tollfreeSpinner.getSelectedItem()).getValue();
            viewModel.setNumbersSearchCriteria(new NumberSearchCriteria(areaCode, "", vanity));
        });

        binding.btnReserveNumber.setOnClickListener(v -> {
            // Reserving needs a selected number with a non-empty phone number; otherwise only the
            // error text is set.
            if(viewModel.getSelectedNumber()==null || TextUtils.isEmpty(viewModel.getSelectedNumber().getPhoneNumber())) {
                binding.txtError.setText(R.string.please_select_a_number);
                return;
            }

            viewModel.reserveSelectedNumber();
        });
    }

    /**
     * The adapter may not exist yet if no results have loaded; the headline is cleared either way.
     */
    private void clearSearchResults() {
        if(searchNumberAdapter!=null) {
            searchNumberAdapter.clear();
        }
        binding.tvHeadline.setText("");
    }

    private void setStatesSpinner() {
        List<State> statesList = new ArrayList<>();

        // Index 0 is a prompt entry with an empty code, followed by the category's states; for any
        // other type the list stays empty.
        if (viewModel.getNumberCategory().getNumberType().equals("regular")) {
            statesList.add(new State(getResources().getString(R.string.SelectState), ""));
            statesList.addAll(viewModel.getNumberCategory().getStates());
        }

        ArrayAdapter<State> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, statesList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.stateSpinner.setAdapter(adapter);
        binding.stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.log(Log.DEBUG, TAG, "StatesSpinner onItemSelected");
                State item = (State)parent.getItemAtPosition(position);
                Log.log(Log.DEBUG, TAG, "StatesSpinner onItemSelected state: " + item.getCode());
                // Selecting the prompt, including the spinner's initial selection and the reset to
                // position 0, starts no search; any real state searches by state code alone.
                if(!TextUtils.isEmpty(item.getCode())) {
                    viewModel.setNumbersSearchCriteria(new NumberSearchCriteria("", item.getCode(), ""));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    private void setTFPrefixesSpinner() {
        // Returns without configuring the toll-free spinner unless the type is "tollfree".
        if (!viewModel.getNumberCategory().getNumberType().equals("tollfree")) return;

        List<StringOption> selectPrefixesList = viewModel.getNumberCategory().getPrefixes();

        ArrayAdapter<StringOption> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, selectPrefixesList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.tollfreeSpinner.setAdapter(adapter);
        // Choosing a prefix only logs; the search waits for the search icon tap, which reads the
        // current selection.
        binding.tollfreeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.log(Log.DEBUG, TAG, "tollfreeSpinner OnItemSelectedListener");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    @Override
    public void onNumberSelected(SearchPhoneNumber selectedNumber) {
        // Only records the choice; the reserve button reads it back from the view model.
        viewModel.setSelectedNumber(selectedNumber);
    }

    @Override
    public void onRefresh() {
        Log.log(Log.DEBUG, TAG, "refresh search numbers");
        clearSearchResults();
        viewModel.refreshSearchNumbers();
    }

    /**
     * Shared by both toolbar exits: calls AppPasswordUtils.showAppPasswordDialog(false), then
     * finishes the host activity.
     */
    private void finishActivity() {
        AppPasswordUtils.showAppPasswordDialog(false);
        requireActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Observers and callbacks use the view lifecycle owner, so they stop before the binding is
        // dropped here.
        binding = null;
    }

    /**
     * These lifecycle overrides only log and delegate to the superclass.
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
        Log.log(Log.DEBUG, TAG,"onStop");
        super.onStop();
    }
}
