/*
 * Builds and runs the call forwarding settings dialog: it shows up to three forwarding numbers, a
 * forwarding schedule, notification and caller-ID switches, and a choice of voicemail or an
 * external number for unanswered calls. onCreateDialog fills the controls from the saved
 * CallFwdSettings, then wires the listeners. Country pickers and the hours editor are child
 * dialogs that report back through onActivityResult, keyed by request code. Saving or switching
 * forwarding off starts UpdateCallForwardingAsyncTask and disables the form. The task answers
 * through onCallForwardSuccess or onCallForwardFailed, which re-enable the controls, and success
 * also dismisses the dialog.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.CallForwardNumber;
import com.welvanex.android.common.Responses.CallFwdSettings;
import com.welvanex.android.common.Responses.DetailedTimeSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.CountriesList;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateCallForwardingAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements CallForwardAPIListener so the update task can report its result back to this dialog,
 * which passes itself as the listener when it starts the task.
 */
public class CallForwardDialogFragment extends DialogFragment implements UpdateCallForwardingAsyncTask.CallForwardAPIListener {

    public static final String TAG = "CallForwardDialogFragment";

    // Request codes for the child dialogs
    private static final int COUNTRY_PICKER_CF_NUMBER_1 = 2004;
    private static final int COUNTRY_PICKER_CF_NUMBER_2 = 2005;
    private static final int COUNTRY_PICKER_CF_NUMBER_3 = 2006;
    private static final int COUNTRY_PICKER_DCF_NUMBER = 2007;
    /**
     * Request code for the hours editor; its result carries the schedule as JSON under the
     * "settinghours" extra.
     */
    private static final int BUSSINESS_HOURS_CODE = 2100;

    /**
     * Set in onAttach and used to inflate the view, build the phone dialog, resolve flag drawables
     * and show the keyboard.
     */
    private Context context;
    private View view;
    /**
     * Root of the form; the whole group is disabled while an update request runs and re-enabled by
     * either task callback.
     */
    LinearLayout layout;
    /**
     * Hidden while a request runs and shown again by the callbacks; when forwarding is off it is
     * INVISIBLE, so it still takes up space.
     */
    Button saveButton;
    ProgressBar progressBar;
    /**
     * Holds this fragment so the child dialogs created inside lambdas can name it as their target
     * fragment.
     */
    private Fragment frag = null;

    /**
     * Forwarding schedule sent with every save. It starts empty, is replaced by the saved schedule
     * when forwarding is on, and is replaced by the hours editor result.
     */
    private DetailedTimeSettings cfTime = new DetailedTimeSettings();

    public CallForwardDialogFragment() {
    }

    public static CallForwardDialogFragment newInstance() {
        return new CallForwardDialogFragment();
    }

