/*
 * Offers the user to buy a number, using a data-binding layout bound to a PlanViewModel shared
 * with the host activity. "Buy" moves to the number category screen through the navigation graph,
 * and "Not now" closes the whole host activity.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.welvanex.android.R;
import com.welvanex.android.databinding.FragmentBuyNumberBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.viewmodel.PlanViewModel;

public class FragmentBuyNumber extends WelvaNexFragment {
    private static final String TAG = "FragmentBuyNumber";

    private FragmentBuyNumberBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.setTag(TAG);

        binding = FragmentBuyNumberBinding.inflate(inflater, container, false);
        // The view lifecycle owner lets bound LiveData update the layout only while this
        // fragment's view exists.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onViewCreated");

        // Scoping to the activity gives every fragment in the same activity the same PlanViewModel
        // instance.
        PlanViewModel model = new ViewModelProvider(requireActivity()).get(PlanViewModel.class);
        binding.setViewModel(model);

        binding.btnBuyNumber.setOnClickListener(v->onBuyNumberClicked());

        binding.btnNotNow.setOnClickListener(v-> {
            requireActivity().finish(); // fully exit the activity
        });
    }

    public void onBuyNumberClicked() {
        // The action must exist in the navigation graph for the current destination, or navigate
        // throws.
        NavHostFragment.findNavController(FragmentBuyNumber.this)
                .navigate(R.id.action_fragmentBuyNumber_to_fragmentNumberCategory);
    }
}
