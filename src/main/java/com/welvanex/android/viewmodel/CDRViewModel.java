/*
 * Fetches call records for one selected billing month and exposes them as LiveData along with the
 * inherited load state. Choosing a different month, or calling refreshData, runs loadCDR. loadCDR
 * splits the month value into year and month and starts a worker task with them.
 */
package com.welvanex.android.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.welvanex.android.R;
import com.welvanex.android.common.BillingMonth;
import com.welvanex.android.common.CDR;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.worker.GetCDRTask;

import java.util.List;

public class CDRViewModel extends StateViewModel {
    private static final String TAG = "CDRViewModel";
    private BillingMonth billingMonth;

    private final MutableLiveData<List<CDR>> cdrs = new MutableLiveData<>();

    public CDRViewModel() { }

    public BillingMonth getBillingMonth() {
        return billingMonth;
    }

    public void setBillingMonth(BillingMonth billingMonth) {

        // Selecting the same non-null month again returns early so it is not refetched. null
        // always passes through and clears the list in loadCDR.
        if(billingMonth != null && billingMonth.equals(this.billingMonth)) {
            return;
        }

        this.billingMonth = billingMonth;
        this.loadCDR();
    }

    public MutableLiveData<List<CDR>> getCdrs() {
        return cdrs;
    }


    public List<CDR> getCDRList() {
        return cdrs.getValue();
    }

    private void setCDRList(List<CDR> cdrList) {
        this.cdrs.setValue(cdrList);
    }

    public void refreshData() {
        this.loadCDR();
    }

    private void loadCDR() {
        // With no month, or an empty month value, the list is cleared and the state reset instead
        // of sending a request.
        if(billingMonth == null || TextUtils.isEmpty(billingMonth.getValue())) {
            this.setCDRList(null);
            this.resetState();
            return;
        }
        int year = 0;
        int month = 0;

        // The value is split on hyphens; the first part is parsed as the year and the second as
        // the month.
        String[] dateParts = this.billingMonth.getValue().split("-");

        // If a part is not a number, a warning is logged and the request still goes out. A part
        // that failed to parse stays 0, while a part parsed before the failure keeps its value.
        try {
            year = Integer.parseInt(dateParts[0]);
            month = Integer.parseInt(dateParts[1]);
        } catch (NumberFormatException e) {
            Log.log(Log.WARN, TAG,"CDRViewModel billing month parse error: " + e.getMessage());
        }

        this.setLoadingState();
        GetCDRTask task = new GetCDRTask(month, year, new GetCDRTask.GetCDRListener() {
            @Override
            public void onCDRComplete(List<CDR> cdrList) {
                // As with billing months, an empty or null result is reported as an error and the
                // earlier list stays in place.
                if (cdrList == null || cdrList.isEmpty()) {
                    CDRViewModel.this.setErrorState(UIHelper.getResourceText(R.string.no_cdr_available));
                } else {
                    CDRViewModel.this.setCDRList(cdrList);
                    CDRViewModel.this.setLoadedState();
                }
            }

            @Override
            public void onCDRError(String errorMessage) {
                CDRViewModel.this.setCDRList(null);
                CDRViewModel.this.setErrorState(errorMessage);
            }
        });
        task.execute();
    }

}
