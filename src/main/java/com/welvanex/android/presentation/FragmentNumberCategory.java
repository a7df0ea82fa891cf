/*
 * Lets the user pick a number category in the plan-purchase flow, using a PlanViewModel shared at
 * activity scope with the other screens of the flow. It observes the view state to fill the list
 * or show an error alert, and it observes the purchase state to navigate to number or plan
 * selection. Category taps go to the view model through onSelectedNumberCategory. The toolbar back
 * button pops the navigation stack, and finishes the activity when there is nothing to pop.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.welvanex.android.R;
import com.welvanex.android.common.NumberCategory;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.controller.NumberCategoriesAdapter;
import com.welvanex.android.databinding.FragmentNumberCategoryBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.viewmodel.PlanViewModel;

public class FragmentNumberCategory extends WelvaNexFragment implements NumberCategoriesAdapter.NumberCategoryListener {


    private final static String TAG = "FragmentNumberCategory";
    private FragmentNumberCategoryBinding binding;
    private PlanViewModel viewModel;
    private NavController navController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.setTag(TAG);
        binding = FragmentNumberCategoryBinding.inflate(inflater, container, false);
        // Needed so LiveData values bound in the layout update with the view's lifecycle.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onViewCreated");
        // Scoped to the activity, not this fragment, so the category chosen here stays available
        // to the next screens in the flow.
        viewModel = new ViewModelProvider(requireActivity()).get(PlanViewModel.class);
        binding.setViewModel(viewModel);
        navController = FragmentKt.findNavController(this);
        binding.toolbar.setNavigationOnClickListener(v -> {
            // popBackStack returns false when this is the first destination, and only then is the
            // activity finished.
            if (!navController.popBackStack()) {
                finishActivity();
            }
        });
        // Resets the chosen category only on a fresh creation, so a configuration change keeps the
        // user's choice.
        if (savedInstanceState == null) {
            viewModel.resetNumberCategory();
        }

        viewModel.getViewState().observe(getViewLifecycleOwner(), state -> {
            Log.log(Log.DEBUG, TAG, "state change: " + state);
            switch (state) {
                case LOADED:
                    // A new adapter is created on every LOADED state, as long as the list is not
                    // null.
                    if (viewModel.getNumberCategoriesList() != null) {
                        binding.recyclerView.setAdapter(new NumberCategoriesAdapter(viewModel.getNumberCategoriesList(), this));
                    }
                    break;
                case ERROR:
                    Log.log(Log.DEBUG, TAG, "Error in loading plans: " + viewModel.getErrorMessage());
                    // Shows the view model's error text in a standard alert dialog with empty
                    // title and footer.
                    DialogUtils.showDialogFragment(requireActivity(), DialogTAG.alert, DialogType.alert, "", viewModel.getErrorMessage(), "");
                    break;

            }
        });

        viewModel.getPurchaseState().observe(getViewLifecycleOwner(), state -> {
            Log.log(Log.DEBUG, TAG, "purchase state change: " + state);
            switch (state) {
                case SELECT_PLAN:
                    // Navigation in this fragment happens only here, from purchase-state changes;
                    // other states are ignored.
                    navController.navigate(R.id.action_fragmentSelectNumber_to_fragmentPlan);
                    break;
                case SELECT_NUMBER:
                    navController.navigate(R.id.action_fragmentNumberCategory_to_fragmentSelectNumber);
                    break;
            }
        });

    }

    @Override
    public void onSelectedNumberCategory(NumberCategory category) {
        // Only passes the choice on. Any navigation that follows comes through the purchase-state
        // observer.
        viewModel.setNumberCategory(category);
    }

    private void finishActivity() {
        // Shows the app password dialog with false before the activity is closed.
        AppPasswordUtils.showAppPasswordDialog(false);
        requireActivity().finish();
    }
}
