/*
 * Static helpers that turn app actions into JSON requests for the remote service and apply the
 * replies to local settings, the key store and the database. Most methods share one pattern: build
 * a request object, serialize it with Gson, send it through Server.getAppAPIResponse to a
 * WebService endpoint, call processStatus on the PlumServiceResponse, and on success decrypt the
 * payload with getUnencryptedResponse and map it to a response type. Enrollment-stage calls such
 * as registration, sign-in, code checks, receipts and help pages use Server.getEnrollAPIResponse
 * instead and get raw reply text back. registerDevice stores the key pair, client certificate,
 * server public key and device ID, and completeEnrollment then pings the server and starts the
 * initial syncs. Exceptions are caught and logged inside the methods, so callers see failure only
 * as false, null or a response object without data.
 */
package com.welvanex.android.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.welvanex.android.constant.WebService;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.common.Action;
import com.welvanex.android.common.AppSettings;
import com.welvanex.android.common.CallRecording;
import com.welvanex.android.common.PlanType;
import com.welvanex.android.common.RateType;
import com.welvanex.android.common.Requests.AcceptSecureChannelRequest;
import com.welvanex.android.common.Requests.AcknowledgeServerRequest;
import com.welvanex.android.common.Requests.AppCDRBillingMonthsRequest;
import com.welvanex.android.common.Requests.AppCDRRequest;
import com.welvanex.android.common.Requests.AppCheckRatesRequest;
import com.welvanex.android.common.Requests.AuthenticateUserRequest;
import com.welvanex.android.common.Requests.BlockedNumberRequest;
import com.welvanex.android.common.Requests.DeleteCallRecordingsRequest;
import com.welvanex.android.common.Requests.DeleteSecureChannelRequest;
import com.welvanex.android.common.Requests.ForgotPasswordRequest;
import com.welvanex.android.common.Requests.GetHelpPagesRequest;
import com.welvanex.android.common.Requests.GetPeerMappingsRequest;
import com.welvanex.android.common.Requests.GetPlansRequest;
import com.welvanex.android.common.Requests.InitiateOutgoingPSTNCallRequest;
import com.welvanex.android.common.Requests.OrderDIDNumberRequest;
import com.welvanex.android.common.Requests.PingServerRequest;
import com.welvanex.android.common.Requests.PlumServiceRequest;
import com.welvanex.android.common.Requests.ReceiveMessagesAckRequest;
import com.welvanex.android.common.Requests.RegisterDeviceRequest;
import com.welvanex.android.common.Requests.RegisterUserRequest;
import com.welvanex.android.common.Requests.RemoveBlockedNumbersRequest;
import com.welvanex.android.common.Requests.RequestSecureChannelRequest;
import com.welvanex.android.common.Requests.ReservePhoneNumberRequest;
import com.welvanex.android.common.Requests.SaveOrderReceiptRequest;
import com.welvanex.android.common.Requests.SearchPhoneNumbersRequest;
import com.welvanex.android.common.Requests.Send2FACodeRequest;
import com.welvanex.android.common.Requests.SendEnrollmentCodeRequest;
import com.welvanex.android.common.Requests.SendMessageRequest;
import com.welvanex.android.common.Requests.SignInRequest;
import com.welvanex.android.common.Requests.StartEnrollmentRequest;
import com.welvanex.android.common.Requests.SyncBusinessContact;
import com.welvanex.android.common.Requests.SyncBusinessContactGroup;
import com.welvanex.android.common.Requests.SyncBusinessContactsRequest;
import com.welvanex.android.common.Requests.SyncConversationsRequest;
import com.welvanex.android.common.Requests.SyncMessageLogsRequest;
import com.welvanex.android.common.Requests.UpdateAppNotificationSettingsRequest;
import com.welvanex.android.common.Requests.UpdateBackupSettingsRequest;
import com.welvanex.android.common.Requests.UpdateBusinessContactGroupRequest;
import com.welvanex.android.common.Requests.UpdateBusinessContactRequest;
import com.welvanex.android.common.Requests.UpdateCallFwdSettingsRequest;
import com.welvanex.android.common.Requests.UpdateCallInPSTNSettingsRequest;
import com.welvanex.android.common.Requests.UpdateCallPSTNSettingsRequest;
import com.welvanex.android.common.Requests.UpdateCallRecordSettingsRequest;
import com.welvanex.android.common.Requests.UpdateDNDSettingsRequest;
import com.welvanex.android.common.Requests.UpdateDeviceSettingsRequest;
import com.welvanex.android.common.Requests.UpdateMessageAutoReplySettingsRequest;
import com.welvanex.android.common.Requests.UpdateMessageSignatureSettingsRequest;
import com.welvanex.android.common.Requests.UpdatePrimaryDIDRequest;
import com.welvanex.android.common.Requests.UpdateTextTemplateRequest;
import com.welvanex.android.common.Requests.UpdateTextToEmailSettingsRequest;
import com.welvanex.android.common.Requests.UpdateUserCallerIDNameRequest;
import com.welvanex.android.common.Requests.UpdateUserEmailRequest;
import com.welvanex.android.common.Requests.UpdateVMAlertSettingsRequest;
import com.welvanex.android.common.Requests.UpdateVMGreetingRequest;
import com.welvanex.android.common.Requests.UpdateVMSettingsRequest;
import com.welvanex.android.common.Requests.VerifyEnrollmentCodeRequest;
import com.welvanex.android.common.Responses.CallForwardNumber;
import com.welvanex.android.common.Responses.CheckAvailableCreditsResponse;
import com.welvanex.android.common.Responses.DetailedTimeSettings;
import com.welvanex.android.common.Responses.GetBlockedNumbersResponse;
import com.welvanex.android.common.Responses.GetHelpPagesResponse;
import com.welvanex.android.common.Responses.GetPeerMappingsResponse;
import com.welvanex.android.common.Responses.GetPlumKeysResponse;
import com.welvanex.android.common.Responses.GetTextTemplatesResponse;
import com.welvanex.android.common.Responses.LoginResponse;
import com.welvanex.android.common.Responses.PlumServiceResponse;
import com.welvanex.android.common.Responses.Purchase;
import com.welvanex.android.common.Responses.ReceiveMessagesResponse;
import com.welvanex.android.common.Responses.RegisterDeviceResponse;
import com.welvanex.android.common.Responses.SaveOrderReceiptResponse;
import com.welvanex.android.common.Responses.SecureChannelData;
import com.welvanex.android.common.Responses.SendEnrollmentCodeResponse;
import com.welvanex.android.common.Responses.StartEnrollmentResponse;
import com.welvanex.android.common.Responses.SyncBusinessContactsResponse;
import com.welvanex.android.common.Responses.SyncCallRecordingsResponse;
import com.welvanex.android.common.Responses.SyncConversationsResponse;
import com.welvanex.android.common.Responses.SyncMessageLogsResponse;
import com.welvanex.android.common.Responses.SyncResponse;
import com.welvanex.android.common.Responses.SyncSecureChannelsResponse;
import com.welvanex.android.common.Responses.SyncVoiceMailLogsResponse;
import com.welvanex.android.common.SaveOrderReceiptAndPurchase;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.TextTemplate;
import com.welvanex.android.common.VoiceMail;
import com.welvanex.android.common.welvaNexSettings;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CSR;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.iplumcore.security.PlumKeyStore;
import com.welvanex.android.iplumcore.sip.service.SipManager;
import com.welvanex.android.model.BusinessContactsRepository;
import com.welvanex.android.model.businesscontact.BusinessContact;
import com.welvanex.android.model.businesscontact.BusinessContactGroup;
import com.welvanex.android.model.businesscontact.BusinessContactPhoneNumber;
import com.welvanex.android.model.businesscontact.SecureChannelStatus;
import com.welvanex.android.model.message.CachedMessage;
import com.welvanex.android.model.message.Conversation;
import com.welvanex.android.model.message.ConversationController;
import com.welvanex.android.model.message.ConversationPeer;
import com.welvanex.android.model.message.Message;
import com.welvanex.android.model.message.MessageList;
import com.welvanex.android.worker.PushWorker;
import com.welvanex.android.worker.SyncBusinessContactsAsyncTask;
import com.welvanex.android.worker.SyncSecureChannelsAsyncTask;
import com.welvanex.android.worker.SyncVoiceMailsAsyncTask;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.SecretKey;