    @Override
    public void onAttach(Context aContext) {
        // Stored before super.onAttach so the context is ready by the time onCreateDialog inflates
        // the layout.
        context = aContext;
        // The lambdas in onCreateDialog use this field as the target when they show child dialogs.
        frag = this;

        super.onAttach(aContext);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because the setCountryForCF* helpers, setErrorMessage and the keyboard
        // calls look up views through it; each helper returns early while it is null.
        view = View.inflate(this.context, R.layout.fragment_call_forward_dialog, null);
        // Both an AlertDialog builder and a plain Dialog are created, but only one is returned at
        // the end: the builder's dialog on tablets, the full-screen Dialog on phones.
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog dialog = new Dialog(this.context, R.style.customDialogTheme);
        if (DeviceUtils.IsTablet()) {
            builderSingle.setView(view);
        } else {
            // No Title
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Assign our layout to dialog
            dialog.setContentView(view);
            // Set layout width and height to match parent
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // On phones the activity is locked to portrait; Dismiss and onCancel set it back to
            // both orientations.
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        SwitchCompat cfSwitch = view.findViewById(R.id.callForwardSwitch);
        SwitchCompat cfNotificationSwitch = view.findViewById(R.id.CFNotificationSwitch);
        SwitchCompat plumCIDSwitch = view.findViewById(R.id.WelvaNexCallerIDSwitch);
        SwitchCompat cfl2Switch = view.findViewById(R.id.callForwardL2Switch);
        RadioGroup cft2Options = view.findViewById(R.id.callForwardL2Options);
        RadioButton radioVM = view.findViewById(R.id.radioSendToVM);
        RadioButton radioDCF = view.findViewById(R.id.radioDCF);

        LinearLayout cfDCFLayout = view.findViewById(R.id.callForwardDCFLayout);
        LinearLayout cfPhoneNumberLayout = view.findViewById(R.id.callForwardPhoneNumberLayout);
        saveButton = view.findViewById(R.id.dialogSaveButton);
        TextView errorMessage = view.findViewById(R.id.callForwardErrorMessage);
        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);

        Button cfHowTo = view.findViewById(R.id.btnCFHowTo);
        // The help button is null-checked, so the layout may leave it out.
        if (cfHowTo != null) {
            cfHowTo.setOnClickListener(v -> {
                // Open the call forwarding help page.
                try {
                    // The help URL comes from the server URL map under "cfURL"; a missing or empty
                    // entry falls back to the fixed help page.
                    String urlStr = SettingsManager.getInstance().getPlumSettings().getUrls().get("cfURL");

                    if (TextUtils.isEmpty(urlStr)) {
                        urlStr = "https://help.example/faq/call-forwarding-setup/";
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(urlStr));
                    startActivity(i);
                } catch (Exception e) {
                    // Any failure, such as no activity able to open the link, is only logged and
                    // the dialog stays open.
                    Log.logError(TAG, "btnCFHowTo Err = " + e.getMessage(), e);
                }
            });
        }



        Button btnSetCFHours = view.findViewById(R.id.btnSetCFHours);
        // Passes the current cfTime to the hours editor; the edited schedule returns under
        // BUSSINESS_HOURS_CODE and replaces cfTime through setCFTime.
        btnSetCFHours.setOnClickListener(v -> {
            AppUtils.hideKeyBoardOnView(view, getContext());

            BusinessHoursFragment hoursFragment = BusinessHoursFragment.newInstance(cfTime);
            hoursFragment.setTargetFragment(frag, BUSSINESS_HOURS_CODE);
            hoursFragment.show(getActivity().getSupportFragmentManager(), "BusinessHoursFragment");
        });

        ImageButton btnCF1Country = view.findViewById(R.id.callForwardCountryFlag1);
        EditText cf1Number = view.findViewById(R.id.callForwardPhoneNumber1);
        TextView cf1CC = view.findViewById(R.id.callForwardCountryCode1);

        // Each flag button opens the same picker with its own request code, so onActivityResult
        // can apply the chosen country to the matching row.
        btnCF1Country.setOnClickListener(v -> {
            AppUtils.hideKeyBoardOnView(view, getContext());

            CountryPickerFragment countryFragment = CountryPickerFragment.newInstance();
            countryFragment.setTargetFragment(frag, COUNTRY_PICKER_CF_NUMBER_1);
            countryFragment.show(getActivity().getSupportFragmentManager(), "CountryPickerFragment");
        });

        ImageButton btnCF2Country = view.findViewById(R.id.callForwardCountryFlag2);
        EditText cf2Number = view.findViewById(R.id.callForwardPhoneNumber2);
        TextView cf2CC = view.findViewById(R.id.callForwardCountryCode2);

        btnCF2Country.setOnClickListener(v -> {
            AppUtils.hideKeyBoardOnView(view, getContext());

            CountryPickerFragment countryFragment = CountryPickerFragment.newInstance();
            countryFragment.setTargetFragment(frag, COUNTRY_PICKER_CF_NUMBER_2);
            countryFragment.show(getActivity().getSupportFragmentManager(), "CountryPickerFragment");
        });

        ImageButton btnCF3Country = view.findViewById(R.id.callForwardCountryFlag3);
        EditText cf3Number = view.findViewById(R.id.callForwardPhoneNumber3);
        TextView cf3CC = view.findViewById(R.id.callForwardCountryCode3);

        btnCF3Country.setOnClickListener(v -> {
            AppUtils.hideKeyBoardOnView(view, getContext());

            CountryPickerFragment countryFragment = CountryPickerFragment.newInstance();
            countryFragment.setTargetFragment(frag, COUNTRY_PICKER_CF_NUMBER_3);
            countryFragment.show(getActivity().getSupportFragmentManager(), "CountryPickerFragment");
        });

        ImageButton btnDCFCountry = view.findViewById(R.id.callForwardDCFCountryFlag);
        EditText dcfNumber = view.findViewById(R.id.callForwardDCFPhoneNumber);
        TextView dcfNumberCC = view.findViewById(R.id.callForwardDCFCountryCode);

        btnDCFCountry.setOnClickListener(v -> {
            AppUtils.hideKeyBoardOnView(view, getContext());

            CountryPickerFragment countryFragment = CountryPickerFragment.newInstance();
            countryFragment.setTargetFragment(frag, COUNTRY_PICKER_DCF_NUMBER);
            countryFragment.show(getActivity().getSupportFragmentManager(), "CountryPickerFragment");
        });

        cancelButton.setOnClickListener(v -> {
            AppUtils.hideKeyBoardOnView(view, getContext());

            Dismiss();
        });

        // Saved settings can be null; that case is handled like forwarding being off.
        CallFwdSettings cfSettings = SettingsManager.getInstance().getPlumSettings().getCallFwdSettings();
        CountryDetails homeCountry = CountriesList.getInstance().getHomeCountryDetails();

        // The unanswered-call row gets the home country first, so its flag, tag and code are set
        // even when the saved mode is not "external".
        setCountryForCFNumberDCF(homeCountry, false);

        if (cfSettings != null && cfSettings.isSetCF()) {
            cfSwitch.setChecked(true);
            // Uses the schedule object returned by getCfdTime directly, whereas results from the
            // hours editor are copied through setCFTime.
            cfTime = cfSettings.getCfdTime();
            cfNotificationSwitch.setChecked(cfSettings.isNotifyCFCall());
            plumCIDSwitch.setChecked(cfSettings.isUseUserCID());

            // Default country details will be home country.
            setCountryForCFNumber1(homeCountry, false);
            // Rows 2 and 3 also start with the home country, so any row without a saved number
            // still shows a flag and dialing code.
            setCountryForCFNumber2(homeCountry, false);
            setCountryForCFNumber3(homeCountry, false);

            // Only entries 0, 1 and 2 are shown; any further saved numbers are skipped by the
            // index checks below.
            if (cfSettings.getCfdNumbers() != null) {
                // Display saved call forwarding numbers.
                for (int i = 0; i < cfSettings.getCfdNumbers().size(); i++) {
                    String phoneNumber = ConvertUtils.cStr(cfSettings.getCfdNumbers().get(i).getNumber());
                    String isoCode = ConvertUtils.cStr(cfSettings.getCfdNumbers().get(i).getCountry());
                    // The saved number stores its country as an ISO code, which is turned back
                    // into full country details here to get the dialing code and flag.
                    CountryDetails country = CountriesList.getInstance().getCountryFromISOCode(isoCode);

                    if (i == 0) {
                        // Takes the dialing code off the stored number, so only the local part is
                        // shown; for example "+447700900123" with code "44" appears as
                        // "7700900123".
                        cf1Number.append(getPhoneNumber(phoneNumber, country.getDialingCountryCode()));
                        cf1CC.setText(country.getDialingCountryCode());
                        // Overwrites the code text set just above with the "+"-prefixed form and
                        // stores the country in the flag button's tag, which save reads back.
                        setCountryForCFNumber1(country, false);
                    }
                    if (i == 1) {
                        cf2Number.append(getPhoneNumber(phoneNumber, country.getDialingCountryCode()));
                        cf2CC.setText(country.getDialingCountryCode());
                        setCountryForCFNumber2(country, false);
                    }
                    if (i == 2) {
                        cf3Number.append(getPhoneNumber(phoneNumber, country.getDialingCountryCode()));
                        cf3CC.setText(country.getDialingCountryCode());
                        setCountryForCFNumber3(country, false);
                    }
                }
            }

            // The second-level switch is on for any mode except "none".
            cfl2Switch.setChecked(!cfSettings.getUnansweredCallMode().equals("none"));

            // Only "voicemail" and "external" select a radio; any other value leaves both
            // unchecked until the second-level switch is touched.
            if (cfSettings.getUnansweredCallMode().equals("voicemail")) {
                radioVM.setChecked(true);
            } else if (cfSettings.getUnansweredCallMode().equals("external")) {
                radioDCF.setChecked(true);

                String phoneNumber = ConvertUtils.cStr(cfSettings.getUnansweredCallNumber().getNumber());
                String isoCode = ConvertUtils.cStr(cfSettings.getUnansweredCallNumber().getCountry());
                CountryDetails country = CountriesList.getInstance().getCountryFromISOCode(isoCode);

                // Same stripping as for the forwarding rows, with the unanswered-call number's own
                // country.
                dcfNumber.append(getPhoneNumber(phoneNumber, country.getDialingCountryCode()));
                dcfNumberCC.setText(country.getDialingCountryCode());
                setCountryForCFNumberDCF(country, false);
            }

            // Forwarding on: the number section and the save button are shown.
            saveButton.setVisibility(View.VISIBLE);
            cfPhoneNumberLayout.setVisibility(View.VISIBLE);

        } else {
            // Defaults for a new setup: forwarding off, notifications and caller ID on, second
            // level off, with the number section and save button hidden.
            cfSwitch.setChecked(false);
            cfNotificationSwitch.setChecked(true);
            cfl2Switch.setChecked(false);
            plumCIDSwitch.setChecked(true);
            saveButton.setVisibility(View.INVISIBLE);
            cfPhoneNumberLayout.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
        }

        // Applies the second-level enable state once for the values just restored; the listeners
        // are attached only afterwards.
        setCFL2Layout(cfl2Switch, cft2Options, radioDCF, cfDCFLayout);

        cfl2Switch.setOnCheckedChangeListener((compoundButton, b) -> {
            // Turning on the second level with no option picked selects voicemail, so a mode is
            // always defined when saving.
            if (!radioVM.isChecked() && !radioDCF.isChecked()) {
                radioVM.setChecked(true);
            }
            setCFL2Layout(cfl2Switch, cft2Options, radioDCF, cfDCFLayout);
        });
        // The click handler applies the same rule as the checked-change handler, so both a tap and
        // a programmatic change refresh the options.
        cfl2Switch.setOnClickListener(v -> {
            if (!radioVM.isChecked() && !radioDCF.isChecked()) {
                radioVM.setChecked(true);
            }
            setCFL2Layout(cfl2Switch, cft2Options, radioDCF, cfDCFLayout);
        });
        // Changing the radio choice only shows or hides the external-number row.
        cft2Options.setOnCheckedChangeListener((radioGroup, i) -> {
            setDCFLayout(radioDCF, cfDCFLayout);
        });

        progressBar.setVisibility(View.GONE);
        // Attached after the saved state has been loaded, so the setChecked calls above do not run
        // setCFLayout and do not send a disable request.
        cfSwitch.setOnCheckedChangeListener((compoundButton, b) -> setCFLayout(cfSwitch, cfPhoneNumberLayout, errorMessage));

        // The save handler collects the form, checks it and starts the update request.
        if (saveButton != null) {
            saveButton.setOnClickListener(v -> {

                errorMessage.setVisibility(View.GONE);

                // Rows are added in order 1, 2, 3 and empty rows are skipped, so a number typed
                // only in row 2 is sent as the first entry.
                List<CallForwardNumber> numbers = new ArrayList<>();

                String number = ConvertUtils.cleanNumber(cf1Number.getText().toString());
                String countryc = ConvertUtils.cleanNumber(cf1CC.getText().toString());
                // The row's country comes from the flag tag set by setCountryDetails; if no tag
                // was set, the home country is used.
                CountryDetails countryDetails = btnCF1Country.getTag() == null ?
                        CountriesList.getInstance().getHomeCountryDetails() : (CountryDetails) btnCF1Country.getTag();

                if (!TextUtils.isEmpty(number)) {
                    // The stored number is the cleaned code text joined to the cleaned entered
                    // number, paired with the two-letter ISO code of the tagged country.
                    numbers.add(new CallForwardNumber(countryc+number, countryDetails.getISOCode2()));
                }

                number = ConvertUtils.cleanNumber(cf2Number.getText().toString());
                countryc = ConvertUtils.cleanNumber(cf2CC.getText().toString());
                countryDetails = btnCF2Country.getTag() == null ?
                        CountriesList.getInstance().getHomeCountryDetails() : (CountryDetails) btnCF2Country.getTag();

                if (!TextUtils.isEmpty(number)) {
                    numbers.add(new CallForwardNumber(countryc+number, countryDetails.getISOCode2()));
                }

                number = ConvertUtils.cleanNumber(cf3Number.getText().toString());
                countryc = ConvertUtils.cleanNumber(cf3CC.getText().toString());
                countryDetails = btnCF3Country.getTag() == null ?
                        CountriesList.getInstance().getHomeCountryDetails() : (CountryDetails) btnCF3Country.getTag();

                if (!TextUtils.isEmpty(number)) {
                    numbers.add(new CallForwardNumber(countryc+number, countryDetails.getISOCode2()));
                }

                // At least one forwarding number is required; otherwise an error is shown and
                // nothing is sent.
                if (numbers.isEmpty()) {
                    setErrorMessage(getString(R.string.InvalidNumber));
                    return;
                }

                CallForwardNumber unansweredNumber = null;

                // An unanswered-call number is built only when the second level is on and the
                // external option is chosen; if that field is empty the request goes out with mode
                // "external" and a null number.
                if (cfl2Switch.isChecked() && radioDCF.isChecked()) {
                    number = ConvertUtils.cleanNumber(dcfNumber.getText().toString());
                    countryc = ConvertUtils.cleanNumber(dcfNumberCC.getText().toString());
                    countryDetails = btnDCFCountry.getTag() == null ?
                            CountriesList.getInstance().getHomeCountryDetails() : (CountryDetails) btnDCFCountry.getTag();

                    if (!TextUtils.isEmpty(number)) {
                        unansweredNumber = new CallForwardNumber(countryc+number, countryDetails.getISOCode2());
                    }
                }

                // The first argument true marks this as an enable request. The mode string is
                // "none" when the second level is off, and otherwise "voicemail" or "external"
                // depending on the radio.
                new UpdateCallForwardingAsyncTask(
                        true,
                        numbers,
                        cfTime,
                        cfNotificationSwitch.isChecked(),
                        plumCIDSwitch.isChecked(),
                        cfl2Switch.isChecked() ? (radioVM.isChecked() ? "voicemail" : "external") : "none",
                        unansweredNumber,
                        this).execute();

                // Controls stay disabled and the progress bar visible until one of the listener
                // callbacks runs.
                progressBar.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                // Disable controls during backend API Call
                UIHelper.setEnabledViewGroup(layout, false);
            });
        }

        if (DeviceUtils.IsTablet()) {
            return builderSingle.create();
        } else {
            return dialog;
        }
    }

