/*
 * Runs a phone-number search on a background thread and delivers the parsed results to a listener
 * on the main thread. execute calls the empty onPreExecute hook, queues doInBackground on a
 * one-thread executor, and posts the PlumServiceResponse to onPostExecute through a main-looper
 * Handler. The executor is shut down after this one submission, so an instance can search only
 * once. onPostExecute sends null or FAILED responses to onSearchError and parses the rest into
 * SearchPhoneNumbersResponse.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Requests.SearchPhoneNumbersRequest;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.Responses.SearchPhoneNumbersResponse;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchPhoneNumberTask {
    private static final String TAG = "SearchPhoneNumberTask";
    private final SearchNumberListener listener;
    /**
     * Passed unchanged to NetworkUtils.searchPhoneNumber.
     */
    private final SearchPhoneNumbersRequest request;
    private final ExecutorService executorService;
    private final Handler handler;

    public interface SearchNumberListener {
        void onSearchComplete(SearchPhoneNumbersResponse searchPhoneNumbersResponse);
        void onSearchError(String errorMessage);
    }

    public SearchPhoneNumberTask(SearchPhoneNumbersRequest request, SearchNumberListener searchNumberListener){
        this.listener = searchNumberListener;
        this.request = request;
        this.executorService = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        // Pre-execute on UI thread
        onPreExecute();

        // Execute background task in executor
        executorService.execute(() -> {
            // Do background work
            PlumServiceResponse response = doInBackground();

            // Post result to UI thread
            handler.post(() -> onPostExecute(response));
        });
        // The queued search still runs, but the executor accepts nothing more, and its thread ends
        // when the search is done.
        executorService.shutdown();
    }

    /**
     * Null means either no data service or a thrown exception; the two cannot be told apart later.
     */
    protected PlumServiceResponse doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                return NetworkUtils.searchPhoneNumber(request);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.logError(TAG, "SearchPhoneNumberTask err = " + e.getMessage(), e);
            return null;
        }
    }

    protected void onPreExecute() {

    }

    protected void onPostExecute(PlumServiceResponse response){

        if(listener != null){
            if(response == null){
                // Both null causes get the same localized no-data-access message.
                listener.onSearchError(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
                return;
            }else if(response.getStatus() == Status.FAILED){
                // A FAILED status with no error object reports an empty string to onSearchError.
                String strErrorMessage = response.getErrorMessage()!=null?response.getErrorMessage().getErrorDescription() : "";
                listener.onSearchError(strErrorMessage);
                return;
            }

            // Any non-FAILED status is success; the decrypted JSON is mapped by Gson onto
            // SearchPhoneNumbersResponse.
            String unencryptedResponse = response.getUnencryptedResponse();
            Gson gson = new Gson();
            SearchPhoneNumbersResponse searchPhoneNumbersResponse = gson.fromJson(unencryptedResponse, SearchPhoneNumbersResponse.class);
            listener.onSearchComplete(searchPhoneNumbersResponse);

        }

    }

}
