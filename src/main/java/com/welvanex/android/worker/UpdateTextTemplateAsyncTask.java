/*
 * Both steps run in doInBackground on the worker thread: the server request, then the matching
 * change to the local text template table. onPostExecute on the UI thread only reports the outcome
 * to the listener. The server reply is the only state shared between them.
 */
package com.welvanex.android.worker;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.TextTemplate;
import com.welvanex.android.constant.Constants;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.NetworkUtils;

import java.util.Collections;

/**
 * Sends a text template to the server, where mode 3 asks for deletion and any other mode asks for
 * an update. Once the server has taken it, the local table the lists read follows.
 */
public class UpdateTextTemplateAsyncTask extends AsyncTask<Object, Void, Object>
{
    String TAG = "UpdateTextTemplateAsyncTask";
    private final TextTemplate textTemplate;
    private final UpdateTextTemplateListener apiListener;
    private final int mode;
    private PlumServiceResponse response;

    public UpdateTextTemplateAsyncTask(TextTemplate textTemplate, int mode, UpdateTextTemplateListener apiListener) {
        this.textTemplate = textTemplate;
        this.apiListener = apiListener;
        this.mode = mode;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        try {

            Log.log(Log.DEBUG, TAG, "UpdateTextTemplateAsyncTask textTemplate: " + new Gson().toJson(this.textTemplate));

            if (DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                // The boolean tells the request whether this is a deletion (DELETE mode) or an
                // update.
                this.response = NetworkUtils.updateTextTemplate(this.textTemplate, this.mode == Constants.DBMode.DELETE);
            }
            // The local table changes only after a reply that is present and not FAILED. Without a
            // data service, or after a failed request, it stays as it was.
            if (this.response != null && !this.response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {
                // The database methods take lists, so one id or template is wrapped in a
                // one-element list. An update is skipped when the template has no id yet.
                if (this.mode == Constants.DBMode.DELETE)
                    WelvaNex.getDBUtil().deleteTextTemplates(Collections.singletonList(this.textTemplate.getTemplateId()));
                else if (this.textTemplate.getTemplateId() != null)
                    WelvaNex.getDBUtil().syncTextTemplatessInDB(Collections.singletonList(this.textTemplate));
            }
        }  catch (Exception ex){
            Log.logError(TAG, "UpdateTextTemplateAsyncTask err = " + ex.getMessage(), ex);
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Object response) {
        super.onPostExecute(response);
        if(this.apiListener != null) {
            // The data service is checked again here, not when the request ran. For example, if
            // the request threw while the connection was up, response is null but the service is
            // still available, so this branch is skipped and the listener gets an empty error
            // description below.
            if(this.response == null && !DeviceUtils.IsDataSvcAvailable(WelvaNex.getAppContext())) {
                apiListener.onTextTemplateUpdateFailed(UIHelper.getResourceText(R.string.AppNoDataAccessMsg));
                return;
            }

            // A missing response or an explicit FAILED status reports an error; any other outcome
            // reaches the success callback.
            if(this.response == null || this.response.getStatus().equals(com.welvanex.android.constant.enums.Status.FAILED)) {

                // Guards against both a null reply and a reply without an error message, giving an
                // empty string in either case.
                String errDesc = this.response != null && this.response.getErrorMessage() != null ? this.response.getErrorMessage().getErrorDescription() : "";
                apiListener.onTextTemplateUpdateFailed(errDesc);
                return;
            }

            apiListener.onTextTemplateUpdateSuccess();
        }
    }

    public interface UpdateTextTemplateListener {
        void onTextTemplateUpdateSuccess();
        void onTextTemplateUpdateFailed(String errorMessage);
    }
}
