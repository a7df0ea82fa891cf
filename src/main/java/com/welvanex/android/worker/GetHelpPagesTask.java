/*
 * Loads help page content and hands it to a listener, running the network call on a single-use
 * background executor and the callback on the main looper. The listener has only a completion
 * callback and, when present, always receives a non-null response. When the network step yields
 * null, onPostExecute decodes a base64 JSON default stored as a string resource. If decoding or
 * parsing fails, or parses to null, it passes an empty GetHelpPagesResponse instead.
 */
package com.welvanex.android.worker;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.GetHelpPagesResponse;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetHelpPagesTask {
    private static final String TAG = "GetHelpPagesTask";
    private final HelpPagesListener listener;
    private final Handler handler;
    private final ExecutorService executorService;

    public GetHelpPagesTask(HelpPagesListener listener) {
        this.listener = listener;
        this.executorService = Executors.newSingleThreadExecutor();
        // Main-looper handler, so onHelpPagesFetchComplete runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        onPreExecute();
        executorService.execute(() -> {
            GetHelpPagesResponse response = doInBackground();
            handler.post(() -> onPostExecute(response));
        });
        // shutdown lets the submitted job finish but rejects later submissions, so a task instance
        // can be executed only once.
        executorService.shutdown();
    }

    protected void onPreExecute() {
    }

    protected GetHelpPagesResponse doInBackground() {
        try {
            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                return NetworkUtils.getHelpPages();
            }
        } catch (Exception e) {
            Log.logError(TAG, "getPlans err = " + e.getMessage(), e);
        }
        // Null here means offline or a failed call; onPostExecute then substitutes the bundled
        // content.
        return null;
    }

    protected void onPostExecute(GetHelpPagesResponse response) {
        if (listener != null) {
            if (response == null) {
                try {
                    Gson gson = new Gson();

                    // Fall back to the bundled default, a base64 encoded json string
                    byte[] data = Base64.decode(UIHelper.getResourceText(R.string.defaultHelpPagesResponse), Base64.NO_WRAP);
                    String text = new String(data, StandardCharsets.UTF_8);
                    // Overwrites the null parameter so the single listener call below serves both
                    // the network path and the fallback path.
                    response = gson.fromJson(text, GetHelpPagesResponse.class);


                } catch (Exception e) {
                    Log.logError(TAG, "onPostExecute response err: " + e.getMessage(), e);
                }

                // Covers both a decode or parse exception and a resource that parses to null.
                if (response == null) {
                    response = new GetHelpPagesResponse();
                }
            }
            listener.onHelpPagesFetchComplete(response);
        }
    }

    public interface HelpPagesListener {
        void onHelpPagesFetchComplete(GetHelpPagesResponse response);
    }
}
