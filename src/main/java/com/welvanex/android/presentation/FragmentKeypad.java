/*
 * Runs a phone keypad screen: digit buttons edit a text field that has no soft keyboard, a flag
 * button picks the country, and call buttons place an outgoing call. A call press goes through
 * VerifyCall and PlaceCall, which normalises the number, disables the buttons and starts
 * InitiateOutgoingPSTNCallAsyncTask. The task reports back through the success or failure
 * callback. PlaceActualCall then takes either the carrier route (a contact entry, then an
 * ACTION_CALL intent once permission and an optional popup allow it) or the data route (PlumUtils,
 * possibly after a suggestion popup). The number being built, the selected country, the pending
 * call and the host listener are kept in static fields, so they outlive a rebuilt view and are
 * shared by every instance. Dialog and picker answers come back by request code through
 * onActivityResult. The host activity must implement onKeypadRequestListener or attaching fails.
 */
package com.welvanex.android.presentation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Contact;
import com.welvanex.android.common.Responses.InitiateOutgoingPSTNCallResponse;
import com.welvanex.android.common.Responses.PSTNSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.common.welvaNexSettings;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.dialog.CountryPickerFragment;
import com.welvanex.android.presentation.dialog.FragmentDialog;
import com.welvanex.android.presentation.dialog.PSTNCallDialogFragment;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.DTMFToneGenerator;
import com.welvanex.android.presentation.support.WelvaNexFragment;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.CountriesList;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.util.PlumUtils;
import com.welvanex.android.worker.InitiateOutgoingPSTNCallAsyncTask;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the task listener so InitiateOutgoingPSTNCallAsyncTask can report back here. The host
 * activity is reached only through the static listener set in onAttach.
 */
public class FragmentKeypad extends WelvaNexFragment implements InitiateOutgoingPSTNCallAsyncTask.InitiateOutgoingPSTNCallAPIListener {

    /**
     * Root of the inflated layout, null until onCreateView. Many methods look widgets up on it
     * lazily when the matching field is still null.
     */
    private View view = null;
    private Fragment fragment = null;
    /**
     * Number part, without the country code, and ISO code of the last call placed. VerifyCall uses
     * them to refill an empty field, they are handed to the host with every onCallPlaced, and they
     * are kept across instance-state saves.
     */
    private String lastdialNo = "";
    private String lastCountryISOCode = "";

    private EditText txtDial = null;
    private TextView txtDialCountryCode = null;
    private TextView btnCall = null;
    private TextView btnCallRecord = null;

    private final SettingsManager settingsManager = SettingsManager.getInstance();

    /**
     * Static, so it is shared by all instances. It is set in onAttach and cleared in onDetach only
     * while it is still the detaching fragment's activity.
     */
    private static onKeypadRequestListener mKeypadRequestCallbacks = null;
    /**
     * Static full number. PressButton and setCountryDetails write it as the code label plus the
     * field text, for example "+1" and "650555" give "+1650555". populateDialNo parses it back
     * when the view is rebuilt, and also accepts an "ISO~number" form.
     */
    private static String dialNo = "";
    /**
     * Static: hold a pending call while a dialog or permission prompt is open. PlacePSTNCall
     * overwrites tmpDialNo with the welvaNex number, so its meaning depends on which path is
     * waiting.
     */
    private static String tmpDialNo = "";
    private static boolean tmpRecordCall = false;

    /**
     * Static current country. PressButton formats with its ISO code and PlaceCall records that
     * code. It may be set to null by setCountryDetails.
     */
    private static CountryDetails countryDetails;
    /**
     * Static flag that stops arguments being re-read once they have been consumed. onCreateView
     * and onConfigurationChanged set it; onDestroy clears it so the next new instance reads its
     * arguments.
     */
    private static boolean rotationRetain = false;


    // Tag string to use when save/restore instance state of this fragment.
    static final String TempDialNo = "tempdialno";
    /**
     * Bundle key for tmpRecordCall, paired with TempDialNo for tmpDialNo.
     */
    static final String TempRecordCall = "temprecordcall";
    /**
     * Used as the ctrlId for every character key. PressButton treats any ctrlId other than "back"
     * as an insertion.
     */
    public static String number = "number";


    final static public String TAG = "FragmentKeypad";
    // Keypad button id -> {DTMF tone, key code}
    public static final Map<Integer, int[]> DIGITS_BTNS = new HashMap<Integer, int[]>();

    /**
     * Callbacks the host activity must provide. onAttach enforces this by casting the context.
     */
    public interface onKeypadRequestListener {

        /**
         * Receives the normalised number when a call starts, and an empty first argument once the
         * call has been handed off and the keypad cleared.
         */
        void onCallPlaced(final String dialedNo, final String lastDialedNo, final String lastCountryISOCode);

        /**
         * Receives the country-code label plus the field text after every key press and after a
         * country is picked.
         */
        void onNumberPressed(final String number);
    }

    /**
     * Created in initUI. Paused and resumed with the fragment so key tones only play while it is
     * in the foreground.
     */
    private DTMFToneGenerator dtmfToneGenerator;

