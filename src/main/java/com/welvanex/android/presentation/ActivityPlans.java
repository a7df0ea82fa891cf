/*
 * Hosts the plan purchase navigation flow. onCreate reads the "planflow" extra and uses it to set
 * the plan type in an activity-scoped PlanViewModel. The same extra picks the nav graph's start
 * destination before the graph is installed. Back presses either close the activity or pop one
 * destination, depending on the view model's plan mode. A positive click on a dialog tagged
 * DialogTAG.alert also closes it.
 */
package com.welvanex.android.presentation;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.Navigation;

import com.welvanex.android.R;
import com.welvanex.android.common.PlanFlow;
import com.welvanex.android.common.PlanType;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.databinding.ActivityPlansBinding;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.dialog.FragmentDialogListener;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.viewmodel.PlanViewModel;

import java.io.Serializable;

public class ActivityPlans extends WelvaNexActivity implements FragmentDialogListener {
    /**
     * An instance field taken from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTag(TAG);
        super.onCreate(savedInstanceState);
        Log.log(Log.DEBUG, TAG, "onCreate");
        ActivityPlansBinding plansBinding = ActivityPlansBinding.inflate(getLayoutInflater());
        setContentView(plansBinding.getRoot());
        // Scoped to this activity, so fragments that request PlanViewModel from the activity get
        // this same instance and the plan type set below.
        PlanViewModel planViewModel = new ViewModelProvider(this).get(PlanViewModel.class);
        NavController navController = Navigation.findNavController(this, R.id.navPlan);
        NavInflater navInflater   = navController.getNavInflater();
        NavGraph navGraph         = navInflater.inflate(R.navigation.nav_graph_plans);

        // Mapping: number_purchase gives subscription and fragmentNumberCategory; credits_purchase
        // gives addon and fragmentPlan; any other flow gives subscription and fragmentBuyNumber.
        // pricing finishes at once, though setup below still runs.
        Serializable planflow = getIntent().getSerializableExtra("planflow");
        switch ((PlanFlow) planflow) {
            case pricing:
                Log.log(Log.DEBUG, TAG, "planflow pricing - not handled");
                finishActivity();
                break;
            case number_purchase:
                planViewModel.setPlanType(PlanType.subscription);
                navGraph.setStartDestination(R.id.fragmentNumberCategory);
                break;
            case credits_purchase:
                planViewModel.setPlanType(PlanType.addon);
                navGraph.setStartDestination(R.id.fragmentPlan);
                break;
            default:
                planViewModel.setPlanType(PlanType.subscription);
                navGraph.setStartDestination(R.id.fragmentBuyNumber);
                break;
        }

        // setGraph navigates to the graph's start destination, so the start must be chosen before
        // this call.
        navController.setGraph(navGraph);
        // Runs only when the activity is recreated from saved state.
        if (savedInstanceState != null) {
            AppPasswordUtils.showAppPasswordDialog(false);
        }

        // Enabled from the start, so it replaces the default back handling. In plan mode back
        // closes the whole flow; otherwise it pops one destination and finishes once there is
        // nothing left to pop. An exception is only logged and the activity stays open.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    if (planViewModel.isHasPlanMode()){
                        finishActivity();
                    } else if (!navController.popBackStack()) {
                        finishActivity();
                    }
                } catch (Exception exc) {
                    Log.log(Log.ERROR, TAG, "handleOnBackPressed: " + exc.getMessage());
                }
            }
        });

        // Only logs each destination change; it does not affect navigation.
        NavController.OnDestinationChangedListener listener = ((controller, destination, arguments) -> {
            Log.log(Log.DEBUG, TAG, "onDestinationChangedListener new destination = " + destination);
        });

        navController.addOnDestinationChangedListener(listener);

    }

    @Override
    protected void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onResumeFragments() {
        Log.log(Log.DEBUG, TAG, "onResumeFragments");
        super.onResumeFragments();
        AppUtils.CheckAppDisable(); //To check whether the app has been disabled.
        // Each fragment resume checks whether the app is disabled, then shows the password dialog
        // when the password is enabled and has timed out.
        if (SettingsManager.getInstance().IsAppPasswordEnabled() && AppPasswordUtils.isTimeOut()) {
            AppPasswordUtils.showPasswordDialog("open", ActivityPlans.this);
        }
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

    @Override
    protected void onStart() {
        Log.log(Log.DEBUG, TAG, "onStart");
        super.onStart();
    }

    /**
     * Every close path in this activity goes through here, so the showAppPasswordDialog(false)
     * call always precedes finish.
     */
    private void finishActivity() {
        AppPasswordUtils.showAppPasswordDialog(false);
        finish();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String text, String tag) {
        // Only the alert tag closes the activity; a null, empty or other tag is ignored, and text
        // is unused.
        if ( !TextUtils.isEmpty(tag) && tag.equals(DialogTAG.alert)) {
            finishActivity();
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }
}
