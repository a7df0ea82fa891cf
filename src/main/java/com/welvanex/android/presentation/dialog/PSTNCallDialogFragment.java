/*
 * Edits the PSTN calling number. A switch turns the option on or off; when it is on, the user
 * picks a country and enters a number, which is saved through UpdateCallPSTNSettingsAsyncTask. The
 * form is prefilled from the stored PSTNSettings, or from the home country and, for phone-number
 * enrollment, the user name. While a task runs, the progress bar shows and the form is disabled.
 * onPSTNSettingsUpdateSuccess reports RESULT_OK to the target fragment and closes, while
 * onPSTNSettingsUpdateFailed shows the message and enables the form again. The country picker
 * returns its choice through onActivityResult, and the chosen CountryDetails is kept as the flag
 * button's tag for the save step.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.PSTNSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.CountriesList;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.UpdateCallPSTNSettingsAsyncTask;

import java.util.Locale;

public class PSTNCallDialogFragment extends DialogFragment implements UpdateCallPSTNSettingsAsyncTask.PSTNSettingsAPIListener {

    public static final String TAG = "PSTNCallDialogFragment";
    /**
     * These fields are read by the setCountry helpers. They hold the context and view of this
     * instance.
     */
    private Context context;
    private View view;

    /**
     * These three views are hidden or disabled while an update task runs, and the task callbacks
     * restore them.
     */
    LinearLayout layout;
    Button saveButton ;
    ProgressBar progressBar;

    /**
     * Holds this fragment so the flag listener can pass it as the target of CountryPickerFragment.
     */
    private Fragment frag = null;

    public static PSTNCallDialogFragment newInstance() {

        return new PSTNCallDialogFragment();

    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        frag = this;
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Assigned before any setCountry call, because setCountry does nothing while view is null.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_pstn_call_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));

        Dialog dialog = new Dialog(context, R.style.customDialogTheme);

        // Tablets get the AlertDialog; phones get a titleless full-screen Dialog and a portrait
        // lock that Dismiss and onCancel release.
        if (DeviceUtils.IsTablet())
            builder.setView(view);
        else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        SwitchCompat pstnSwitch = view.findViewById(R.id.pstnSwitch);

        LinearLayout pstnSettingsLayout = view.findViewById(R.id.pstnSettingsLayout);

        saveButton = view.findViewById(R.id.dialogSaveButton);

        TextView pstnErrorMessage = view.findViewById(R.id.pstnErrorMessage);

        ImageButton dialogCancelButton = view.findViewById(R.id.dialogCancelButton);

        progressBar = view.findViewById(R.id.progressBar);

        layout = view.findViewById(R.id.layout);

        final ImageButton pstnCountryFlag = view.findViewById(R.id.pstnCountryFlag);
        final EditText pstnPhoneNumber  =  view.findViewById(R.id.pstnPhoneNumber);
        final TextView countryCode = view.findViewById(R.id.pstnCountryCode);

        // Opens the country picker with COUNTRY_PICKER_1, and its result arrives in
        // onActivityResult.
        pstnCountryFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppUtils.hideKeyBoardOnView(PSTNCallDialogFragment.this.view, getContext());

                CountryPickerFragment countryPickerFragment = CountryPickerFragment.newInstance();

                countryPickerFragment.setTargetFragment(frag, RequestCodes.COUNTRY_PICKER_1);
                countryPickerFragment.show(getActivity().getSupportFragmentManager(),
                        "CountryPickerFragment");
            }
        });

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes without reporting to the target, so the parent dialog receives no result.
                AppUtils.hideKeyBoardOnView(PSTNCallDialogFragment.this.view, getContext());

                Dismiss();
            }
        });

        PSTNSettings pstnSettings = SettingsManager.getInstance().getPlumSettings().getPSTNSettings();

        if(pstnSettings !=null && pstnSettings.isSetPSTNOption()){
            pstnSwitch.setChecked(true);

            // The home country is applied first so the flag and code have a value even if the
            // stored country has no usable dialing code, in which case the second setCountry does
            // nothing.
            CountryDetails countryDetails = CountriesList.getInstance().getHomeCountryDetails();

            setCountry(countryDetails,false);

            String defaultPSTNPhoneNumber = ConvertUtils.cStr(pstnSettings.getPSTNNumber());
            String defaultPSTNHomeCountry = ConvertUtils.cStr(pstnSettings.getPSTNNumberCountry());

            // For example, a stored number "+14155550100" with a country whose dialing code is "1"
            // fills the field with "4155550100". append keeps any text already in the field.
            countryDetails = CountriesList.getInstance().getCountryFromISOCode(defaultPSTNHomeCountry);

            pstnPhoneNumber.append(getPhoneNumber(defaultPSTNPhoneNumber, countryDetails.getDialingCountryCode()));
            // Set without a "+", but the setCountry call right after rewrites it as "+" and the
            // code whenever the code is not blank.
            countryCode.setText(countryDetails.getDialingCountryCode());

            setCountry(countryDetails, false);

            saveButton.setVisibility(View.VISIBLE);

            pstnSettingsLayout.setVisibility(View.VISIBLE);

        }else {
            pstnSwitch.setChecked(false);
            saveButton.setVisibility(View.INVISIBLE);
            pstnSettingsLayout.setVisibility(View.INVISIBLE);
            pstnErrorMessage.setVisibility(View.GONE);
        }

        progressBar.setVisibility(View.GONE);

        // The listener is attached after the initial setChecked, so prefilling the switch does not
        // run setPSTNLayout and start an update.
        pstnSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> setPSTNLayout(pstnSwitch, pstnSettingsLayout, pstnErrorMessage));

        if(saveButton != null){
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    pstnErrorMessage.setVisibility(View.GONE);

                    String phoneNumber = ConvertUtils.cleanNumber(pstnPhoneNumber.getText().toString());
                    String dialingCode = ConvertUtils.cleanNumber(countryCode.getText().toString());
                    // The flag's tag holds the CountryDetails last applied by setCountryDetails;
                    // without a tag, the home country is used.
                    CountryDetails selectedCountryDetails =  pstnCountryFlag.getTag() != null ? (CountryDetails) pstnCountryFlag.getTag(): CountriesList.getInstance().getHomeCountryDetails();

                    if(TextUtils.isEmpty(phoneNumber)){
                        setErrorMessage(getString(R.string.InvalidNumber));
                    }else {
                        // The cleaned dialing code and the cleaned local number are joined into
                        // one string, and the country goes along as its two-letter ISO code.
                        String pstnNumber = dialingCode + phoneNumber;
                        String pstnCountry = selectedCountryDetails.getISOCode2();


                        new UpdateCallPSTNSettingsAsyncTask(true, pstnNumber, pstnCountry, getActivity(), PSTNCallDialogFragment.this).execute();

                        // Hides the save button and disables the whole layout so the request
                        // cannot be sent twice; the task callbacks undo this.
                        progressBar.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.GONE);
                        UIHelper.setEnabledViewGroup(layout, false);

                    }
                }
            });

        }



        if (DeviceUtils.IsTablet())
            return builder.create();
        else
            return dialog;
    }

    /**
     * Switching on shows the form with the home country and opens the keyboard. Switching off
     * hides the form, and if PSTN is currently stored, starts a task to turn it off on the server.
     */
    private void setPSTNLayout(SwitchCompat pstnSwitch, LinearLayout pstnSettingsLayout, TextView pstnErrorMessage) {
        if(pstnSwitch.isChecked()){
            saveButton.setVisibility(View.VISIBLE);
            pstnSettingsLayout.setVisibility(View.VISIBLE);

            CountryDetails countryDetails = CountriesList.getInstance().getHomeCountryDetails();
            setCountry(countryDetails,true);

            // For phone-number enrollment, the user name is treated as the user's full number and
            // prefilled after removing the home dialing code.
            if(SettingsManager.getInstance().getPlumSettings().getEnrollmentType().equalsIgnoreCase("phonenumber")){
                EditText pstnPhoneNumber  =  view.findViewById(R.id.pstnPhoneNumber);
                pstnPhoneNumber.setText(getPhoneNumber(SettingsManager.getInstance().getPlumSettings().getUserName(), countryDetails.getDialingCountryCode()));
            }

        }else {
            saveButton.setVisibility(View.INVISIBLE);
            pstnSettingsLayout.setVisibility(View.INVISIBLE);
            pstnErrorMessage.setVisibility(View.GONE);

            AppUtils.hideKeyBoardOnView(view, getContext());

            PSTNSettings pstnSettings = SettingsManager.getInstance().getPlumSettings().getPSTNSettings();


            // If PSTN was never stored, switching off only hides the form, and no request or
            // result is sent.
            if(pstnSettings !=null && pstnSettings.isSetPSTNOption()) {

                new UpdateCallPSTNSettingsAsyncTask(false, null, null, getActivity(), PSTNCallDialogFragment.this).execute();

                progressBar.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                UIHelper.setEnabledViewGroup(layout, false);
            }

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its view references and pending task callback, across
        // configuration changes.
        setRetainInstance(true);
    }

    private void setCountry(CountryDetails countryDetails, boolean showKeyBoard){
        // Null details, a null view or a blank dialing code leave the fields unchanged.
        if(countryDetails != null && view != null  && countryDetails.getDialingCountryCode().trim().length() > 0){
            setCountryDetails(view.findViewById(R.id.pstnCountryFlag), view.findViewById(R.id.pstnPhoneNumber), view.findViewById(R.id.pstnCountryCode), countryDetails , showKeyBoard);
        }
    }


    private void setCountryDetails(ImageButton countryFlag, EditText editText, TextView countryCode, CountryDetails countryDetails , boolean showKeyBoard){
        if(countryDetails != null && countryDetails.getDialingCountryCode().trim().length() > 0){
            // The flag drawable is looked up by the lowercased image name; getIdentifier returns 0
            // when no drawable has that name.
            String countryImage = countryDetails.getImage().trim().toLowerCase(Locale.getDefault());
            if(countryFlag != null) {
                countryFlag.setImageResource(context.getResources().getIdentifier("drawable/" + countryImage, null, context.getPackageName()));
                // Stored as the tag so the save listener can read the selected country's ISO code.
                countryFlag.setTag(countryDetails);
            }
            if(countryCode != null) {
                countryCode.setText("+" + countryDetails.getDialingCountryCode().trim());
            }

            if(editText != null && showKeyBoard) {
                AppUtils.showKeyboard(context, editText);
            }
        }
    }

    @Override
    public void onPSTNSettingsUpdateSuccess(){

        // Restores the form before closing, so the views are in their normal state if the retained
        // instance is shown again.
        AppUtils.hideKeyBoardOnView(view, getContext());

        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);

        if(getTargetFragment() != null)
            getTargetFragment().onActivityResult(
                    getTargetRequestCode(), Activity.RESULT_OK, null);

        Dismiss();
    }

    @Override
    public void onPSTNSettingsUpdateFailed(String message){
        // The dialog stays open with the server message shown, so the user can correct the number
        // and save again.
        setErrorMessage(message);
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
    }

    /**
     * Used both for an empty number and for server errors; the next save tap hides the message
     * again.
     */
    private void setErrorMessage(String message){
        TextView pstnErrorMessage = view.findViewById(R.id.pstnErrorMessage);
        pstnErrorMessage.setVisibility(View.VISIBLE);
        pstnErrorMessage.setText(message);
    }

    // Drops the leading "+" and the dialing code from a full number
    private String getPhoneNumber(String phone, String countryCode){
        // A phone without the leading "+" is returned as it is.
        if(!phone.startsWith("+")){
            return phone;
        }
        // Assumes the digits after "+" begin with countryCode, and removes as many characters as
        // the code has without checking that they match. For example, "+447700900123" with "44"
        // gives "7700900123".
        String phoneNumber = phone.substring(1);

        return phoneNumber.substring(countryCode.length());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.log(Log.DEBUG, TAG, "onActivityResult");

        if (requestCode == RequestCodes.COUNTRY_PICKER_1) {

            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the chosen country as JSON under "countryarray", which Gson
                // turns back into CountryDetails before it is applied and the keyboard is opened.
                String json = data.getStringExtra("countryarray");
                Gson gson = new Gson();
                CountryDetails countryDetails = gson.fromJson(json, CountryDetails.class);

                setCountry(countryDetails, true);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void Dismiss(){
        // Restores free rotation, then closes; dismissAllowingStateLoss also works when a task
        // callback arrives after the state has been saved.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from being dismissed when its
        // view is destroyed on rotation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel by back press or an outside tap does not pass through Dismiss, so the
        // orientation is released here.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
