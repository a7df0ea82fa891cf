/*
 * Loads the billing months available for call records and publishes them through LiveData, with
 * progress reported through the inherited load state. loadBillingMonths starts a worker task, and
 * its callback either stores the list or sets an error.
 */
package com.welvanex.android.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.welvanex.android.R;
import com.welvanex.android.common.BillingMonth;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.worker.GetCDRBillingMonthsTask;

import java.util.List;

public class BillingMonthViewModel extends StateViewModel {

    private final MutableLiveData<List<BillingMonth>> billingMonths = new MutableLiveData<>();

    public BillingMonthViewModel() {
    }

    public MutableLiveData<List<BillingMonth>> getBillingMonths() {
        return billingMonths;
    }

    public List<BillingMonth> getBillingMonthsList() {
        return billingMonths.getValue();
    }

    private void setBillingMonthsList(List<BillingMonth> billingMonths) {
        this.billingMonths.setValue(billingMonths);
    }

    /**
     * A null or empty list counts as an error with the no-records message, and the previous list
     * is kept. A task error clears the list to null before setting the error.
     */
    public void loadBillingMonths() {
        this.setLoadingState();
        GetCDRBillingMonthsTask task = new GetCDRBillingMonthsTask(new GetCDRBillingMonthsTask.CDRBillingMonthsListener() {
            @Override
            public void onCDRBillingMonthsComplete(List<BillingMonth> billingMonths) {
                if (billingMonths == null || billingMonths.isEmpty()) {
                    BillingMonthViewModel.this.setErrorState(UIHelper.getResourceText(R.string.no_cdr_available));
                } else {
                    BillingMonthViewModel.this.setBillingMonthsList(billingMonths);
                    BillingMonthViewModel.this.setLoadedState();
                }
            }

            @Override
            public void onCDRBillingMonthsError(String errorMessage) {
                BillingMonthViewModel.this.setBillingMonthsList(null);
                BillingMonthViewModel.this.setErrorState(errorMessage);
            }
        });
        task.execute();
    }

}
