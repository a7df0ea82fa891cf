/*
 * Settings screen for three notification channels: calls and messages, account, and incoming
 * calls. Each refresh method loads its channel's metadata from NotificationUtils into a field and
 * binds the rows: tone, vibration, priority and, except for incoming calls, light. A change from a
 * switch, the colour dialog or the system ringtone picker is written into that metadata and pushed
 * back with updateNotificationChannel. refreshUI then reloads and redraws only that channel's
 * section. Ringtone picker results return through onActivityResult, where the request code picks
 * which metadata field receives the sound. onCreate first checks how the screen was launched and
 * closes it for launches it does not accept.
 */
package com.welvanex.android.presentation;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.welvanex.android.R;
import com.welvanex.android.common.IntOption;
import com.welvanex.android.common.NotificationChannelMetaData;
import com.welvanex.android.common.Responses.InPSTNSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.constant.enums.NotificationChannelType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.NotificationUtils;
import com.welvanex.android.util.UIUtils;

import java.util.ArrayList;
import java.util.Map;

public class ActivityNotificationSettings extends WelvaNexActivity {
    private static final String TAG = "ActivityNotificationSettings";

    /**
     * Each field holds the metadata from the latest refresh of its section; listeners and
     * onActivityResult read these fields, so a refresh replaces what later updates act on.
     */
    private NotificationChannelMetaData calls_msgs_notification_metadata;
    private NotificationChannelMetaData accounts_notification_metadata;
    private NotificationChannelMetaData incoming_calls_notification_metadata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.log(Log.DEBUG, TAG, "onCreate");
        super.setTag(TAG);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_notifications);
        UIUtils.printIntentValues(getIntent());
        // True when the system's app notification settings link opened the screen. Such launches
        // skip the extras check below, and on close they skip the showAppPasswordDialog(false)
        // call.
        boolean isFromPreferences = false;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getCategories() != null && intent.getCategories().contains("android.intent.category.NOTIFICATION_PREFERENCES")) {
                    isFromPreferences = true;
                }
                // Other launches that carry extras must have from="welvaNex", or they close. An
                // intent with no extras passes unchecked.
                if(!isFromPreferences && intent.getExtras() != null) { // NOT from preferences
                    String from = intent.getStringExtra("from"); // to validate is deep link
                    if (TextUtils.isEmpty(from) || !from.equalsIgnoreCase("welvaNex")) {
                        // finish only schedules the close, so the rest of onCreate still runs and
                        // builds the UI.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading the intent closes the screen the same way an unaccepted
            // launch does.
            Log.log(Log.WARN, TAG, "Parsing intent error: ");
            setResult(RESULT_OK, new Intent());
            finish();
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.up);

        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getText(R.string.notification_settings));
        toolbar.setTitleTextColor(getResources().getColor(R.color.plum_color_light,null));
        // The lambda needs an effectively final copy because isFromPreferences is reassigned
        // above.
        final boolean localIsFromPreferences = isFromPreferences;
        toolbar.setNavigationOnClickListener(v -> finishActivity(localIsFromPreferences));

        refreshCallsMsgsNotificationUI();
        refreshAccountNotificationUI();
        refreshIncomingCallsNotificationUI();

        // Load the silent and service channels as well; the results are not used here.
        NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.SILENT);
        NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.SERVICE);
    }

    /**
     * Maps a channel type to the section that shows it. Other types fall to default and redraw
     * nothing, so an update to a silent or service channel would not change the screen.
     */
    private void refreshUI(NotificationChannelType notificationTypeToRefresh) {
        switch (notificationTypeToRefresh) {
            case CALLS_MSGS:
                refreshCallsMsgsNotificationUI();
                break;
            case ACCOUNT:
                refreshAccountNotificationUI();
                break;
            case INCOMING_CALLS:
                refreshIncomingCallsNotificationUI();
                break;
            default:
                break; // shouldn't be possible
        }
    }

    /**
     * The incoming calls section uses the TYPE_RINGTONE picker and RING_TONE_PICKER, and has no
     * light row. Unlike the other sections, the picker's current sound is captured here at refresh
     * time rather than read at click time.
     */
    private void refreshIncomingCallsNotificationUI(){
        incoming_calls_notification_metadata = NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.INCOMING_CALLS);
        String inCallSound = incoming_calls_notification_metadata.getSound();
        final Ringtone inCallRingtone = incoming_calls_notification_metadata.getRingTone();
        final TextView txtView = findViewById(R.id.incomingCallsNotificationTone);
        String inCallDisplayName = inCallRingtone == null ? getResources().getString(R.string.none) : inCallRingtone.getTitle(this);
        // rename displayName for default welvaNex Ringtone
        if (inCallDisplayName.equalsIgnoreCase("welvanex")) {
            inCallDisplayName = getString(R.string.Default_Ringtone);
        }
        txtView.setText(inCallDisplayName);

        final LinearLayout callsToneLayout = findViewById(R.id.incomingCallsNotificationToneLayout);
        callsToneLayout.setOnClickListener(v -> showRingtonePicker(RingtoneManager.TYPE_RINGTONE, inCallSound, RequestCodes.RING_TONE_PICKER));

        final SwitchCompat switchCompatV = findViewById(R.id.incomingCallsNotificationVibrate);
        switchCompatV.setChecked(incoming_calls_notification_metadata.isEnableVibration());
        // Tapping the layout row toggles the switch, which fires the checked-change listener. Both
        // listeners read the switch's current state, not the isChecked argument, so repeated calls
        // write the same value.
        switchCompatV.setOnCheckedChangeListener((v2, isChecked) -> updateVibrationSetting(incoming_calls_notification_metadata, switchCompatV));
        switchCompatV.setOnClickListener(v -> updateVibrationSetting(incoming_calls_notification_metadata, switchCompatV));

        final LinearLayout vLayout = findViewById(R.id.incomingCallsNotificationVibrateLayout);
        vLayout.setOnClickListener(v -> switchCompatV.toggle());

        final SwitchCompat switchCompatP = findViewById(R.id.incomingCallsNotificationHighPriority);
        // The switch shows on only for IMPORTANCE_HIGH; every other importance shows as off.
        switchCompatP.setChecked(incoming_calls_notification_metadata.getChannelImportance() == NotificationChannelMetaData.IMPORTANCE_HIGH);
        switchCompatP.setOnCheckedChangeListener((compoundButton, isChecked) -> updateHighPrioritySetting(incoming_calls_notification_metadata, switchCompatP));
        switchCompatP.setOnClickListener(view -> updateHighPrioritySetting(incoming_calls_notification_metadata, switchCompatP));

        final LinearLayout pLayout = findViewById(R.id.incomingCallsNotificationHighPriorityLayout);
        pLayout.setOnClickListener(v -> switchCompatP.toggle());
    }

    /**
     * The tone row opens a TYPE_NOTIFICATION picker, and its result is routed back here by
     * NOTIFICATION_TONE_PICKER_CALLS_MSGS.
     */
    private void refreshCallsMsgsNotificationUI() {
        calls_msgs_notification_metadata = NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.CALLS_MSGS);

        final TextView txtView = findViewById(R.id.messageNotificationTone);
        Ringtone msgRingtone = calls_msgs_notification_metadata.getRingTone();
        String displayName = msgRingtone == null ? getResources().getString(R.string.none) : msgRingtone.getTitle(this);
        txtView.setText(displayName);

        final LinearLayout msgLayout = findViewById(R.id.messageNotificationToneLayout);
        // getSound is read when the row is tapped, so the picker preselects the sound stored in
        // the most recent metadata.
        msgLayout.setOnClickListener(v -> showRingtonePicker(RingtoneManager.TYPE_NOTIFICATION, calls_msgs_notification_metadata.getSound(), RequestCodes.NOTIFICATION_TONE_PICKER_CALLS_MSGS));

        final SwitchCompat imgSwitcherV = findViewById(R.id.messageNotificationVibrate);
        imgSwitcherV.setChecked(calls_msgs_notification_metadata.isEnableVibration());
        imgSwitcherV.setOnCheckedChangeListener((compoundButton, isChecked) -> updateVibrationSetting(calls_msgs_notification_metadata, imgSwitcherV));
        imgSwitcherV.setOnClickListener(view -> updateVibrationSetting(calls_msgs_notification_metadata, imgSwitcherV));

        final LinearLayout vibrateLayout = findViewById(R.id.messageNotificationVibrateLayout);
        vibrateLayout.setOnClickListener(v -> imgSwitcherV.toggle());

        final TextView lightView = findViewById(R.id.messageNotificationLight);
        // The colour name is shown only while lights are enabled. With lights off the row reads
        // "none", whatever colour is still stored.
        String lightDisplayName = calls_msgs_notification_metadata.isEnableLights() ?
                calls_msgs_notification_metadata.getLightColor().getName() : getResources().getString(R.string.none);
        lightView.setText(lightDisplayName);

        final LinearLayout lightLayout = findViewById(R.id.messageNotificationLightLayout);
        lightLayout.setOnClickListener(v -> showColorsPicker(calls_msgs_notification_metadata));

        final SwitchCompat imgSwitcherP = findViewById(R.id.messageNotificationHighPriority);
        imgSwitcherP.setChecked(calls_msgs_notification_metadata.getChannelImportance() == NotificationChannelMetaData.IMPORTANCE_HIGH);
        imgSwitcherP.setOnCheckedChangeListener((compoundButton, isChecked) -> updateHighPrioritySetting(calls_msgs_notification_metadata, imgSwitcherP));
        imgSwitcherP.setOnClickListener(view -> updateHighPrioritySetting(calls_msgs_notification_metadata, imgSwitcherP));

        final LinearLayout priorityLayout = findViewById(R.id.messageNotificationHighPriorityLayout);
        priorityLayout.setOnClickListener(v -> imgSwitcherP.toggle());
    }

    /**
     * Same layout and behaviour as the calls and messages section, with its own view ids and
     * NOTIFICATION_TONE_PICKER_ACCOUNT.
     */
    private void refreshAccountNotificationUI() {
        accounts_notification_metadata = NotificationUtils.getNotificationChannelForDisplay(NotificationChannelType.ACCOUNT);

        final TextView txtView = findViewById(R.id.accountNotificationTone);
        final Ringtone ringtone = accounts_notification_metadata.getRingTone();
        String displayName = ringtone == null ? getResources().getString(R.string.none) : ringtone.getTitle(this);
        txtView.setText(displayName);

        final LinearLayout accountsLayout = findViewById(R.id.accountNotificationToneLayout);
        accountsLayout.setOnClickListener(v -> showRingtonePicker(RingtoneManager.TYPE_NOTIFICATION, accounts_notification_metadata.getSound(), RequestCodes.NOTIFICATION_TONE_PICKER_ACCOUNT));

        final SwitchCompat imgSwitcherV = findViewById(R.id.accountNotificationVibrate);
        imgSwitcherV.setChecked(accounts_notification_metadata.isEnableVibration());
        imgSwitcherV.setOnCheckedChangeListener((compoundButton, isChecked) -> updateVibrationSetting(accounts_notification_metadata, imgSwitcherV));
        imgSwitcherV.setOnClickListener(view -> updateVibrationSetting(accounts_notification_metadata, imgSwitcherV));

        final LinearLayout vibrateLayout = findViewById(R.id.accountNotificationVibrateLayout);
        vibrateLayout.setOnClickListener(v -> imgSwitcherV.toggle());

        final TextView lightView = findViewById(R.id.accountNotificationLight);
        String lightDisplayName = accounts_notification_metadata.isEnableLights() ?
                accounts_notification_metadata.getLightColor().getName() : getResources().getString(R.string.none);
        lightView.setText(lightDisplayName);

        final LinearLayout lightLayout = findViewById(R.id.accountNotificationLightLayout);
        lightLayout.setOnClickListener(v -> showColorsPicker(accounts_notification_metadata));

        final SwitchCompat imgSwitcherP = findViewById(R.id.accountNotificationHighPriority);
        imgSwitcherP.setChecked(accounts_notification_metadata.getChannelImportance() == NotificationChannelMetaData.IMPORTANCE_HIGH);
        imgSwitcherP.setOnCheckedChangeListener((compoundButton, isChecked) -> updateHighPrioritySetting(accounts_notification_metadata, imgSwitcherP));
        imgSwitcherP.setOnClickListener(view -> updateHighPrioritySetting(accounts_notification_metadata, imgSwitcherP));

        final LinearLayout priorityLayout = findViewById(R.id.accountNotificationHighPriorityLayout);
        priorityLayout.setOnClickListener(v -> imgSwitcherP.toggle());
    }

    /**
     * Builds a single-choice dialog from the values of NotificationUtils.getLightColors, in the
     * map's iteration order. The current row is found with indexOf; a colour not in the list gives
     * -1, which preselects no row.
     */
    private void showColorsPicker(final NotificationChannelMetaData metaData) {
        Map<Integer, IntOption> options = NotificationUtils.getLightColors();
        ArrayList<IntOption> values = new ArrayList<>(options.values());
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityNotificationSettings.this);
        builder.setTitle(getResources().getString(R.string.notification_light));

        ArrayAdapter<IntOption> colorsAdapter = new ArrayAdapter<IntOption>(ActivityNotificationSettings.this,
                android.R.layout.simple_list_item_single_choice, values);
        int checkedIndex = values.indexOf(metaData.getLightColor());
        // With lights off, the first option whose value is 0 becomes the checked row. For example,
        // with options [A(0), B(3)] and lights disabled, checkedIndex is 0 even if B is stored as
        // the colour.
        if (!metaData.isEnableLights()) {
            // With lights disabled the option with value 0 is the current choice.
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i).getValue() == 0) {
                    checkedIndex = i;
                    break;
                }
            }
        }
        // A tap applies the colour at once and closes the dialog; there is no confirm step.
        builder.setSingleChoiceItems(colorsAdapter, checkedIndex,(dialog, index) -> {
            IntOption selectedItem = values.get(index);
            Log.log(Log.DEBUG, TAG, "selected color = " + selectedItem.toString());
            updateColorSetting(metaData, selectedItem);
            dialog.dismiss();
        });

        // The only button is labelled cancel and just dismisses; it undoes nothing already
        // applied.
        builder.setPositiveButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the system ringtone picker for the given ringtone type.
     */
    private void showRingtonePicker(int type, String notificationTone, int requestCode) {
        // Makes the same showAppPasswordDialog(false) call that finishActivity makes before
        // leaving this screen.
        AppPasswordUtils.showAppPasswordDialog(false);
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,  type);
        // The picker title is the notification tone string for TYPE_NOTIFICATION and the ringtone
        // string for any other type.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(type == (RingtoneManager.TYPE_NOTIFICATION) ? R.string.notification_tone : R.string.ringtone));
        if(!TextUtils.isEmpty(notificationTone)) {
            // A stored sound equal to SettingsManager.DEFAULT_RINGTONE_URI, ignoring case,
            // preselects the system default ringtone; any other stored value is parsed as a URI. A
            // null or empty stored sound preselects nothing.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, notificationTone.equalsIgnoreCase(SettingsManager.DEFAULT_RINGTONE_URI)
                    ? Settings.System.DEFAULT_RINGTONE_URI : Uri.parse(notificationTone));
        }
        // The silent entry returns a null picked URI, which updateSoundSetting stores as an empty
        // sound.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Uri.parse(SettingsManager.DEFAULT_RINGTONE_URI));
        startActivityForResult(intent, requestCode);
    }

    /**
     * The three checks are independent and keyed by request code. A result other than RESULT_OK,
     * such as a cancelled picker, changes nothing, and data is read only on RESULT_OK.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == RequestCodes.NOTIFICATION_TONE_PICKER_CALLS_MSGS) {
            final Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            updateSoundSetting(calls_msgs_notification_metadata, uri);
        }
        if (resultCode == RESULT_OK && requestCode == RequestCodes.NOTIFICATION_TONE_PICKER_ACCOUNT) {
            final Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            updateSoundSetting(accounts_notification_metadata, uri);
        }
        if (resultCode == RESULT_OK && requestCode == RequestCodes.RING_TONE_PICKER) {
            final Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            updateSoundSetting(incoming_calls_notification_metadata, uri);
            // The app-wide ringtone is saved only when a URI was picked; choosing silent leaves
            // the previous app ringtone in place.
            if (uri != null) {
                SettingsManager.getInstance().getAppSettings().setRingtone(uri.toString());
            }
            // Update iPSTN cid for incoming PSTN calls if iPSTN option is turned on.
            InPSTNSettings inPSTNSettings = SettingsManager.getInstance().getPlumSettings().getInPstnSettings();
            // This runs after every accepted incoming-call tone pick, including silent, whenever
            // the incoming PSTN option is set.
            if (inPSTNSettings != null && inPSTNSettings.isSetInPSTNOption())
                ContactUtils.createOrUpdateiPlumContactForIncomingPSTNCalls(UIHelper.getResourceText(R.string.welvaNexCall));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All four update methods follow one pattern: change the metadata, push it under its channel
     * id, then redraw the section. Because refreshUI reloads from NotificationUtils, the screen
     * shows what NotificationUtils returns, not just what was set here.
     */
    private void updateSoundSetting(final NotificationChannelMetaData metaData, final Uri uri) {
        if (uri == null) {
            // Empty string stands for no sound URI.
            metaData.setSound("");
        } else {
            metaData.setSound(uri.toString());
        }
        NotificationUtils.updateNotificationChannel(metaData.getChannelId(), metaData);
        refreshUI(metaData.getChannelType());
    }

    private void updateVibrationSetting(final NotificationChannelMetaData metaData, final SwitchCompat switchCompat) {
        metaData.setEnableVibration(switchCompat.isChecked());
        // The vibration pattern is reset to the default only when vibration is turned on; turning
        // it off leaves the stored pattern unchanged.
        if (metaData.isEnableVibration()) {
            metaData.setVibrationPattern(metaData.getDefaultVibrationPattern());
        }
        NotificationUtils.updateNotificationChannel(metaData.getChannelId(), metaData);
        refreshUI(metaData.getChannelType());
    }

    private void updateColorSetting(final NotificationChannelMetaData metaData, final IntOption selectedItem) {
        // An option with value 0 means lights off. The stored light colour is kept but no longer
        // shown.
        if (selectedItem.getValue() == 0) {
            metaData.setEnableLights(false);//Turn it OFF
        } else {
            metaData.setEnableLights(true);//Turn it ON
            metaData.setLightColor(selectedItem);
        }
        NotificationUtils.updateNotificationChannel(metaData.getChannelId(), metaData);
        refreshUI(metaData.getChannelType());
    }

    private void updateHighPrioritySetting(final NotificationChannelMetaData metaData, final SwitchCompat switchCompat) {
        // Unchecking always writes IMPORTANCE_DEFAULT, so a channel at any other importance
        // becomes default once its switch is changed.
        metaData.setChannelImportance(switchCompat.isChecked()
                ? NotificationChannelMetaData.IMPORTANCE_HIGH
                : NotificationChannelMetaData.IMPORTANCE_DEFAULT
        );
        NotificationUtils.updateNotificationChannel(metaData.getChannelId(),metaData);
        refreshUI(metaData.getChannelType());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see it; the launch checks in
        // onCreate are not run again for it.
        setIntent(intent);
        Log.log(Log.DEBUG, TAG, " New intent is launched");
        UIUtils.printIntentValues(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        Log.log(Log.DEBUG, TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.log(Log.DEBUG, TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void finishActivity(boolean isFromPreferences) {
        // Launches from the system notification preferences close without this password-dialog
        // call.
        if (!isFromPreferences) {
            AppPasswordUtils.showAppPasswordDialog(false);
        }
        finish();
    }

    @Override
    protected void onStop() {
        Log.log(Log.DEBUG, TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // This runs on every fragment resume, including a return from the ringtone picker. It
        // shows the password dialog when app password is enabled and AppPasswordUtils reports a
        // timeout.
        AppUtils.CheckAppDisable(); //To check whether the app has been disabled.
        if (SettingsManager.getInstance().IsAppPasswordEnabled() && AppPasswordUtils.isTimeOut()) {
            AppPasswordUtils.showPasswordDialog("open", ActivityNotificationSettings.this);
        }
    }
}
