/*
 * Holds a server reply whose body is encrypted: an integer status, an encrypted body, an encrypted
 * key and an optional error message. Callers use processStatus or isLogOut to act on the status,
 * then one of the getUnencryptedResponse overloads to unwrap the key with RSA and AES-decrypt the
 * body.
 */
package com.welvanex.android.common.Responses;

import android.text.TextUtils;
import android.util.Base64;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.enums.Status;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.worker.LogOutAsyncTask;

import java.security.PrivateKey;

public class PlumServiceResponse {
    /**
     * Starts as the FAILED value, so an instance whose status is never set reads as failed.
     */
    private int status = Status.FAILED.getValue();
    private String cipherResponse = "";
    private String cipherKey = "";

    private ErrorMessage errorMessage;

    public Status getStatus() {
        return Status.getEnum(status);
    }

    private static final String TAG = "PlumServiceResponse";
    /**
     * Returns true only for DEFAULT and SUSPENDED, after bringing the app-wide suspended flag into
     * line: cleared for DEFAULT, set for SUSPENDED. LOGOUT starts an asynchronous logout task and
     * returns false. FAILED and any unmatched value return false and do nothing.
     */
    public boolean processStatus() {
        Log.log(Log.DEBUG, TAG, "status: " + status);
        if (status == Status.FAILED.getValue()) {

        } else if (status == Status.LOGOUT.getValue()) {
            new LogOutAsyncTask(false, false).execute("");
            return false;
        } else if (status == Status.DEFAULT.getValue()) {
            if (SettingsManager.getInstance().getAppSettings().isSuspended())
                SettingsManager.getInstance().getAppSettings().setSuspended(false);
            return true;
        } else if (status == Status.SUSPENDED.getValue()) {
            if (!SettingsManager.getInstance().getAppSettings().isSuspended()) {
                SettingsManager.getInstance().getAppSettings().setSuspended(true);
            }
            return true;
        }
        return false;
    }

    public boolean isLogOut(){
        Log.log(Log.DEBUG, TAG, "isLogOut: " + status);
        return (this.status == Status.LOGOUT.getValue());
    }

    public int getStatusInt() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status.getValue();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCipherResponse() {
        return cipherResponse;
    }

    public void setCipherResponse(String cipherResponse) {
        this.cipherResponse = cipherResponse;
    }

    public String getCipherKey() {
        return cipherKey;
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public String getUnencryptedResponse(PrivateKey privateKey) {
        // An empty or null key gives "" without decrypting. Otherwise the key is Base64-decoded
        // and RSA-decrypted with the given private key into the AES key, which then decrypts the
        // body.
        if (!TextUtils.isEmpty(cipherKey)) {
            String aesKey = CryptoUtils.rsaDecryptData(Base64.decode(cipherKey, Base64.NO_WRAP), privateKey);
            return CryptoUtils.aesDecryptData(cipherResponse, aesKey);
        }
        return "";
    }

    public String getUnencryptedResponse() {
        // Same steps as the overload above, but the RSA step gets its key through the application
        // context instead of taking one as an argument.
        if (!TextUtils.isEmpty(cipherKey)) {
            String aesKey = CryptoUtils.rsaDecryptData(WelvaNex.getAppContext(), Base64.decode(cipherKey, Base64.NO_WRAP));
            return CryptoUtils.aesDecryptData(cipherResponse, aesKey);
        }

        Log.log(Log.DEBUG, TAG, "getUnencryptedResponse: empty cipherkey");
        return "";
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }
}