    /**
     * Responds to the main forwarding switch, either opening the number form or sending a disable
     * request.
     */
    private void setCFLayout(SwitchCompat cfSwitch, LinearLayout cfPhoneNumberLayout, TextView errorMessage) {
        // To update UI
        if (cfSwitch.isChecked()) {
            saveButton.setVisibility(View.VISIBLE);
            cfPhoneNumberLayout.setVisibility(View.VISIBLE);
            //initialize number1 view
            CountryDetails homeCountry = CountriesList.getInstance().getHomeCountryDetails();
            // Switching on resets the flags and dialing codes of all three rows to the home
            // country without clearing typed numbers, and opens the keyboard on row 1 only.
            setCountryForCFNumber1(homeCountry, true);
            setCountryForCFNumber2(homeCountry, false);
            setCountryForCFNumber3(homeCountry, false);
        } else {
            saveButton.setVisibility(View.INVISIBLE);
            cfPhoneNumberLayout.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
            AppUtils.hideKeyBoardOnView(view, getContext());
            // To Update Backend API
            CallFwdSettings cfSettings = SettingsManager.getInstance().getPlumSettings().getCallFwdSettings();
            // If forwarding is not enabled in the saved settings, switching off only hides the
            // form and sends no request.
            if (cfSettings == null || !cfSettings.isSetCF()) {
                return;
            }

            // A disable request carries false and empty values with mode "none"; its outcome
            // arrives through the same success and failure callbacks as a save.
            new UpdateCallForwardingAsyncTask(false, null, null, false, false, "none", null, this).execute();
            progressBar.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            // Disable controls during backend API Call
            UIHelper.setEnabledViewGroup(layout, false);
        }
    }

