/*
 * Bottom menu of seven tabs (contacts, favourites, messages, recents, keypad, voicemail, settings)
 * that reports each tap to its host activity. The selected and previous tab names and positions
 * are kept in static fields, so they are shared by every FragmentMenu instance and survive the
 * fragment being recreated. Each tap updates those fields, turns the old tab's icon back to
 * normal, turns the new one red, and then calls the activity's OnMenuClickedListener. When the
 * view is built, the selection is reset to contacts and then overridden by any "category" and
 * "position" arguments. Badges on voicemail and messages show unread counts read at that time.
 */
package com.welvanex.android.presentation;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.Menu;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.dialog.FragmentDialogListener;
import com.welvanex.android.presentation.support.BadgeView;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.util.ConvertUtils;

public class FragmentMenu extends WelvaNexFragment implements FragmentDialogListener {

    public static final String TAG = "FragmentMenu";
    // Container Activity must implement this interface
    public OnMenuClickedListener mCallback;

    private TextView contact    = null;
    private TextView favorites  = null;
    private TextView messages   = null;
    private TextView recents    = null;
    private TextView keypad     = null;
    private TextView voicemail  = null;
    private TextView settings   = null;

    /**
     * The host activity must implement this; onAttach enforces it. Each tap passes the new
     * position, the new tab name and the previous tab name.
     */
    public interface OnMenuClickedListener {
        public void onMenuClicked(int position, String newCategory, String prevCategory);
    }

    /**
     * Static, so every instance reads and writes the same selection; a tab picked in one instance
     * is what the next one sees until onCreateView resets it.
     */
    private static String currentCategory   = "tabContacts";
    private static String prevCategory      = "tabContacts";
    private static int currentSelected      = 0;
    /**
     * Starts at -1 so that, before any tap, ResetImage gets a value that matches no Menu position
     * and its switch does nothing.
     */
    private static int prevSelected         = -1;

    public FragmentMenu() {}

