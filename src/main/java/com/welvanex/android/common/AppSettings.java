/*
 * Holds one mutable set of app settings: account identifiers, call state, scheduled times, popup
 * timestamps, pending purchases, recently called countries, notification channel metadata and
 * cached unsent action messages. Most setters assign the field and then call saveAppSettings on
 * the SettingsManager singleton, so each change triggers a save. Some save only when the value
 * actually changed or when a boolean argument asks for it, while the identifier setters and
 * setPendingCounter never save. Collection getters return the stored collection itself, and the
 * lock object serialises only the add and remove of unsent action messages.
 */
package com.welvanex.android.common;

import android.text.TextUtils;

import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;
import com.welvanex.android.model.CountryDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class AppSettings {
	/**
	 * Tag passed to Log.log for the setkey debug lines written by the setters.
	 */
	private static final String TAG = "AppSettings";
  
	private String userID = "";
    /**
     * Holds -1 until setClientID is called; the string fields start as empty strings rather than
     * null, which the equals checks in setVoicemail_count and setPushRegID need on their first
     * call.
     */
    private long clientID = -1;
    private String deviceID = "";
    private String deviceUniqueId = "";
    private String plan = "";
    private String providerCode = "";
    private String reservationID = "";
    private String country = "";
    private String plumPlusNumber = "";
    private int availableCredits = 0;
    /**
     * Scheduled times start at 0 until their setters store a value;
     * setScheduledSaveOrderReceiptTimeInMilliSec is the one among them that saves only on request.
     */
    private long scheduledPingTimeInMilliSec = 0;
    private long scheduledContactsSyncTimeInMilliSec = 0;
    private long scheduledSaveOrderReceiptTimeInMilliSec = 0;
    private long scheduledPendingOrderReceiptTimeInMilliSec = 0;
    private long scheduledDeleteLogsTimeInMilliSec = 0;

    private String bizContactsLastSync = "";
    private long lastLowCredits = 0;
    private String appVersion = "";
    private long lastTimeUpdate = 0;
    private String voicemail_count = "";
    private String pushRegID = "";
    private boolean recentsContactsCursorDirty = false;
    private boolean bizContactsUpdated = false;
    private boolean favContactsUpdated = false;
    private boolean plumContactsUpdated = false;
    private boolean plumPlusSettingChanged = false;
    private boolean plumManageSettingChanged = false;
    private boolean ongoingCurrentCall = false;
    /**
     * Holds -1 until a call id is stored with setOngoingCurrentCallId.
     */
    private int ongoingCurrentCallId = -1;
    private boolean incomingCurrentCall = false;
    private boolean talkStatus = false; //off
    private String appPasswordSaved = "";
    private String emergencyNotifications = "";
    private int headsetAction = 0;
    
    private boolean pendingSKU = false;
    /*Represents the number the pending counter has been incremented.*/
    private int pendingCounter = 0; 
    /**
     * Keyed by purchase token in addPendingPurchase, so adding a second purchase with the same
     * token replaces the first instead of adding another entry.
     */
    private HashMap<String, SaveOrderReceiptAndPurchase> pendingPurchases = new HashMap<String, SaveOrderReceiptAndPurchase>();
    private boolean isSuspended = false;
    /**
     * Kept newest-first and trimmed to at most three entries by addToRecentCalledCountries.
     */
    private ArrayList<CountryDetails> recentCalledCountries = new ArrayList<CountryDetails>();
    /**
     * Popup counters and last-shown times start at 0, and each of their setters below triggers a
     * save.
     */
    private int ratePopupInitialCallsCount = 0;
    private long ratePopupLastShown = 0;
    private boolean showRatePopup = false;
    private boolean showPSTNCallPopup = true;
    private long pstnSuggestionPopupLastShown = 0;
    private long receiveMessagesAPILastCalled = 0;
    private long openSecureChannelsPopupLastShown = 0;
    private long notificationsPermissionPromptLastShown = 0;
    private boolean showBizContactsBanner = true;
    /*Show device Contacts in Plum Contacts*/
    private boolean ShowDeviceContacts = true;

    /**
     * Returns null until setSuccessSipConfig stores a configuration, since the field has no
     * initialiser.
     */
    public SIPConfiguration getSuccessSipConfig() {
        return successSipConfig;
    }

    /**
     * Stores the configuration and triggers a save at once, so it does not wait for another setter
     * to save.
     */
    public void setSuccessSipConfig(SIPConfiguration successSipConfig) {
        this.successSipConfig = successSipConfig;
        SettingsManager.getInstance().saveAppSettings();
    }

    private SIPConfiguration successSipConfig;

    private String notificationTone = "";
    
    private String ringtone = "";

    private boolean incomingCallVibrate = true;

    /*Map that holds notification types and notification channels metadata*/
    private HashMap<NotificationChannelType, NotificationChannelMetaData> notificationsChannelsMetaData = new HashMap<>();

    /*Action messages that failed to send and are cached for later*/
    private ArrayList<ActionMessage> unsentActionMessages = new ArrayList<ActionMessage>();
    
    /**
     * Guards only the contains-then-add and contains-then-remove steps of the two unsent-message
     * methods, so two threads cannot add the same message twice; setUnsentActionMessages and the
     * getter do not take it.
     */
    private final Object lock = new Object();
    
    /**
     * The identifier setters from setUserID through setPlan only assign their field and do not
     * call saveAppSettings; a caller that needs the change saved must follow up with a setter or
     * call that does.
     */
    public String getUserID() {
		return userID;
	}
	
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public String getDeviceID() {
		return deviceID;
	}
	
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	
	public long getClientID() {
		return clientID;
	}
	
	public void setClientID(long clientID) {
		this.clientID = clientID;
	}
	
	public String getPlumPlusNumber() {
		return plumPlusNumber;
	}
	
	public void setPlumPlusNumber(String plumPlusNumber) {
		this.plumPlusNumber = plumPlusNumber;
	}
	
	public String getProviderCode() {
		return providerCode;
	}
	
	public void setProviderCode(String providerCode) {
		this.providerCode = providerCode;
	}
	
	public String getReservationID() {
		return reservationID;
	}
	
	public void setReservationID(String reservationID) {
		this.reservationID = reservationID;
	}
	
	public String getCountry() {
		return country;
	}
	
	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getPlan() {
		return plan;
	}
	
	public void setPlan(String plan) {
		this.plan = plan;
	}
	
	public int getAvailableCredits() {
		return availableCredits;
	}
	
	public void setAvailableCredits(int availableCredits) {
		this.availableCredits = availableCredits;
		// Credits trigger a save on every change, unlike the identifier setters above.
		SettingsManager.getInstance().saveAppSettings();		
	}
	
	public long getScheduledPingTimeInMilliSec() {
		return scheduledPingTimeInMilliSec;
	}
	
	public void setScheduledPingTimeInMilliSec(long scheduledPingTimeInMilliSec) {
        // Setters of this form log a setkey debug line naming the key, assign the field, then
        // trigger a save; the value itself is not logged, except in setAppVersion.
        Log.log(Log.DEBUG, TAG, "setkey scheduledPingTimeInMilliSec");
		this.scheduledPingTimeInMilliSec = scheduledPingTimeInMilliSec;
		SettingsManager.getInstance().saveAppSettings();
	}
	
	public long getScheduledContactsSyncTimeInMilliSec() {
		return scheduledContactsSyncTimeInMilliSec;
	}
	
	public void setScheduledContactsSyncTimeInMilliSec(
			long scheduledContactsSyncTimeInMilliSec) {
        Log.log(Log.DEBUG, TAG, "setkey scheduledContactsSyncTimeInMilliSec");
		this.scheduledContactsSyncTimeInMilliSec = scheduledContactsSyncTimeInMilliSec;
		SettingsManager.getInstance().saveAppSettings();
	}

	public String getBizContactsLastSync() {
		return bizContactsLastSync;
	}
	
	public void setBizContactsLastSync(String bizContactsLastSync) {
        Log.log(Log.DEBUG, TAG, "setkey bizContactsLastSync");
		this.bizContactsLastSync = bizContactsLastSync;
		SettingsManager.getInstance().saveAppSettings();
	}
	
	//Voicemail count
	public String getVoicemail_count() {
		return voicemail_count;
	}

	public void setVoicemail_count(String voiceMail_count) {
        Log.log(Log.DEBUG, TAG, "setkey voicemail_count");
		// Compares the stored value with the new one before overwriting it and saves only when
		// they differ; for example, with "3" stored, passing "3" again skips the save while "4"
		// triggers it. A null argument is stored and counts as a change.
		boolean hasNotChanged = this.voicemail_count.equals(voiceMail_count);
		this.voicemail_count = voiceMail_count;
		if (!hasNotChanged) {
			SettingsManager.getInstance().saveAppSettings();
		}
	}        
   
	//Push Registration Id
	public String getPushRegID() {
		return pushRegID;
	}

	public void setPushRegID(String pushRegID) {
        Log.log(Log.DEBUG, TAG, "setkey setPushRegID");
		// Same change check as setVoicemail_count: passing an identical value assigns it but does
		// not trigger a save.
		boolean hasNotChanged = this.pushRegID.equals(pushRegID);
		this.pushRegID = pushRegID;
		if (!hasNotChanged) {
			SettingsManager.getInstance().saveAppSettings();
		}
	}        
	
	public String getNotificationTone() {
		return notificationTone;
	}        

	public void setNotificationTone(String notificationTone) {
        Log.log(Log.DEBUG, TAG, "setkey notificationTone");
		this.notificationTone = notificationTone;
		SettingsManager.getInstance().saveAppSettings();
	}

	public boolean isIncomingCallVibrate() {
		return incomingCallVibrate;
	}

	public void setIncomingCallVibrate(boolean incomingCallVibrate) {
        Log.log(Log.DEBUG, TAG, "setkey incomingCallVibrate");
		this.incomingCallVibrate = incomingCallVibrate;
		SettingsManager.getInstance().saveAppSettings();
	}

	public String getRingtone() {
		return ringtone;
	}

	public void setRingtone(String ringtone) {
        Log.log(Log.DEBUG, TAG, "setkey ringtone");
		this.ringtone = ringtone;
		SettingsManager.getInstance().saveAppSettings();
	}

	public boolean isRecentsContactsCursorDirty() {
		return recentsContactsCursorDirty;
	}
	
	public void setIsRecentsContactsCursorDirty(boolean recentsContactsCursorDirty) {
        Log.log(Log.DEBUG, TAG, "setkey recentsContactsCursorDirty");
		this.recentsContactsCursorDirty = recentsContactsCursorDirty;
		SettingsManager.getInstance().saveAppSettings();
	}

	public boolean isBizContactsUpdated() {
		return bizContactsUpdated;
	}

	public void setBizContactsUpdated(boolean bizContactsUpdated) {
        Log.log(Log.DEBUG, TAG, "setkey bizContactsUpdated");
		this.bizContactsUpdated = bizContactsUpdated;
		SettingsManager.getInstance().saveAppSettings();
	}

	public boolean isFavContactsUpdated() {
		return favContactsUpdated;
	}

	public void setFavContactsUpdated(boolean favContactsUpdated) {
        Log.log(Log.DEBUG, TAG, "setkey favContactsUpdated");
		this.favContactsUpdated = favContactsUpdated;
		SettingsManager.getInstance().saveAppSettings();
	}

	public boolean isPlumPlusSettingChanged() {
		return plumPlusSettingChanged;
	}

	public void setIsPlumPlusSettingChanged(boolean plumPlusSettingChanged) {
        Log.log(Log.DEBUG, TAG, "setkey plumPlusSettingChanged");
		this.plumPlusSettingChanged = plumPlusSettingChanged;
		SettingsManager.getInstance().saveAppSettings();
	}	

	public boolean isOngoingCurrentCall() {
		return ongoingCurrentCall;
	}

	public void setIsOngoingCurrentCall(boolean ongoingCurrentCall) {
        Log.log(Log.DEBUG, TAG, "setkey ongoingCurrentCall");
		this.ongoingCurrentCall = ongoingCurrentCall;
		SettingsManager.getInstance().saveAppSettings();
	}
	
	public boolean isIncomingCurrentCall() {
		return incomingCurrentCall;
	}

	public void setIsIncomingCurrentCall(boolean incomingCurrentCall) {
        Log.log(Log.DEBUG, TAG, "setkey incomingCurrentCall");
		this.incomingCurrentCall = incomingCurrentCall;
		SettingsManager.getInstance().saveAppSettings();
	}	

	public int getOngoingCurrentCallId() {
		return ongoingCurrentCallId;
	}

	public void setOngoingCurrentCallId(int ongoingCurrentCallId) {
        Log.log(Log.DEBUG, TAG, "setkey ongoingCurrentCallId");
		this.ongoingCurrentCallId = ongoingCurrentCallId;
		SettingsManager.getInstance().saveAppSettings();
	}	

	/**
	 * Returns the stored list itself, so a caller that modifies it changes these settings
	 * directly, outside the lock and without triggering a save.
	 */
	public ArrayList<ActionMessage> getUnsentActionMessages() {
		return unsentActionMessages;
	}

	public void setUnsentActionMessages(
			ArrayList<ActionMessage> unsentActionMessages) {
        Log.log(Log.DEBUG, TAG, "setkey unsentActionMessages");
        // Replaces the list reference without taking the lock, then saves; later add and remove
        // calls work on the new list.
        this.unsentActionMessages = unsentActionMessages;
        SettingsManager.getInstance().saveAppSettings();
	}
	
	public void addToUnsentActionMessages(ActionMessage actionMessage) {
        synchronized(lock) {
            // Duplicates are decided by ActionMessage.equals; an equal message already cached is
            // neither added again nor saved again.
            if(!unsentActionMessages.contains(actionMessage)) {
                unsentActionMessages.add(actionMessage);
                Log.log(Log.DEBUG, TAG, "Adding failed message to cache");
                SettingsManager.getInstance().saveAppSettings();
            }
        }
	}

    public void removeFromUnsentActionMessages(ActionMessage actionMessage) {
        synchronized(lock) {
            // Nothing is saved when the message is not cached; the contains check and the remove
            // run as one step under the lock.
            if(unsentActionMessages.contains(actionMessage)) {
                unsentActionMessages.remove(actionMessage);
                Log.log(Log.DEBUG, TAG, "Removing action Message from cache");
                SettingsManager.getInstance().saveAppSettings();
            }
        }
    }
	
	public boolean istalkStatus() {
		return talkStatus;
	}

	public void setTalkStatus(boolean talkSettingsStatus) {
        Log.log(Log.DEBUG, TAG, "setkey talkStatus");
		// Saves only when the flag flips, so setting true over true or false over false costs no
		// save.
		boolean hasChanged = this.talkStatus != talkSettingsStatus;
		this.talkStatus = talkSettingsStatus;
		if (hasChanged) {
			SettingsManager.getInstance().saveAppSettings();
		}
	}

	public String getAppPasswordSaved() {
		return appPasswordSaved;
	}

	public void setAppPasswordSaved(String password) {
        Log.log(Log.DEBUG, TAG, "setkey appPasswordSaved");
		// Null or empty input, tested with TextUtils.isEmpty, stores an empty string; any other
		// input is passed through CryptoUtils.GetMD5 and only that result is kept, so code
		// comparing a typed password with getAppPasswordSaved must apply the same function first.
		this.appPasswordSaved = TextUtils.isEmpty(password) ? "" : CryptoUtils.GetMD5(password);
		SettingsManager.getInstance().saveAppSettings();
	}

	public String getEmergencyNotifications() {
		return emergencyNotifications;
	}

	public void setEmergencyNotifications(String emergencyNotifications) {
        Log.log(Log.DEBUG, TAG, "setkey emergencyNotifications");
		this.emergencyNotifications = emergencyNotifications;
		SettingsManager.getInstance().saveAppSettings();
	}

	public int getHeadsetAction() {
		return headsetAction;
	}

	public void setHeadsetAction(int headsetAction) {
        Log.log(Log.DEBUG, TAG, "setkey headsetAction");
		this.headsetAction = headsetAction;
		SettingsManager.getInstance().saveAppSettings();
	}

	public long getScheduledDeleteLogsTimeInMilliSec() {
		return scheduledDeleteLogsTimeInMilliSec;
	}

	public void setScheduledDeleteLogsTimeInMilliSec(
			long scheduledDeleteLogsTimeInMilliSec) {
		this.scheduledDeleteLogsTimeInMilliSec = scheduledDeleteLogsTimeInMilliSec;
		SettingsManager.getInstance().saveAppSettings();
	}

	/**
	 * Returns the stored map itself; adding or removing through it skips the save that
	 * addPendingPurchase and removePendingPurchase trigger.
	 */
	public HashMap<String, SaveOrderReceiptAndPurchase> getPendingPurchases() {
		return pendingPurchases;
	}

	public void setPendingPurchases(HashMap<String, SaveOrderReceiptAndPurchase> pendingPurchases, boolean savePurchases) {
		// The caller decides whether this replacement triggers a save; with false the new map is
		// only held on this object until some later setter saves.
		this.pendingPurchases = pendingPurchases;
		if(savePurchases) {
			SettingsManager.getInstance().saveAppSettings();
		}
	}
    
    public void addPendingPurchase(SaveOrderReceiptAndPurchase pendingPurchase) {
		// The purchase token is the key, so a purchase whose token is already present replaces the
		// older entry; the save runs in either case.
		pendingPurchases.put(pendingPurchase.getPurchaseToken(), pendingPurchase);
		SettingsManager.getInstance().saveAppSettings();
	}
	
	public void removePendingPurchase(String purchaseToken) {
		// Removing a token that is not present leaves the map unchanged but still triggers a save.
		pendingPurchases.remove(purchaseToken);
		SettingsManager.getInstance().saveAppSettings();
	}

	public boolean isSuspended() {
		return isSuspended;
	}

	public void setSuspended(boolean isSuspended) {
		this.isSuspended = isSuspended;
		SettingsManager.getInstance().saveAppSettings();
	}

	public boolean isPlumContactsUpdated() {
		return plumContactsUpdated;
	}

	public void setPlumContactsUpdated(boolean plumContactsUpdated) {
		this.plumContactsUpdated = plumContactsUpdated;
		SettingsManager.getInstance().saveAppSettings();
	}
 
	public long getScheduledSaveOrderReceiptTimeInMilliSec() {
		return scheduledSaveOrderReceiptTimeInMilliSec;
	}

	public void setScheduledSaveOrderReceiptTimeInMilliSec(
			long scheduledSaveOrderReceiptTimeInMilliSec,
			boolean isSchedulecoud) {
	    this.scheduledSaveOrderReceiptTimeInMilliSec = scheduledSaveOrderReceiptTimeInMilliSec;
	    // Saves only when the boolean argument is true; with false the new time is kept on this
	    // object alone.
	    if(isSchedulecoud){
	    	SettingsManager.getInstance().saveAppSettings();	
	    }
	}
    
	public boolean isPlumManageSettingChanged() {
		return plumManageSettingChanged;
	}
	
	public void setPlumManageSettingChanged(boolean isPlumManageSettingChanged) {
		this.plumManageSettingChanged = isPlumManageSettingChanged;
		SettingsManager.getInstance().saveAppSettings();
	}

	public long getLastLowCredits() {
		return lastLowCredits;
	}

	public void setLastLowCredits(long dateLowCredits) {
		this.lastLowCredits = dateLowCredits;
		SettingsManager.getInstance().saveAppSettings();
	}

	public long getLastTimeUpdate() {
		return lastTimeUpdate;
	}

	public void setLastTimeUpdate(long lastTimeUpdate) {
		this.lastTimeUpdate = lastTimeUpdate;
		SettingsManager.getInstance().saveAppSettings();
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String oldAppVersion) {
		this.appVersion = oldAppVersion;
        Log.log(Log.DEBUG, TAG, "setkey setAppVersion: " + oldAppVersion);
		SettingsManager.getInstance().saveAppSettings();
	}

	public String getDeviceUniqueId() {
		return deviceUniqueId;
	}

	public void setDeviceUniqueId(String deviceUniqueId, boolean save) {
		this.deviceUniqueId = deviceUniqueId;
		// Same pattern: the save happens only when save is true.
		if(save){
			SettingsManager.getInstance().saveAppSettings();
		}
	}

	public boolean getPendingSKU() {
		return pendingSKU;
	}

	public void setPendingSKU(boolean pendingSKU) {
		this.pendingSKU = pendingSKU;
		// Clears the counter through setPendingCounter, which does not save by itself, so the
		// single save below covers both the flag and the reset counter.
		setPendingCounter(0);
		SettingsManager.getInstance().saveAppSettings();
	}

	public long getScheduledPendingOrderReceiptTimeInMilliSec() {
		return scheduledPendingOrderReceiptTimeInMilliSec;
	}

	public void setScheduledPendingOrderReceiptTimeInMilliSec(
			long scheduledPendingOrderReceiptTimeInMilliSec) {
		this.scheduledPendingOrderReceiptTimeInMilliSec = scheduledPendingOrderReceiptTimeInMilliSec;
		SettingsManager.getInstance().saveAppSettings();
	}

	public int getPendingCounter() {
		return pendingCounter;
	}

	/**
	 * Does not trigger a save; the counter is saved only when another setter, such as
	 * setPendingSKU, calls saveAppSettings.
	 */
	public void setPendingCounter(int pendingCounter) {
		this.pendingCounter = pendingCounter;
	}
	
	/**
	 * Puts a copy of the given country at the front of the recent list, drops an earlier entry for
	 * the same country when one is found, and trims the list to three entries before saving; null
	 * input returns at once without a save.
	 */
	public void addToRecentCalledCountries(CountryDetails nCountry)
	{
		if(nCountry == null)
			return;
		// Copies the fields into a new object marked as recently called, so the stored entry does
		// not share state with the caller's object and the caller's object is left unchanged.
		CountryDetails countryToBeAdded = new CountryDetails();
		
		countryToBeAdded.setISOCode2(nCountry.getISOCode2());
		countryToBeAdded.setDialingCountryCode(nCountry.getDialingCountryCode());
		countryToBeAdded.setCountryName(nCountry.getCountryName());
		countryToBeAdded.setPrimary(nCountry.isPrimary());
		countryToBeAdded.setImage(nCountry.getImage());
		countryToBeAdded.setRecentlyCalled(true);
        int reqIndex = -1;
        // Scans the whole list and keeps the index of the last entry whose ISO code matches
        // ignoring case; reqIndex stays -1 when none match.
        for(int i = 0; i < recentCalledCountries.size(); i++)
        {
            CountryDetails details = recentCalledCountries.get(i);
            if(details.getISOCode2().equalsIgnoreCase(countryToBeAdded.getISOCode2())) {
                reqIndex = i;
            }
        }
        // The removal happens only when contains, which uses CountryDetails.equals, reports an
        // equal entry. Example: with [FR, DE, IT] and DE added, assuming equals matches the stored
        // DE, reqIndex is 1, index 1 is removed giving [FR, IT], and the insert below gives [DE,
        // FR, IT].
        if(recentCalledCountries.contains(countryToBeAdded))
            recentCalledCountries.remove(reqIndex);
		recentCalledCountries.add(0, countryToBeAdded);
		//Discard every thing after the first 3 countries. keey only 3
		for(int n=recentCalledCountries.size()-1; n > 0; n--)
		{
			// Walking from the end keeps the indices still to be visited valid after each removal;
			// with five entries, indices 4 and 3 are removed and 0 to 2 remain.
			if(n > 2)
				recentCalledCountries.remove(n);
		}
		// One save after the whole update, not one per removal.
		SettingsManager.getInstance().saveAppSettings();
	}

	/**
	 * Returns the stored list itself; changes made through it bypass the ordering and the limit of
	 * three that addToRecentCalledCountries keeps.
	 */
	public ArrayList<CountryDetails> getRecentCalledCountries() {
		return recentCalledCountries;
	}

	public int getRatePopupInitialCallsCount() {
		return ratePopupInitialCallsCount;
	}

	public void setRatePopupInitialCallsCount(int ratePopupInitialCallsCount) {
		this.ratePopupInitialCallsCount = ratePopupInitialCallsCount;
		SettingsManager.getInstance().saveAppSettings();
	}

	public long getRatePopupLastShown() {
		return ratePopupLastShown;
	}

	public void setRatePopupLastShown(long ratePopupLastShown) {
		this.ratePopupLastShown = ratePopupLastShown;
		SettingsManager.getInstance().saveAppSettings();
	}

	public boolean showRatePopup() {
		return showRatePopup;
	}

	public void setShowRatePopup(boolean showRatePopup) {
		this.showRatePopup = showRatePopup;		
		SettingsManager.getInstance().saveAppSettings();
	}

	public long getOpenSecureChannelsPopupLastShown() {
		return openSecureChannelsPopupLastShown;
	}

	public void setOpenSecureChannelsPopupLastShown(long openSecureChannelsPopupLastShown) {
		this.openSecureChannelsPopupLastShown = openSecureChannelsPopupLastShown;
		SettingsManager.getInstance().saveAppSettings();
	}

    public long getNotificationsPermissionPromptLastShown() {
        return notificationsPermissionPromptLastShown;
    }

    public void setNotificationsPermissionPromptLastShown(long notificationsPermissionPromptLastShown) {
        this.notificationsPermissionPromptLastShown = notificationsPermissionPromptLastShown;
        SettingsManager.getInstance().saveAppSettings();
    }

    public boolean isShowBizContactsBanner() {
		return showBizContactsBanner;
	}

	public void setShowBizContactsBanner(boolean showBizContactsBanner) {
		this.showBizContactsBanner = showBizContactsBanner;
		SettingsManager.getInstance().saveAppSettings();
	}

	public boolean isShowDeviceContacts() {
		return ShowDeviceContacts;
	}

	public void setShowDeviceContacts(boolean showDeviceContacts) {
		ShowDeviceContacts = showDeviceContacts;
		SettingsManager.getInstance().saveAppSettings();
	}

	public boolean showPSTNCallPopup() {
		return showPSTNCallPopup;
	}

	public void setShowPSTNCallPopup(boolean showPSTNCallPopup) {
		this.showPSTNCallPopup = showPSTNCallPopup;
		SettingsManager.getInstance().saveAppSettings();
	}

	public long getPstnSuggestionPopupLastShown() {
		return pstnSuggestionPopupLastShown;
	}

	public void setPstnSuggestionPopupLastShown(long pstnSuggestionPopupLastShown) {
		this.pstnSuggestionPopupLastShown = pstnSuggestionPopupLastShown;
		SettingsManager.getInstance().saveAppSettings();
	}

    public long getReceiveMessagesAPILastCalled() {
        return receiveMessagesAPILastCalled;
    }

    public void setReceiveMessagesAPILastCalled(long receiveMessagesAPILastCalled) {
        this.receiveMessagesAPILastCalled = receiveMessagesAPILastCalled;
        SettingsManager.getInstance().saveAppSettings();
    }

    /**
     * Returns the stored map; editing it directly does not trigger a save, whereas
     * saveNotificationChannelMetaData does.
     */
    public HashMap<NotificationChannelType, NotificationChannelMetaData> getNotificationsChannelsMetaData() {
        return notificationsChannelsMetaData;
    }

    public void setNotificationsChannelsMetaData(HashMap<NotificationChannelType, NotificationChannelMetaData> notificationsChannelsMetaData) {
        this.notificationsChannelsMetaData = notificationsChannelsMetaData;
        SettingsManager.getInstance().saveAppSettings();
    }

	public void saveNotificationChannelMetaData(NotificationChannelMetaData notificationChannelMetaData) {
	    // Keyed by the metadata's own channel type, so saving metadata for a type already present
	    // replaces the earlier entry.
	    this.notificationsChannelsMetaData.put(notificationChannelMetaData.getChannelType(), notificationChannelMetaData);
        SettingsManager.getInstance().saveAppSettings();
    }
}
