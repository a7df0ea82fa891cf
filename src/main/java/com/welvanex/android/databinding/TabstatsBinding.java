/*
 * Gives typed access to the views of the tabstats layout, so callers can reach each one without
 * their own ID lookups. Creation runs from inflate to bind to the private constructor. inflate
 * builds the view tree from R.layout.tabstats. bind then finds each required view below the root
 * and either hands them all to the constructor or throws a NullPointerException naming an absent
 * ID. Once an instance exists, every field is final and non-null. The root LinearLayout is held
 * twice, as rootView and as linearStatsWrapper. The class only holds references: it sets no text
 * and adds no listeners.
 */
package com.welvanex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvanex.android.R;

/**
 * Instances come only from bind, because the constructor is private, and both inflate overloads
 * end in bind. ViewBinding asks only for getRoot, which this class narrows to LinearLayout. The
 * fields are final, so the set of referenced views never changes after bind returns. The views
 * themselves stay mutable through these references.
 */
public final class TabstatsBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns. bind passes the same cast object here
   * and as linearStatsWrapper, so both fields always point at one view. A padding or visibility
   * change made through either one shows through the other.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields from here to NumberPlanPricingNote start with a capital letter because bind looks them
   * up under resource IDs spelled exactly the same way. Each is typed TextView, so the layout view
   * with that ID must be a TextView or a subclass of it. A view of another class makes bind fail
   * with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final TextView BackupPlanNote;

  @NonNull
  public final TextView CFLabel;

  @NonNull
  public final TextView CallRecordingPlanNote;

  @NonNull
  public final TextView CreditsPlanNote;

  @NonNull
  public final TextView NetworkOptionsNote;

  /**
   * NumberPlanNote1, NumberPlanNote2 and NumberPlanNote3 are three separate views under three IDs.
   * bind checks each one on its own, so a layout that drops any one of them fails to bind even
   * when the other two are present.
   */
  @NonNull
  public final TextView NumberPlanNote1;

  @NonNull
  public final TextView NumberPlanNote2;

  @NonNull
  public final TextView NumberPlanNote3;

  @NonNull
  public final TextView NumberPlanPricingNote;

  /**
   * The Button fields start here. Button is only the declared type: a layout view of any Button
   * subclass satisfies the lookup, and callers reach it through the Button API unless they cast
   * it.
   */
  @NonNull
  public final Button btnAccessiPlumOnline;

  @NonNull
  public final Button btnBackupOptions;

  @NonNull
  public final Button btnBackupPlan;

  @NonNull
  public final Button btnBusinessContactGroups;

  @NonNull
  public final Button btnBuyCredits;

  @NonNull
  public final Button btnBuyNumber;

  @NonNull
  public final Button btnBuyNumberGooglePlay;

  @NonNull
  public final Button btnCDR;

  @NonNull
  public final Button btnCallRecordingPlan;

  @NonNull
  public final Button btnCancelPlan;

  @NonNull
  public final Button btnChangeAppNotifications;

  @NonNull
  public final Button btnChangeIncomingCallNetwork;

  @NonNull
  public final Button btnChangeIncomingCallNetworkOption;

  @NonNull
  public final Button btnChangeOutgoingCallNetwork;

  @NonNull
  public final Button btnChangeOutgoingCallNetworkOption;

  @NonNull
  public final Button btnCheckCallRates;

  @NonNull
  public final Button btnCheckMMSRates;

  @NonNull
  public final Button btnCheckPromotions;

  @NonNull
  public final Button btnCheckSMSRates;

  @NonNull
  public final Button btnCheckTFRates;

  @NonNull
  public final Button btnContactUsEmail;

  @NonNull
  public final Button btnContactUsWeb;

  @NonNull
  public final Button btnContactsFAQ;

  /**
   * btnDND here and linearDND further down are different views under different IDs. The names
   * share a stem, but bind resolves each one separately, and either can be missing on its own.
   */
  @NonNull
  public final Button btnDND;

  @NonNull
  public final Button btnDeleteAccount;

  @NonNull
  public final Button btnEditBlockedNumbers;

  @NonNull
  public final Button btnFAQ;

  @NonNull
  public final Button btnFairUsagePolicy;

  @NonNull
  public final Button btnFeatureLink;

  @NonNull
  public final Button btnGooglePlayNumberPricing;

  @NonNull
  public final Button btnHipaaFAQ;

  @NonNull
  public final Button btnHowiPlumWorks;

  @NonNull
  public final Button btnInitialGreetingFAQ;

  @NonNull
  public final Button btnManageNumberPlan;

  @NonNull
  public final Button btnMultiplePhoneNumbers;

  @NonNull
  public final Button btnNotificationPrefs;

  @NonNull
  public final Button btnPasswordPolicyFAQ;

  @NonNull
  public final Button btnPhoneSystemFAQ;

  @NonNull
  public final Button btnPort;

  @NonNull
  public final Button btnPrivacy;

  @NonNull
  public final Button btnReactivateNumber;

  @NonNull
  public final Button btnRecordingSettings;

  @NonNull
  public final Button btnRecordings;

  /**
   * btnRestoreBizContacts and btnRestoreBusinessContacts are two distinct views with distinct IDs,
   * and both must be present for bind to succeed. If the layout gave both the same ID, both fields
   * would receive whichever match findChildViewById met first.
   */
  @NonNull
  public final Button btnRestoreBizContacts;

  @NonNull
  public final Button btnRestoreBusinessContacts;

  @NonNull
  public final Button btnRestorePurchases;

  /**
   * btnRestoreSecureChannels and btnRestoreSecureTextChannels are separate required views as well.
   * Removing either from the layout ends bind at its ID.
   */
  @NonNull
  public final Button btnRestoreSecureChannels;

  @NonNull
  public final Button btnRestoreSecureTextChannels;

  /**
   * btnRestoreText and btnTextRestore, further down, are two different fields bound to two
   * different IDs. Changing the layout for one does not touch the other.
   */
  @NonNull
  public final Button btnRestoreText;

  @NonNull
  public final Button btnRingTimeVM;

  @NonNull
  public final Button btnSecureChannelsFAQ;

  /**
   * btnSetAutoReply and btnTextAutoReply are also separate views. Each needs its own entry in the
   * layout.
   */
  @NonNull
  public final Button btnSetAutoReply;

  @NonNull
  public final Button btnSetDND;

  @NonNull
  public final Button btnSetDefaultContacts;

  @NonNull
  public final Button btnSetSignature;

  @NonNull
  public final Button btnShowHideDeviceContacts;

  @NonNull
  public final Button btnSuggestFeature;

  @NonNull
  public final Button btnSuspended;

  /**
   * Resource IDs are case-sensitive, so this field is tied to R.id.btnSwapNUmber exactly as
   * spelled. If the ID is renamed in the layout without the reference in bind, the code no longer
   * compiles, because R.id then lacks the old entry.
   */
  @NonNull
  public final Button btnSwapNUmber;

  @NonNull
  public final Button btnTextAutoReply;

  @NonNull
  public final Button btnTextRestore;

  @NonNull
  public final Button btnTextTemplates;

  @NonNull
  public final Button btnTextToEmail;

  @NonNull
  public final Button btnTitleCancel;

  @NonNull
  public final Button btnTitleEdit;

  @NonNull
  public final Button btnTransfer;

  @NonNull
  public final Button btnTransferFAQ;

  @NonNull
  public final Button btnTutorial;

  @NonNull
  public final Button btnVMLimits;

  @NonNull
  public final Button btnVMToEmail;

  @NonNull
  public final Button btnWebPlans;

  @NonNull
  public final Button btnlogOut;

  /**
   * callForwardSetupButton, changePassword and removePassword are Buttons even though they lack
   * the btn prefix. When changing the layout, go by the declared type, not by the name.
   */
  @NonNull
  public final Button callForwardSetupButton;

  @NonNull
  public final Button changePassword;

  @NonNull
  public final TextView creditsLabel;

  @NonNull
  public final TextView displayNameLabel;

  /**
   * editCF and the three edit fields after editCallForward are ImageButtons. ImageButton extends
   * ImageView, not Button, so these cannot be passed where a Button is expected and have no text
   * to set.
   */
  @NonNull
  public final ImageButton editCF;

  /**
   * A RelativeLayout container, not a button, even though its name sits beside editCF.
   */
  @NonNull
  public final RelativeLayout editCallForward;

  /**
   * Its resource ID is edit_clientEmail, not the field name, and the same mapping holds for
   * editDisplayName and editUsername. A search of the layout for the field name will not find
   * these views, and a missing-view error shows the underscore form.
   */
  @NonNull
  public final ImageButton editClientEmail;

  @NonNull
  public final ImageButton editDisplayName;

  @NonNull
  public final ImageButton editUsername;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView welvanexPhoneLabel;

  /**
   * Typed RelativeLayout despite its prefix, so LinearLayout-only calls such as setOrientation are
   * not available on it. The same holds for linearStatsCallFoward.
   */
  @NonNull
  public final RelativeLayout linearAbout;

  /**
   * From here through lineardeactivateAccount the fields are section containers, typed
   * LinearLayout except where noted. Each must be a descendant of the root, because
   * findChildViewById never matches the root itself.
   */
  @NonNull
  public final LinearLayout linearAppNotifications;

  @NonNull
  public final LinearLayout linearBackupRestore;

  @NonNull
  public final LinearLayout linearBlockedNumbers;

  @NonNull
  public final LinearLayout linearBusinessHours;

  @NonNull
  public final LinearLayout linearBuyCreditsNumber;

  @NonNull
  public final LinearLayout linearContactOptions;

  @NonNull
  public final LinearLayout linearDIDs;

  @NonNull
  public final LinearLayout linearDND;

  @NonNull
  public final LinearLayout linearHIPAA;

  @NonNull
  public final LinearLayout linearHelp;

  @NonNull
  public final LinearLayout linearIncomingNetworkOptions;

  @NonNull
  public final LinearLayout linearInitialGreeting;

  @NonNull
  public final LinearLayout linearLogout;

  @NonNull
  public final LinearLayout linearMessageOptions;

  @NonNull
  public final LinearLayout linearMyAccount;

  @NonNull
  public final LinearLayout linearNetworkOptions;

  @NonNull
  public final LinearLayout linearNewFeature;

  @NonNull
  public final LinearLayout linearOutgoingNetworkOptions;

  @NonNull
  public final LinearLayout linearPasswd;

  @NonNull
  public final LinearLayout linearPasswordPolicy;

  @NonNull
  public final LinearLayout linearPhoneSystem;

  @NonNull
  public final LinearLayout linearPromotions;

  @NonNull
  public final LinearLayout linearRates;

  @NonNull
  public final LinearLayout linearSoundsNotifications;

  /**
   * RelativeLayout, looked up under an ID spelled the same as the field.
   */
  @NonNull
  public final RelativeLayout linearStatsCallFoward;

  @NonNull
  public final LinearLayout linearStatsCallRecord;

  /**
   * Not found by ID: bind takes it by casting rootView, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout linearStatsWrapper;

  @NonNull
  public final LinearLayout linearTransfer;

  @NonNull
  public final LinearLayout linearUtilities;

  @NonNull
  public final LinearLayout linearVMOptions;

  @NonNull
  public final LinearLayout lineardeactivateAccount;

  @NonNull
  public final TextView nomynumbers;

  /**
   * The RadioGroup is held as a whole, and no field here refers to its child buttons. Code that
   * needs them must read them from the group, for example through getChildAt or the group's
   * checked ID.
   */
  @NonNull
  public final RadioGroup radioDID;

  @NonNull
  public final Button removePassword;

  /**
   * The txt fields are plain TextView references. This class never sets their text, so until other
   * code fills them they show whatever the layout declares.
   */
  @NonNull
  public final TextView txtClientEmail;

  @NonNull
  public final TextView txtCreated;

  @NonNull
  public final TextView txtCredits;

  @NonNull
  public final TextView txtCurAppVer;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtSIPConfig;

  @NonNull
  public final TextView txtUsername;

  /**
   * Last field and last lookup in bind. If only this view is missing, every earlier lookup has
   * already run before bind fails.
   */
  @NonNull
  public final TextView userNameLabel;

  /**
   * Arguments are positional, and many share a type: dozens of Buttons, TextViews and
   * LinearLayouts. Swapping two arguments of the same type still compiles but binds each field to
   * the other's view. Keep this parameter list, the assignments and the call at the end of bind in
   * the same order.
   */
  private TabstatsBinding(@NonNull LinearLayout rootView, @NonNull TextView BackupPlanNote,
      @NonNull TextView CFLabel, @NonNull TextView CallRecordingPlanNote,
      @NonNull TextView CreditsPlanNote, @NonNull TextView NetworkOptionsNote,
      @NonNull TextView NumberPlanNote1, @NonNull TextView NumberPlanNote2,
      @NonNull TextView NumberPlanNote3, @NonNull TextView NumberPlanPricingNote,
      @NonNull Button btnAccessiPlumOnline, @NonNull Button btnBackupOptions,
      @NonNull Button btnBackupPlan, @NonNull Button btnBusinessContactGroups,
      @NonNull Button btnBuyCredits, @NonNull Button btnBuyNumber,
      @NonNull Button btnBuyNumberGooglePlay, @NonNull Button btnCDR,
      @NonNull Button btnCallRecordingPlan, @NonNull Button btnCancelPlan,
      @NonNull Button btnChangeAppNotifications, @NonNull Button btnChangeIncomingCallNetwork,
      @NonNull Button btnChangeIncomingCallNetworkOption,
      @NonNull Button btnChangeOutgoingCallNetwork,
      @NonNull Button btnChangeOutgoingCallNetworkOption, @NonNull Button btnCheckCallRates,
      @NonNull Button btnCheckMMSRates, @NonNull Button btnCheckPromotions,
      @NonNull Button btnCheckSMSRates, @NonNull Button btnCheckTFRates,
      @NonNull Button btnContactUsEmail, @NonNull Button btnContactUsWeb,
      @NonNull Button btnContactsFAQ, @NonNull Button btnDND, @NonNull Button btnDeleteAccount,
      @NonNull Button btnEditBlockedNumbers, @NonNull Button btnFAQ,
      @NonNull Button btnFairUsagePolicy, @NonNull Button btnFeatureLink,
      @NonNull Button btnGooglePlayNumberPricing, @NonNull Button btnHipaaFAQ,
      @NonNull Button btnHowiPlumWorks, @NonNull Button btnInitialGreetingFAQ,
      @NonNull Button btnManageNumberPlan, @NonNull Button btnMultiplePhoneNumbers,
      @NonNull Button btnNotificationPrefs, @NonNull Button btnPasswordPolicyFAQ,
      @NonNull Button btnPhoneSystemFAQ, @NonNull Button btnPort, @NonNull Button btnPrivacy,
      @NonNull Button btnReactivateNumber, @NonNull Button btnRecordingSettings,
      @NonNull Button btnRecordings, @NonNull Button btnRestoreBizContacts,
      @NonNull Button btnRestoreBusinessContacts, @NonNull Button btnRestorePurchases,
      @NonNull Button btnRestoreSecureChannels, @NonNull Button btnRestoreSecureTextChannels,
      @NonNull Button btnRestoreText, @NonNull Button btnRingTimeVM,
      @NonNull Button btnSecureChannelsFAQ, @NonNull Button btnSetAutoReply,
      @NonNull Button btnSetDND, @NonNull Button btnSetDefaultContacts,
      @NonNull Button btnSetSignature, @NonNull Button btnShowHideDeviceContacts,
      @NonNull Button btnSuggestFeature, @NonNull Button btnSuspended,
      @NonNull Button btnSwapNUmber, @NonNull Button btnTextAutoReply,
      @NonNull Button btnTextRestore, @NonNull Button btnTextTemplates,
      @NonNull Button btnTextToEmail, @NonNull Button btnTitleCancel,
      @NonNull Button btnTitleEdit, @NonNull Button btnTransfer, @NonNull Button btnTransferFAQ,
      @NonNull Button btnTutorial, @NonNull Button btnVMLimits, @NonNull Button btnVMToEmail,
      @NonNull Button btnWebPlans, @NonNull Button btnlogOut,
      @NonNull Button callForwardSetupButton, @NonNull Button changePassword,
      @NonNull TextView creditsLabel, @NonNull TextView displayNameLabel,
      @NonNull ImageButton editCF, @NonNull RelativeLayout editCallForward,
      @NonNull ImageButton editClientEmail, @NonNull ImageButton editDisplayName,
      @NonNull ImageButton editUsername, @NonNull TextView emailLabel,
      @NonNull TextView welvanexPhoneLabel, @NonNull RelativeLayout linearAbout,
      @NonNull LinearLayout linearAppNotifications, @NonNull LinearLayout linearBackupRestore,
      @NonNull LinearLayout linearBlockedNumbers, @NonNull LinearLayout linearBusinessHours,
      @NonNull LinearLayout linearBuyCreditsNumber, @NonNull LinearLayout linearContactOptions,
      @NonNull LinearLayout linearDIDs, @NonNull LinearLayout linearDND,
      @NonNull LinearLayout linearHIPAA, @NonNull LinearLayout linearHelp,
      @NonNull LinearLayout linearIncomingNetworkOptions, @NonNull LinearLayout linearInitialGreeting,
      @NonNull LinearLayout linearLogout, @NonNull LinearLayout linearMessageOptions,
      @NonNull LinearLayout linearMyAccount, @NonNull LinearLayout linearNetworkOptions,
      @NonNull LinearLayout linearNewFeature, @NonNull LinearLayout linearOutgoingNetworkOptions,
      @NonNull LinearLayout linearPasswd, @NonNull LinearLayout linearPasswordPolicy,
      @NonNull LinearLayout linearPhoneSystem, @NonNull LinearLayout linearPromotions,
      @NonNull LinearLayout linearRates, @NonNull LinearLayout linearSoundsNotifications,
      @NonNull RelativeLayout linearStatsCallFoward, @NonNull LinearLayout linearStatsCallRecord,
      @NonNull LinearLayout linearStatsWrapper, @NonNull LinearLayout linearTransfer,
      @NonNull LinearLayout linearUtilities, @NonNull LinearLayout linearVMOptions,
      @NonNull LinearLayout lineardeactivateAccount, @NonNull TextView nomynumbers,
      @NonNull RadioGroup radioDID, @NonNull Button removePassword,
      @NonNull TextView txtClientEmail, @NonNull TextView txtCreated,
      @NonNull TextView txtCredits, @NonNull TextView txtCurAppVer, @NonNull TextView txtName,
      @NonNull TextView txtPhone, @NonNull TextView txtSIPConfig, @NonNull TextView txtUsername,
      @NonNull TextView userNameLabel) {
    // Nothing is checked here. The non-null guarantee on every field rests on bind having tested
    // each lookup before making this call.
    this.rootView = rootView;
    this.BackupPlanNote = BackupPlanNote;
    this.CFLabel = CFLabel;
    this.CallRecordingPlanNote = CallRecordingPlanNote;
    this.CreditsPlanNote = CreditsPlanNote;
    this.NetworkOptionsNote = NetworkOptionsNote;
    this.NumberPlanNote1 = NumberPlanNote1;
    this.NumberPlanNote2 = NumberPlanNote2;
    this.NumberPlanNote3 = NumberPlanNote3;
    this.NumberPlanPricingNote = NumberPlanPricingNote;
    this.btnAccessiPlumOnline = btnAccessiPlumOnline;
    this.btnBackupOptions = btnBackupOptions;
    this.btnBackupPlan = btnBackupPlan;
    this.btnBusinessContactGroups = btnBusinessContactGroups;
    this.btnBuyCredits = btnBuyCredits;
    this.btnBuyNumber = btnBuyNumber;
    this.btnBuyNumberGooglePlay = btnBuyNumberGooglePlay;
    this.btnCDR = btnCDR;
    this.btnCallRecordingPlan = btnCallRecordingPlan;
    this.btnCancelPlan = btnCancelPlan;
    this.btnChangeAppNotifications = btnChangeAppNotifications;
    this.btnChangeIncomingCallNetwork = btnChangeIncomingCallNetwork;
    this.btnChangeIncomingCallNetworkOption = btnChangeIncomingCallNetworkOption;
    this.btnChangeOutgoingCallNetwork = btnChangeOutgoingCallNetwork;
    this.btnChangeOutgoingCallNetworkOption = btnChangeOutgoingCallNetworkOption;
    this.btnCheckCallRates = btnCheckCallRates;
    this.btnCheckMMSRates = btnCheckMMSRates;
    this.btnCheckPromotions = btnCheckPromotions;
    this.btnCheckSMSRates = btnCheckSMSRates;
    this.btnCheckTFRates = btnCheckTFRates;
    this.btnContactUsEmail = btnContactUsEmail;
    this.btnContactUsWeb = btnContactUsWeb;
    this.btnContactsFAQ = btnContactsFAQ;
    this.btnDND = btnDND;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnEditBlockedNumbers = btnEditBlockedNumbers;
    this.btnFAQ = btnFAQ;
    this.btnFairUsagePolicy = btnFairUsagePolicy;
    this.btnFeatureLink = btnFeatureLink;
    this.btnGooglePlayNumberPricing = btnGooglePlayNumberPricing;
    this.btnHipaaFAQ = btnHipaaFAQ;
    this.btnHowiPlumWorks = btnHowiPlumWorks;
    this.btnInitialGreetingFAQ = btnInitialGreetingFAQ;
    this.btnManageNumberPlan = btnManageNumberPlan;
    this.btnMultiplePhoneNumbers = btnMultiplePhoneNumbers;
    this.btnNotificationPrefs = btnNotificationPrefs;
    this.btnPasswordPolicyFAQ = btnPasswordPolicyFAQ;
    this.btnPhoneSystemFAQ = btnPhoneSystemFAQ;
    this.btnPort = btnPort;
    this.btnPrivacy = btnPrivacy;
    this.btnReactivateNumber = btnReactivateNumber;
    this.btnRecordingSettings = btnRecordingSettings;
    this.btnRecordings = btnRecordings;
    this.btnRestoreBizContacts = btnRestoreBizContacts;
    this.btnRestoreBusinessContacts = btnRestoreBusinessContacts;
    this.btnRestorePurchases = btnRestorePurchases;
    this.btnRestoreSecureChannels = btnRestoreSecureChannels;
    this.btnRestoreSecureTextChannels = btnRestoreSecureTextChannels;
    this.btnRestoreText = btnRestoreText;
    this.btnRingTimeVM = btnRingTimeVM;
    this.btnSecureChannelsFAQ = btnSecureChannelsFAQ;
    this.btnSetAutoReply = btnSetAutoReply;
    this.btnSetDND = btnSetDND;
    this.btnSetDefaultContacts = btnSetDefaultContacts;
    this.btnSetSignature = btnSetSignature;
    this.btnShowHideDeviceContacts = btnShowHideDeviceContacts;
    this.btnSuggestFeature = btnSuggestFeature;
    this.btnSuspended = btnSuspended;
    this.btnSwapNUmber = btnSwapNUmber;
    this.btnTextAutoReply = btnTextAutoReply;
    this.btnTextRestore = btnTextRestore;
    this.btnTextTemplates = btnTextTemplates;
    this.btnTextToEmail = btnTextToEmail;
    this.btnTitleCancel = btnTitleCancel;
    this.btnTitleEdit = btnTitleEdit;
    this.btnTransfer = btnTransfer;
    this.btnTransferFAQ = btnTransferFAQ;
    this.btnTutorial = btnTutorial;
    this.btnVMLimits = btnVMLimits;
    this.btnVMToEmail = btnVMToEmail;
    this.btnWebPlans = btnWebPlans;
    this.btnlogOut = btnlogOut;
    this.callForwardSetupButton = callForwardSetupButton;
    this.changePassword = changePassword;
    this.creditsLabel = creditsLabel;
    this.displayNameLabel = displayNameLabel;
    this.editCF = editCF;
    this.editCallForward = editCallForward;
    this.editClientEmail = editClientEmail;
    this.editDisplayName = editDisplayName;
    this.editUsername = editUsername;
    this.emailLabel = emailLabel;
    this.welvanexPhoneLabel = welvanexPhoneLabel;
    this.linearAbout = linearAbout;
    this.linearAppNotifications = linearAppNotifications;
    this.linearBackupRestore = linearBackupRestore;
    this.linearBlockedNumbers = linearBlockedNumbers;
    this.linearBusinessHours = linearBusinessHours;
    this.linearBuyCreditsNumber = linearBuyCreditsNumber;
    this.linearContactOptions = linearContactOptions;
    this.linearDIDs = linearDIDs;
    this.linearDND = linearDND;
    this.linearHIPAA = linearHIPAA;
    this.linearHelp = linearHelp;
    this.linearIncomingNetworkOptions = linearIncomingNetworkOptions;
    this.linearInitialGreeting = linearInitialGreeting;
    this.linearLogout = linearLogout;
    this.linearMessageOptions = linearMessageOptions;
    this.linearMyAccount = linearMyAccount;
    this.linearNetworkOptions = linearNetworkOptions;
    this.linearNewFeature = linearNewFeature;
    this.linearOutgoingNetworkOptions = linearOutgoingNetworkOptions;
    this.linearPasswd = linearPasswd;
    this.linearPasswordPolicy = linearPasswordPolicy;
    this.linearPhoneSystem = linearPhoneSystem;
    this.linearPromotions = linearPromotions;
    this.linearRates = linearRates;
    this.linearSoundsNotifications = linearSoundsNotifications;
    this.linearStatsCallFoward = linearStatsCallFoward;
    this.linearStatsCallRecord = linearStatsCallRecord;
    // Receives the same object as rootView above, so getRoot() and linearStatsWrapper can be used
    // interchangeably.
    this.linearStatsWrapper = linearStatsWrapper;
    this.linearTransfer = linearTransfer;
    this.linearUtilities = linearUtilities;
    this.linearVMOptions = linearVMOptions;
    this.lineardeactivateAccount = lineardeactivateAccount;
    this.nomynumbers = nomynumbers;
    this.radioDID = radioDID;
    this.removePassword = removePassword;
    this.txtClientEmail = txtClientEmail;
    this.txtCreated = txtCreated;
    this.txtCredits = txtCredits;
    this.txtCurAppVer = txtCurAppVer;
    this.txtName = txtName;
    this.txtPhone = txtPhone;
    this.txtSIPConfig = txtSIPConfig;
    this.txtUsername = txtUsername;
    this.userNameLabel = userNameLabel;
  }

  /**
   * ViewBinding declares getRoot as returning View. The covariant LinearLayout return lets callers
   * use LinearLayout methods without a cast, for example when passing the result to setContentView
   * or returning it from a fragment's view creation.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored reference each time, so repeated calls yield the same view and never
    // inflate again.
    return rootView;
  }

  /**
   * With no parent given, the inflater cannot turn the root's layout attributes into LayoutParams.
   * Whoever later places the root, for example setContentView, decides its size.
   */
  @NonNull
  public static TabstatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). Because attachToParent is false, the null parent is
    // never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.tabstats and binds it in one call. When attachToParent is true, the root is
   * also added to parent before binding.
   */
  @NonNull
  public static TabstatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false, because with true LayoutInflater returns parent
    // instead of the layout root, and bind needs the layout root. Passing parent still lets the
    // inflater build the root's LayoutParams from parent.
    View root = inflater.inflate(R.layout.tabstats, parent, false);
    // When attachToParent is true, parent must be non-null, since parent.addView would otherwise
    // throw a NullPointerException. addView with one argument appends the root as the last child,
    // keeping the LayoutParams made during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach. If bind then throws for a missing view, the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Public so a caller can bind a tree inflated some other way. rootView must be a LinearLayout,
   * and every listed ID must exist somewhere below it. The result holds references into that tree
   * and does not copy any view.
   */
  @NonNull
  public static TabstatsBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing ends the lookup and its ID is reported.
    int id;
    // The labeled block turns each failed lookup into a jump past the return, straight to the
    // error code after the block. Locals declared inside go out of scope there, which is why id is
    // declared outside. The label and the String variable share a spelling without clashing,
    // because Java keeps labels in their own namespace.
    missingId: {
      // The block's first statement assigns id, so Java's definite-assignment rule accepts the
      // read of id after the block. Any later break also follows an assignment.
      id = R.id.BackupPlanNote;
      // The generic result type is inferred from the declared local type, so a view found under
      // this ID but of another class throws ClassCastException here instead of taking the null
      // path. findChildViewById searches each child's subtree in child order and never checks
      // rootView itself.
      TextView BackupPlanNote = ViewBindings.findChildViewById(rootView, id);
      // Worked case: if the layout has no view with this ID, the call returns null, the break
      // skips every later lookup, and the error names BackupPlanNote. A rootView that is not a
      // ViewGroup also ends here, because findChildViewById returns null for it.
      if (BackupPlanNote == null) {
        break missingId;
      }

      id = R.id.CFLabel;
      TextView CFLabel = ViewBindings.findChildViewById(rootView, id);
      if (CFLabel == null) {
        break missingId;
      }

      id = R.id.CallRecordingPlanNote;
      TextView CallRecordingPlanNote = ViewBindings.findChildViewById(rootView, id);
      if (CallRecordingPlanNote == null) {
        break missingId;
      }

      id = R.id.CreditsPlanNote;
      TextView CreditsPlanNote = ViewBindings.findChildViewById(rootView, id);
      if (CreditsPlanNote == null) {
        break missingId;
      }

      id = R.id.NetworkOptionsNote;
      TextView NetworkOptionsNote = ViewBindings.findChildViewById(rootView, id);
      if (NetworkOptionsNote == null) {
        break missingId;
      }

      id = R.id.NumberPlanNote1;
      TextView NumberPlanNote1 = ViewBindings.findChildViewById(rootView, id);
      if (NumberPlanNote1 == null) {
        break missingId;
      }

      id = R.id.NumberPlanNote2;
      TextView NumberPlanNote2 = ViewBindings.findChildViewById(rootView, id);
      if (NumberPlanNote2 == null) {
        break missingId;
      }

      id = R.id.NumberPlanNote3;
      TextView NumberPlanNote3 = ViewBindings.findChildViewById(rootView, id);
      if (NumberPlanNote3 == null) {
        break missingId;
      }

      id = R.id.NumberPlanPricingNote;
      TextView NumberPlanPricingNote = ViewBindings.findChildViewById(rootView, id);
      if (NumberPlanPricingNote == null) {
        break missingId;
      }

      // The first Button lookup follows the same pattern: set id, search, break on null. Each
      // lookup after this one repeats it with its own ID and declared type.
      id = R.id.btnAccessiPlumOnline;
      Button btnAccessiPlumOnline = ViewBindings.findChildViewById(rootView, id);
      if (btnAccessiPlumOnline == null) {
        break missingId;
      }

      id = R.id.btnBackupOptions;
      Button btnBackupOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupOptions == null) {
        break missingId;
      }

      id = R.id.btnBackupPlan;
      Button btnBackupPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupPlan == null) {
        break missingId;
      }

      id = R.id.btnBusinessContactGroups;
      Button btnBusinessContactGroups = ViewBindings.findChildViewById(rootView, id);
      if (btnBusinessContactGroups == null) {
        break missingId;
      }

      id = R.id.btnBuyCredits;
      Button btnBuyCredits = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyCredits == null) {
        break missingId;
      }

      id = R.id.btnBuyNumber;
      Button btnBuyNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNumber == null) {
        break missingId;
      }

      id = R.id.btnBuyNumberGooglePlay;
      Button btnBuyNumberGooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNumberGooglePlay == null) {
        break missingId;
      }

      id = R.id.btnCDR;
      Button btnCDR = ViewBindings.findChildViewById(rootView, id);
      if (btnCDR == null) {
        break missingId;
      }

      id = R.id.btnCallRecordingPlan;
      Button btnCallRecordingPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnCallRecordingPlan == null) {
        break missingId;
      }

      id = R.id.btnCancelPlan;
      Button btnCancelPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPlan == null) {
        break missingId;
      }

      id = R.id.btnChangeAppNotifications;
      Button btnChangeAppNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAppNotifications == null) {
        break missingId;
      }

      id = R.id.btnChangeIncomingCallNetwork;
      Button btnChangeIncomingCallNetwork = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeIncomingCallNetwork == null) {
        break missingId;
      }

      id = R.id.btnChangeIncomingCallNetworkOption;
      Button btnChangeIncomingCallNetworkOption = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeIncomingCallNetworkOption == null) {
        break missingId;
      }

      id = R.id.btnChangeOutgoingCallNetwork;
      Button btnChangeOutgoingCallNetwork = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeOutgoingCallNetwork == null) {
        break missingId;
      }

      id = R.id.btnChangeOutgoingCallNetworkOption;
      Button btnChangeOutgoingCallNetworkOption = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeOutgoingCallNetworkOption == null) {
        break missingId;
      }

      id = R.id.btnCheckCallRates;
      Button btnCheckCallRates = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckCallRates == null) {
        break missingId;
      }

      id = R.id.btnCheckMMSRates;
      Button btnCheckMMSRates = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckMMSRates == null) {
        break missingId;
      }

      id = R.id.btnCheckPromotions;
      Button btnCheckPromotions = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckPromotions == null) {
        break missingId;
      }

      id = R.id.btnCheckSMSRates;
      Button btnCheckSMSRates = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckSMSRates == null) {
        break missingId;
      }

      id = R.id.btnCheckTFRates;
      Button btnCheckTFRates = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckTFRates == null) {
        break missingId;
      }

      id = R.id.btnContactUsEmail;
      Button btnContactUsEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnContactUsEmail == null) {
        break missingId;
      }

      id = R.id.btnContactUsWeb;
      Button btnContactUsWeb = ViewBindings.findChildViewById(rootView, id);
      if (btnContactUsWeb == null) {
        break missingId;
      }

      id = R.id.btnContactsFAQ;
      Button btnContactsFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnContactsFAQ == null) {
        break missingId;
      }

      id = R.id.btnDND;
      Button btnDND = ViewBindings.findChildViewById(rootView, id);
      if (btnDND == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      Button btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnEditBlockedNumbers;
      Button btnEditBlockedNumbers = ViewBindings.findChildViewById(rootView, id);
      if (btnEditBlockedNumbers == null) {
        break missingId;
      }

      id = R.id.btnFAQ;
      Button btnFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnFAQ == null) {
        break missingId;
      }

      id = R.id.btnFairUsagePolicy;
      Button btnFairUsagePolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnFairUsagePolicy == null) {
        break missingId;
      }

      id = R.id.btnFeatureLink;
      Button btnFeatureLink = ViewBindings.findChildViewById(rootView, id);
      if (btnFeatureLink == null) {
        break missingId;
      }

      id = R.id.btnGooglePlayNumberPricing;
      Button btnGooglePlayNumberPricing = ViewBindings.findChildViewById(rootView, id);
      if (btnGooglePlayNumberPricing == null) {
        break missingId;
      }

      id = R.id.btnHipaaFAQ;
      Button btnHipaaFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnHipaaFAQ == null) {
        break missingId;
      }

      id = R.id.btnHowiPlumWorks;
      Button btnHowiPlumWorks = ViewBindings.findChildViewById(rootView, id);
      if (btnHowiPlumWorks == null) {
        break missingId;
      }

      id = R.id.btnInitialGreetingFAQ;
      Button btnInitialGreetingFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnInitialGreetingFAQ == null) {
        break missingId;
      }

      id = R.id.btnManageNumberPlan;
      Button btnManageNumberPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnManageNumberPlan == null) {
        break missingId;
      }

      id = R.id.btnMultiplePhoneNumbers;
      Button btnMultiplePhoneNumbers = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiplePhoneNumbers == null) {
        break missingId;
      }

      id = R.id.btnNotificationPrefs;
      Button btnNotificationPrefs = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationPrefs == null) {
        break missingId;
      }

      id = R.id.btnPasswordPolicyFAQ;
      Button btnPasswordPolicyFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnPasswordPolicyFAQ == null) {
        break missingId;
      }

      id = R.id.btnPhoneSystemFAQ;
      Button btnPhoneSystemFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneSystemFAQ == null) {
        break missingId;
      }

      id = R.id.btnPort;
      Button btnPort = ViewBindings.findChildViewById(rootView, id);
      if (btnPort == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      Button btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnReactivateNumber;
      Button btnReactivateNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnReactivateNumber == null) {
        break missingId;
      }

      id = R.id.btnRecordingSettings;
      Button btnRecordingSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordingSettings == null) {
        break missingId;
      }

      id = R.id.btnRecordings;
      Button btnRecordings = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordings == null) {
        break missingId;
      }

      id = R.id.btnRestoreBizContacts;
      Button btnRestoreBizContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreBizContacts == null) {
        break missingId;
      }

      id = R.id.btnRestoreBusinessContacts;
      Button btnRestoreBusinessContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreBusinessContacts == null) {
        break missingId;
      }

      id = R.id.btnRestorePurchases;
      Button btnRestorePurchases = ViewBindings.findChildViewById(rootView, id);
      if (btnRestorePurchases == null) {
        break missingId;
      }

      id = R.id.btnRestoreSecureChannels;
      Button btnRestoreSecureChannels = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreSecureChannels == null) {
        break missingId;
      }

      id = R.id.btnRestoreSecureTextChannels;
      Button btnRestoreSecureTextChannels = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreSecureTextChannels == null) {
        break missingId;
      }

      id = R.id.btnRestoreText;
      Button btnRestoreText = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreText == null) {
        break missingId;
      }

      id = R.id.btnRingTimeVM;
      Button btnRingTimeVM = ViewBindings.findChildViewById(rootView, id);
      if (btnRingTimeVM == null) {
        break missingId;
      }

      id = R.id.btnSecureChannelsFAQ;
      Button btnSecureChannelsFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnSecureChannelsFAQ == null) {
        break missingId;
      }

      id = R.id.btnSetAutoReply;
      Button btnSetAutoReply = ViewBindings.findChildViewById(rootView, id);
      if (btnSetAutoReply == null) {
        break missingId;
      }

      id = R.id.btnSetDND;
      Button btnSetDND = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDND == null) {
        break missingId;
      }

      id = R.id.btnSetDefaultContacts;
      Button btnSetDefaultContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDefaultContacts == null) {
        break missingId;
      }

      id = R.id.btnSetSignature;
      Button btnSetSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnSetSignature == null) {
        break missingId;
      }

      id = R.id.btnShowHideDeviceContacts;
      Button btnShowHideDeviceContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnShowHideDeviceContacts == null) {
        break missingId;
      }

      id = R.id.btnSuggestFeature;
      Button btnSuggestFeature = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggestFeature == null) {
        break missingId;
      }

      id = R.id.btnSuspended;
      Button btnSuspended = ViewBindings.findChildViewById(rootView, id);
      if (btnSuspended == null) {
        break missingId;
      }

      id = R.id.btnSwapNUmber;
      Button btnSwapNUmber = ViewBindings.findChildViewById(rootView, id);
      if (btnSwapNUmber == null) {
        break missingId;
      }

      id = R.id.btnTextAutoReply;
      Button btnTextAutoReply = ViewBindings.findChildViewById(rootView, id);
      if (btnTextAutoReply == null) {
        break missingId;
      }

      id = R.id.btnTextRestore;
      Button btnTextRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnTextRestore == null) {
        break missingId;
      }

      id = R.id.btnTextTemplates;
      Button btnTextTemplates = ViewBindings.findChildViewById(rootView, id);
      if (btnTextTemplates == null) {
        break missingId;
      }

      id = R.id.btnTextToEmail;
      Button btnTextToEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnTextToEmail == null) {
        break missingId;
      }

      id = R.id.btnTitleCancel;
      Button btnTitleCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleCancel == null) {
        break missingId;
      }

      id = R.id.btnTitleEdit;
      Button btnTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleEdit == null) {
        break missingId;
      }

      id = R.id.btnTransfer;
      Button btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.btnTransferFAQ;
      Button btnTransferFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnTransferFAQ == null) {
        break missingId;
      }

      id = R.id.btnTutorial;
      Button btnTutorial = ViewBindings.findChildViewById(rootView, id);
      if (btnTutorial == null) {
        break missingId;
      }

      id = R.id.btnVMLimits;
      Button btnVMLimits = ViewBindings.findChildViewById(rootView, id);
      if (btnVMLimits == null) {
        break missingId;
      }

      id = R.id.btnVMToEmail;
      Button btnVMToEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnVMToEmail == null) {
        break missingId;
      }

      id = R.id.btnWebPlans;
      Button btnWebPlans = ViewBindings.findChildViewById(rootView, id);
      if (btnWebPlans == null) {
        break missingId;
      }

      id = R.id.btnlogOut;
      Button btnlogOut = ViewBindings.findChildViewById(rootView, id);
      if (btnlogOut == null) {
        break missingId;
      }

      id = R.id.callForwardSetupButton;
      Button callForwardSetupButton = ViewBindings.findChildViewById(rootView, id);
      if (callForwardSetupButton == null) {
        break missingId;
      }

      id = R.id.changePassword;
      Button changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.creditsLabel;
      TextView creditsLabel = ViewBindings.findChildViewById(rootView, id);
      if (creditsLabel == null) {
        break missingId;
      }

      id = R.id.displayNameLabel;
      TextView displayNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (displayNameLabel == null) {
        break missingId;
      }

      // ImageButton lookup. A plain Button placed under this ID would fail the inferred cast,
      // because Button and ImageButton are unrelated below View.
      id = R.id.editCF;
      ImageButton editCF = ViewBindings.findChildViewById(rootView, id);
      if (editCF == null) {
        break missingId;
      }

      // The declared RelativeLayout means a LinearLayout or other container under editCallForward
      // fails with ClassCastException, not with the missing-view error.
      id = R.id.editCallForward;
      RelativeLayout editCallForward = ViewBindings.findChildViewById(rootView, id);
      if (editCallForward == null) {
        break missingId;
      }

      // The resource ID is edit_clientEmail while the local and field are editClientEmail. Only
      // the resource name matters for the lookup.
      id = R.id.edit_clientEmail;
      ImageButton editClientEmail = ViewBindings.findChildViewById(rootView, id);
      if (editClientEmail == null) {
        break missingId;
      }

      id = R.id.edit_displayName;
      ImageButton editDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (editDisplayName == null) {
        break missingId;
      }

      // Worked case: if only edit_username is absent, every lookup above succeeds, this one
      // returns null, and id still holds R.id.edit_username. The thrown message therefore ends in
      // "id/edit_username", not "editUsername".
      id = R.id.edit_username;
      ImageButton editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.welvanexPhoneLabel;
      TextView welvanexPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (welvanexPhoneLabel == null) {
        break missingId;
      }

      // The first container lookup is a RelativeLayout, although most containers after it are
      // LinearLayouts.
      id = R.id.linearAbout;
      RelativeLayout linearAbout = ViewBindings.findChildViewById(rootView, id);
      if (linearAbout == null) {
        break missingId;
      }

      id = R.id.linearAppNotifications;
      LinearLayout linearAppNotifications = ViewBindings.findChildViewById(rootView, id);
      if (linearAppNotifications == null) {
        break missingId;
      }

      id = R.id.linearBackupRestore;
      LinearLayout linearBackupRestore = ViewBindings.findChildViewById(rootView, id);
      if (linearBackupRestore == null) {
        break missingId;
      }

      id = R.id.linearBlockedNumbers;
      LinearLayout linearBlockedNumbers = ViewBindings.findChildViewById(rootView, id);
      if (linearBlockedNumbers == null) {
        break missingId;
      }

      id = R.id.linearBusinessHours;
      LinearLayout linearBusinessHours = ViewBindings.findChildViewById(rootView, id);
      if (linearBusinessHours == null) {
        break missingId;
      }

      id = R.id.linearBuyCreditsNumber;
      LinearLayout linearBuyCreditsNumber = ViewBindings.findChildViewById(rootView, id);
      if (linearBuyCreditsNumber == null) {
        break missingId;
      }

      id = R.id.linearContactOptions;
      LinearLayout linearContactOptions = ViewBindings.findChildViewById(rootView, id);
      if (linearContactOptions == null) {
        break missingId;
      }

      id = R.id.linearDIDs;
      LinearLayout linearDIDs = ViewBindings.findChildViewById(rootView, id);
      if (linearDIDs == null) {
        break missingId;
      }

      id = R.id.linearDND;
      LinearLayout linearDND = ViewBindings.findChildViewById(rootView, id);
      if (linearDND == null) {
        break missingId;
      }

      id = R.id.linearHIPAA;
      LinearLayout linearHIPAA = ViewBindings.findChildViewById(rootView, id);
      if (linearHIPAA == null) {
        break missingId;
      }

      id = R.id.linearHelp;
      LinearLayout linearHelp = ViewBindings.findChildViewById(rootView, id);
      if (linearHelp == null) {
        break missingId;
      }

      id = R.id.linearIncomingNetworkOptions;
      LinearLayout linearIncomingNetworkOptions = ViewBindings.findChildViewById(rootView, id);
      if (linearIncomingNetworkOptions == null) {
        break missingId;
      }

      id = R.id.linearInitialGreeting;
      LinearLayout linearInitialGreeting = ViewBindings.findChildViewById(rootView, id);
      if (linearInitialGreeting == null) {
        break missingId;
      }

      id = R.id.linearLogout;
      LinearLayout linearLogout = ViewBindings.findChildViewById(rootView, id);
      if (linearLogout == null) {
        break missingId;
      }

      id = R.id.linearMessageOptions;
      LinearLayout linearMessageOptions = ViewBindings.findChildViewById(rootView, id);
      if (linearMessageOptions == null) {
        break missingId;
      }

      id = R.id.linearMyAccount;
      LinearLayout linearMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (linearMyAccount == null) {
        break missingId;
      }

      id = R.id.linearNetworkOptions;
      LinearLayout linearNetworkOptions = ViewBindings.findChildViewById(rootView, id);
      if (linearNetworkOptions == null) {
        break missingId;
      }

      id = R.id.linearNewFeature;
      LinearLayout linearNewFeature = ViewBindings.findChildViewById(rootView, id);
      if (linearNewFeature == null) {
        break missingId;
      }

      id = R.id.linearOutgoingNetworkOptions;
      LinearLayout linearOutgoingNetworkOptions = ViewBindings.findChildViewById(rootView, id);
      if (linearOutgoingNetworkOptions == null) {
        break missingId;
      }

      id = R.id.linearPasswd;
      LinearLayout linearPasswd = ViewBindings.findChildViewById(rootView, id);
      if (linearPasswd == null) {
        break missingId;
      }

      id = R.id.linearPasswordPolicy;
      LinearLayout linearPasswordPolicy = ViewBindings.findChildViewById(rootView, id);
      if (linearPasswordPolicy == null) {
        break missingId;
      }

      id = R.id.linearPhoneSystem;
      LinearLayout linearPhoneSystem = ViewBindings.findChildViewById(rootView, id);
      if (linearPhoneSystem == null) {
        break missingId;
      }

      id = R.id.linearPromotions;
      LinearLayout linearPromotions = ViewBindings.findChildViewById(rootView, id);
      if (linearPromotions == null) {
        break missingId;
      }

      id = R.id.linearRates;
      LinearLayout linearRates = ViewBindings.findChildViewById(rootView, id);
      if (linearRates == null) {
        break missingId;
      }

      id = R.id.linearSoundsNotifications;
      LinearLayout linearSoundsNotifications = ViewBindings.findChildViewById(rootView, id);
      if (linearSoundsNotifications == null) {
        break missingId;
      }

      // Also declared RelativeLayout; a LinearLayout under this ID would fail the cast.
      id = R.id.linearStatsCallFoward;
      RelativeLayout linearStatsCallFoward = ViewBindings.findChildViewById(rootView, id);
      if (linearStatsCallFoward == null) {
        break missingId;
      }

      id = R.id.linearStatsCallRecord;
      LinearLayout linearStatsCallRecord = ViewBindings.findChildViewById(rootView, id);
      if (linearStatsCallRecord == null) {
        break missingId;
      }

      // The wrapper is the root itself, so it is taken by a cast instead of by findChildViewById,
      // which would never match the root. The cast throws ClassCastException if rootView is not a
      // LinearLayout, and that happens only after every earlier lookup has succeeded.
      LinearLayout linearStatsWrapper = (LinearLayout) rootView;

      // Lookups resume here. id still held linearStatsCallRecord's ID across the cast, and this
      // assignment replaces it before any further break can happen.
      id = R.id.linearTransfer;
      LinearLayout linearTransfer = ViewBindings.findChildViewById(rootView, id);
      if (linearTransfer == null) {
        break missingId;
      }

      id = R.id.linearUtilities;
      LinearLayout linearUtilities = ViewBindings.findChildViewById(rootView, id);
      if (linearUtilities == null) {
        break missingId;
      }

      id = R.id.linearVMOptions;
      LinearLayout linearVMOptions = ViewBindings.findChildViewById(rootView, id);
      if (linearVMOptions == null) {
        break missingId;
      }

      id = R.id.lineardeactivateAccount;
      LinearLayout lineardeactivateAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineardeactivateAccount == null) {
        break missingId;
      }

      id = R.id.nomynumbers;
      TextView nomynumbers = ViewBindings.findChildViewById(rootView, id);
      if (nomynumbers == null) {
        break missingId;
      }

      // The group is found like any other view. Its child buttons are not looked up, so the layout
      // may change them without affecting bind.
      id = R.id.radioDID;
      RadioGroup radioDID = ViewBindings.findChildViewById(rootView, id);
      if (radioDID == null) {
        break missingId;
      }

      id = R.id.removePassword;
      Button removePassword = ViewBindings.findChildViewById(rootView, id);
      if (removePassword == null) {
        break missingId;
      }

      id = R.id.txtClientEmail;
      TextView txtClientEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtClientEmail == null) {
        break missingId;
      }

      id = R.id.txtCreated;
      TextView txtCreated = ViewBindings.findChildViewById(rootView, id);
      if (txtCreated == null) {
        break missingId;
      }

      id = R.id.txtCredits;
      TextView txtCredits = ViewBindings.findChildViewById(rootView, id);
      if (txtCredits == null) {
        break missingId;
      }

      id = R.id.txtCurAppVer;
      TextView txtCurAppVer = ViewBindings.findChildViewById(rootView, id);
      if (txtCurAppVer == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtPhone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txtSIPConfig;
      TextView txtSIPConfig = ViewBindings.findChildViewById(rootView, id);
      if (txtSIPConfig == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      // Last required lookup. When it succeeds, control falls through to the constructor call and
      // the error path is never reached.
      id = R.id.userNameLabel;
      TextView userNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (userNameLabel == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. rootView is cast a second
      // time for the first argument, and linearStatsWrapper is that same object, so both fields
      // end up holding one view.
      return new TabstatsBinding((LinearLayout) rootView, BackupPlanNote, CFLabel,
          CallRecordingPlanNote, CreditsPlanNote, NetworkOptionsNote, NumberPlanNote1,
          NumberPlanNote2, NumberPlanNote3, NumberPlanPricingNote, btnAccessiPlumOnline,
          btnBackupOptions, btnBackupPlan, btnBusinessContactGroups, btnBuyCredits, btnBuyNumber,
          btnBuyNumberGooglePlay, btnCDR, btnCallRecordingPlan, btnCancelPlan,
          btnChangeAppNotifications, btnChangeIncomingCallNetwork, btnChangeIncomingCallNetworkOption,
          btnChangeOutgoingCallNetwork, btnChangeOutgoingCallNetworkOption, btnCheckCallRates,
          btnCheckMMSRates, btnCheckPromotions, btnCheckSMSRates, btnCheckTFRates,
          btnContactUsEmail, btnContactUsWeb, btnContactsFAQ, btnDND, btnDeleteAccount,
          btnEditBlockedNumbers, btnFAQ, btnFairUsagePolicy, btnFeatureLink,
          btnGooglePlayNumberPricing, btnHipaaFAQ, btnHowiPlumWorks, btnInitialGreetingFAQ,
          btnManageNumberPlan, btnMultiplePhoneNumbers, btnNotificationPrefs,
          btnPasswordPolicyFAQ, btnPhoneSystemFAQ, btnPort, btnPrivacy, btnReactivateNumber,
          btnRecordingSettings, btnRecordings, btnRestoreBizContacts, btnRestoreBusinessContacts,
          btnRestorePurchases, btnRestoreSecureChannels, btnRestoreSecureTextChannels,
          btnRestoreText, btnRingTimeVM, btnSecureChannelsFAQ, btnSetAutoReply, btnSetDND,
          btnSetDefaultContacts, btnSetSignature, btnShowHideDeviceContacts, btnSuggestFeature,
          btnSuspended, btnSwapNUmber, btnTextAutoReply, btnTextRestore, btnTextTemplates,
          btnTextToEmail, btnTitleCancel, btnTitleEdit, btnTransfer, btnTransferFAQ, btnTutorial,
          btnVMLimits, btnVMToEmail, btnWebPlans, btnlogOut, callForwardSetupButton, changePassword,
          creditsLabel, displayNameLabel, editCF, editCallForward, editClientEmail, editDisplayName,
          editUsername, emailLabel, welvanexPhoneLabel, linearAbout, linearAppNotifications,
          linearBackupRestore, linearBlockedNumbers, linearBusinessHours, linearBuyCreditsNumber,
          linearContactOptions, linearDIDs, linearDND, linearHIPAA, linearHelp,
          linearIncomingNetworkOptions, linearInitialGreeting, linearLogout, linearMessageOptions,
          linearMyAccount, linearNetworkOptions, linearNewFeature, linearOutgoingNetworkOptions,
          linearPasswd, linearPasswordPolicy, linearPhoneSystem, linearPromotions, linearRates,
          linearSoundsNotifications, linearStatsCallFoward, linearStatsCallRecord, linearStatsWrapper,
          linearTransfer, linearUtilities, linearVMOptions, lineardeactivateAccount, nomynumbers,
          radioDID, removePassword, txtClientEmail, txtCreated, txtCredits, txtCurAppVer, txtName,
          txtPhone, txtSIPConfig, txtUsername, userNameLabel);
    }
    // id still holds the ID of the lookup that just failed, because each step assigns id before
    // calling findChildViewById. Only this first missing view is named, even when several are
    // absent. getResourceName gives the full "package:type/entry" form, for example
    // "com.welvanex.android:id/CFLabel".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers, including both inflate overloads, see a plain NullPointerException carrying this
    // message, with no separate exception type. The message holds the resource name rather than
    // the numeric ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