    @Override
    public void onStart() {
        try {
            // Any exception from the base onStart is logged and not rethrown.
            super.onStart();
            Log.log(Log.DEBUG, TAG, "FragmentMenu onStart");
        }
        catch (Exception e) {
            Log.logError(TAG, "FragmentMenu Start err = " + e.getMessage(), e);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.setTag(TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Log.log(Log.DEBUG, TAG, "onAttach");
            // A host that is not an OnMenuClickedListener fails right away, so mCallback is never
            // null once onAttach returns normally.
            if (context instanceof OnMenuClickedListener) {
                mCallback = (OnMenuClickedListener) context;
            } else {
                throw new IllegalStateException("Activity must implement the OnMenuClickedListener interface.");
            }

        }
        catch (IllegalStateException e) {
            // Rethrown so the broader catch below does not turn the missing-interface error into a
            // log line.
            throw e;
        }
        catch (Exception e) {
            Log.logError(TAG, "FragmentMenu onCreate. Err = "  + e.getMessage(), e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        Log.log(Log.DEBUG, TAG, "FragmentMenu onCreateView");
        View layout = inflater.inflate(R.layout.layout_menu, container, false);

        // Each new view starts with contacts selected; prevSelected is not reset here, so it keeps
        // the value from earlier taps.
        currentCategory = "tabContacts";
        prevCategory = "tabContacts";
        currentSelected = Menu.tabContactsPosition;
        InitUIElements(layout);

        return layout;
    }

    private void InitUIElements(View layout) {
        TableRow tabContacts = layout.findViewById(R.id.tabContacts);
        TableRow tabFavs    = layout.findViewById(R.id.tabFavs);
        TableRow tabMessages = layout.findViewById(R.id.tabMessages);
        TableRow tabRecents = layout.findViewById(R.id.tabRecents);
        TableRow tabKeypad  = layout.findViewById(R.id.tabKeypad);
        TableRow tabVoicemail = layout.findViewById(R.id.tabVoicemail);
        TableRow tabSettings  = layout.findViewById(R.id.tabSettings);

        contact = layout.findViewById(R.id.contact);
        favorites = layout.findViewById(R.id.favorites);
        messages = layout.findViewById(R.id.messages);
        recents = layout.findViewById(R.id.recents);
        keypad = layout.findViewById(R.id.keypad);
        voicemail = layout.findViewById(R.id.voicemail);
        settings = layout.findViewById(R.id.settings);

        // Must run before HighlightImage so that a category passed in arguments decides which icon
        // turns red.
        restoreState(getArguments());
        HighlightImage(currentSelected);

        // setup the badges
        try {
            // Each badge has its own try block, so a failure reading the voicemail count neither
            // blocks the messages badge nor stops the click listeners below from being set.
            int voicecount = ConvertUtils.cInt(SettingsManager.getInstance().getAppSettings().getVoicemail_count());

            // Create a BadgeView object.
            if ( voicecount > 0 ) {
                BadgeView badge = new BadgeView(requireContext(), tabVoicemail);
                badge.setText(ConvertUtils.cStr(voicecount));
                badge.show();
                // Only the voicemail badge is brought to the front; the messages badge is shown in
                // its normal drawing order.
                badge.bringToFront();
            }
        }
        catch (Exception e) {
            Log.logError(TAG, "VoiceMailBadge err = "  + e.getMessage(), e);
        }
        try {
            int newMessageCount = WelvaNex.getDBUtil().getNewConversationCount();
            if ( newMessageCount > 0 ) {
                BadgeView badge = new BadgeView(requireContext(), tabMessages);
                badge.setText(ConvertUtils.cStr(newMessageCount));
                badge.show();
            }
        }
        catch (Exception e) {
            Log.logError(TAG, "MessagesBadge err = "  + e.getMessage(), e);
        }
        // Every tab listener follows the same steps. Example: with contacts selected, tapping
        // Recents sets prevCategory to "tabContacts" and currentCategory to "tabRecents", resets
        // the contacts icon to connect_contacts, sets recents_red, and calls
        // onMenuClicked(tabRecentsPosition, "tabRecents", "tabContacts").
        tabContacts.setOnClickListener(v -> {
            try {
                prevCategory = currentCategory;
                currentCategory = "tabContacts";
                prevSelected = currentSelected;
                currentSelected = Menu.tabContactsPosition;
                Log.log(Log.INFO,TAG, "onItemClick. position = " + currentSelected + ". category = " + currentCategory);
                // Reset comes before highlight, so tapping the tab already selected resets its
                // icon and then makes it red again; the callback still fires, with the same name
                // as both new and previous category.
                ResetImage(prevSelected);
                HighlightImage(currentSelected);
                // Exceptions from the host's callback are caught and logged, so a failing tap
                // leaves the new selection and icons in place.
                mCallback.onMenuClicked(currentSelected, currentCategory, prevCategory);
            } catch (Exception e) {
                Log.logError(TAG, "tabContacts_Click. err = " + e.getMessage(), e);
            }
        });

        tabFavs.setOnClickListener(v -> {
            try {
                prevCategory        = currentCategory;
                currentCategory     = "tabFavs";
                prevSelected        = currentSelected;
                currentSelected     = Menu.tabFavsPosition;
                Log.log(Log.INFO,TAG, "onItemClick. position = " + currentSelected + ". category = " + currentCategory);
                ResetImage(prevSelected);
                HighlightImage(currentSelected);
                mCallback.onMenuClicked(currentSelected, currentCategory, prevCategory);
            }
            catch (Exception e) {
                Log.logError(TAG, "tabFavs_Click. err = "  + e.getMessage(), e);
            }
        });

        // Same sequence as the other tabs, for the messages position.
        tabMessages.setOnClickListener(v -> {
            try {
                prevCategory        = currentCategory;
                currentCategory     = "tabMessages";
                prevSelected        = currentSelected;
                currentSelected     = Menu.tabMessagesPosition;
                Log.log(Log.INFO,TAG, "onItemClick. position = " + currentSelected + ". category = " + currentCategory);
                ResetImage(prevSelected);
                HighlightImage(currentSelected);
                mCallback.onMenuClicked(currentSelected, currentCategory, prevCategory);
            }
            catch (Exception e) {
                Log.logError(TAG, "tabFavs_Click. err = "  + e.getMessage(), e);
            }
        });

        tabRecents.setOnClickListener(v -> {
            try {
                prevCategory        = currentCategory;
                currentCategory     = "tabRecents";
                prevSelected        = currentSelected;
                currentSelected     = Menu.tabRecentsPosition;
                Log.log(Log.INFO,TAG, "onItemClick. position = " + currentSelected + ". category = " + currentCategory);
                ResetImage(prevSelected);
                HighlightImage(currentSelected);
                mCallback.onMenuClicked(currentSelected, currentCategory, prevCategory);
            }
            catch (Exception e) {
                Log.logError(TAG, "tabRecents_Click. err = "  + e.getMessage(), e);
            }
        });

        tabKeypad.setOnClickListener(v -> {
            try {
                prevCategory        = currentCategory;
                currentCategory     = "tabKeypad";
                prevSelected        = currentSelected;
                currentSelected     = Menu.tabKeypadPosition;
                Log.log(Log.INFO,TAG, "onItemClick. position = " + currentSelected + ". category = " + currentCategory);
                ResetImage(prevSelected);
                HighlightImage(currentSelected);
                mCallback.onMenuClicked(currentSelected, currentCategory, prevCategory);
            }
            catch (Exception e) {
                Log.logError(TAG, "tabKeypad_Click. err = "  + e.getMessage(), e);
            }
        });
        tabVoicemail.setOnClickListener(v -> {
            try {
                prevCategory        = currentCategory;
                currentCategory     = "tabVoicemail";
                prevSelected        = currentSelected;
                currentSelected     = Menu.tabVoicemailPosition;
                Log.log(Log.INFO,TAG, "onItemClick. position = " + currentSelected + ". category = " + currentCategory);
                ResetImage(prevSelected);
                HighlightImage(currentSelected);
                mCallback.onMenuClicked(currentSelected, currentCategory, prevCategory);
            }
            catch (Exception e) {
                Log.logError(TAG, "tabVoicemail_Click. err = "  + e.getMessage(), e);
            }
        });

        // Same sequence as the other tabs, for the settings position.
        tabSettings.setOnClickListener(v -> {
            try {
                prevCategory        = currentCategory;
                currentCategory     = "tabSettings";
                prevSelected        = currentSelected;
                currentSelected     = Menu.tabSettingsPosition;
                Log.log(Log.INFO,TAG, "onItemClick. position = " + currentSelected + ". category = " + currentCategory);
                ResetImage(prevSelected);
                HighlightImage(currentSelected);
                mCallback.onMenuClicked(currentSelected, currentCategory, prevCategory);
            }
            catch (Exception e) {
                Log.logError(TAG, "tabSettings_Click. err = "  + e.getMessage(), e);
            }
        });

    }

    /**
     * Bundle.getInt returns 0 when "position" is absent, so a category passed with no position
     * selects position 0. An empty category leaves the contacts default from onCreateView.
     */
    private void restoreState(Bundle args) {
        if (args != null) {
            String category = ConvertUtils.cStr(args.getString("category"));
            int position = ConvertUtils.cInt(args.getInt("position"));

            // set focus retained from last load
            if (category.length() > 0)
                SetCategory(category, position);
        }
    }

    // focus on selected image
    private void HighlightImage(int position) {
        // Case labels use Menu's constants, so each position lights up exactly one tab; any other
        // value, such as -1, changes nothing.
        switch (position) {
            case Menu.tabMessagesPosition:
                messages.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.message_red, 0, 0);
                break;
            case Menu.tabContactsPosition:
                contact.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.connect_contacts_red, 0, 0);
                break;
            case Menu.tabFavsPosition:
                favorites.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.favorites_red, 0, 0);
                break;
            case Menu.tabRecentsPosition:
                recents.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.recents_red, 0, 0);
                break;
            case Menu.tabKeypadPosition:
                keypad.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.keypad_red, 0, 0);
                break;
            case Menu.tabVoicemailPosition:
                voicemail.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voicemail_red, 0, 0);
                break;
            case Menu.tabSettingsPosition:
                settings.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.settings_red, 0, 0);
                break;

        }
    }
    /**
     * Mirror of HighlightImage: sets the plain icon for the given position and ignores values that
     * match no tab.
     */
    private void ResetImage(int position) {
    switch (position) {
        case Menu.tabMessagesPosition:
            messages.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.message, 0, 0);
            break;
        case Menu.tabContactsPosition:
            contact.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.connect_contacts,0,0);
            break;
        case Menu.tabFavsPosition:
            favorites.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.favorites,0, 0);
            break;
        case Menu.tabRecentsPosition:
            recents.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.recents,0, 0);
            break;
        case Menu.tabKeypadPosition:
            keypad.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.keypad,0, 0);
            break;
        case Menu.tabVoicemailPosition:
            voicemail.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voicemail,0, 0);
            break;
        case Menu.tabSettingsPosition:
            settings.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.settings,0, 0);
            break;

    }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        try {
            // Exceptions from the base handler are logged instead of propagating out of the
            // configuration change.
            super.onConfigurationChanged(configuration);
        }
        catch (Exception e) {
            Log.logError(TAG, " onConfigurationChanged Err: " + e.getMessage(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /***
     * Set the category name and position of the currently selected menu item.
     * @param category name of the selected tab
     * @param position position of the selected tab
     */
    public void SetCategory(String category, int position) {
        // Shifts the current selection into the previous fields, the same way a tap does, but only
        // the static fields change: no icon is redrawn and no callback fires. Icons follow on the
        // next HighlightImage or ResetImage call.
        prevCategory = currentCategory;
        currentCategory = category;
        prevSelected = currentSelected;
        currentSelected = position;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both FragmentDialogListener callbacks take no action in this fragment.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String buttonLabel, String subMenu) {

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

}
