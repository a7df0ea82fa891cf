/*
 * Holds the service endpoint addresses as string constants. A base address comes from the system
 * property welvanex.service.url, or from a built-in default when the property is not set, and each
 * endpoint is that base plus a path group and an operation name. Most operations sit under the
 * device/ group. Registration, sign-in, password reset, enrollment codes, two-factor resend, order
 * receipts and enrollment start sit under enroll/user/, and help pages sit under enroll/HelpPage/.
 * Callers read the constants directly; nothing here sends a request.
 */
package com.welvanex.android.constant;

/**
 * Endpoint URLs for the app's web service. Each one is built from a single base URL, so changing
 * the host only needs one edit; the system property welvanex.service.url points it elsewhere.
 */
public class WebService {
    /**
     * Read once, when the class is first initialized, so setting the property after any constant
     * here has been used changes nothing. The value must end with a slash, because every path
     * below is appended without one. With the default, AuthenticateUserUrl becomes the default
     * base followed by device/AuthenticateUser.
     */
    private static final String welvaNexURL = System.getProperty("welvanex.service.url", "https://app.service.example/");
    /**
     * Static fields initialize in declaration order, so these group prefixes must stay below the
     * base and every endpoint must stay below its group. The values come from a method call, so
     * they are not compile-time constants and other classes read them at run time instead of
     * copying them in.
     */
    private static final String welvaNexAppAPI = welvaNexURL + "device/";
    /**
     * Prefix for enrollment and sign-in calls, which use a different path group from the device
     * calls.
     */
    private static final String welvaNexAppEnrollAPI = welvaNexURL + "enroll/user/";
    /**
     * Device registration goes through the enroll group, not device/.
     */
    public static final String RegisteriPlumUrl = welvaNexAppEnrollAPI + "RegisterDevice";
    public static final String RegisterUserUrl = welvaNexAppEnrollAPI + "RegisterUser";
    public static final String AuthenticateUserUrl = welvaNexAppAPI + "AuthenticateUser";
    public static final String CheckAvailableCreditsUrl = welvaNexAppAPI + "CheckAvailableCredits";
    public static final String UpdateDeviceSettingsUrl = welvaNexAppAPI + "UpdateDeviceSettings";
    public static final String UpdateMessageSignatureUrl = welvaNexAppAPI + "UpdateMessageSignature";
    public static final String UpdateAppNotificationSettingsUrl = welvaNexAppAPI + "UpdateAppNotificationSettings";
    public static final String UpdateMessageAutoReplyUrl = welvaNexAppAPI + "UpdateMessageAutoReply";
    /**
     * Several constant names differ from the final path segment they send, as here, where the path
     * ends in UpdateCallFwdSettings. Search by the path string when matching a request to its
     * constant.
     */
    public static final String UpdateCallFwdNumberUrl = welvaNexAppAPI + "UpdateCallFwdSettings";
    public static final String UpdateCallInPSTNSettingsUrl = welvaNexAppAPI + "UpdateCallInPSTNSettings";
    public static final String UpdateVMAlertSettingsUrl = welvaNexAppAPI + "UpdateVMAlertSettings";
    public static final String UpdateVMSettingsUrl = welvaNexAppAPI + "UpdateVMSettings";
    public static final String UpdateCallRecordSettingsUrl = welvaNexAppAPI + "UpdateCallRecordingSettings";
    public static final String UpdateCallPSTNSettingsUrl = welvaNexAppAPI + "UpdateCallPSTNSettings";
    public static final String UpdateTextToEmailSettingsUrl = welvaNexAppAPI + "UpdateTextToEmailSettings";
    public static final String ReservePhoneNumberURL = welvaNexAppAPI + "ReserveiPlumPhoneNumber";
    public static final String SearchPhoneNumbersURL = welvaNexAppAPI + "SearchiPlumPhoneNumbers";
    public static final String OrderDIDNumberURL = welvaNexAppAPI + "OrderDIDNumber";
    public static final String UpdatePrimaryPlumPlusNoUrl = welvaNexAppAPI + "UpdatePrimaryDID";
    public static final String DeleteSecureChannelUrl = welvaNexAppAPI + "DeleteSecureChannel";
    public static final String RequestSecureChannelUrl = welvaNexAppAPI + "RequestSecureChannel";
    public static final String AcceptSecureChannelUrl = welvaNexAppAPI + "AcceptSecureChannel";
    public static final String PingiPlumServerUrl = welvaNexAppAPI + "PingServer";
    public static final String LookupTFInboundRatesUrl = welvaNexAppAPI + "LookupTFInboundRates";
    public static final String AddBlockedNumberUrl = welvaNexAppAPI + "AddBlockedNumber";
    public static final String UpdateDNDSettingsUrl = welvaNexAppAPI + "UpdateDNDSettings";
    public static final String LogOutUrl = welvaNexAppAPI + "LogOut";
    public static final String AcknowledgeServerUrl = welvaNexAppAPI + "AcknowledgeServer";
    public static final String LookupSMSRatesUrl = welvaNexAppAPI + "LookupSMSRates";
    public static final String LookupMMSRatesUrl = welvaNexAppAPI + "LookupMMSRates";
    public static final String LookupCallingRatesUrl = welvaNexAppAPI + "LookupCallingRates";
    public static final String GetPlumKeys = welvaNexAppAPI + "GetPlumKeys";
    public static final String GetPeerMappings = welvaNexAppAPI + "GetPeerMappings";
    public static final String SendMessageUrl = welvaNexAppAPI + "SendMessage";
    public static final String ReceiveMessages = welvaNexAppAPI + "ReceiveMessages";
    public static final String ReceiveMessagesAck = welvaNexAppAPI + "ReceiveMessagesAck";
    public static final String InitiateOutgoingPSTNCall = welvaNexAppAPI + "InitiateOutgoingPSTNCall";
    public static final String SyncSecureChannelsUrl = welvaNexAppAPI + "SyncSecureChannels";
    public static final String SyncCallRecordings = welvaNexAppAPI + "SyncCallRecordings";
    public static final String SyncMessageLogs = welvaNexAppAPI + "SyncMessageLogs";
    public static final String SyncConversationsUrl = welvaNexAppAPI + "SyncConversations";
    public static final String UpdateUserCallerIDNameUrl = welvaNexAppAPI + "UpdateDisplayName";
    public static final String GetBlockedNumbersUrl = welvaNexAppAPI + "GetBlockedNumbers";
    public static final String RemoveBlockedNumbersUrl = welvaNexAppAPI + "RemoveBlockedNumbers";
    public static final String UpdateUserEmailUrl = welvaNexAppAPI + "UpdateEmail";
    public static final String GetPlansURL = welvaNexAppAPI + "GetPlans";
    public static final String UpdateBackupSettingsUrl = welvaNexAppAPI + "UpdateBackupPlanSettings";
    public static final String UpdateVMGreetingUrl = welvaNexAppAPI + "UpdateVMGreeting";
    public static final String SigInUrl = welvaNexAppEnrollAPI + "SignIn";
    public static final String ResetPasswordRequestUrl = welvaNexAppEnrollAPI + "ResetPasswordRequest";
    public static final String VerifyEnrollmentCodeUrl = welvaNexAppEnrollAPI + "VerifyEnrollmentCode";
    public static final String CDRBillingMonthUrl = welvaNexAppAPI + "GetCDRBillingMonths";
    public static final String GetCDRUrl = welvaNexAppAPI + "GetCDR";
    public static final String GetVMGreetingFileUrl = welvaNexAppAPI + "GetVMGreetingFile";
    public static final String SyncVoiceMailLogs = welvaNexAppAPI + "SyncVoiceMailLogs";
    public static final String UpdateBusinessContactUrl = welvaNexAppAPI + "UpdateBusinessContact";
    public static final String UpdateBusinessGroupUrl = welvaNexAppAPI + "UpdateBusinessContactGroup";
    public static final String SyncBusinessContactsUrl = welvaNexAppAPI + "SyncBusinessContacts";
    public static final String GetTextTemplatesUrl = welvaNexAppAPI + "GetTextTemplates";
    public static final String UpdateTextTemplateUrl = welvaNexAppAPI + "UpdateTextTemplate";
    public static final String SendEnrollmentCodeUrl = welvaNexAppEnrollAPI + "SendEnrollmentCode";
    public static final String Resend2FACodeUrl = welvaNexAppEnrollAPI + "Resend2FACode";
    /**
     * Built from the base directly because help pages sit under enroll/HelpPage/, outside both
     * prefixes above.
     */
    public static final String GetHelpPages = welvaNexURL + "enroll/HelpPage/GetHelpPages";
    public static final String SaveOrderReceipt = welvaNexAppEnrollAPI + "SaveOrderReceipt";
    public static final String StartEnrollmentUrl = welvaNexAppEnrollAPI + "StartEnrollment";
    public static final String DeleteCallRecordings = welvaNexAppAPI + "DeleteCallRecordings";
}