/**
 * All members are static and the only fields are two string constants, so the class holds no state
 * of its own; the state its methods touch lives in SettingsManager, PlumKeyStore, the repositories
 * and the database helper reached through WelvaNex.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    /**
     * Key of the nested object in the decrypted ping reply; pingServer extracts only this object
     * and maps it to welvaNexSettings, so other top-level fields of that reply are ignored.
     */
    private static final String JSON_SETTINGS = "settings";

    /**
     * Enrolls this device and returns true only when a CSR was built, the server accepted it, and
     * the client certificate, server public key, local keys and device ID were all stored. With
     * forceReset true it wipes app data (keeping a few identity and purchase fields) and always
     * makes a new key pair. With false it reuses the client key pair already in PlumKeyStore and
     * makes a new one only when either half is missing or unreadable. Any exception is logged and
     * yields false, even if some key store writes had already happened.
     */
    public static boolean registerDevice(boolean forceReset) {
        Log.log(Log.DEBUG, TAG, "registerDevice start");
        boolean success = false;
        KeyPair keypair = null;
        // A reset deletes all app data and settings, so the identity, plan, device ID and
        // pending-purchase values are read into locals first and written back after the wipe; a
        // field left out of this list would be lost once deleteAppDataAndSettings runs.
        if(forceReset) {
            AppSettings appSettings = SettingsManager.getInstance().getAppSettings();
            String userId = appSettings.getUserID();
            long clientId = appSettings.getClientID();
            String plumPlusNumber = appSettings.getPlumPlusNumber();
            String providerCode = appSettings.getProviderCode();
            String reservationId = appSettings.getReservationID();
            String country = appSettings.getCountry();
            String plan = appSettings.getPlan();
            String deviceUUID = appSettings.getDeviceUniqueId();
            long purchasesSchedule = appSettings.getScheduledSaveOrderReceiptTimeInMilliSec();
            HashMap<String, SaveOrderReceiptAndPurchase> pendingPurchases = SettingsManager.getInstance().getAppSettings().getPendingPurchases();
            AppUtils.deleteAppDataAndSettings();
            // Settings are fetched again after the wipe so the restores below are applied to
            // whatever settings object SettingsManager holds now, not to the reference read before
            // deletion.
            appSettings = SettingsManager.getInstance().getAppSettings();
            appSettings.setUserID(userId);
            appSettings.setClientID(ConvertUtils.cLong(clientId));
            appSettings.setPlumPlusNumber(plumPlusNumber);
            appSettings.setProviderCode(providerCode);
            appSettings.setReservationID(reservationId);
            appSettings.setCountry(country);
            appSettings.setPlan(plan);
            appSettings.setDeviceUniqueId(deviceUUID, false);
            appSettings.setScheduledSaveOrderReceiptTimeInMilliSec(purchasesSchedule, false);
            appSettings.setPendingPurchases(pendingPurchases, false);
        } else {
            // Non-reset path: a KeyPair is built only when both the private and the public key are
            // found. A read error is logged and treated like missing keys, which falls through to
            // generating a fresh pair below.
            try {
                PrivateKey clientPivateKey = PlumKeyStore.getClientPivateKey(WelvaNex.getAppContext());
                PublicKey clientPublicKey = PlumKeyStore.getClientPublicKey(WelvaNex.getAppContext());
                if(clientPivateKey != null && clientPublicKey != null) {
                    keypair = new KeyPair(clientPublicKey, clientPivateKey);
                }
            } catch (Exception e) {
                Log.logError(TAG, "enrollApp generateKeyPair from existing keys", e);
            }
        }
        // Reached when forceReset is true, or when stored keys were absent or unreadable. If
        // generation fails, keypair stays null, the CSR step is skipped and the method returns
        // false.
        if(keypair == null) {
            try {
                keypair = CSR.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                Log.logError(TAG, "enrollApp generateKeyPair", e);
            }

        }
        // An empty csrStr means no CSR could be produced (no key pair, or generateCSRFile threw);
        // the early return below then ends the method with false before any network call.
        String csrStr = "";
        if(keypair != null) {
            try {
                csrStr = CSR.generateCSRFile(keypair);

            } catch (Exception e) {
                Log.logError(TAG, "enrollApp generateCSRFile", e);
            }
        }
        if(csrStr.isEmpty())
            return success;

        // Starts as an empty response so that, if Gson fails to parse the reply and the error is
        // only logged, processStatus below is still called on an object instead of on null.
        PlumServiceResponse serverResponse = new PlumServiceResponse();
        try
        {
            Gson gson = new Gson();
            String requestJSON = gson.toJson(new RegisterDeviceRequest(csrStr), RegisterDeviceRequest.class);
            // Enrollment calls get the raw reply text rather than a PlumServiceResponse; a null or
            // empty reply ends the attempt with false.
            String jsonResponse = Server.getEnrollAPIResponse(requestJSON, WebService.RegisteriPlumUrl);
            if(TextUtils.isEmpty(jsonResponse))
                return success;
            try
            {
                serverResponse = gson.fromJson(jsonResponse, PlumServiceResponse.class);
            } catch(Exception e)
            {
                Log.logError(TAG, "serverResponse error = ", e);
            }
            if(serverResponse.processStatus())
            {
                // The payload is decrypted with the private key of the same pair that signed the
                // CSR, which is why this keypair object, and not a newly generated one, is also
                // the one saved with the certificate below.
                String unencReplyMessage = serverResponse.getUnencryptedResponse(keypair.getPrivate());
                RegisterDeviceResponse regResponse = gson.fromJson(unencReplyMessage, RegisterDeviceResponse.class);
                // On a reset the keystore is deleted here, after the server accepted the new CSR
                // and before the certificate and keys are saved; moving the delete after those
                // saves would remove what was just stored.
                if(forceReset)
                    PlumKeyStore.deleteKeystore(WelvaNex.getAppContext());
                String clientcert = regResponse.getClientCert();
                Log.log(Log.DEBUG, TAG, "clientcert = " + clientcert);
                // The certificate from the reply is stored together with the key pair, which the
                // non-reset path of a later call reads back through getClientPivateKey and
                // getClientPublicKey.
                PlumKeyStore.saveClientCertificateInKeyStore(WelvaNex.getAppContext(), keypair, clientcert);

                // The server public key from the registration reply is stored in the key store;
                // getPlumKeys writes the same entry when it refreshes the key later.
                String serverPublicKey = regResponse.getServerPublicKey();
                Log.log(Log.DEBUG, TAG, "serverPublicKey = " + serverPublicKey);
                PlumKeyStore.saveServerPublicKeyInKeyStore(WelvaNex.getAppContext(), serverPublicKey);

                // The local secret key and message key are generated only when none is stored, so
                // a re-registration that did not delete the keystore keeps the existing ones
                // instead of replacing them.
                SecretKey secretKey;
                if(PlumKeyStore.getSecretKey(WelvaNex.getAppContext()) == null)
                {
                    secretKey = CryptoUtils.generateKey();
                    PlumKeyStore.saveSecretKeyInKeyStore(WelvaNex.getAppContext(), secretKey);
                }
                if(PlumKeyStore.getMessageKey(WelvaNex.getAppContext()) == null) {
                    secretKey = CryptoUtils.generateKey();
                    PlumKeyStore.saveMessageKeyInKeyStore(WelvaNex.getAppContext(), secretKey);
                }
                // The device ID is persisted last, and success becomes true only after every key
                // store write above completed without throwing.
                SettingsManager settingsManager = SettingsManager.getInstance();
                settingsManager.getAppSettings().setDeviceID(regResponse.getDeviceID());
                settingsManager.saveAppSettings();
                success = true;
            }
        }
        catch (Exception e) {
            Log.logError(TAG, "enrollApp err: " + e.getMessage(), e);
        }
        return success;
    }

    /**
     * Finishes enrollment after registerDevice. A first ping (firstPing true) pulls and saves
     * server settings; only if it succeeds is the talk status set, the business-contact sync
     * marker cleared and the background syncs started. The return value is the ping result: an
     * exception thrown by the follow-up steps is logged but the method still returns true when the
     * ping had succeeded.
     */
    public static boolean completeEnrollment() {
        Log.log(Log.DEBUG, TAG, "completeEnrollment");
        boolean success = false;
        try {
            success = pingServer(true);
            Log.log(Log.DEBUG, TAG, "status after ping server " + success);
            if (success) {
                SettingsManager.getInstance().getAppSettings().setTalkStatus(true);
                BusinessContactsRepository repository = new BusinessContactsRepository();
                // The stored last-sync value for business contacts is cleared before any sync
                // starts. With backup enabled, local groups and contacts are deleted first so the
                // delta sync that follows starts from an empty local store; otherwise only secure
                // channels are synced.
                SettingsManager.getInstance().getAppSettings().setBizContactsLastSync(null);
                if (SettingsManager.getInstance().isBusinessContactBackupEnabled()) {
                    repository.deleteAllGroups();
                    repository.deleteAllBusinessContacts();
                    new SyncBusinessContactsAsyncTask(null, SyncBusinessContactsAsyncTask.SyncMode.delta).execute("");
                } else {
                    new SyncSecureChannelsAsyncTask(null).execute("");
                }
                // getPendingMessages runs on the calling thread and loops until the server stops
                // returning a paging token, so this method does not return before all pending
                // message pages are fetched; the voicemail task is started after that loop ends.
                getPendingMessages();
                new SyncVoiceMailsAsyncTask().execute("");
            }
        }
        catch (Exception e) {
            Log.logError(TAG, "completeEnrollment err: " + e.getMessage(), e);
        }
        return success;
    }

    /**
     * Refreshes the stored server public key. It sends an empty PlumServiceRequest and, when
     * processStatus succeeds, decrypts the reply and overwrites the key in PlumKeyStore; on a
     * failed status or an exception the stored key is left as it was and nothing is reported to
     * the caller.
     */
    public static void getPlumKeys()
    {
        try
        {
            Gson gson = new Gson();
            PlumServiceRequest request = new PlumServiceRequest();
            String requestJSON = gson.toJson(request, PlumServiceRequest.class);
            Log.log(Log.DEBUG, TAG, "PlumServiceRequest jsonRequest: getPlumKeys" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.GetPlumKeys);
            if(serverResponse.processStatus())
            {
                String unencReplyMessage = serverResponse.getUnencryptedResponse();
                GetPlumKeysResponse plumKeysResponse = gson.fromJson(unencReplyMessage, GetPlumKeysResponse.class);

                String serverPublicKey = plumKeysResponse.getServerPublicKey();
                PlumKeyStore.saveServerPublicKeyInKeyStore(WelvaNex.getAppContext(), serverPublicKey);
            }
        } catch (Exception e)
        {
            Log.logError(TAG, "getPlumKeys err: " + e.getMessage(), e);
        }
    }
    /**
     * Pattern shared by most update methods below: the PlumServiceResponse is returned after
     * processStatus has been called on it, and the caller reads its status or error message. null
     * means the call threw before a response object was obtained; an exception thrown by
     * processStatus still returns the response.
     */
    public static PlumServiceResponse updateUserEmail(String email)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateUserEmailRequest request = new UpdateUserEmailRequest(email);
            String requestJSON = gson.toJson(request, UpdateUserEmailRequest.class);
            Log.log(Log.DEBUG, TAG, "UpdateUserEmail jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateUserEmailUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateUserEmail err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Sends the new caller ID display name. Same return contract as updateUserEmail: the response
     * object once processStatus has run, or null if sending threw.
     */
    public static PlumServiceResponse updateCallerIDDisplayName(String displayName)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateUserCallerIDNameRequest request = new UpdateUserCallerIDNameRequest(displayName);
            String requestJSON = gson.toJson(request, UpdateUserCallerIDNameRequest.class);
            Log.log(Log.DEBUG, TAG, "UpdateUserCallerIDNameRequest jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateUserCallerIDNameUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateCallerIDDisplayName err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Pushes device settings with a request built from no arguments here; the outcome is not
     * returned, so a failed update is visible only in the log.
     */
    public static void updateDeviceSettings()
    {
        try
        {
            Gson gson = new Gson();
            UpdateDeviceSettingsRequest request = new UpdateDeviceSettingsRequest();
            String requestJSON = gson.toJson(request, UpdateDeviceSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "UpdateDeviceSettings jsonRequest: " + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateDeviceSettingsUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateDeviceSettings err: " + e.getMessage(), e);
        }
    }
    /**
     * Checks an extension and password with the server. Unlike most methods, only a fixed text is
     * logged instead of the request JSON. Returns the response after processStatus, or null if
     * sending threw.
     */
    public static PlumServiceResponse authenticateUser(String extension, String password)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            AuthenticateUserRequest request = new AuthenticateUserRequest(extension, password);
            String requestJSON = gson.toJson(request, AuthenticateUserRequest.class);
            Log.log(Log.DEBUG, TAG, "authenticateUser jsonRequest");
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.AuthenticateUserUrl);
            serverResponse.processStatus();
        } catch (Exception e)
        {
            Log.logError(TAG, "authenticateUser err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Acknowledges a server item by its ID with a result string. The status is processed but not
     * returned, so a failed acknowledgement is only logged and the caller cannot retry based on
     * it.
     */
    public static void AcknowledgeServer(int ID, String Result)
    {
        try
        {
            Gson gson = new Gson();
            AcknowledgeServerRequest request = new AcknowledgeServerRequest(ID, Result);
            String requestJSON = gson.toJson(request, AcknowledgeServerRequest.class);
            Log.log(Log.DEBUG, TAG, "AcknowledgeServer jsonRequest: " + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.AcknowledgeServerUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "AcknowledgeServer err: " + e.getMessage(), e);
        }
    }

    /**
     * Sets which number is primary. Returns the processStatus result as a plain boolean, so the
     * caller cannot read the server's error message; false covers both a rejected request and an
     * exception.
     */
    public static boolean updatePrimaryPlumPlusNo(String extension)
    {
        boolean success = false;
        try
        {
            Gson gson = new Gson();
            UpdatePrimaryDIDRequest request = new UpdatePrimaryDIDRequest(extension);
            String requestJSON = gson.toJson(request, UpdatePrimaryDIDRequest.class);
            Log.log(Log.DEBUG, TAG, "updatePrimaryPlumPlusNo jsonRequest: " + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdatePrimaryPlumPlusNoUrl);
            success = serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updatePrimaryPlumPlusNo err: " + e.getMessage(), e);
        }
        return success;
    }

    /**
     * Returns the blocked numbers from the server, or null when the status fails or an exception
     * occurs. Callers must treat null as no answer, which differs from a list the server returned
     * empty.
     */
    public static List<String> getBlockedNumbers()
    {
        List<String> numbers = null;
        try
        {
            Gson gson = new Gson();
            PlumServiceRequest request = new PlumServiceRequest();
            String requestJSON = gson.toJson(request, PlumServiceRequest.class);
            Log.log(Log.DEBUG, TAG, "getBlockedNumbers jsonRequest: " + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.GetBlockedNumbersUrl);
            if(serverResponse.processStatus())
            {
                String unencReplyMessage = serverResponse.getUnencryptedResponse();
                GetBlockedNumbersResponse blockedNumbersResponse = gson.fromJson(unencReplyMessage, GetBlockedNumbersResponse.class);
                numbers = blockedNumbersResponse.getBlockedNumbers();
            }
        } catch (Exception e) {
            Log.logError(TAG, "getBlockedNumbers err: " + e.getMessage(), e);
        }
        return numbers;
    }

    /**
     * Adds one number with a display name to the block list; returns the response after
     * processStatus, or null if sending threw.
     */
    public static PlumServiceResponse addBlockedNumber(String phoneNumber, String name)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            BlockedNumberRequest request = new BlockedNumberRequest(phoneNumber, name);
            String requestJSON = gson.toJson(request, BlockedNumberRequest.class);
            Log.log(Log.DEBUG, TAG, "addBlockedNumber jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.AddBlockedNumberUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "addBlockedNumber err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Removes all given numbers in a single request. The result is one boolean from processStatus
     * for the whole list; no per-number outcome is reported, and an exception also yields false.
     */
    public static boolean removeBlockedNumbers(List<String> numbers)
    {
        boolean success = false;
        try
        {
            Gson gson = new Gson();
            RemoveBlockedNumbersRequest request = new RemoveBlockedNumbersRequest(numbers);
            String requestJSON = gson.toJson(request, RemoveBlockedNumbersRequest.class);
            Log.log(Log.DEBUG, TAG, "removeBlockedNumbers jsonRequest: " + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.RemoveBlockedNumbersUrl);
            success = serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "removeBlockedNumbers err: " + e.getMessage(), e);
        }
        return success;
    }

    /**
     * All settings are copied into one request in parameter order and sent to
     * UpdateCallFwdNumberUrl. Nothing here checks the numbers, time settings or noAnserMode, so
     * the caller must pass values the server accepts.
     */
    public static PlumServiceResponse updateCallFwdSettings(boolean status, List<CallForwardNumber> phoneNumbers, DetailedTimeSettings timeSettings, boolean fwdOnBusy, boolean fwdOnNoAnswer, String noAnserMode, CallForwardNumber failOverNumber)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateCallFwdSettingsRequest request = new UpdateCallFwdSettingsRequest(status, phoneNumbers, timeSettings, fwdOnBusy, fwdOnNoAnswer, noAnserMode, failOverNumber);
            String requestJSON = gson.toJson(request, UpdateCallFwdSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "updateCallFwdSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateCallFwdNumberUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateCallFwdSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Sends the PSTN status flag and both number strings unchanged; returns the response after
     * processStatus, or null if sending threw.
     */
    public static PlumServiceResponse updateCallPSTNSettings(boolean status, String pstnDIDNumber, String did)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateCallPSTNSettingsRequest request = new UpdateCallPSTNSettingsRequest(status, pstnDIDNumber, did);
            String requestJSON = gson.toJson(request, UpdateCallPSTNSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "updateCallPSTNSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateCallPSTNSettingsUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateCallPSTNSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Same shape as updateCallPSTNSettings, plus the incoming and outgoing recording flags, and it
     * posts to a separate endpoint.
     */
    public static PlumServiceResponse UpdateCallInPSTNSettings(boolean status, String pstnDIDNumber, String did, boolean inRecording, boolean outRecording)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateCallInPSTNSettingsRequest request = new UpdateCallInPSTNSettingsRequest(status, pstnDIDNumber, did, inRecording, outRecording);
            String requestJSON = gson.toJson(request, UpdateCallInPSTNSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "UpdateCallInPSTNSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateCallInPSTNSettingsUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "UpdateCallInPSTNSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Asks the server to set up an outgoing PSTN call to destinationNumber with the enterPin flag
     * passed through. No call state is kept in this method; the caller reads the outcome from the
     * returned response.
     */
    public static PlumServiceResponse InitiateOutgoingPSTNCall(boolean enterPin, String destinationNumber)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            InitiateOutgoingPSTNCallRequest request = new InitiateOutgoingPSTNCallRequest(enterPin, destinationNumber);
            String requestJSON = gson.toJson(request, InitiateOutgoingPSTNCallRequest.class);
            Log.log(Log.DEBUG, TAG, "InitiateOutgoingPSTNCall jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.InitiateOutgoingPSTNCall);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "InitiateOutgoingPSTNCall err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Auto-reply settings are sent as given, including the int unregisteredUsers, which is
     * forwarded without any range check here.
     */
    public static PlumServiceResponse updateMessageAutoReplySettings(boolean status, boolean inBizHours, String messageText, DetailedTimeSettings timeSettings, int unregisteredUsers)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateMessageAutoReplySettingsRequest request = new UpdateMessageAutoReplySettingsRequest(status, inBizHours, messageText, timeSettings, unregisteredUsers);
            String requestJSON = gson.toJson(request, UpdateMessageAutoReplySettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "updateMessageAutoReplySettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateMessageAutoReplyUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateMessageAutoReplySettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * The four recording flags are sent in one request in parameter order; returns the response
     * after processStatus, or null if sending threw.
     */
    public static PlumServiceResponse updateCallRecordSettings(boolean incoming, boolean outgoing, boolean secureChannel, boolean plumCalls)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateCallRecordSettingsRequest request = new UpdateCallRecordSettingsRequest(incoming, outgoing, secureChannel, plumCalls);
            String requestJSON = gson.toJson(request, UpdateCallRecordSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "updateCallRecordSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateCallRecordSettingsUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateCallRecordSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Updates the backup status and the contacts backup flag. The local backup setting read
     * elsewhere through SettingsManager is not changed by this method.
     */
    public static PlumServiceResponse UpdateBackupPlanSettings(boolean status, boolean contacts)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateBackupSettingsRequest request = new UpdateBackupSettingsRequest(status, contacts);
            String requestJSON = gson.toJson(request, UpdateBackupSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "UpdateBackupPlanSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateBackupSettingsUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "UpdateBackupPlanSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Sends a text to one phone number through the service. The message is not written to the
     * local database here; any local saving is up to the caller.
     */
    public static PlumServiceResponse SendMessage(String toPhoneNumber, String messageText)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            SendMessageRequest request = new SendMessageRequest(toPhoneNumber, messageText);
            String requestJSON = gson.toJson(request, SendMessageRequest.class);
            Log.log(Log.DEBUG, TAG, "SendMessage jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.SendMessageUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "SendMessage err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Sends the signature flag and text unchanged; returns the response after processStatus, or
     * null if sending threw.
     */
    public static PlumServiceResponse updateMessageSignatureSettings(boolean status, String signatureText)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateMessageSignatureSettingsRequest request = new UpdateMessageSignatureSettingsRequest(status, signatureText);
            String requestJSON = gson.toJson(request, UpdateMessageSignatureSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "updateMessageSignatureSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateMessageSignatureUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateMessageSignatureSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Sends the DND status, the three areas it applies to and the time window in one request.
     */
    public static PlumServiceResponse updateDNDSettings(boolean status, boolean applyDNDToCalls, boolean applyDNDToMessages, boolean applyDNDToAlerts, DetailedTimeSettings timeSettings)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateDNDSettingsRequest request = new UpdateDNDSettingsRequest(status, applyDNDToCalls, applyDNDToMessages, applyDNDToAlerts, timeSettings);
            String requestJSON = gson.toJson(request, UpdateDNDSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "updateDNDSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateDNDSettingsUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateDNDSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * The voicemail status is an int passed through unchanged, not a boolean like the other status
     * fields.
     */
    public static PlumServiceResponse updateVMSettings(int status)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateVMSettingsRequest request = new UpdateVMSettingsRequest(status);
            String requestJSON = gson.toJson(request, UpdateVMSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "updateVMSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateVMSettingsUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateVMSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Sends the voicemail alert status with the email and SMS delivery flags.
     */
    public static PlumServiceResponse updateVMAlertSettings(boolean status, boolean sendEmail, boolean sendSMS)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateVMAlertSettingsRequest request = new UpdateVMAlertSettingsRequest(status, sendEmail, sendSMS);
            String requestJSON = gson.toJson(request, UpdateVMAlertSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "updateVMAlertSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateVMAlertSettingsUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateVMAlertSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Sends the text-to-email status with flags for including the message body and attachments.
     */
    public static PlumServiceResponse updateTextToEmailSettings(boolean status, boolean sendBody, boolean sendAttachment)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateTextToEmailSettingsRequest request = new UpdateTextToEmailSettingsRequest(status, sendBody, sendAttachment);
            String requestJSON = gson.toJson(request, UpdateTextToEmailSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "updateTextToEmailSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateTextToEmailSettingsUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateTextToEmailSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * All six notification flags are sent together, so the caller must pass the current value of
     * every flag, not just the one being changed.
     */
    public static PlumServiceResponse updateAppNotificationSettings(boolean soundOnNotification, boolean vibrateOnNotification, boolean displayNotifyBadge, boolean displayMessagePreview, boolean notifyOnCall, boolean notifyOnMessages)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateAppNotificationSettingsRequest request = new UpdateAppNotificationSettingsRequest(soundOnNotification, vibrateOnNotification, displayNotifyBadge, displayMessagePreview, notifyOnCall, notifyOnMessages);
            String requestJSON = gson.toJson(request, UpdateAppNotificationSettingsRequest.class);
            Log.log(Log.DEBUG, TAG, "updateAppNotificationSettings jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateAppNotificationSettingsUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateAppNotificationSettings err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * success starts as true and is replaced by processStatus only when a response object arrives,
     * so if sending the request throws, the method still returns true; only a reply whose status
     * fails gives false.
     */
    public static boolean logOutUser()
    {
        boolean success = true;

        try
        {
            Gson gson = new Gson();
            PlumServiceRequest request = new PlumServiceRequest();
            String requestJSON = gson.toJson(request, PlumServiceRequest.class);
            Log.log(Log.DEBUG, TAG, "PlumServiceRequest jsonRequest: logOutUser" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.LogOutUrl);
            success = serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "logOutUser err: " + e.getMessage(), e);
        }
        return success;
    }

    /**
     * Returns the parsed credit reply, or null on a failed status or exception. On success the
     * balance is also cached in app settings through ConvertUtils.cInt, so the cached value and
     * the returned object come from the same reply; on failure the cached value is left untouched.
     */
    public static CheckAvailableCreditsResponse checkAvailableCredits()
    {
        CheckAvailableCreditsResponse creditResponse = null;

        try
        {
            Gson gson = new Gson();
            PlumServiceRequest request = new PlumServiceRequest();
            String requestJSON = gson.toJson(request, PlumServiceRequest.class);
            Log.log(Log.DEBUG, TAG, "PlumServiceRequest jsonRequest: checkAvailableCredits" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.CheckAvailableCreditsUrl);
            if(serverResponse.processStatus())
            {
                String unencReplyMessage = serverResponse.getUnencryptedResponse();
                creditResponse = gson.fromJson(unencReplyMessage, CheckAvailableCreditsResponse.class);
                SettingsManager.getInstance().getAppSettings().setAvailableCredits(ConvertUtils.cInt(creditResponse.getAvailableCredits()));
            }
        } catch (Exception e) {
            Log.logError(TAG, "checkAvailableCredits err: " + e.getMessage(), e);
        }
        return creditResponse;
    }

    /**
     * Sends a ping and applies its reply: saves the settings, starts one PushWorker per order
     * action, logs each purchase as a plan buy, requests a push token on later pings when none is
     * stored, and moves the next ping time. Returns true only when all of that finishes without
     * throwing. It is static synchronized, so concurrent calls run one after another.
     */
    synchronized static boolean pingServer(boolean firstPing) {
        boolean success = false;

        try
        {
            Gson gson = new Gson();
            PingServerRequest request = new PingServerRequest();
            request.setFirstPing(firstPing);
            String requestJSON = gson.toJson(request, PingServerRequest.class);
            Log.log(Log.DEBUG, TAG, "pingServer jsonRequest: " + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.PingiPlumServerUrl);
            if(serverResponse.processStatus())
            {
                String unencReplyMessage = serverResponse.getUnencryptedResponse();
                // Only the "settings" object inside the decrypted reply is mapped to
                // welvaNexSettings.
                String settingsJSON = JsonUtils.getInnerString(JsonUtils.newJSON(unencReplyMessage), JSON_SETTINGS);
                // If the reply has no settings object, or its lists are missing, a later step
                // throws; because savePlumSettings has already run by then, the new settings stay
                // saved while the ping is reported as failed.
                welvaNexSettings upSettings = gson.fromJson(settingsJSON, welvaNexSettings.class);
                SettingsManager.getInstance().savePlumSettings(upSettings);
                // Each order action gets its own PushWorker thread, started here without waiting
                // for it, so these workers may still be running after pingServer returns.
                for(Action action : upSettings.getOrderDetails())
                {
                    new PushWorker(action).start();
                }
                for(Purchase purchase: upSettings.getPurchases())
                {
                    LogEventUtils.LogBuyPlanSuccessful(purchase.getProductID(), purchase.getAmount(), TAG);
                }
                // Skipped on the first ping; on later pings a push token is requested only when no
                // push registration ID is stored yet.
                if(!firstPing && TextUtils.isEmpty(SettingsManager.getInstance().getAppSettings().getPushRegID()))
                    PushUtils.getPushToken();
                // The next ping time is updated only after a successful ping, so a failed ping
                // does not move it.
                PingUtils.updateNextPingTime();
                success = true;
            }
        }
        catch (Exception e) {
            Log.logError(TAG, "pingServer err: " + e.getMessage(), e);
        }
        return success;
    }

    /**
     * Looks up peer details for the IDs passed as one string. Returns an empty
     * GetPeerMappingsResponse instead of null on a failed status or exception, so callers can read
     * it without a null check.
     */
    public static GetPeerMappingsResponse getMissingPeerInfo(String peerIdList)
    {
        GetPeerMappingsResponse peerResponse = new GetPeerMappingsResponse();
        try
        {
            Gson gson = new Gson();
            GetPeerMappingsRequest request = new GetPeerMappingsRequest(peerIdList);
            String requestJSON = gson.toJson(request, GetPeerMappingsRequest.class);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.GetPeerMappings);
            if(serverResponse.processStatus())
                peerResponse = gson.fromJson(serverResponse.getUnencryptedResponse(), GetPeerMappingsResponse.class);
        } catch (Exception e) {
            Log.logError(TAG, "getMissingPeerInfo err: " + e.getMessage(), e);
        }
        return peerResponse;
    }

    /**
     * Sends a caller-built request and hands the full decrypted reply to
     * ConversationController.syncConversationsInDB; a failed status or exception leaves the local
     * conversations unchanged and is only logged.
     */
    public static void syncConversations(SyncConversationsRequest adminRequest)
    {
        try
        {
            Gson gson = new Gson();
            String requestJSON = gson.toJson(adminRequest, SyncConversationsRequest.class);
            Log.log(Log.DEBUG, TAG, "syncConversations jsonRequest:" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.SyncConversationsUrl);
            if(serverResponse.processStatus())
            {
                String jsonResponse = serverResponse.getUnencryptedResponse();
                Log.log(Log.DEBUG, TAG, "syncConversations response: " + jsonResponse);
                SyncConversationsResponse syncResponse = gson.fromJson(jsonResponse, SyncConversationsResponse.class);
                ConversationController.getInstance().syncConversationsInDB(syncResponse);
            }
        } catch (Exception e)
        {
            Log.logError(TAG, "syncConversations err: " + e.getMessage(), e);
        }
    }

    /**
     * Posts a purchase receipt through the enrollment endpoint and parses the raw reply straight
     * into SaveOrderReceiptResponse, without processStatus. Returns null for an empty reply, a
     * parse error or a thrown request, so the caller must tell success from failure using the
     * parsed object.
     */
    public static SaveOrderReceiptResponse saveOrderReceipt(SaveOrderReceiptRequest adminRequest)
    {
        SaveOrderReceiptResponse purchasesResponse = null;
        try
        {
            Gson gson = new Gson();
            String requestJSON = gson.toJson(adminRequest, SaveOrderReceiptRequest.class);
            Log.log(Log.DEBUG, TAG, "saveOrderReceipt jsonRequest: " + requestJSON);
            String jsonResponse = Server.getEnrollAPIResponse(requestJSON, WebService.SaveOrderReceipt);
            if(!TextUtils.isEmpty(jsonResponse))
            {
                try
                {
                    purchasesResponse = gson.fromJson(jsonResponse, SaveOrderReceiptResponse.class);
                } catch(Exception e)
                {
                    Log.logError(TAG, "serverResponse error = ", e);
                }
            }
        } catch (Exception e)
        {
            Log.logError(TAG, "saveOrderReceipt err: " + e.getMessage(), e);
        }
        return purchasesResponse;
    }

    /**
     * Fetches one page of message logs, saves a conversation and the message for each entry, and
     * broadcasts an intent for each newly inserted message. The returned SyncResponse carries the
     * server status and error message whenever a reply object arrived, and the next paging token
     * only when the status succeeded.
     */
    public static SyncResponse getMessageLogs(String PagingToken)
    {
        SyncResponse syncResponse = new SyncResponse();
        try
        {
            Gson gson = new Gson();
            SyncMessageLogsRequest request = new SyncMessageLogsRequest();
            request.setPagingToken(PagingToken);
            String requestJSON = gson.toJson(request, SyncMessageLogsRequest.class);
            Log.log(Log.DEBUG, TAG, "getMessageLogs jsonRequest:" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.SyncMessageLogs);
            // Status and error are copied before checking success so a failed page still tells the
            // caller why.
            boolean success = serverResponse.processStatus();
            syncResponse.setErrorMessage(serverResponse.getErrorMessage());
            syncResponse.setStatus(serverResponse.getStatus());
            if(success)
            {
                String jsonResponse = serverResponse.getUnencryptedResponse();
                Log.log(Log.DEBUG, TAG, "getMessageLogs response: " + jsonResponse);
                ConversationController conversationController = ConversationController.getInstance();
                SyncMessageLogsResponse messageResponse = gson.fromJson(jsonResponse, SyncMessageLogsResponse.class);
                syncResponse.setPagingToken(messageResponse.getPagingToken());
                Log.log(Log.DEBUG, TAG, "getMessageLogs response pagingToken: " + syncResponse.getPagingToken());
                List<MessageList> messageList = messageResponse.getMessageList();
                if(messageList != null)
                {
                    Log.log(Log.DEBUG, TAG, "getMessageLogs response message list count: " + messageList.size());
                    for(MessageList listMessage : messageList)
                    {
                        // A fresh Conversation is built for each message from its list entry, and
                        // saveConversation below is called for every message, even when several
                        // messages share one conversation ID.
                        Message message = listMessage.toMessage();
                        Conversation conversation = new Conversation();
                        try
                        {
                            if(listMessage.getPeersMappings() != null)
                            {
                                // Peers are typed by their number: a number starting with "+"
                                // becomes ContactType_Device, anything else becomes
                                // ContactType_Plum. Example: "+15550100" is typed Device, while
                                // "2041" is typed Plum and, if it equals my extension ignoring
                                // case, also gets my name.
                                for(int i = 0; i < listMessage.getPeersMappings().size(); i++)
                                {
                                    ConversationPeer peerMapping = listMessage.getPeersMappings().get(i);
                                    if(peerMapping.getPeerNumber().startsWith("+"))
                                        peerMapping.setPeerType(ContactType.ContactType_Device); //set type as device
                                    else
                                    {
                                        if(peerMapping.getPeerNumber().equalsIgnoreCase(ConversationController.getMyExtension())) //set name if its me
                                            peerMapping.setPeerName(ConversationController.getMyName());
                                        peerMapping.setPeerType(ContactType.ContactType_Plum);
                                    }

                                    // Each peer is tied to the message's conversation ID and
                                    // marked ACTIVE before being added, whatever state it came
                                    // with.
                                    peerMapping.setConversationHashId(listMessage.getConversationID());
                                    peerMapping.setState(ConversationPeer.ConversationPeerState.ACTIVE);

                                    conversation.addPeer(peerMapping);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // A peer-mapping error is logged and the message is still saved, with
                            // only the peers added before the error.
                            Log.logError(TAG, "getConversationPeersFromJSONArray", e);
                        }
                        // Owner is set only when non-empty, so an empty owner in the reply keeps
                        // the Conversation's default.
                        if(!TextUtils.isEmpty(listMessage.getOwner()))
                            conversation.setOwner(listMessage.getOwner());
                        conversation.setGroup(listMessage.isGroup());
                        conversation.setHashId(listMessage.getConversationID());
                        conversation.setStarterExtension(listMessage.getFrom());
                        conversationController.saveConversation(conversation);
                        // Only a MESSAGE_INSERT_SUCCESS result triggers the broadcast; any other
                        // insert result sends no new-message intent for that message.
                        int insertStatus = conversationController.saveMessage(message);
                        if(insertStatus == Message.MESSAGE_INSERT_SUCCESS)
                        {
                            // The intent is limited to this app's package with setPackage and
                            // carries the inbox message type, the conversation hash ID and the
                            // message GUID for the receiver.
                            Intent notificationIntent = new Intent("com.welvanex.android.receiver.broadcast.receivenewmessage");
                            notificationIntent.putExtra("MessageType", Message.MESSAGE_TYPE_INBOX);
                            notificationIntent.putExtra("ConversationId", conversation.getHashId());
                            notificationIntent.putExtra("MessageGuid", message.getMessageId());
                            notificationIntent.setPackage(WelvaNex.getAppContext().getPackageName());
                            WelvaNex.getAppContext().sendBroadcast(notificationIntent);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.logError(TAG, "getMessageLogs err: " + e.getMessage(), e);
        }
        return syncResponse;
    }

    /**
     * Drains pending messages page by page: the first call sends an empty token, and each later
     * call sends the token from the previous reply. The loop runs while the token is non-empty;
     * for example, replies with tokens "p2", "p3" and then "" make three calls. There is no page
     * limit here, so the loop ends only when the server stops sending a token.
     */
    public static void getPendingMessages()
    {
        String newPagingToken = "";
        do
        {
            newPagingToken = NetworkUtils.receiveMessages(newPagingToken).getPagingToken();
            Log.log(Log.DEBUG, TAG, "getPendingMessages newPagingToken: " + newPagingToken);
        } while(!TextUtils.isEmpty(newPagingToken));
    }

    /**
     * Fetches one page of pending messages, runs each through MessagingHelper.processNewMessage as
     * an inbox message, then acknowledges all their IDs in one request. If processing any message
     * throws, the loop stops and no ID of that page is acknowledged. The paging token is set only
     * on a successful status.
     */
    private static SyncResponse receiveMessages(String newPagingToken)
    {
        SyncResponse syncResponse = new SyncResponse();
        try
        {
            Gson gson = new Gson();
            SyncMessageLogsRequest request = new SyncMessageLogsRequest();
            request.setPagingToken(newPagingToken);
            String requestJSON = gson.toJson(request, SyncMessageLogsRequest.class);
            Log.log(Log.DEBUG, TAG, "receiveMessages jsonRequest:" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.ReceiveMessages);
            boolean success = serverResponse.processStatus();
            syncResponse.setErrorMessage(serverResponse.getErrorMessage());
            syncResponse.setStatus(serverResponse.getStatus());
            if(success)
            {
                String jsonResponse = serverResponse.getUnencryptedResponse();
                Log.log(Log.DEBUG, TAG, "receiveMessages response: " + jsonResponse);
                ReceiveMessagesResponse messageResponse = gson.fromJson(jsonResponse, ReceiveMessagesResponse.class);
                syncResponse.setPagingToken(messageResponse.getPagingToken());
                Log.log(Log.DEBUG, TAG, "receiveMessages response pagingToken: " + syncResponse.getPagingToken());
                List<CachedMessage> messageList = messageResponse.getMessages();
                if(messageList != null)
                {
                    Log.log(Log.DEBUG, TAG, "receiveMessages response message list count: " + messageList.size());
                    List<String> idList = new ArrayList<>();
                    for(CachedMessage cachedMessage: messageList)
                    {
                        // An empty first argument and SipManager.MESSAGE_TYPE_INBOX are passed for
                        // every cached message; the ID is added only after processing returns, so
                        // only messages processed without error are collected.
                        MessagingHelper.processNewMessage("", cachedMessage.getMessage(), SipManager.MESSAGE_TYPE_INBOX);
                        idList.add(cachedMessage.getId());
                    }
                    // An empty page sends no acknowledgement request.
                    if(!idList.isEmpty())
                        AcknowledgeReceivedMessages(idList);
                }
            }
        }
        catch (Exception e)
        {
            Log.logError(TAG, "receiveMessages err: " + e.getMessage(), e);
        }
        return syncResponse;
    }

    /**
     * Acknowledges the given message IDs in one request. The result is not returned, so a failed
     * acknowledgement is only logged and the caller does not retry it.
     */
    private static void AcknowledgeReceivedMessages(List<String> IDList)
    {
        try
        {
            Gson gson = new Gson();
            ReceiveMessagesAckRequest request = new ReceiveMessagesAckRequest(IDList);
            String requestJSON = gson.toJson(request, ReceiveMessagesAckRequest.class);
            Log.log(Log.DEBUG, TAG, "AcknowledgeReceivedMessages jsonRequest: " + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.ReceiveMessagesAck);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "AcknowledgeReceivedMessages err: " + e.getMessage(), e);
        }
    }

    /**
     * Syncs voicemails and returns the processStatus result, regardless of how many voicemails
     * were processed. Each voicemail is processed in its own try, so one failing entry is logged
     * and the rest still run; then deleteOldVoicemailsInDB receives the full list from the server.
     */
    public static boolean getVoiceMailLogs()
    {
        boolean success = false;
        try
        {
            Gson gson = new Gson();
            PlumServiceRequest request = new PlumServiceRequest();
            String requestJSON = gson.toJson(request, PlumServiceRequest.class);
            Log.log(Log.DEBUG, TAG, "getVoiceMailLogs jsonRequest:" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.SyncVoiceMailLogs);
            success = serverResponse.processStatus();
            if(success)
            {
                String jsonString = serverResponse.getUnencryptedResponse();
                SyncVoiceMailLogsResponse syncVoiceMailLogsResponse = gson.fromJson(jsonString, SyncVoiceMailLogsResponse.class);
                List<VoiceMail> voicemails = syncVoiceMailLogsResponse.getVoicemails();
                // A missing or empty list skips both processing and the deleteOldVoicemailsInDB
                // call, so this method removes no local voicemails in that case.
                if(voicemails != null && !voicemails.isEmpty())
                {
                    for(VoiceMail voiceMail : voicemails)
                    {
                        try
                        {
                            VMUtils.processVoicemail(voiceMail, false);
                        } catch (Exception e)
                        {
                            Log.logError(TAG, "getVoiceMailLogs processVoicemail", e);
                        }
                    }
                    WelvaNex.getDBUtil().deleteOldVoicemailsInDB(voicemails);
                }
            }
        }
        catch (Exception e) {
            Log.logError(TAG, "getVoiceMailLogs err: " + e.getMessage(), e);
        }
        return success;
    }

    /**
     * Returns the server's call recordings, or null when the status fails or an exception occurs;
     * nothing is stored locally here.
     */
    public static List<CallRecording> getCallRecordings()
    {
        List<CallRecording> callRecordingList = null;
        try
        {
            Gson gson = new Gson();
            PlumServiceRequest request = new PlumServiceRequest();
            String requestJSON = gson.toJson(request, PlumServiceRequest.class);
            Log.log(Log.DEBUG, TAG, "getCallRecordings jsonRequest:" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.SyncCallRecordings);
            if(serverResponse.processStatus())
            {
                String jsonString = serverResponse.getUnencryptedResponse();
                SyncCallRecordingsResponse syncCallRecordingsResponse = gson.fromJson(jsonString, SyncCallRecordingsResponse.class);
                callRecordingList = syncCallRecordingsResponse.getRecordings();
            }
        }
        catch (Exception e) {
            Log.logError(TAG, "getCallRecordings err: " + e.getMessage(), e);
        }
        return callRecordingList;
    }

    /**
     * Deletes the recordings with the given call IDs in one request and returns the single status
     * from processStatus; false also covers an exception.
     */
    public static boolean deleteCallRecordings(List<String> callIdList)
    {
        boolean success = false;
        try
        {
            Gson gson = new Gson();
            DeleteCallRecordingsRequest request = new DeleteCallRecordingsRequest(callIdList);
            String requestJSON = gson.toJson(request, DeleteCallRecordingsRequest.class);
            Log.log(Log.DEBUG, TAG, "deleteCallRecordings jsonRequest:" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.DeleteCallRecordings);
            success = serverResponse.processStatus();
        }
        catch (Exception e) {
            Log.logError(TAG, "deleteCallRecordings err: " + e.getMessage(), e);
        }
        return success;
    }

    /**
     * Sends a caller-built search request and returns the response after processStatus, leaving
     * parsing of the found numbers to the caller; null if sending threw.
     */
    public static PlumServiceResponse searchPhoneNumber(SearchPhoneNumbersRequest phoneNumberRequest)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            String requestJSON = gson.toJson(phoneNumberRequest, SearchPhoneNumbersRequest.class);
            Log.log(Log.DEBUG, TAG, "searchPhoneNumber jsonRequest:" + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.SearchPhoneNumbersURL);
            serverResponse.processStatus();
        }
        catch (Exception e) {
            Log.logError(TAG, "searchPhoneNumber err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Returns the server's text templates, or null when the status fails or an exception occurs.
     */
    public static List<TextTemplate> getTextTemplates()
    {
        List<TextTemplate> textTemplates = null;
        try
        {
            Gson gson = new Gson();
            PlumServiceRequest request = new PlumServiceRequest();
            String requestJSON = gson.toJson(request, PlumServiceRequest.class);
            Log.log(Log.DEBUG, TAG, "getTextTemplates jsonRequest:" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.GetTextTemplatesUrl);
            if(serverResponse.processStatus())
            {
                String jsonString = serverResponse.getUnencryptedResponse();
                GetTextTemplatesResponse getTextTemplatesResponse = gson.fromJson(jsonString, GetTextTemplatesResponse.class);
                textTemplates = getTextTemplatesResponse.getTextTemplates();
            }
        }
        catch (Exception e) {
            Log.logError(TAG, "getTextTemplates err: " + e.getMessage(), e);
        }
        return textTemplates;
    }

    /**
     * Sends a template together with its enable flag; returns the response after processStatus, or
     * null if sending threw.
     */
    public static PlumServiceResponse updateTextTemplate(TextTemplate textTemplate, boolean enable)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateTextTemplateRequest request = new UpdateTextTemplateRequest(textTemplate, enable);
            String requestJSON = gson.toJson(request, UpdateTextTemplateRequest.class);
            Log.log(Log.DEBUG, TAG, "updateTextTemplate jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateTextTemplateUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateTextTemplate err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Fetches help pages through the enrollment endpoint. This reply is Base64 text that is
     * decoded (NO_WRAP) to UTF-8 JSON before parsing. A null or malformed reply makes decoding
     * throw, which is logged and returns null; an empty decoded string also returns null.
     */
    public static GetHelpPagesResponse getHelpPages()
    {
        try
        {
            Gson gson = new Gson();
            GetHelpPagesRequest request = new GetHelpPagesRequest();
            String requestJSON = gson.toJson(request, GetHelpPagesRequest.class);
            String jsonResponse = Server.getEnrollAPIResponse(requestJSON, WebService.GetHelpPages);
            byte[] data = Base64.decode(jsonResponse, Base64.NO_WRAP);
            jsonResponse = new String(data, StandardCharsets.UTF_8);
            if(!TextUtils.isEmpty(jsonResponse))
            {
                return gson.fromJson(jsonResponse, GetHelpPagesResponse.class);
            }
        }
        catch (Exception e) {
            Log.logError(TAG, "GetHelpPagesResponse err: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Sends the whole business contact as given; returns the response after processStatus, or null
     * if sending threw. The local copy is not updated here.
     */
    public static PlumServiceResponse updateBusinessContact(BusinessContact businessContact)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateBusinessContactRequest request = new UpdateBusinessContactRequest(businessContact);
            String requestJSON = gson.toJson(request, UpdateBusinessContactRequest.class);
            Log.log(Log.DEBUG, TAG, "UpdateBusinessContactRequest jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateBusinessContactUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateBusinessContact err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Sends the whole business contact group as given; returns the response after processStatus,
     * or null if sending threw.
     */
    public static PlumServiceResponse UpdateBusinessContactGroup(BusinessContactGroup businessContactGroup)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            UpdateBusinessContactGroupRequest request = new UpdateBusinessContactGroupRequest(businessContactGroup);
            String requestJSON = gson.toJson(request, UpdateBusinessContactGroupRequest.class);
            Log.log(Log.DEBUG, TAG, "UpdateBusinessContactGroupRequest jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateBusinessGroupUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "UpdateBusinessContactGroup err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Applies one page of business-contact changes from a caller-built request. Contacts and
     * groups are each written to the database only when present, so a reply may carry either or
     * both. The SyncResponse has status and error whenever a reply arrived, and the paging token
     * only on success.
     */
    public static SyncResponse syncBusinessContacts(SyncBusinessContactsRequest request)
    {
        SyncResponse syncResponse = new SyncResponse();
        try
        {
            Gson gson = new Gson();
            String requestJSON = gson.toJson(request, SyncBusinessContactsRequest.class);
            Log.log(Log.DEBUG, TAG, "syncBusinessContacts jsonRequest:" + requestJSON);
            PlumServiceResponse serverResponse = Server.getAppAPIResponse(requestJSON, WebService.SyncBusinessContactsUrl);
            boolean success = serverResponse.processStatus();
            syncResponse.setErrorMessage(serverResponse.getErrorMessage());
            syncResponse.setStatus(serverResponse.getStatus());
            if(success)
            {
                String jsonResponse = serverResponse.getUnencryptedResponse();
                Log.log(Log.DEBUG, TAG, "syncBusinessContacts response: " + jsonResponse);
                SyncBusinessContactsResponse contactsResponse = gson.fromJson(jsonResponse, SyncBusinessContactsResponse.class);
                syncResponse.setPagingToken(contactsResponse.getPagingToken());
                Log.log(Log.DEBUG, TAG, "syncBusinessContacts response pagingToken: " + syncResponse.getPagingToken());
                List<SyncBusinessContact> businessContacts = contactsResponse.getContacts();
                List<SyncBusinessContactGroup> businessContactGroups = contactsResponse.getGroups();
                if(businessContacts != null || businessContactGroups != null)
                {
                    if(businessContacts != null)
                    {
                        Log.log(Log.DEBUG, TAG, "syncBusinessContacts response contacts count: " + businessContacts.size());
                        WelvaNex.getDBUtil().updateSyncBusinessContactsInDB(businessContacts);
                    }
                    if(businessContactGroups != null)
                    {
                        Log.log(Log.DEBUG, TAG, "syncBusinessContacts response groups count: " + businessContactGroups.size());
                        WelvaNex.getDBUtil().updateSyncBusinessGroupsInDB(businessContactGroups);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.logError(TAG, "syncBusinessContacts err: " + e.getMessage(), e);
        }
        return syncResponse;
    }

    /**
     * Makes local secure channels match the server list. Local channel IDs missing from the reply
     * are deleted, then each server channel is attached to a business contact found by channel ID,
     * else by phone number, else newly created. A null channel list leaves local data unchanged,
     * but an empty list deletes every local channel. Returns the raw response, or null if sending
     * threw.
     */
    public static PlumServiceResponse syncSecureChannels()
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            PlumServiceRequest request = new PlumServiceRequest();
            String requestJSON = gson.toJson(request, PlumServiceRequest.class);
            Log.log(Log.DEBUG, TAG, "syncSecureChannels jsonRequest:" + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.SyncSecureChannelsUrl);
            if(serverResponse.processStatus())
            {
                String jsonResponse = serverResponse.getUnencryptedResponse();
                Log.log(Log.DEBUG, TAG, "syncSecureChannels response: " + jsonResponse);
                SyncSecureChannelsResponse channelsResponse = gson.fromJson(jsonResponse, SyncSecureChannelsResponse.class);
                List<SecureChannelData> secureChannels = channelsResponse.getChannels();
                if(secureChannels != null)
                {
                    Log.log(Log.DEBUG, TAG, "syncSecureChannels response channels count: " + secureChannels.size());
                    BusinessContactsRepository repo = new BusinessContactsRepository();
                    ArrayList<String> domainSecureChannelList = repo.getAllSecureChannelIds();
                    ArrayList<String> serverSecureChannelList = new ArrayList<>();
                    for(SecureChannelData secureChannelData : secureChannels)
                    {
                        serverSecureChannelList.add(secureChannelData.getChannelID());
                    }
                    // Example: local IDs ["A","B","C"] and server IDs ["B","D"] leave ["A","C"] to
                    // delete; "B" and "D" are then handled in the loop below.
                    domainSecureChannelList.removeAll(serverSecureChannelList);
                    for(String deletedSecureChannelId : domainSecureChannelList)
                    {
                        repo.deleteSecureChannel(deletedSecureChannelId);
                    }

                    for(SecureChannelData secureChannelData : secureChannels)
                    {
                        BusinessContact businessContact = repo.getBusinessContactBySecureChannelId(secureChannelData.getChannelID());
                        if(businessContact == null)
                        {
                            //lets check if there is any existing business contact with same number
                            ArrayList<BusinessContact> bumberBusinessContacts = repo.getBusinessContacts(secureChannelData.getPhoneNumber());
                            if(bumberBusinessContacts != null && !bumberBusinessContacts.isEmpty())
                                businessContact = bumberBusinessContacts.get(0);
                        }
                        if(businessContact == null)
                        {
                            // A new contact gets the channel name as first name and a single
                            // number labelled "Business".
                            businessContact = new BusinessContact();
                            businessContact.setFirstName(secureChannelData.getName());
                            ArrayList<BusinessContactPhoneNumber> phoneNumbers = new ArrayList<>();
                            phoneNumbers.add(new BusinessContactPhoneNumber("Business", secureChannelData.getPhoneNumber()));
                            businessContact.setPhoneNumbers(phoneNumbers);
                        }
                        // Channel ID, extension, status and the GMT modified time are overwritten
                        // on every sync, and insertOrReplaceBusinessContact stores the contact
                        // whether it was found or newly made.
                        businessContact.setSecureChannelID(secureChannelData.getChannelID());
                        businessContact.setSecureChannelExtension(secureChannelData.getExtension());
                        businessContact.setSecureChannelStatus(SecureChannelStatus.getEnum(secureChannelData.getStatus()));
                        businessContact.setLastModifiedDate(DeviceUtils.GetCurrentDateTimeInGMT());
                        repo.insertOrReplaceBusinessContact(businessContact);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.logError(TAG, "syncSecureChannels err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Requests a secure channel to an extension with an accompanying text; returns the response
     * after processStatus, or null if sending threw. The local channel list is not updated here.
     */
    public static PlumServiceResponse requestSecureChannel(String extension, String text)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            RequestSecureChannelRequest request = new RequestSecureChannelRequest(extension, text);
            String requestJSON = gson.toJson(request, RequestSecureChannelRequest.class);
            Log.log(Log.DEBUG, TAG, "requestSecureChannel jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.RequestSecureChannelUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "requestSecureChannel err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Answers a channel request with accept true or false; the local contact's channel status is
     * not changed by this method.
     */
    public static PlumServiceResponse acceptSecureChannel(String channelID, boolean accept)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            AcceptSecureChannelRequest request = new AcceptSecureChannelRequest(channelID, accept);
            String requestJSON = gson.toJson(request, AcceptSecureChannelRequest.class);
            Log.log(Log.DEBUG, TAG, "acceptSecureChannel jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.AcceptSecureChannelUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "acceptSecureChannel err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Deletes a channel on the server only; the matching local data is removed by the next
     * syncSecureChannels run or by the caller.
     */
    public static PlumServiceResponse deleteSecureChannel(String channelID)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            DeleteSecureChannelRequest request = new DeleteSecureChannelRequest(channelID);
            String requestJSON = gson.toJson(request, DeleteSecureChannelRequest.class);
            Log.log(Log.DEBUG, TAG, "deleteSecureChannel jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.DeleteSecureChannelUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "deleteSecureChannel err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Requests the voicemail greeting with an empty request; the greeting data stays in the
     * returned response for the caller to read.
     */
    public static PlumServiceResponse getVMGreeting()
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            PlumServiceRequest request = new PlumServiceRequest();
            String requestJSON = gson.toJson(request, PlumServiceRequest.class);
            Log.log(Log.DEBUG, TAG, "getVMGreeting jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.GetVMGreetingFileUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "getVMGreeting err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Sends a caller-built greeting request; returns the response after processStatus, or null if
     * sending threw.
     */
    public static PlumServiceResponse updateVMGreeting(UpdateVMGreetingRequest request)
    {
        PlumServiceResponse serverResponse = null;
        try
        {
            Gson gson = new Gson();
            String requestJSON = gson.toJson(request, UpdateVMGreetingRequest.class);
            Log.log(Log.DEBUG, TAG, "updateVMGreeting jsonRequest: " + requestJSON);
            serverResponse = Server.getAppAPIResponse(requestJSON, WebService.UpdateVMGreetingUrl);
            serverResponse.processStatus();
        } catch (Exception e) {
            Log.logError(TAG, "updateVMGreeting err: " + e.getMessage(), e);
        }
        return serverResponse;
    }

    /**
     * Creates an account through the enrollment endpoint with origin "device" and parses the raw
     * reply straight into LoginResponse, without processStatus. Returns null if the call throws;
     * Gson also returns null for an empty reply, so callers must check for null.
     */
    public static LoginResponse registerUser(String name, String extension, String howDidYouFindUs, String userPassword, String userEmail) {
        LoginResponse response = null;
        try
        {
            Gson gson = new Gson();
            RegisterUserRequest request = new RegisterUserRequest();
            request.setOrigin("device");
            request.setName(name);
            request.setUserId(extension);
            request.setHearAboutUs(howDidYouFindUs);
            request.setUserPassword(userPassword);
            request.setUserEmail(userEmail);
            String requestJSON = gson.toJson(request, RegisterUserRequest.class);
            Log.log(Log.DEBUG, TAG, "registerRequest jsonRequest");
            String jsonResponse = Server.getEnrollAPIResponse(requestJSON, WebService.RegisterUserUrl);
            response = gson.fromJson(jsonResponse, LoginResponse.class);
        }
        catch (Exception e) {
            Log.logError(TAG, "registerRequest err: " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * Starts enrollment for a user name and country and parses the raw reply into
     * StartEnrollmentResponse; null on an exception or an empty reply.
     */
    public static StartEnrollmentResponse startEnrollment(String extension, String country) {
        StartEnrollmentResponse response = null;
        try
        {
            Gson gson = new Gson();
            StartEnrollmentRequest request = new StartEnrollmentRequest();
            request.setUserName(extension);
            request.setCountry(country);
            String requestJSON = gson.toJson(request, StartEnrollmentRequest.class);
            Log.log(Log.DEBUG, TAG, "startEnrollment jsonRequest:" + requestJSON);
            String jsonResponse = Server.getEnrollAPIResponse(requestJSON, WebService.StartEnrollmentUrl);
            response = gson.fromJson(jsonResponse, StartEnrollmentResponse.class);
        }
        catch (Exception e) {
            Log.logError(TAG, "startEnrollment err: " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * Sends a caller-built code request and parses the raw reply into SendEnrollmentCodeResponse;
     * null on an exception or an empty reply.
     */
    public static SendEnrollmentCodeResponse sendEnrollmentCode(SendEnrollmentCodeRequest request) {
        SendEnrollmentCodeResponse response = null;
        try
        {
            Gson gson = new Gson();
            String requestJSON = gson.toJson(request, SendEnrollmentCodeRequest.class);
            Log.log(Log.DEBUG, TAG, "sendEnrollmentCode jsonRequest:" + requestJSON);
            String jsonResponse = Server.getEnrollAPIResponse(requestJSON, WebService.SendEnrollmentCodeUrl);
            response = gson.fromJson(jsonResponse, SendEnrollmentCodeResponse.class);
        }
        catch (Exception e) {
            Log.logError(TAG, "sendEnrollmentCode err: " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * Signs in with origin "device" and parses the raw reply into LoginResponse without
     * processStatus; only a fixed text is logged, not the request JSON. Null on an exception or an
     * empty reply.
     */
    public static LoginResponse signIn(String extension, String userPassword) {
        LoginResponse response = null;
        try
        {
            Gson gson = new Gson();
            SignInRequest request = new SignInRequest();
            request.setOrigin("device");
            request.setUserName(extension);;
            request.setUserPassword(userPassword);
            String requestJSON = gson.toJson(request, SignInRequest.class);
            Log.log(Log.DEBUG, TAG, "getSignin jsonRequest");
            String jsonResponse = Server.getEnrollAPIResponse(requestJSON, WebService.SigInUrl);
            response = gson.fromJson(jsonResponse, LoginResponse.class);
        }
        catch (Exception e) {
            Log.logError(TAG, "getSignin err: " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * Checks an enrollment code or, with is2FA true, a second-factor code for the given number.
     * The raw reply text is returned unparsed, so the caller decides what it means; null if the
     * call threw.
     */
    public static String verifyEnrollmentCode(String code, String phoneNumber, boolean is2FA) {
        String jsonResponse = null;
        try
        {
            Gson gson = new Gson();
            VerifyEnrollmentCodeRequest request = new VerifyEnrollmentCodeRequest();
            request.setEnrollmentCode(code);
            request.setIs2FACode(is2FA);
            request.setUserID(phoneNumber);
            String requestJSON = gson.toJson(request, VerifyEnrollmentCodeRequest.class);
            Log.log(Log.DEBUG, TAG, "VerifyEnrollmentCode jsonRequest");
            jsonResponse = Server.getEnrollAPIResponse(requestJSON, WebService.VerifyEnrollmentCodeUrl);
        }
        catch (Exception e) {
            Log.logError(TAG, "VerifyEnrollmentCode err: " + e.getMessage(), e);
        }
        return jsonResponse;
    }

    /**
     * Asks for a new second-factor code for the number and returns the raw reply text, or null if
     * the call threw.
     */
    public static String resend2FACode(String phoneNumber) {
        String jsonResponse = null;
        try
        {
            Gson gson = new Gson();
            Send2FACodeRequest request = new Send2FACodeRequest();
            request.setUserID(phoneNumber);
            String requestJSON = gson.toJson(request, Send2FACodeRequest.class);
            Log.log(Log.DEBUG, TAG, "Resend2FACode jsonRequest:" + requestJSON);
            jsonResponse = Server.getEnrollAPIResponse(requestJSON, WebService.Resend2FACodeUrl);
        }
        catch (Exception e) {
            Log.logError(TAG, "Resend2FACode err: " + e.getMessage(), e);
        }
        return jsonResponse;
    }

    /**
     * Starts a password reset for the user name and returns the raw reply text, or null if the
     * call threw.
     */
    public static String resetPasswordRequest(String username) {
        String jsonResponse = null;
        try
        {
            Gson gson = new Gson();
            ForgotPasswordRequest request = new ForgotPasswordRequest();
            request.setUsername(username);
            String requestJSON = gson.toJson(request, ForgotPasswordRequest.class);
            Log.log(Log.DEBUG, TAG, "ResetPasswordRequest jsonRequest:" + requestJSON);
            jsonResponse = Server.getEnrollAPIResponse(requestJSON, WebService.ResetPasswordRequestUrl);
        }
        catch (Exception e) {
            Log.logError(TAG, "ResetPasswordRequest err: " + e.getMessage(), e);
        }
        return jsonResponse;
    }

    /**
     * Sends the device's default time zone ID, such as "America/Chicago", with the request, so
     * billing months come back grouped for the phone's local zone.
     */
    public static PlumServiceResponse getCDRBillingMonths() {
        PlumServiceResponse response = null;
        try
        {
            Gson gson = new Gson();
            AppCDRBillingMonthsRequest request = new AppCDRBillingMonthsRequest();
            request.setTimezone(TimeZone.getDefault().getID());
            String requestJSON = gson.toJson(request, AppCDRBillingMonthsRequest.class);
            Log.log(Log.DEBUG, TAG, "getCDRBillingMonths jsonRequest:" + requestJSON);
            response = Server.getAppAPIResponse(requestJSON, WebService.CDRBillingMonthUrl);
            response.processStatus();
        }
        catch (Exception e) {
            Log.logError(TAG, "getCDRBillingMonths err: " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * Month and year are sent as given with no range check here, together with the device's
     * default time zone ID.
     */
    public static PlumServiceResponse getCDR(int month, int year) {
        PlumServiceResponse response = null;
        try
        {
            Gson gson = new Gson();
            AppCDRRequest request = new AppCDRRequest();
            request.setMonth(month);
            request.setYear(year);
            request.setTimezone(TimeZone.getDefault().getID());
            String requestJSON = gson.toJson(request, AppCDRRequest.class);
            Log.log(Log.DEBUG, TAG, "getCDR jsonRequest:" + requestJSON);
            response = Server.getAppAPIResponse(requestJSON, WebService.GetCDRUrl);
            response.processStatus();
        }
        catch (Exception e) {
            Log.logError(TAG, "getCDR err: " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * Looks up rates for a dialing code and destination ISO2 country. The endpoint is chosen from
     * rateType: SMS, MMS and TF_INBOUND each have their own URL, and any other value uses the
     * calling-rates URL. A null rateType makes the switch throw, which is logged and returns null.
     */
    public static PlumServiceResponse lookupUsageRates(String dialingCode, String destinationCountryCode, RateType rateType) {
        PlumServiceResponse response = null;
        try
        {
            Gson gson = new Gson();
            AppCheckRatesRequest request = new AppCheckRatesRequest();
            request.setCountryISO2(destinationCountryCode);
            request.setDialingCountryCode(dialingCode);
            String requestJSON = gson.toJson(request, AppCheckRatesRequest.class);
            Log.log(Log.DEBUG, TAG, "getRatesList jsonRequest:" + requestJSON);

            String RequestURL = WebService.LookupCallingRatesUrl;
            switch(rateType)
            {
                case SMS:
                    RequestURL = WebService.LookupSMSRatesUrl;
                    break;
                case MMS:
                    RequestURL = WebService.LookupMMSRatesUrl;
                    break;
                case TF_INBOUND:
                    RequestURL = WebService.LookupTFInboundRatesUrl;
                    break;
            }
            response = Server.getAppAPIResponse(requestJSON, RequestURL);
            response.processStatus();
        }
        catch (Exception e) {
            Log.logError(TAG, "getRatesList err: " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * Reserves a number with a provider code; the reservation details stay in the returned
     * response, and nothing is saved to app settings here.
     */
    public static PlumServiceResponse reservePhoneNumber(String phoneNumber, String providerCode) {
        PlumServiceResponse response = null;
        try
        {
            Gson gson = new Gson();
            ReservePhoneNumberRequest request = new ReservePhoneNumberRequest();
            request.setPhoneNumber(phoneNumber);
            request.setProviderCode(providerCode);
            String requestJSON = gson.toJson(request, ReservePhoneNumberRequest.class);
            Log.log(Log.DEBUG, TAG, "reservePhone jsonRequest:" + requestJSON);
            response = Server.getAppAPIResponse(requestJSON, WebService.ReservePhoneNumberURL);
            response.processStatus();
        }
        catch (Exception e) {
            Log.logError(TAG, "reservePhone err: " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * Orders a number using a reservation ID; the dialingCode argument is sent as the request's
     * country code.
     */
    public static PlumServiceResponse orderDIDNumber(String phoneNumber, String providerCode, String reservationID, String dialingCode) {
        PlumServiceResponse response = null;
        try
        {
            Gson gson = new Gson();
            OrderDIDNumberRequest request = new OrderDIDNumberRequest();
            request.setPhoneNumber(phoneNumber);
            request.setProviderCode(providerCode);
            request.setReservationID(reservationID);
            request.setCountryCode(dialingCode);
            String requestJSON = gson.toJson(request, OrderDIDNumberRequest.class);
            Log.log(Log.DEBUG, TAG, "orderDIDNumber jsonRequest:" + requestJSON);
            response = Server.getAppAPIResponse(requestJSON, WebService.OrderDIDNumberURL);
            response.processStatus();
        }
        catch (Exception e) {
            Log.logError(TAG, "orderDIDNumber err: " + e.getMessage(), e);
        }
        return response;
    }

    /**
     * Requests plans of the given type; returns the response after processStatus, or null if
     * sending threw.
     */
    public static PlumServiceResponse getPlans(PlanType planType) {
        PlumServiceResponse response = null;
        try
        {
            Gson gson = new Gson();
            GetPlansRequest request = new GetPlansRequest();
            request.setPlanType(planType);
            String requestJSON = gson.toJson(request, GetPlansRequest.class);
            Log.log(Log.DEBUG, TAG, "getPlans jsonRequest:" + requestJSON);
            response = Server.getAppAPIResponse(requestJSON, WebService.GetPlansURL);
            response.processStatus();
        }
        catch (Exception e) {
            Log.logError(TAG, "getPlans err: " + e.getMessage(), e);
        }
        return response;
    }

}