    /**
     * Enables or disables every child of the option group to match the second-level switch, then
     * refreshes the external-number row.
     */
    private void setCFL2Layout(SwitchCompat cfl2Switch, RadioGroup cft2Options, RadioButton radioDCF, LinearLayout dcfOptions) {
        if (cfl2Switch.isChecked()) {
            for (int i = 0; i < cft2Options.getChildCount(); i++) {
                cft2Options.getChildAt(i).setEnabled(true);
            }
        } else {
            for (int i = 0; i < cft2Options.getChildCount(); i++) {
                cft2Options.getChildAt(i).setEnabled(false);
            }
        }

        setDCFLayout(radioDCF, dcfOptions);
    }

    /**
     * The external-number row is shown and enabled only while its radio is checked; when hidden it
     * is INVISIBLE, so the layout keeps its space, and the keyboard is closed.
     */
    private void setDCFLayout(RadioButton radioDCF, LinearLayout dcfOptions) {
        if (radioDCF.isChecked()) {
            UIHelper.setEnabledViewGroup(dcfOptions, true);
            dcfOptions.setVisibility(View.VISIBLE);
        } else {
            UIHelper.setEnabledViewGroup(dcfOptions, false);
            dcfOptions.setVisibility(View.INVISIBLE);
            AppUtils.hideKeyBoardOnView(view, getContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, including cfTime and the target links, across
        // configuration changes; onCreateDialog still runs again and inflates a new view.
        setRetainInstance(true);
    }

    /**
     * The four setCountryForCF* helpers differ only in which row's flag, number and code views
     * they pass on; each skips a null country, a missing view or a blank dialing code.
     */
    private void setCountryForCFNumber1(CountryDetails countryDetails, boolean showKeyboard) {
        // Set Content of Country : as Given in countryDetail
        if (countryDetails == null) {
            return;
        }

        if (view == null) {
            return;
        }

        if (countryDetails.getDialingCountryCode().trim().length() <= 0) {
            return;
        }

        setCountryDetails(
                view.findViewById(R.id.callForwardCountryFlag1),
                view.findViewById(R.id.callForwardPhoneNumber1),
                view.findViewById(R.id.callForwardCountryCode1),
                countryDetails, showKeyboard);
    }

    private void setCountryForCFNumber2(CountryDetails countryDetails, boolean showKeyboard) {
        // Set Content of Country : as Given in countryDetail
        if (countryDetails == null) {
            return;
        }

        if (view == null) {
            return;
        }

        if (countryDetails.getDialingCountryCode().trim().length() <= 0) {
            return;
        }

        setCountryDetails(
                view.findViewById(R.id.callForwardCountryFlag2),
                view.findViewById(R.id.callForwardPhoneNumber2),
                view.findViewById(R.id.callForwardCountryCode2),
                countryDetails, showKeyboard);
    }

    private void setCountryForCFNumber3(CountryDetails countryDetails, boolean showKeyboard) {
        // Set Content of Country : as Given in countryDetail
        if (countryDetails == null) {
            return;
        }

        if (view == null) {
            return;
        }

        if (countryDetails.getDialingCountryCode().trim().length() <= 0) {
            return;
        }

        setCountryDetails(
                view.findViewById(R.id.callForwardCountryFlag3),
                view.findViewById(R.id.callForwardPhoneNumber3),
                view.findViewById(R.id.callForwardCountryCode3),
                countryDetails, showKeyboard);
    }

    private void setCountryForCFNumberDCF(CountryDetails countryDetails, boolean showKeyboard) {
        // Set Content of Country : as Given in countryDetail
        if (countryDetails == null) {
            return;
        }

        if (view == null) {
            return;
        }

        if (countryDetails.getDialingCountryCode().trim().length() <= 0) {
            return;
        }

        setCountryDetails(
                view.findViewById(R.id.callForwardDCFCountryFlag),
                view.findViewById(R.id.callForwardDCFPhoneNumber),
                view.findViewById(R.id.callForwardDCFCountryCode),
                countryDetails, showKeyboard);
    }

    /**
     * Applies a country to one row: flag image, tag, "+" code text and, if asked, the keyboard on
     * the number field.
     */
    private void setCountryDetails(ImageButton flagButton, EditText phoneNumber, TextView countryCode, CountryDetails countryDetails, boolean showKeyboard) {
        // Set Content of Country : as Given in countryDetail
        if (countryDetails == null) {
            return;
        }

        if (countryDetails.getDialingCountryCode().trim().length() <= 0) {
            return;
        }

        // The country's image name, trimmed and lower-cased, is looked up as a drawable resource
        // in this app's package.
        String img = countryDetails.getImage().trim().toLowerCase(Locale.getDefault());

        if (flagButton != null) {
            flagButton.setImageResource(getResources().getIdentifier("drawable/" + img, null, context.getPackageName()));
            // The tag is the only place the row's chosen country is kept; save reads it back to
            // get the ISO code.
            flagButton.setTag(countryDetails);
        }

        if (countryCode != null) {
            // Shows the code with a leading "+", for example "44" becomes "+44".
            countryCode.setText("+" + countryDetails.getDialingCountryCode().trim());
        }

        if (phoneNumber != null && showKeyboard) {
            AppUtils.showKeyboard(context, phoneNumber);
        }
    }

    /**
     * A null result leaves the current schedule; otherwise a copy made by
     * DetailedTimeSettings.clone replaces it.
     */
    private void setCFTime(DetailedTimeSettings newCFTime) {
        if (newCFTime != null) {
            cfTime = DetailedTimeSettings.clone(newCFTime);
        }
    }

    @Override
    public void onCallForwardSuccess() {
        // Restores the form before closing, so the state is consistent even though the dialog is
        // dismissed right after.
        AppUtils.hideKeyBoardOnView(view, getContext());
        // Hide the progress bar.
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        // Enabled all controls
        UIHelper.setEnabledViewGroup(layout, true);

        // Send good result
        if (getTargetFragment() != null) {
            // Tells the target fragment, if there is one, that settings changed, using its own
            // request code, RESULT_OK and no data.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }

        Dismiss();
    }

    @Override
    public void onCallForwardFailed(String error) {
        // On failure the dialog stays open with the error shown and the form re-enabled, so the
        // user can retry.
        setErrorMessage(error);
        // Hide the progress bar.
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        // Enabled all controls
        UIHelper.setEnabledViewGroup(layout, true);
    }

    private void setErrorMessage(String error) {
        // Looks the error view up again through the inflated view, since it is held only as a
        // local inside onCreateDialog.
        TextView errorMessage = view.findViewById(R.id.callForwardErrorMessage);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(error);
    }

    /**
     * Returns numbers without "+" unchanged; otherwise drops the "+" and as many following
     * characters as the code has, for example "+12025550123" with code "1" gives "2025550123".
     */
    private String getPhoneNumber(String number, String code) {
        if (!number.startsWith("+")) {
            return number;
        }
        String temp = number.substring(1);
        return temp.substring(code.length());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG, "onActivityResult");

        // Child dialogs send their data as JSON strings that Gson turns back into model objects; a
        // non-OK result changes nothing.
        switch (requestCode) {

            case COUNTRY_PICKER_CF_NUMBER_1:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker puts the chosen country under the "countryarray" extra; true
                    // opens the keyboard on that row's number field.
                    String fromCountryList = data.getStringExtra("countryarray");
                    Gson gsonOBJ = new Gson();
                    CountryDetails details = gsonOBJ.fromJson(fromCountryList, CountryDetails.class);
                    setCountryForCFNumber1(details, true);
                }
                break;

            case COUNTRY_PICKER_CF_NUMBER_2:
                if (resultCode == Activity.RESULT_OK) {
                    String fromCountryList = data.getStringExtra("countryarray");
                    Gson gsonOBJ = new Gson();
                    CountryDetails details = gsonOBJ.fromJson(fromCountryList, CountryDetails.class);
                    setCountryForCFNumber2(details, true);
                }
                break;

            case COUNTRY_PICKER_CF_NUMBER_3:
                if (resultCode == Activity.RESULT_OK) {
                    String fromCountryList = data.getStringExtra("countryarray");
                    Gson gsonOBJ = new Gson();
                    CountryDetails details = gsonOBJ.fromJson(fromCountryList, CountryDetails.class);
                    setCountryForCFNumber3(details, true);
                }
                break;

            case COUNTRY_PICKER_DCF_NUMBER:
                if (resultCode == Activity.RESULT_OK) {
                    String fromCountryList = data.getStringExtra("countryarray");
                    Gson gsonOBJ = new Gson();
                    CountryDetails details = gsonOBJ.fromJson(fromCountryList, CountryDetails.class);
                    setCountryForCFNumberDCF(details, true);
                }
                break;

            case BUSSINESS_HOURS_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The hours editor returns the whole schedule as JSON under "settinghours".
                    String fromsettingHoursList = data.getStringExtra("settinghours");

                    Log.log(Log.DEBUG, TAG, "onActivityResult EDIT_CF_HOURS OK: " + fromsettingHoursList);

                    Gson gson = new Gson();
                    DetailedTimeSettings tSettings = gson.fromJson(fromsettingHoursList, DetailedTimeSettings.class);

                    setCFTime(tSettings);
                }
                break;
        }

        // Called after every case, including request codes not handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Every close path in this class goes through here so the activity orientation is unlocked
     * again; dismissAllowingStateLoss lets it run from the async callback even after the activity
     * state has been saved.
     */
    private void Dismiss() {
        DeviceUtils.setActivityOrientationBoth(getActivity());

        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message keeps the dialog from dismissing
        // the fragment when its view is destroyed on a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or touching outside bypasses Dismiss, so orientation is restored here as
        // well.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    @Override
    public void onPause() {
        // Only passes the call to the superclass.
        super.onPause();  // Always call the superclass method first
    }
}