    static {
        DIGITS_BTNS.put(R.id.zero, new int[]{ToneGenerator.TONE_DTMF_0, KeyEvent.KEYCODE_0});
        DIGITS_BTNS.put(R.id.one, new int[]{ToneGenerator.TONE_DTMF_1, KeyEvent.KEYCODE_1});
        DIGITS_BTNS.put(R.id.two, new int[]{ToneGenerator.TONE_DTMF_2, KeyEvent.KEYCODE_2});
        DIGITS_BTNS.put(R.id.three, new int[]{ToneGenerator.TONE_DTMF_3, KeyEvent.KEYCODE_3});
        DIGITS_BTNS.put(R.id.four, new int[]{ToneGenerator.TONE_DTMF_4, KeyEvent.KEYCODE_4});
        DIGITS_BTNS.put(R.id.five, new int[]{ToneGenerator.TONE_DTMF_5, KeyEvent.KEYCODE_5});
        DIGITS_BTNS.put(R.id.six, new int[]{ToneGenerator.TONE_DTMF_6, KeyEvent.KEYCODE_6});
        DIGITS_BTNS.put(R.id.seven, new int[]{ToneGenerator.TONE_DTMF_7, KeyEvent.KEYCODE_7});
        DIGITS_BTNS.put(R.id.eight, new int[]{ToneGenerator.TONE_DTMF_8, KeyEvent.KEYCODE_8});
        DIGITS_BTNS.put(R.id.nine, new int[]{ToneGenerator.TONE_DTMF_9, KeyEvent.KEYCODE_9});
        DIGITS_BTNS.put(R.id.pound, new int[]{ToneGenerator.TONE_DTMF_P, KeyEvent.KEYCODE_POUND});
        DIGITS_BTNS.put(R.id.star, new int[]{ToneGenerator.TONE_DTMF_S, KeyEvent.KEYCODE_STAR});


    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public FragmentKeypad() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.setTag(FragmentKeypad.TAG);

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(final Context context) {

        Log.log(Log.DEBUG, TAG, "onAttach");
        super.onAttach(context);

        // Fails fast if the host cannot receive callbacks, since PlaceCall and PressButton call
        // the listener without null checks.
        if (!(context instanceof FragmentKeypad.onKeypadRequestListener))
            throw new IllegalStateException("Activity must implement the onKeypadRequestListener interface.");

        mKeypadRequestCallbacks = (FragmentKeypad.onKeypadRequestListener) context;
    }

    @Override
    public void onDetach() {
        // Drops the host reference unless another instance has already attached a new host.
        if (mKeypadRequestCallbacks == getActivity()) mKeypadRequestCallbacks = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {

            Log.log(Log.DEBUG, TAG, "FragmentKeypad onCreate ");
            // Arguments are read only while rotationRetain is false, and the flag is then set to
            // true. A view rebuilt by onConfigurationChanged therefore keeps the typed number
            // instead of the original argument.
            if (getArguments() != null) {
                Log.log(Log.DEBUG, TAG, "FragmentKeypad getArguments = " + ConvertUtils.cStr(getArguments().toString()));
                if (!rotationRetain) {
                    dialNo = ConvertUtils.cStr(getArguments().getString("dialNo"));
                    lastdialNo = ConvertUtils.cStr(getArguments().getString("lastCalldialNo"));
                    lastCountryISOCode = ConvertUtils.cStr(getArguments().getString("lastCallCountryISOCode"));
                    rotationRetain = !rotationRetain;
                }
            }

            // Saved state is applied after the arguments and overrides them, using the keys
            // written in onSaveInstanceState.
            if (savedInstanceState != null) {
                dialNo = savedInstanceState.getString("dialNo");
                lastdialNo = savedInstanceState.getString("lastCalldialNo");
                lastCountryISOCode = savedInstanceState.getString("lastCallCountryISOCode");
                tmpDialNo = savedInstanceState.getString(FragmentKeypad.TempDialNo);
                tmpRecordCall = savedInstanceState.getBoolean(FragmentKeypad.TempRecordCall);
            }

            view = inflater.inflate(R.layout.tabkeypad, container, false);
            // Kept so the country picker listener can name this fragment as its target.
            fragment = this;
            // Phones are locked to portrait while the keypad exists; onDestroy allows both
            // orientations again.
            if (!DeviceUtils.IsTablet()) {
                DeviceUtils.setActivityOrientationPortrait(getActivity());
            }
            // initUI must run before setKeypadView, because populateDialNo writes into the txtDial
            // field that initUI finds.
            initUI();
            setKeypadView();

        } catch (Exception ex) {
            // Any failure is only logged, so the method may return a null or partly wired view.
            Log.logError(TAG, "FragmentKeypad onCreateView. Err = " + ex.getMessage(), ex);
        }

        return view;
    }

    /**
     * Finds the widgets and wires every button listener. It only does so when the application is
     * enabled; otherwise the layout is shown without handlers and txtDial stays null until first
     * used.
     */
    private void initUI() {

        // Created before the enabled check, so onPause and onResume have a generator even when no
        // listeners are wired.
        dtmfToneGenerator = new DTMFToneGenerator(getActivity(), false);

        try {
            if (SettingsManager.getInstance().IsApplicationEnabled()) {
                txtDial = view.findViewById(R.id.txtDial);
                txtDialCountryCode = view.findViewById(R.id.txtDialCountryCode);

                final ImageButton btn1 = view.findViewById(R.id.one);
                final ImageButton btn2 = view.findViewById(R.id.two);
                final ImageButton btn3 = view.findViewById(R.id.three);
                final ImageButton btn4 = view.findViewById(R.id.four);
                final ImageButton btn5 = view.findViewById(R.id.five);
                final ImageButton btn6 = view.findViewById(R.id.six);
                final ImageButton btn7 = view.findViewById(R.id.seven);
                final ImageButton btn8 = view.findViewById(R.id.eight);
                final ImageButton btn9 = view.findViewById(R.id.nine);
                final ImageButton btnstar = view.findViewById(R.id.star);
                final ImageButton btnzero = view.findViewById(R.id.zero);
                final ImageButton btnpound = view.findViewById(R.id.pound);

                btnCall = view.findViewById(R.id.btnCall);
                btnCallRecord = view.findViewById(R.id.btnCallRecord);

                // Re-enabled on every build, because PlaceCall disables both buttons while a call
                // is in flight.
                btnCall.setEnabled(true);
                btnCallRecord.setEnabled(true);

                final ImageButton btnBack = view.findViewById(R.id.back);


                // Each key passes its character and its own button, so PressButton can pick the
                // matching DTMF tone from DIGITS_BTNS.
                btn1.setOnClickListener(view -> PressButton(FragmentKeypad.number, "1", view));

                btn2.setOnClickListener(view -> PressButton(FragmentKeypad.number, "2", view));

                btn3.setOnClickListener(view -> PressButton(FragmentKeypad.number, "3", view));

                btn4.setOnClickListener(view -> PressButton(FragmentKeypad.number, "4", view));

                btn5.setOnClickListener(view -> PressButton(FragmentKeypad.number, "5", view));

                btn6.setOnClickListener(view -> PressButton(FragmentKeypad.number, "6", view));

                btn7.setOnClickListener(view -> PressButton(FragmentKeypad.number, "7", view));

                btn8.setOnClickListener(view -> PressButton(FragmentKeypad.number, "8", view));

                btn9.setOnClickListener(view -> PressButton(FragmentKeypad.number, "9", view));

                btnzero.setOnClickListener(view -> PressButton(FragmentKeypad.number, "0", view));

                // A long press on zero inserts "+". It passes the root view instead of the button,
                // so the tone lookup uses the root view's id.
                btnzero.setOnLongClickListener(DTMFview -> {
                    PressButton(FragmentKeypad.number, "+", view);
                    return true;

                });


                btnstar.setOnClickListener(view -> PressButton(FragmentKeypad.number, "*", view));

                btnpound.setOnClickListener(view -> PressButton(FragmentKeypad.number, "#", view));

                // A short press deletes one character at the cursor; a long press (value "long")
                // clears the whole field.
                btnBack.setOnClickListener(view -> PressButton("back", "", view));
                btnBack.setOnLongClickListener(view -> {
                    PressButton("back", "long", this.view);
                    return true;
                });

                //Disable soft keyboard.
                txtDial.setInputType(InputType.TYPE_NULL);
                // The field stays selectable and raw text, so the user can place the cursor, and
                // PressButton inserts or deletes at that position.
                txtDial.setRawInputType(InputType.TYPE_CLASS_TEXT);
                txtDial.setTextIsSelectable(true);
                txtDial.setShowSoftInputOnFocus(false);


                btnCall.setOnClickListener(v -> {


                    // A false result may already have done something visible, such as refilling
                    // the last number or showing an alert. The click then stops without dialing.
                    if (!VerifyCall()) {
                        return;
                    }
                    PlaceCall(false);

                });

                btnCallRecord.setOnClickListener(v -> {

                    if (!VerifyCall()) {
                        return;
                    }
                    // With no recording plan set, remaining free calls open a confirmation dialog
                    // under request 2300, whose result places a recorded call. With none left, a
                    // plan offer opens under request 2400, whose result only logs. With a plan,
                    // the recorded call is placed at once.
                    if (TextUtils.isEmpty(SettingsManager.getInstance().getPlumSettings().getCallRecordSettings().getPlan())) {
                        if (SettingsManager.getInstance().getPlumSettings().getCallRecordSettings().getFreeCalls() > 0) {
                            DialogFragment FreeCallRecordingDialog = FragmentDialog.newInstance(10, "", requireActivity().getResources().getString(R.string.FreeCallRecording), "", DialogTAG.useFreeCallRecording);
                            FreeCallRecordingDialog.setTargetFragment(FragmentKeypad.this, 2300);
                            FreeCallRecordingDialog.show(requireActivity().getSupportFragmentManager(), DialogTAG.useFreeCallRecording);
                        } else {
                            DialogFragment CallRecordingPlan = FragmentDialog.newInstance(11, "", requireActivity().getResources().getString(R.string.BuyCallRecordingPlan), "", DialogTAG.getCallRecordingPlan);
                            CallRecordingPlan.setTargetFragment(FragmentKeypad.this, 2400);
                            CallRecordingPlan.show(requireActivity().getSupportFragmentManager(), DialogTAG.getCallRecordingPlan);
                        }

                    } else {
                        PlaceCall(true);
                    }
                });

                final ImageButton imgFlag = view.findViewById(R.id.imgFlag);

                // The flag and the arrow share one listener that opens the country picker.
                imgFlag.setOnClickListener(countryLookupRequest);

                final ImageButton imgArrow = view.findViewById(R.id.imgArrow);

                imgArrow.setOnClickListener(countryLookupRequest);

            }
        } catch (Exception ex) {
            Log.logError(TAG, "initUI. Err = " + ex.getMessage(), ex);
        }

    }


    /**
     * Returns true only when the field has text, data service is available and outgoing calls are
     * enabled in settings. For an empty field it returns false: if a last number exists it is
     * written back, formatted, together with its country, so a second press redials it.
     */
    private boolean VerifyCall() {
        boolean verify = false;
        try {

            // Lazy lookup for the case where initUI skipped wiring.
            if (txtDial == null) txtDial = view.findViewById(R.id.txtDial);


            if (ConvertUtils.cStr(txtDial.getText()).equals("")) {
                if (!lastdialNo.equals("")) {
                    txtDial.setText(PhoneNumberUtils.formatNumber(lastdialNo, lastCountryISOCode));
                    setCountryDetails("FragmentKeypad", findCountry(lastCountryISOCode));
                }
            } else if (!DeviceUtils.IsDataSvcAvailable(getContext())) {
                MsgHelper.showDataNotAvailableAlert(getActivity());
            } else if (!SettingsManager.getInstance().getPlumSettings().isOutPlumEnabled()) {
                MsgHelper.showCustomAlert(getActivity(), UIHelper.getResourceText(R.string.GET_US_NUMBER_PLAN));
            } else {
                verify = true;
            }
        } catch (Exception ex) {
            Log.logError(TAG, "VerifyCall click err = " + ex.getMessage(), ex);
        }

        Log.log(Log.DEBUG, TAG, "VerifyCall verified = " + verify);
        return verify;
    }

    /**
     * Normalises the field text into dialNo, records the last-call fields, tells the host, then
     * starts the server request that decides how the call is routed. Worked example with country
     * label "+1" and field text "+16505550100": the "+" is dropped, the leading "1" matches the
     * code and is removed to leave "6505550100", and dialNo becomes
     * ConvertUtils.formatNumber("+16505550100").
     */
    private void PlaceCall(boolean recordCall) {
        try {
            if (txtDial == null) txtDial = view.findViewById(R.id.txtDial);
            String txt = ConvertUtils.cStr(txtDial.getText());
            String countrycode = ConvertUtils.cStr(txtDialCountryCode.getText());

            if (txt.equals("")) {
                return;
            }
            // Strips a typed "+" so the prefix checks below compare digits only.
            if (txt.startsWith("+")) {
                txt = txt.substring(1);
            }

            // Only for country code 1 is a leading copy of the code removed; other countries keep
            // their digits. substring(1) expects the label to start with "+" and to be non-empty,
            // and any exception is caught and logged below.
            if ((countrycode.substring(1)).equalsIgnoreCase("1") && txt.startsWith(countrycode.substring(1))) {
                txt = txt.substring(countrycode.length() - 1);
            }
            // A leading home-country dial-out prefix from settings is also removed before the code
            // label is prepended again.
            if (txt.startsWith(SettingsManager.getInstance().getPlumSettings().getHomeCountryDialOutCode())) {
                txt = txt.substring(SettingsManager.getInstance().getPlumSettings().getHomeCountryDialOutCode().length());
            }
            dialNo = ConvertUtils.formatNumber(countrycode + txt);
            lastdialNo = txt;
            // Stores the digits without the country code and the selected ISO code, so VerifyCall
            // can redial on an empty field.
            lastCountryISOCode = countryDetails.getISOCode2();


            Log.log(Log.DEBUG, TAG, "Dialed number: " + dialNo);

            // The host hears about the call before the data check below, so it is notified even
            // when the call then stops for lack of data.
            mKeypadRequestCallbacks.onCallPlaced(dialNo, lastdialNo, lastCountryISOCode);


            //place outplum call
            if (!DeviceUtils.IsDataSvcAvailable(getContext())) {
                MsgHelper.showDataNotAvailableAlert(getActivity());
                return;
            }
            if (btnCall == null) btnCall = view.findViewById(R.id.btnCall);
            if (btnCallRecord == null) btnCallRecord = view.findViewById(R.id.btnCallRecord);
            // Both buttons stay disabled until a path re-enables them: PlaceDataCall,
            // PlaceActualPSTNCall, an OK from the suggestion popup, or a denied permission.
            btnCall.setEnabled(false);
            btnCallRecord.setEnabled(false);

            Log.log(Log.DEBUG, TAG, "calling InitiateOutgoingPSTNCallAsyncTask");
            // The task answers through onInitiateOutgoingPSTNCallAPISuccess or
            // onInitiateOutgoingPSTNCallAPIFailed, carrying recordCall and dialNo back.
            InitiateOutgoingPSTNCallAsyncTask task = new InitiateOutgoingPSTNCallAsyncTask(
                    recordCall,
                    dialNo,
                    this);
            task.execute("");

        } catch (Exception ex) {

            Log.logError(TAG, "PlaceCall click err = " + ex.getMessage(), ex);
        }

    }

    /**
     * Rebuilds the view for the new configuration by detaching and re-attaching the fragment.
     * rotationRetain is set so onCreateView will not reload arguments, and the static dialNo
     * restores what was typed.
     */
    @Override
    public void onConfigurationChanged(final Configuration config) {
        try {

            Log.log(Log.DEBUG, TAG, "onConfigurationChanged");

            final FragmentManager fm = getParentFragmentManager();
            // commitAllowingStateLoss lets the transaction run even after state has been saved.
            fm.beginTransaction().detach(this).commitAllowingStateLoss();

            super.onConfigurationChanged(config);

            fm.beginTransaction().attach(this).commitAllowingStateLoss();
            rotationRetain = true;
        } catch (Exception ex) {
            Log.logError(TAG, "onConfigurationChanged Err: " + ex.getMessage(), ex);
        }
    }

    /**
     * Fills the field from dialNo, then makes sure the call buttons are resolved, since PlaceCall
     * and the dialog paths use them.
     */
    private void setKeypadView() {


        try {
            populateDialNo();
            if (btnCall == null) btnCall = view.findViewById(R.id.btnCall);
            if (btnCallRecord == null) btnCallRecord = view.findViewById(R.id.btnCallRecord);
        } catch (Exception ex) {
            Log.logError(TAG, "setKeypadView err = " + ex.getMessage(), ex);
        }
    }

    /**
     * Chooses the country and the visible digits from dialNo. Worked cases: "GB~2071234567" picks
     * the country with ISO code GB and shows the digits. "+<code><digits>" picks the closest
     * dialing-code match and strips that code. A number starting with the home dial-in code picks
     * the home country and strips the home country's dialing-code length. Anything else keeps all
     * digits under the home country. An empty dialNo sets the home country and leaves the field
     * alone.
     */
    private void populateDialNo() {
        Log.log(Log.DEBUG, TAG, "populateCountry dialNo: " + dialNo);

        CountriesList countriesList = CountriesList.getInstance();
        welvaNexSettings plumSettings = SettingsManager.getInstance().getPlumSettings();
        String tmpNum = dialNo;
        if (dialNo.equals("")) {
            countryDetails = countriesList.getHomeCountryDetails();
            Log.log(Log.DEBUG, TAG, "dialNo empty use home country code: " + plumSettings.getHomeCountryISOCode2());
        } else {
            if (tmpNum.contains("~")) {
                // Only the first two parts of the split are used; part 0 is the ISO code passed to
                // findCountry.
                String[] dialNoArr = tmpNum.split("~");
                countryDetails = findCountry(dialNoArr[0]);
                tmpNum = dialNoArr[1];
                Log.log(Log.DEBUG, TAG, "dialNo has ~");
            } else {
                if (tmpNum.startsWith("+")) {
                    tmpNum = tmpNum.substring(1);
                    try {

                        //find the country whose dialing code best matches the start of the number
                        countryDetails = countriesList.getCloseMatchCountryCodeDetailsFromPhoneNumber(tmpNum);
                    } catch (Exception ex) {
                        // A failed lookup only logs, and countryDetails keeps whatever it held
                        // before.
                        Log.log(Log.WARN, TAG, "Could not find the country ");
                    }
                    if (countryDetails != null) {
                        tmpNum = tmpNum.substring(countryDetails.getDialingCountryCode().length());
                    }

                    Log.log(Log.DEBUG, TAG, "dialNo starts with +");
                } else if (tmpNum.startsWith(plumSettings.getHomeCountryDialInCode())) {
                    countryDetails = countriesList.getHomeCountryDetails();
                    tmpNum = tmpNum.substring(countryDetails.getDialingCountryCode().length());
                    Log.log(Log.DEBUG, TAG, "dialNo starts with home country code");
                } else {
                    countryDetails = countriesList.getHomeCountryDetails();
                    //tmpNum will get default to home country code
                    Log.log(Log.DEBUG, TAG, "dialNo not empty, appending home country code");
                }
            }
        }
        if (countryDetails != null) {
            Log.log(Log.DEBUG, TAG, "setting country: " + countryDetails.getISOCode2());
        }
        setCountryDetails("FragmentKeypad", countryDetails);

        // The field is written only for a non-empty dialNo, formatted for the chosen ISO code, or
        // with an empty code when no country was found.
        if (!FragmentKeypad.dialNo.equals("")) {
            if (txtDial != null) {
                String code = "";
                if (countryDetails != null) code = countryDetails.getISOCode2();
                txtDial.setText(PhoneNumberUtils.formatNumber(tmpNum, code));
            }
        }
    }

    /**
     * Resets the keypad after a call has been handed off: home country, empty static number, no
     * pending call, blank field.
     */
    private void ClearDialedNo() {
        countryDetails = CountriesList.getInstance().getHomeCountryDetails();
        Log.log(Log.DEBUG, TAG, "dialNo empty use home country code: " + countryDetails.getISOCode2());

        if (countryDetails != null) {
            Log.log(Log.DEBUG, TAG, "setting country: " + countryDetails.getISOCode2());
        }
        setCountryDetails("FragmentKeypad", countryDetails);
        // Both static numbers are emptied, so a rebuilt view also starts blank.
        tmpDialNo = dialNo = "";
        tmpRecordCall = false;
        txtDial.setText("");


    }


    /**
     * Trimmed, case-insensitive match on the two-letter ISO code. Returns the home country details
     * when nothing matches, so a stale code falls back to home.
     */
    private CountryDetails findCountry(final String isoCode2) {
        for (CountryDetails country : CountriesList.getInstance().getCountriesList()) {
            if (country.getISOCode2().trim().equalsIgnoreCase(isoCode2.trim())) {
                return country;
            }
        }
        return CountriesList.getInstance().getHomeCountryDetails();
    }


    /**
     * Edits the field at the cursor, reformats it, moves the cursor, and publishes the new number.
     * Worked example on "123": with the cursor at 1, pressing 9 gives "1923" with the cursor at 2;
     * then back at 2 gives "1" + "23" = "123" with the cursor at 1. At position 0, or -1 with no
     * cursor, an insert appends to the end and back removes the last character.
     */
    private void PressButton(final String ctrlId, final String value, View v) {
        try {
            if (txtDial == null) txtDial = view.findViewById(R.id.txtDial);
            String text = ConvertUtils.cStr(txtDial.getText());

            //Obtain cursor location
            int pos = txtDial.getSelectionStart();
            Log.log(Log.DEBUG, TAG, "pos = " + pos);

            int newPos = pos;
            //Delete key pressed
            if (ctrlId.equalsIgnoreCase("back")) {
                if (value.equalsIgnoreCase("long")) {
                    text = "";
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        //Delete data from text edit
                        if (pos > 0 && pos <= text.length()) {
                            String front = text.substring(0, pos - 1);
                            String rare = text.substring(pos);
                            text = front + rare;
                            newPos = pos - 1;
                        } else text = text.substring(0, text.length() - 1);
                    }
                }
            }
            //Characters
            else {
                if (!value.equals("")) {
                    //Append character in cursor position
                    if (pos > 0 && text.length() >= pos) {
                        String front = text.substring(0, pos);
                        String rare = text.substring(pos);
                        text = front + value + rare;
                        newPos = pos + 1;
                    } else {
                        text = text + value;
                    }
                }
            }
            Log.log(Log.DEBUG, TAG, "newPos = " + newPos);

            //Update EditText with the formatted phone number
            final String formattedPhoneNumber = PhoneNumberUtils.formatNumber(text, countryDetails.getISOCode2());

            // When formatting changes the length compared with both the raw text and the current
            // field, the cursor goes to the end of the formatted text. For example, 7 raw digits
            // formatted to 8 characters put the cursor at 8.
            if (newPos > 0 && !TextUtils.isEmpty(formattedPhoneNumber) && text.length() != formattedPhoneNumber.length() && txtDial.getText().length() != formattedPhoneNumber.length()) {
                newPos = TextUtils.isEmpty(formattedPhoneNumber) ? text.length() : formattedPhoneNumber.length();
            }
            // If formatting yields nothing, for example when PhoneNumberUtils returns null, the
            // raw text is shown instead.
            txtDial.setText(TextUtils.isEmpty(formattedPhoneNumber) ? text : formattedPhoneNumber);

            Log.log(Log.DEBUG, TAG, "newPos after = " + newPos);
            Log.log(Log.DEBUG, TAG, "txtDial.getText( ).length( ) = " + txtDial.getText().length());
            // Cursor placement has its own try block so a bad index cannot skip the dialNo update
            // and host notification below.
            try {
                if (newPos > 0 && newPos <= txtDial.getText().length()) {
                    txtDial.setSelection(newPos);
                } else {
                    txtDial.setSelection(txtDial.getText().length());
                }

            } catch (Exception ex) {
                Log.logError(TAG, "PressButton err = " + ex.getMessage(), ex);
            }

            if (txtDialCountryCode == null) txtDialCountryCode = view.findViewById(R.id.txtDialCountryCode);
            String countrycode = ConvertUtils.cStr(txtDialCountryCode.getText());

            // dialNo holds the label plus the formatted field text; this is the value
            // onSaveInstanceState saves and a rebuilt view parses.
            dialNo = countrycode + text;
            mKeypadRequestCallbacks.onNumberPressed(countrycode + text);

            // Plays a DTMF tone only for keys in DIGITS_BTNS; if the map entry is null,
            // TONE_DTMF_0 is used.
            if (DIGITS_BTNS.containsKey(v.getId())) {
                Log.log(Log.DEBUG, TAG, "found dialtone");
                final int[] values = DIGITS_BTNS.get(v.getId());
                final int tomeToneType = values != null ? values[0] : ToneGenerator.TONE_DTMF_0;

                dtmfToneGenerator.giveFeedback(tomeToneType);
            } else {
                Log.log(Log.DEBUG, TAG, "no dialtone");

            }

        } catch (Exception ex) {
            Log.logError(TAG, "PressButton err = " + ex.getMessage(), ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.log(Log.DEBUG, TAG, "onPause");
        dtmfToneGenerator.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.log(Log.DEBUG, TAG, "onResume");
        dtmfToneGenerator.resume();
    }

    /**
     * Stores the country, even when it is null, then updates the flag image and the "+code" label
     * once the view is attached and the country has a non-blank dialing code. When the source is
     * anything other than "FragmentKeypad", such as the picker, it also rebuilds dialNo and
     * notifies the host so the new code takes effect at once. Otherwise the label falls back to
     * "+1".
     */
    private void setCountryDetails(String source, CountryDetails c) {

        countryDetails = c;
        if (c != null && view != null && c.getDialingCountryCode().trim().length() > 0 && isAdded() && getActivity() != null) {
            final ImageButton btn = (ImageButton) view.findViewById(R.id.imgFlag);
            String image = c.getImage().trim().toLowerCase(Locale.getDefault());

            // The flag drawable is looked up by name from the country's lowercased image field;
            // getIdentifier returns 0 when no such drawable exists.
            btn.setImageResource(requireActivity().getResources().getIdentifier("drawable/" + image, null, requireContext().getPackageName()));

            if (txtDialCountryCode == null) txtDialCountryCode = view.findViewById(R.id.txtDialCountryCode);
            txtDialCountryCode.setText(String.format("+%s", c.getDialingCountryCode().trim()));

            if (!source.equals("FragmentKeypad")) {
                if (txtDial == null) txtDial = view.findViewById(R.id.txtDial);
                String text = ConvertUtils.cStr(txtDial.getText());

                dialNo = "+" + c.getDialingCountryCode().trim() + text;
                mKeypadRequestCallbacks.onNumberPressed("+" + c.getDialingCountryCode().trim() + text);
            }
        } else {
            txtDialCountryCode.setText("+1");
        }
    }

    /**
     * Opens the country picker targeted at this fragment with request 2004. onActivityResult
     * parses the chosen country from JSON.
     */
    private final View.OnClickListener countryLookupRequest = view -> {

        AppUtils.hideKeyBoardOnView(this.view, getContext());
        CountryPickerFragment dialogCountryPicker = CountryPickerFragment.newInstance();
        dialogCountryPicker.setTargetFragment(fragment, 2004);
        dialogCountryPicker.show(requireActivity().getSupportFragmentManager(), "CountryPickerFragment");

    };

    @Override
    public void onDestroy() {

        Log.log(Log.DEBUG, TAG, "onDestroy");

        // Cleared so a new instance created later reads its arguments again.
        rotationRetain = false;

        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.log(Log.DEBUG, TAG, "onSaveInstanceState dialNo: " + dialNo);
        // Uses the same keys that onCreateView reads back.
        outState.putString("dialNo", dialNo);
        outState.putString(FragmentKeypad.TempDialNo, tmpDialNo);
        outState.putBoolean(FragmentKeypad.TempRecordCall, tmpRecordCall);
        outState.putString("lastCalldialNo", lastdialNo);
        outState.putString("lastCallCountryISOCode", lastCountryISOCode);
    }

    @Override
    public void onInitiateOutgoingPSTNCallAPISuccess(InitiateOutgoingPSTNCallResponse response, boolean recordCall, String dialedNo) {
        Log.log(Log.DEBUG, TAG, "InitiateOutgoingPSTNCallAsyncTask success");

        if (response != null && response.isPSTNNetwork() && !DeviceUtils.IsTablet()) {

            PlaceActualCall(recordCall, dialedNo, response.getiPlumNumber(), true, false);
        } else {

            PlaceActualCall(recordCall, dialedNo, "", false, true);
        }
    }

    @Override
    public void onInitiateOutgoingPSTNCallAPIFailed(String error, boolean recordCall, String dialedNo) {
        Log.log(Log.DEBUG, TAG, "InitiateOutgoingPSTNCallAsyncTask failed");

        PlaceActualCall(recordCall, dialedNo, "", false, false);

    }


    /**
     * Routes a call after the server answer. The carrier route saves the welvaNex number as a
     * contact when both contact permissions are held, then calls PlacePSTNCall. The data route
     * either dials over data or parks the call in tmpDialNo and tmpRecordCall and shows the
     * suggestion popup.
     */
    private void PlaceActualCall(boolean recordCall, String dialedNo, String welvanexNumber, boolean isPstn, boolean checkSuggestPopup) {
        Log.log(Log.DEBUG, TAG, "outplum call dialed number: " + dialedNo);

        if (isPstn) {
            // Both contact permissions are needed. The welvaNex number is then stored under the
            // contact name, or the dialed number, followed by the "via welvaNex" text.
            if (PermissionUtils.checkPermission(WelvaNex.getAppContext(), android.Manifest.permission.READ_CONTACTS)
                    && PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.WRITE_CONTACTS)) {
                Log.log(Log.DEBUG, TAG, "PlaceActualCall PSTN call - contacts permission granted");

                Contact contact = WelvaNex.getDBUtil().getContact(dialedNo);
                //check cname if available else use the dialed number
                String cname = "";
                // A contact with an empty name is treated the same as no contact, so the dialed
                // number is used as the name.
                if (contact != null) cname = contact.getCname();
                if (TextUtils.isEmpty(cname)) cname = dialedNo;

                ContactUtils.createOrUpdateiPlumContactForOutgoingPSTNCalls(cname + " " + UIHelper.getResourceText(R.string.via_welvaNex), welvanexNumber);
            } else {
                Log.log(Log.DEBUG, TAG, "PlaceActualCall PSTN call - contacts permission denied");
            }
            //Place PSTN call
            PlacePSTNCall(welvanexNumber);
        } else {

            // The popup is shown only when the caller allows it and the settings and interval say
            // it is due.
            if (!checkSuggestPopup || !shouldShowPSTNSuggestionPopup()) {

                PlaceDataCall(dialedNo, recordCall);
            } else {
                //show the suggestion popup
                tmpDialNo = dialedNo;
                tmpRecordCall = recordCall;
                showPSTNSuggestionPopup();

            }
        }

    }

    /**
     * Decides whether the suggestion popup is due. It is off when disabled in PSTN settings, and
     * missing settings fall back to a new PSTNSettings object. It is due if it was never shown
     * (last shown 0), or if at least the configured number of hours has passed. For example, an
     * interval of 24 means 86,400,000 ms must pass since the stored time.
     */
    private boolean shouldShowPSTNSuggestionPopup() {
        Log.log(Log.DEBUG, TAG, "check pstn suggestion popup settings");

        long lastShown = SettingsManager.getInstance().getAppSettings().getPstnSuggestionPopupLastShown();


        PSTNSettings pstnSettings = SettingsManager.getInstance().getPlumSettings().getPSTNSettings();

        if (pstnSettings == null) pstnSettings = new PSTNSettings();

        if (!pstnSettings.isPSTNSuggestPopUpEnabled()) {

            return false;
        }
        Log.log(Log.DEBUG, TAG, "pstn suggestion popup settings lastshown = " + lastShown);
        Log.log(Log.DEBUG, TAG, "pstn suggestion popup settings current time = " + System.currentTimeMillis());
        Log.log(Log.DEBUG, TAG, "pstn suggestion popup settings interval millisec = " + (pstnSettings.getShowPSTNSuggestPopUpTimeInterval() * 60 * 60 * 1000));
        Log.log(Log.DEBUG, TAG, "pstn suggestion popup time since last shown = " + (System.currentTimeMillis() - lastShown));
        Log.log(Log.DEBUG, TAG, "pstn suggestion popup show = " + ((System.currentTimeMillis() - lastShown) >= (pstnSettings.getShowPSTNSuggestPopUpTimeInterval() * 60 * 60 * 1000)));
        if (lastShown == 0) {
            return true;
        } else {
            return (System.currentTimeMillis() - lastShown) >= (pstnSettings.getShowPSTNSuggestPopUpTimeInterval() * 60 * 60 * 1000);
        }
    }

    /**
     * Shows the carrier-route suggestion and stamps the time, so shouldShowPSTNSuggestionPopup
     * counts the interval from this display. The answer returns under
     * RequestCodes.PSTN_SUGGESTION.
     */
    private void showPSTNSuggestionPopup() {

        try {

            Log.log(Log.DEBUG, TAG, "showPSTNSuggestionPopup");
            SettingsManager.getInstance().getAppSettings().setPstnSuggestionPopupLastShown(System.currentTimeMillis());
            DialogFragment PSTNSuggestionPopup = FragmentDialog.newInstance(DialogType.Dialog_PSTN_Suggestion, getResources().getString(R.string.Warning), getResources().getString(R.string.PSTNSuggestion), "", DialogTAG.pstnsuggestion);
            PSTNSuggestionPopup.setTargetFragment(FragmentKeypad.this, RequestCodes.PSTN_SUGGESTION);
            // Added through a transaction with commitAllowingStateLoss, so it can be shown from an
            // async callback even after state has been saved.
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(PSTNSuggestionPopup, DialogTAG.pstnsuggestion)
                    .commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.logError(TAG, "showPSTNSuggestionPopup Err = " + ex.getMessage(), ex);
        }
    }

    /**
     * Re-enables the buttons, hands the number to PlumUtils for a data call, tells the host with
     * an empty number, then clears the keypad. The parameter shadows the static tmpDialNo.
     */
    private void PlaceDataCall(String tmpDialNo, boolean recordCall) {
        if (btnCall == null) btnCall = view.findViewById(R.id.btnCall);
        if (btnCallRecord == null) btnCallRecord = view.findViewById(R.id.btnCallRecord);
        btnCall.setEnabled(true);
        btnCallRecord.setEnabled(true);
        PlumUtils.Contact_KeypadCall(tmpDialNo, recordCall, getContext(), getActivity());
        if (mKeypadRequestCallbacks != null) mKeypadRequestCallbacks.onCallPlaced("", lastdialNo, lastCountryISOCode);
        ClearDialedNo();
    }

    private void PlacePSTNCall(String welvanexNumber) {
        // tmpDialNo now holds the welvaNex number rather than the dialed one. Request 2800 and the
        // CALL_PHONE grant path both read it back.
        tmpDialNo = welvanexNumber;
        // When permission is already held, the call continues here. Otherwise it resumes from
        // onRequestPermissionsResult under MY_PERMISSIONS_CALL_PHONE, which calls back with
        // tmpDialNo.
        if (PermissionUtils.checkAndAskPermission(this, android.Manifest.permission.CALL_PHONE, RequestCodes.MY_PERMISSIONS_CALL_PHONE, false)) {
            // If the app setting asks for it, an explanation popup is shown first, and its result
            // under PSTN_CALL places the call whatever the answer.
            if (settingsManager.getAppSettings().showPSTNCallPopup()) {

                DialogFragment PSTNCallPopup = FragmentDialog.newInstance(DialogType.Dialog_PSTN_Number, "", getResources().getString(R.string.explain_pstn_call), "", DialogTAG.pstncall);
                PSTNCallPopup.setTargetFragment(FragmentKeypad.this, RequestCodes.PSTN_CALL);
                PSTNCallPopup.show(requireActivity().getSupportFragmentManager(), DialogTAG.pstncall);
            } else {
                PlaceActualPSTNCall(tmpDialNo);
            }
        }
    }


    /**
     * Dials the welvaNex number through the system dialer with an ACTION_CALL tel: intent, which
     * needs CALL_PHONE. It then re-enables the buttons, notifies the host and clears the keypad.
     */
    private void PlaceActualPSTNCall(String tmpDialedNo) {
        Log.log(Log.DEBUG, TAG, "PlaceActualPSTNCall");

        if (btnCall == null) btnCall = view.findViewById(R.id.btnCall);
        if (btnCallRecord == null) btnCallRecord = view.findViewById(R.id.btnCallRecord);
        btnCall.setEnabled(true);
        btnCallRecord.setEnabled(true);


        // The intent is started only while attached to an activity, but the host notification and
        // the reset run either way.
        if (getActivity() != null) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + tmpDialedNo));
            startActivity(callIntent);
        }
        if (mKeypadRequestCallbacks != null) mKeypadRequestCallbacks.onCallPlaced("", lastdialNo, lastCountryISOCode);
        ClearDialedNo();
    }

    /**
     * Dispatches dialog and picker results by request code. Requests 2300 and PSTN_CALL act
     * whatever the result code. Request 2004 and PSTN_SUGGESTION check for RESULT_OK. Request 2400
     * only logs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG, "onActivityResult; requestCode = " + requestCode);
        switch (requestCode) {
            case 2004:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the chosen country as JSON under "countryarray", which
                    // Gson turns back into CountryDetails.
                    String countryArrayList = data.getStringExtra("countryarray");
                    Gson gson = new Gson();
                    CountryDetails pickedCountry = gson.fromJson(countryArrayList, CountryDetails.class);
                    // A source name other than "FragmentKeypad" makes setCountryDetails also
                    // rebuild dialNo and notify the host.
                    setCountryDetails("CountryPickerFragment", pickedCountry);
                }
                break;
            case 2300:
                Log.log(Log.DEBUG, TAG, "onActivityResult from FREE_CALL_RECORDING");
                PlaceCall(true);
                break;

            case 2400:
                Log.log(Log.DEBUG, TAG, "onActivityResult from GET_CALL_RECORDING_PLAN");
                break;
            case RequestCodes.PSTN_CALL:
                Log.log(Log.DEBUG, TAG, "onActivityResult from PSTN_CALL");
                PlaceActualPSTNCall(tmpDialNo);
                break;
            case RequestCodes.PSTN_SUGGESTION:
                Log.log(Log.DEBUG, TAG, "onActivityResult from PSTN_SUGGESTION");
                if (resultCode == Activity.RESULT_OK) {
                    // Accepting the suggestion drops the held call for now: the buttons come back
                    // and the PSTN options dialog opens under EDIT_PSTN_CALL_OPTION.
                    btnCall.setEnabled(true);
                    btnCallRecord.setEnabled(true);
                    PSTNCallDialogFragment PSTNCallDialog = PSTNCallDialogFragment.newInstance();
                    PSTNCallDialog.setTargetFragment(FragmentKeypad.this, RequestCodes.EDIT_PSTN_CALL_OPTION);
                    PSTNCallDialog.show(requireActivity().getSupportFragmentManager(), "PSTNCallDialogFragment");
                } else {
                    // Declining places the held call over data with the values parked by
                    // PlaceActualCall.
                    PlaceDataCall(tmpDialNo, tmpRecordCall);
                }
                break;
            case RequestCodes.EDIT_PSTN_CALL_OPTION:
                Log.log(Log.DEBUG, TAG, "onActivityResult from EDIT_PSTN_CALL_OPTION");
                // The carrier option was saved from the suggestion: the held call goes out the
                // way the server now routes it.
                new InitiateOutgoingPSTNCallAsyncTask(tmpRecordCall, tmpDialNo, this).execute("");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the CALL_PHONE request is handled; on that path tmpDialNo holds the welvaNex number
        // set by PlacePSTNCall.
        if (requestCode == RequestCodes.MY_PERMISSIONS_CALL_PHONE) {
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult CALL_PHONE permission granted");
                // On a grant, the app password dialog is shown, then PlacePSTNCall checks
                // permission again and continues to the popup or the call.
                AppPasswordUtils.showAppPasswordDialog(false);
                PlacePSTNCall(tmpDialNo);
            } else {
                Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult CALL_PHONE permission denied");
                // On a denial, the buttons are re-enabled so the user can try again.
                btnCall.setEnabled(true);
                btnCallRecord.setEnabled(true);
                // shouldShowRequestPermissionRationale returns false after a permanent denial.
                // Only then is the explanation dialog shown, pointing the user to grant the phone
                // permission themselves.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    DialogUtils.showDialogFragment(requireActivity(), DialogTAG.permission,
                            DialogType.Dialog_Permission, UIHelper.getResourceText(R.string.permission), UIHelper.getResourceText(R.string.explain_permission_phone), "");
                }
            }
        }

    }

}
