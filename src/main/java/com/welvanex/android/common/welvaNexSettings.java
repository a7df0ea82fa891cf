/*
 * Holds one account's client settings as a mutable bean. Fields start with defaults: -1 for counts
 * and intervals, empty strings, empty collections, and freshly built sub-settings objects. Each
 * setter stores the reference or value it is given, and each getter hands back what is stored,
 * with no copying. getPrimaryDID and getPrimaryExtensionDID scan the extension list for the entry
 * flagged as primary. Four setters discard their argument, so their getters keep returning the
 * field's initial value. Nothing here is synchronized, so writes made on one thread are not
 * guaranteed to be seen by readers on another.
 */
package com.welvanex.android.common;

import com.welvanex.android.common.Responses.AppNotificationSettings;
import com.welvanex.android.common.Responses.BackupPlanSettings;
import com.welvanex.android.common.Responses.CallFwdSettings;
import com.welvanex.android.common.Responses.CallRecordSettings;
import com.welvanex.android.common.Responses.DNDSettings;
import com.welvanex.android.common.Responses.FeatureLinkSettings;
import com.welvanex.android.common.Responses.InPSTNSettings;
import com.welvanex.android.common.Responses.MessageAutoReplySettings;
import com.welvanex.android.common.Responses.PSTNSettings;
import com.welvanex.android.common.Responses.Purchase;
import com.welvanex.android.common.Responses.TextToEmailSettings;
import com.welvanex.android.common.Responses.VMSettings;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;
import com.welvanex.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class welvaNexSettings {
    private static final String TAG = "welvaNexSettings";
    /**
     * The -1 defaults on this field and on pinginterval, contactsinterval and voicemailLimit stay
     * until a setter stores a value. This class never tests for -1 itself.
     */
    private int receiveTextIntervalMinutes=-1;
    private int pinginterval=-1;
    private int contactsinterval=-1;
    private String userEmail="";
    private String exNum="";
    private String exUserName="";
    private String exPwd="";
    private String exDom="";
    private int voicemailLimit=-1;
    /**
     * The getter returns this exact list and the setter swaps the reference. A caller that adds
     * ring times to the returned list therefore changes this object's state directly.
     */
    private List<Integer> allowedRingTimeVM=new ArrayList<Integer>();
    private boolean isOutPlumEnabled=false;
    private boolean isAppUpdateAvailable=false;
    private String appUpdateVersion="";
    private String appUpgradeURL="";
    /**
     * This list is the only input to both primary-entry lookups below. Replacing it through
     * setExtensions changes what those lookups return on their next call.
     */
    private List<ExtensionDIDs> extensions=new ArrayList<ExtensionDIDs>();
    private List<Action> OrderDetails = new ArrayList<Action>();
    private MessageSettings messageSettings=new MessageSettings();
    private String userName="";
    /**
     * These two dial codes are public, so code can write them directly without going through the
     * setters. Both access paths reach the same field.
     */
    public String homeCountryDialInCode="";
    public String homeCountryDialOutCode="";
    /**
     * No statement other than this initializer assigns creditsThreshold, because
     * setCreditsThreshold ignores its argument. getCreditsThreshold therefore always returns -1.
     */
    private int creditsThreshold=-1;
    private String versionnotes="";
    private boolean mandatoryUpgrade=false;
    private String homeCountryISOCode2="";
    private String enrollmentType="";
    private boolean restrictedCountry=false;
    private boolean isBusinessContactDefault=true;
    private boolean enforceAppPasscode=false;
    private int openSecureChannels=0;
    private boolean showOpenSecureChannelsPopUp=true;
    /**
     * The initial value is 24*60 = 1440 minutes, that is one day. The setter below replaces it
     * with whatever minute count it receives, with no range check.
     */
    private int showOpenSecureChannelsPopUpTimeIntervalMin= (24*60); // Interval is in minutes
    private List<Purchase> purchases=new ArrayList<Purchase>();
    private HashMap<String,String> urls=new HashMap<String,String>();
    private List<SIPConfiguration> sipConfigs=new ArrayList<SIPConfiguration>();
    /**
     * setSipRegistrationTimerMin never assigns this field, so getSipRegistrationTimerMin always
     * returns 5.
     */
    private int sipRegistrationTimerMin = 5; // in minutes, default is 5
    private boolean isAndroidRatePopUpEnabled=false;
    /**
     * Neither this field nor showAndroidRatePopUpInitialCalls is assigned outside its initializer,
     * because their setters are empty. Both getters always return 0.
     */
    private long showRatePopUpTimeInterval=0;
    private int showAndroidRatePopUpInitialCalls=0;
    private String androidRatePopUpTitle="";
    private String androidRatePopUpText="";
    private  String messageSignature="";
    private boolean showAutoAttendantDialerLink=false;
    private boolean hasFinancialCompliancePlan=false;
    /**
     * Every sub-settings object is built when the holder is created, so its getter returns a
     * usable object even before any setter runs. A getter can return null only if null was passed
     * to its setter.
     */
    private FeatureLinkSettings keypadFeatureLinkSettings=new FeatureLinkSettings();
    private FeatureLinkSettings contactLinkSettings=new FeatureLinkSettings();
    private CallFwdSettings callFwdSettings=new CallFwdSettings();
    private PSTNSettings pstnSettings=new PSTNSettings();
    private InPSTNSettings inPstnSettings=new InPSTNSettings();
    private DNDSettings dndSettings=new DNDSettings();
    private VMSettings vmSettings=new VMSettings();
    private AppNotificationSettings appNotificationSettings=new AppNotificationSettings();
    private CallRecordSettings callRecordSettings=new CallRecordSettings();
    private BackupPlanSettings backupPlanSettings=new BackupPlanSettings();
    private MessageAutoReplySettings messageAutoReplySettings= new MessageAutoReplySettings();
    private TextToEmailSettings textToEmailSettings= new TextToEmailSettings();
    private List<String> consumablePlanIdentifiers=new ArrayList<String>();
    private List<String> subscriptionPlanIdentifiers=new ArrayList<String>();

    /**
     * Returns the toString() of the extension flagged as primary, or "" when none matches. The
     * loop has no break, so the last matching entry wins. For example, with entries [A primary, B
     * not, C primary] the loop sets outVal to A's string, then overwrites it with C's, and returns
     * C's string.
     */
    public String getPrimaryDID() {
        String outVal="";
        try {
            List<ExtensionDIDs> extList=this.getExtensions();
            int extListCount=extList.size();
            if (extListCount > 0) {
                for (int i = 0; i < extListCount; i++) {
                    // ConvertUtils.cBool turns the entry's getIsPrimary() value into the boolean
                    // that selects the match. The test runs once for every entry in the list.
                    if (ConvertUtils.cBool(extList.get(i).getIsPrimary())) {
                        outVal=extList.get(i).toString();
                    }
                }
            }
        } catch(Exception ex) {
            // Any exception is logged and then swallowed. This covers a null list from
            // setExtensions(null) failing on size(), or a null element failing on getIsPrimary().
            // The method then returns "" or the last match found before the failure.
            Log.logError(TAG, "getPrimaryDID Err = " + ex.getMessage(), ex);
        }
        return outVal;
    }

    /**
     * Uses the same last-match scan as getPrimaryDID but returns the entry itself, not its string.
     * When a match is found, the returned object is the list's own element, so changes to it show
     * up in the extension list.
     */
    public ExtensionDIDs getPrimaryExtensionDID() {
        // When the list is empty, has no primary entry, or the scan fails, the caller gets this
        // newly constructed ExtensionDIDs. The caller never gets null.
        ExtensionDIDs primaryExt= new ExtensionDIDs();
        try {
            List<ExtensionDIDs> extList=this.getExtensions();
            int extListCount=extList.size();
            if (extListCount > 0) {
                for (int i = 0; i < extListCount; i++) {
                    if (ConvertUtils.cBool(extList.get(i).getIsPrimary())) {
                        primaryExt=extList.get(i);
                    }
                }
            }
        } catch(Exception ex) {
            // A failure is logged under the same message text as getPrimaryDID. The method then
            // returns whichever entry it held when the exception was thrown.
            Log.logError(TAG, "getPrimaryDID Err = " + ex.getMessage(), ex);
        }
        return primaryExt;
    }

    public String getAppUpgradeURL() {
        return appUpgradeURL;
    }

    public void setAppUpgradeURL(String appUpgradeURL) {
        this.appUpgradeURL = appUpgradeURL;
    }

    public String getAppUpdateVersion() {
        return appUpdateVersion;
    }

    public void setAppUpdateVersion(String appUpdateVersion) {
        this.appUpdateVersion = appUpdateVersion;
    }

    public boolean isAppUpdateAvailable() {
        return isAppUpdateAvailable;
    }

    public void setAppUpdateAvailable(boolean appUpdateAvailable) {
        isAppUpdateAvailable = appUpdateAvailable;
    }

    public boolean isOutPlumEnabled() {
        return isOutPlumEnabled;
    }

    public void setOutPlumEnabled(boolean outPlumEnabled) {
        isOutPlumEnabled = outPlumEnabled;
    }

    public String getExDom() {
        return exDom;
    }

    public void setExDom(String exDom) {
        this.exDom = exDom;
    }

    public String getExPwd() {
        return exPwd;
    }

    public void setExPwd(String exPwd) {
        this.exPwd = exPwd;
    }

    public void setVoicemailLimit(int voicemailLimit) {
        this.voicemailLimit = voicemailLimit;
    }

    public int getVoicemailLimit() {
        return voicemailLimit;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Integer> getAllowedRingTimeVM() {
        return allowedRingTimeVM;
    }

    public void setAllowedRingTimeVM(List<Integer> allowedRingTimeVM) {
        this.allowedRingTimeVM = allowedRingTimeVM;
    }

    public String getExUserName() {
        return exUserName;
    }

    public void setExUserName(String exUserName) {
        this.exUserName = exUserName;
    }

    public String getExNum() {
        return exNum;
    }

    public void setExNum(String exNum) {
        this.exNum = exNum;
    }

    public int getContactsinterval() {
        return contactsinterval;
    }

    public void setContactsinterval(int contactsinterval) {
        this.contactsinterval = contactsinterval;
    }

    public int getReceiveTextIntervalMinutes() {
        return receiveTextIntervalMinutes;
    }

    public void setReceiveTextIntervalMinutes(int rti) {
        this.receiveTextIntervalMinutes = rti;
    }

    public int getPinginterval() {
        return pinginterval;
    }

    public void setPinginterval(int pinginterval) {
        this.pinginterval = pinginterval;
    }

    /**
     * Returns the stored list by reference. Edits made through it also change what the two
     * primary-entry lookups report.
     */
    public List<ExtensionDIDs> getExtensions() {
        return extensions;
    }

    public void setExtensions(List<ExtensionDIDs> extensions) {
        this.extensions = extensions;
    }

    public List<String> getSubscriptionPlanIdentifiers() {
        return subscriptionPlanIdentifiers;
    }

    public void setSubscriptionPlanIdentifiers(List<String> planIdentifiers) {
        this.subscriptionPlanIdentifiers = planIdentifiers;
    }

    public List<String> getConsumablePlanIdentifiers() {
        return consumablePlanIdentifiers;
    }

    public void setConsumablePlanIdentifiers(List<String> planIdentifiers) {
        this.consumablePlanIdentifiers = planIdentifiers;
    }

    /**
     * The getter and setter read and write the capitalized field OrderDetails. The list is passed
     * by reference in both directions.
     */
    public List<Action> getOrderDetails() {
        return OrderDetails;
    }

    public void setOrderDetails(List<Action> orderDetails) {
        OrderDetails = orderDetails;
    }

    public MessageSettings getMessageSettings() {
        return messageSettings;
    }

    public void setMessageSettings(MessageSettings messageSettings) {
        this.messageSettings = messageSettings;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHomeCountryDialInCode() {
        return homeCountryDialInCode;
    }

    public void setHomeCountryDialInCode(String homeCountryDialInCode) {
        this.homeCountryDialInCode = homeCountryDialInCode;
    }

    public String getHomeCountryDialOutCode() {
        return homeCountryDialOutCode;
    }

    public void setHomeCountryDialOutCode(String homeCountryDialOutCode) {
        this.homeCountryDialOutCode = homeCountryDialOutCode;
    }

    public String getHomeCountryISOCode2() {
        return homeCountryISOCode2;
    }

    public void setHomeCountryISOCode2(String homeCountryISOCode2) {
        this.homeCountryISOCode2 = homeCountryISOCode2;
    }

    public String getEnrollmentType() {
        return enrollmentType;
    }

    public void setEnrollmentType(String enrollmentType) {
        this.enrollmentType = enrollmentType;
    }

    /**
     * getCreditsThreshold keeps returning -1 however often this is called.
     */
    public void setCreditsThreshold(int creditsThreshold) {
        // Ignored; the default value is kept.
    }

    public int getCreditsThreshold() {
        return creditsThreshold;
    }

    public String getVersionnotes() {
        return versionnotes;
    }

    public void setVersionnotes(String versionnotes) {
        this.versionnotes = versionnotes;
    }

    public boolean isMandatoryUpgrade() {
        return mandatoryUpgrade;
    }

    public void setMandatoryUpgrade(boolean mandatoryUpgrade) {
        this.mandatoryUpgrade = mandatoryUpgrade;
    }

    public boolean isRestrictedCountry() {
        return restrictedCountry;
    }

    public void setRestrictedCountry(boolean restrictedCountry) {
        this.restrictedCountry = restrictedCountry;
    }

    public boolean isBusinessContactDefault() {
        return isBusinessContactDefault;
    }

    public void setBusinessContactDefault(boolean businessContactDefault) {
        isBusinessContactDefault = businessContactDefault;
    }

    public boolean isEnforceAppPasscode() {
        return enforceAppPasscode;
    }

    public void setEnforceAppPasscode(boolean enforceAppPasscode) {
        this.enforceAppPasscode = enforceAppPasscode;
    }

    public int getOpenSecureChannels() {
        return openSecureChannels;
    }

    public void setOpenSecureChannels(int openSecureChannels) {
        this.openSecureChannels = openSecureChannels;
    }

    public boolean isShowOpenSecureChannelsPopUp() {
        return showOpenSecureChannelsPopUp;
    }

    public void setShowOpenSecureChannelsPopUp(boolean showOpenSecureChannelsPopUp) {
        this.showOpenSecureChannelsPopUp = showOpenSecureChannelsPopUp;
    }

    public int getShowOpenSecureChannelsPopUpTimeIntervalMin() {
        return showOpenSecureChannelsPopUpTimeIntervalMin;
    }

    /**
     * The value is taken as minutes, to match the field's initial 1440 (one day).
     */
    public void setShowOpenSecureChannelsPopUpTimeIntervalMin(int securePopUpInterval) {
        this.showOpenSecureChannelsPopUpTimeIntervalMin =securePopUpInterval;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }

    public void setPurchases(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    /**
     * Returns the live map. Entries put into it through this getter are kept in this holder.
     */
    public HashMap<String, String> getUrls() {
        return urls;
    }

    public void setUrls(HashMap<String, String> urls) {
        this.urls = urls;
    }

    /**
     * Returns the stored SIP configuration list directly. The setter below replaces the whole list
     * reference rather than merging entries.
     */
    public List<SIPConfiguration> getSIPConfigurations() {
        return sipConfigs;
    }

    public void setSIPConfigurations(List<SIPConfiguration> sipConfiguration) {
        this.sipConfigs = sipConfiguration;
    }

    public void setSipRegistrationTimerMin(int sipRegistrationTimerMin) {
        // Ignored; the default value is kept.
    }

    /**
     * Always 5, because the paired setter never writes the field.
     */
    public int getSipRegistrationTimerMin() {
        return sipRegistrationTimerMin;
    }

    public void setRatePopUpTimeInterval(long timeInterval){
        // Ignored; the default value is kept.
    }

    /**
     * Always 0, because setRatePopUpTimeInterval never writes showRatePopUpTimeInterval.
     */
    public long getRatePopUpTimeInterval(){
         return showRatePopUpTimeInterval;
    }

    public void  setAndroidRatePopUpInitialCalls(int ratingInitialCalls){
        // Ignored; the default value is kept.
    }

    /**
     * Always 0, because setAndroidRatePopUpInitialCalls leaves the field untouched.
     */
    public int getAndroidRatePopUpInitialCalls(){
        return  showAndroidRatePopUpInitialCalls;
    }

    /**
     * Unlike the interval and call-count values above, the enabled flag, title and text of the
     * rate pop-up are all stored by their setters. They can change at run time.
     */
    public boolean isAndroidRatePopUpEnabled() {
        return isAndroidRatePopUpEnabled;
    }

    public void setAndroidRatePopUpEnabled(boolean androidRatePopUpEnabled) {
        isAndroidRatePopUpEnabled = androidRatePopUpEnabled;
    }

    public String getAndroidRatePopUpTitle() {
        return androidRatePopUpTitle;
    }

    public void setAndroidRatePopUpTitle(String androidRatePopUpTitle) {
        this.androidRatePopUpTitle = androidRatePopUpTitle;
    }

    /**
     * messageSignature starts as "" and holds exactly what setMessageSignature was last given.
     */
    public String getMessageSignature() {
        return messageSignature;
    }

    public void setMessageSignature(String messageSignature) {
        this.messageSignature = messageSignature;
    }

    public String getAndroidRatePopUpText() {
        return androidRatePopUpText;
    }

    public void setAndroidRatePopUpText(String androidRatePopUpText) {
        this.androidRatePopUpText = androidRatePopUpText;
    }

    /**
     * The call-forward, PSTN, inbound PSTN, call-record, backup-plan, DND, voicemail,
     * notification, auto-reply and text-to-email settings all follow one pattern. The getter
     * returns the stored object by reference, and the setter replaces it.
     */
    public CallFwdSettings getCallFwdSettings() {
        return callFwdSettings;
    }

    public void setCallFwdSettings(CallFwdSettings cfs) {
        this.callFwdSettings = cfs;
    }

    public PSTNSettings getPSTNSettings() {
        return pstnSettings;
    }
    /**
     * Passing null here makes getPSTNSettings return null, because the eager default is
     * overwritten.
     */
    public void setPSTNSettings(PSTNSettings pstnSettings) {
        this.pstnSettings = pstnSettings;
    }

    public InPSTNSettings getInPstnSettings() {
        return inPstnSettings;
    }

    public void setInPstnSettings(InPSTNSettings inPstnSettings) {
        this.inPstnSettings = inPstnSettings;
    }

    public CallRecordSettings getCallRecordSettings() {
        return callRecordSettings;
    }

    public void setCallRecordSettings(CallRecordSettings recSettings) {
        this.callRecordSettings = recSettings;
    }

    public BackupPlanSettings getBackupPlanSettings() {
        return backupPlanSettings;
    }

    public void setBackupPlanSettings(BackupPlanSettings bps) {
        this.backupPlanSettings = bps;
    }

    public DNDSettings getDNDSettings() {
        return dndSettings;
    }

    public void setDNDSettings(DNDSettings dnds) {
        this.dndSettings = dnds;
    }

    public VMSettings getVmSettings() {
        return vmSettings;
    }

    public void setVmSettings(VMSettings vmSettings) {
        this.vmSettings = vmSettings;
    }

    public AppNotificationSettings getAppNotificationSettings() {
        return appNotificationSettings;
    }

    public void setAppNotificationSettings(AppNotificationSettings appNotificationSettings) {
        this.appNotificationSettings = appNotificationSettings;
    }

    public MessageAutoReplySettings getMessageAutoReplySettings() {
        return messageAutoReplySettings;
    }

    public void setMessageAutoReplySettings(MessageAutoReplySettings messageAutoReplySettings) {
        this.messageAutoReplySettings = messageAutoReplySettings;
    }

    public TextToEmailSettings getTextToEmailSettings() {
        return textToEmailSettings;
    }

    public void setTextToEmailSettings(TextToEmailSettings emailSettings) {
        this.textToEmailSettings = emailSettings;
    }
    public boolean isShowAutoAttendantDialerLink() {
        return showAutoAttendantDialerLink;
    }

    public void setShowAutoAttendantDialerLink(boolean showAutoAttendantDialerLink) {
        this.showAutoAttendantDialerLink = showAutoAttendantDialerLink;
    }

    /**
     * This accessor shares its name with the boolean field it returns, and it has no "is" prefix.
     * It reports only what setHasFinancialCompliancePlan last stored, which is false initially.
     */
    public  boolean hasFinancialCompliancePlan() {
        return hasFinancialCompliancePlan;
    }

    public void setHasFinancialCompliancePlan(boolean hasFinancialCompliancePlan) {
        this.hasFinancialCompliancePlan = hasFinancialCompliancePlan;
    }

    /**
     * The keypad and contact link settings are separate FeatureLinkSettings instances. Changing
     * one through its getter does not affect the other.
     */
    public FeatureLinkSettings getKeypadFeatureLinkSettings() {
        return keypadFeatureLinkSettings;
    }

    public void setKeypadFeatureLinkSettings(FeatureLinkSettings keypadFeatureLinkSettings) {
        this.keypadFeatureLinkSettings = keypadFeatureLinkSettings;
    }

    /**
     * Returns the contact-side FeatureLinkSettings, which starts as the default-constructed
     * instance created with the holder.
     */
    public FeatureLinkSettings getContactLinkSettings() {
        return contactLinkSettings;
    }

    public void setContactLinkSettings(FeatureLinkSettings contactLinkSettings) {
        this.contactLinkSettings = contactLinkSettings;
    }

}
