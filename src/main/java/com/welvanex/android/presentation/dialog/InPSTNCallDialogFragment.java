/*
 * Lets the user turn on receiving calls over the phone network at a chosen number, pick that
 * number's country and set two options, then sends the choice to the server and reports back to
 * the target fragment. onCreateDialog builds the view inside an AlertDialog on tablets, or a
 * full-screen untitled Dialog locked to portrait elsewhere, then fills it from the stored settings
 * and wires the switch, flag, save and cancel controls. Saving, or switching off while the option
 * is stored, starts UpdateCallInPSTNSettingsAsyncTask with this fragment as listener and shows a
 * busy state until onInPSTNSettingsUpdateSuccess or onInPSTNSettingsUpdateFailed restores it.
 * After a success the contacts permission decides whether the app contact is created at once or
 * onRequestPermissionsResult finishes the flow. Both paths notify the target and close through
 * Dismiss, which releases the orientation lock.
 */
package com.welvanex.android.presentation.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.InPSTNSettings;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.DialogTAG;
import com.welvanex.android.constant.DialogType;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ContactUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.CountriesList;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.util.DialogUtils;
import com.welvanex.android.util.PermissionUtils;
import com.welvanex.android.worker.UpdateCallInPSTNSettingsAsyncTask;

import java.util.Arrays;
import java.util.Locale;

public class InPSTNCallDialogFragment extends DialogFragment implements UpdateCallInPSTNSettingsAsyncTask.InPSTNSettingsAPIListener{

    public static final String TAG="InPSTNCallDialogFragment";
    /**
     * Inflated in onCreateDialog and read later by setCountry, setErrorMessage and the keyboard
     * helpers; setCountry returns early while it is still null.
     */
    private View view;
    /**
     * Set in onAttach and used to build the non-tablet Dialog and to look up flag drawables in
     * setCountryDetails.
     */
    private Context context;
    ProgressBar progressBar;
    LinearLayout layout;
    /**
     * Holds this fragment once attached, so lambdas and callbacks can pass it as the country
     * picker's target and as the permission requester.
     */
    private Fragment frag = null;
    /**
     * Shared with setPSTNLayout and both task callbacks, which hide it while a request runs and
     * show it again afterwards.
     */
    Button saveButton = null;

    public InPSTNCallDialogFragment() {
        // Required empty public constructor
    }

    public static InPSTNCallDialogFragment newInstance() {
        return new InPSTNCallDialogFragment();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        // Assigned here instead of in a field initializer so that frag is set whenever the
        // fragment is attached.
        this.frag = this;
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The same view goes into whichever dialog is returned at the end, so every findViewById
        // below works for both layouts.
        view = View.inflate(requireContext(), R.layout.fragment_inpstn_call_dialog, null);

        // Both a builder and a plain Dialog are created, but only one is used: the tablet check at
        // the end picks which one is returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.customDialogTheme));
        Dialog NonTabletDialog = new Dialog(context,R.style.customDialogTheme);

        if(DeviceUtils.IsTablet()){
            builder.setView(view);
        }else{

            //Non tablet
            NonTabletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NonTabletDialog.setContentView(view);
            if (NonTabletDialog.getWindow() != null)
            {
                // Stretches the non-tablet dialog to fill the screen in both directions.
                NonTabletDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }

            // Portrait is locked only on non-tablets. Dismiss() and onCancel() release the lock
            // again.
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }

        SwitchCompat pstnSwitch = view.findViewById(R.id.pstnSwitch);
        SwitchCompat amdSwitch = view.findViewById(R.id.amdSwitch);
        SwitchCompat pressKeySwitch = view.findViewById(R.id.pressKeySwitch);
        LinearLayout pstnSettingsLayout = view.findViewById(R.id.pstnSettingsLayout);
        saveButton = view.findViewById(R.id.dialogSaveButton);
        TextView errorMessage = view.findViewById(R.id.pstnErrorMessage);
        ImageButton cancelButton = view.findViewById(R.id.dialogCancelButton);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);

        ImageButton pstnCountryFlag = view.findViewById(R.id.pstnCountryFlag);
        EditText pstnPhoneNumber = view.findViewById(R.id.pstnPhoneNumber);
        TextView pstnCountryCode = view.findViewById(R.id.pstnCountryCode);

        // The picker targets this fragment with COUNTRY_PICKER_1, so the chosen country comes back
        // through onActivityResult and is applied with setCountry.
        pstnCountryFlag.setOnClickListener(view -> {
            //Lets force hide the keyboard
            AppUtils.hideKeyBoardOnView(this.view, getContext());
            CountryPickerFragment countryPicker = CountryPickerFragment.newInstance();
            countryPicker.setTargetFragment(InPSTNCallDialogFragment.this.frag, RequestCodes.COUNTRY_PICKER_1);
            countryPicker.show(requireActivity().getSupportFragmentManager(), "CountryPickerFragment");
        });

        cancelButton.setOnClickListener(view -> {
            //Lets force hide the keyboard
            AppUtils.hideKeyBoardOnView(this.view, getContext());
            Dismiss();
        });

        // A null settings object or an unset option both lead to the off state in the else branch.
        InPSTNSettings inPSTNSettings = SettingsManager.getInstance().getPlumSettings().getInPstnSettings();
        if (inPSTNSettings != null && inPSTNSettings.isSetInPSTNOption()){
            pstnSwitch.setChecked(true);
            amdSwitch.setChecked(inPSTNSettings.isInPstnUseAMD());
            pressKeySwitch.setChecked(inPSTNSettings.isInPstnUsePressKey());
            CountryDetails cDetails = CountriesList.getInstance().getHomeCountryDetails();
            // The home country is applied first, then overwritten at the next setCountry call by
            // the stored number's country, which sets the flag, its tag and the "+"-prefixed dial
            // code.
            setCountry(cDetails, false);

            String inPstnNumber = ConvertUtils.cStr(inPSTNSettings.getInPstnNumber());
            String inPstnNumberCountry = ConvertUtils.cStr(inPSTNSettings.getInPstnNumberCountry());
            CountryDetails pstnCountryDetails = CountriesList.getInstance().getCountryFromISOCode(inPstnNumberCountry);
            // The stored number has its "+" and dial code removed before display, e.g.
            // "+441234567890" with dial code "44" shows as "1234567890".
            pstnPhoneNumber.append(getPhoneNumber(inPstnNumber, pstnCountryDetails.getDialingCountryCode()));
            pstnCountryCode.setText(pstnCountryDetails.getDialingCountryCode());
            setCountry(pstnCountryDetails, false);

            saveButton.setVisibility(View.VISIBLE);
            pstnSettingsLayout.setVisibility(View.VISIBLE);
        }else{
            pstnSwitch.setChecked(false);
            amdSwitch.setChecked(false);
            pressKeySwitch.setChecked(false);
            saveButton.setVisibility(View.INVISIBLE);
            pstnSettingsLayout.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
        }

        progressBar.setVisibility(View.GONE);
        // Registered only after the initial setChecked calls, so filling in the stored state does
        // not run setPSTNLayout and send a disable request.
        pstnSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setPSTNLayout(pstnSwitch, pressKeySwitch, pstnSettingsLayout, errorMessage));

        if (saveButton !=null){
            saveButton.setOnClickListener(view -> {

                errorMessage.setVisibility(View.GONE);

                // The cleaned dial code and number are joined dial code first and sent as one
                // string with the country's two-letter ISO code.
                String number = ConvertUtils.cleanNumber(pstnPhoneNumber.getText().toString());
                String countryCode = ConvertUtils.cleanNumber(pstnCountryCode.getText().toString());
                CountryDetails cDetails;
                // The flag's tag holds the CountryDetails last applied by setCountryDetails; with
                // no tag yet, the home country is used.
                if(pstnCountryFlag.getTag() == null){
                    //lets get home country details
                    cDetails = CountriesList.getInstance().getHomeCountryDetails();
                }else {
                    cDetails = (CountryDetails) pstnCountryFlag.getTag();
                }

                // An empty number shows an error and returns before any request, leaving the save
                // button and layout enabled.
                if(TextUtils.isEmpty(number)) {
                    setErrorMessage(getString(R.string.InvalidNumber));
                    return;
                }

                //send settings to server
                new UpdateCallInPSTNSettingsAsyncTask(true, countryCode + number, cDetails.getISOCode2(), amdSwitch.isChecked(), pressKeySwitch.isChecked(), this).execute();
                // Busy state: progress shown, save hidden and the whole layout disabled until one
                // of the listener callbacks runs.
                progressBar.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                UIHelper.setEnabledViewGroup(layout, false);
            });
        }

        if (DeviceUtils.IsTablet()){
            return builder.create();
        }else{
            return NonTabletDialog;
        }
    }


    /**
     * Turning on only prepares the form and sends nothing until Save; turning off hides the form
     * and, if the option is stored as set, sends a request with the enable flag false and no
     * number.
     */
    private void setPSTNLayout(SwitchCompat pstnSwitchCompat, SwitchCompat pressKeySwitchCompat, LinearLayout pstnLayout, TextView errorMessage){
        if (pstnSwitchCompat.isChecked()){
            saveButton.setVisibility(View.VISIBLE);
            pstnLayout.setVisibility(View.VISIBLE);

            CountryDetails cDetails = CountriesList.getInstance().getHomeCountryDetails();
            // The true flag shows the keyboard on the number field once the home country is
            // applied.
            setCountry(cDetails, true);

            //set user entered phone number
            if (SettingsManager.getInstance().getPlumSettings().getEnrollmentType().equalsIgnoreCase("phonenumber")){
                EditText pstnPhoneNumber = view.findViewById(R.id.pstnPhoneNumber);
                String phoneNumber = SettingsManager.getInstance().getPlumSettings().getUserName();
                pstnPhoneNumber.setText(getPhoneNumber(phoneNumber, cDetails.getDialingCountryCode()));

            }

            // Switching on always defaults the press-key option to on.
            pressKeySwitchCompat.setChecked(true);
        }else {
            saveButton.setVisibility(View.INVISIBLE);
            pstnLayout.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.GONE);
            //Lets force hide the keyboard
            AppUtils.hideKeyBoardOnView(this.view, getContext());

            InPSTNSettings inPSTNSettings = SettingsManager.getInstance().getPlumSettings().getInPstnSettings();
            // When nothing is stored as set, switching off only changes the view and leaves the
            // progress bar hidden.
            if (inPSTNSettings != null && inPSTNSettings.isSetInPSTNOption()){
                new UpdateCallInPSTNSettingsAsyncTask(false, null, null,false, false, this).execute();
                progressBar.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                UIHelper.setEnabledViewGroup(layout, false);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so view, context and frag keep their
        // values; onDestroyView pairs with this.
        setRetainInstance(true);
    }

    /**
     * Does nothing for null data, before the view exists, or when the dial code is blank;
     * otherwise it looks up the three views and delegates to setCountryDetails.
     */
    private void setCountry(CountryDetails returnData, boolean popup){
        if(returnData != null && view != null) {
            if (returnData.getDialingCountryCode().trim().length() > 0) {

                ImageButton countryFlag = view.findViewById(R.id.pstnCountryFlag);
                EditText phoneNumber = view.findViewById(R.id.pstnPhoneNumber);
                TextView dialCode = view.findViewById(R.id.pstnCountryCode);
                setCountryDetails(countryFlag, phoneNumber, dialCode, returnData, popup);
            }
        }
    }

    private void setCountryDetails(ImageButton imgLogo, EditText editText, TextView dialCode, CountryDetails returnData, boolean popup) {


        if(returnData != null) {
            if (returnData.getDialingCountryCode().trim().length() > 0) {

                // The drawable is found by name, e.g. an image value " US " becomes "us" and
                // resolves to the resource "drawable/us" in this package.
                String imageName = returnData.getImage().trim().toLowerCase(Locale.getDefault());
                if (imgLogo != null) {
                    imgLogo.setImageResource(context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName()));
                    // The save handler reads this tag to pick the country sent to the server.
                    imgLogo.setTag(returnData);
                }

                if (dialCode != null) {
                    // The dial code is shown with a "+" prefix; the save handler's cleanNumber
                    // call is applied to this text.
                    dialCode.setText("+" + returnData.getDialingCountryCode().trim());
                }

                if(editText != null) {
                    // Only user-driven changes pass true, so the keyboard is not raised while the
                    // stored settings are being filled in.
                    if (popup) {
                        AppUtils.showKeyboard(context, editText);
                    }
                }
            }
        }
    }

    @Override
    public void onInPSTNSettingsUpdateSuccess() {

        //Lets force hide the keyboard
        AppUtils.hideKeyBoardOnView(view, getContext());

        // Busy state is cleared before the permission check so the form is usable if the flow
        // stops at a permission prompt.
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
        Log.log(Log.DEBUG, TAG, "onInPSTNSettingsUpdateSuccess");

        // When this returns false a request has been made, and the flow resumes in
        // onRequestPermissionsResult under MY_PERMISSIONS_CONTACTS.
        if(!PermissionUtils.checkAndAskMultiplePermission(this.frag,new String[]{ Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, RequestCodes.MY_PERMISSIONS_CONTACTS, false))
        {
            //Asked for permission
            Log.log(Log.DEBUG, TAG, "onInPSTNSettingsUpdateSuccess contacts permission denied");

        }else{
            //We do have permission
            //App contact needs to be created immediately.
            Log.log(Log.DEBUG, TAG, "onInPSTNSettingsUpdateSuccess contacts permission granted");
            updateiPlumContact();
        }

    }

    /**
     * Creates or updates the app's contact used for incoming phone-network calls, labelled with
     * the app call string, then reports RESULT_OK with null data to the target and closes.
     */
    private void updateiPlumContact(){
        //App contact needs to be created
        ContactUtils.createOrUpdateiPlumContactForIncomingPSTNCalls(UIHelper.getResourceText(R.string.welvaNexCall));

        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                    null);
        }

        Dismiss();
    }

    @Override
    public void onInPSTNSettingsUpdateFailed(String ResultMessage) {

        // The server message is shown in the form, and the form is re-enabled so the user can edit
        // and save again.
        setErrorMessage(ResultMessage);
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
    }

    /**
     * Used both for local validation errors and for messages from the failed settings request.
     */
    private void setErrorMessage(String ResultMessage){

        TextView errorMessage = view.findViewById(R.id.pstnErrorMessage);
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(ResultMessage);
    }

    /**
     * For an inputNumber of "+" followed by the dial code digits, this returns whatever follows
     * them. An inputNumber without "+" is returned as it is.
     */
    private String getPhoneNumber(String inputNumber, String dCodePlus){

        if (!inputNumber.startsWith("+")){
            return inputNumber;
        }
        String pNumber = inputNumber.substring(1); //remove +

        // Drops as many characters as the dial code has, without comparing them, e.g. "+15551234"
        // with "1" gives "5551234".
        return pNumber.substring(dCodePlus.length());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.log(Log.DEBUG, TAG, "onActivityResult");
        // Other request codes and cancelled picks fall through to super unchanged.
        if (requestCode == RequestCodes.COUNTRY_PICKER_1 && resultCode==Activity.RESULT_OK) {
            // The picked country arrives as JSON under "countryarray" and is decoded with Gson
            // into a CountryDetails.
            String countryJson = data.getStringExtra("countryarray");
            Gson gson = new Gson();
            CountryDetails returnData = gson.fromJson(countryJson, CountryDetails.class);
            // Applied with the keyboard popup, which also updates the flag tag that the save
            // handler reads.
            setCountry(returnData, true);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //Result of the permission request
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case RequestCodes.MY_PERMISSIONS_CONTACTS: {

                Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult MY_PERMISSIONS_CONTACTS");

                // Only the first result is checked; READ_CONTACTS is first in the array requested
                // after a successful save.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission is granted
                    Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult MY_PERMISSIONS_CONTACTS permission granted");

                    // Before the contact is created, the app password dialog is shown with a false
                    // argument.
                    AppPasswordUtils.showAppPasswordDialog(false);

                    //App contact needs to be created now!
                    updateiPlumContact();

                } else {

                    Log.log(Log.DEBUG, TAG, "onRequestPermissionsResult MY_PERMISSIONS_CONTACTS permission denied");

                    // permission was not granted
                    //We only ask once, unless the user goes into the permission screen through the app permission
                    if (Arrays.asList(permissions).contains(Manifest.permission.READ_CONTACTS))
                    {
                        // shouldShowRequestPermissionRationale returns false once the user has
                        // chosen not to be asked again, so the explanation dialog is shown.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS))
                        {
                            DialogUtils.showDialogFragment(requireActivity(), DialogTAG.permission, DialogType.Dialog_Permission,
                                    UIHelper.getResourceText(R.string.permission),
                                    UIHelper.getResourceText(R.string.explain_permission_contacts), "");
                        }
                    }

                    // A denial still reports RESULT_OK and closes, so the settings already saved
                    // on the server stay in place without the contact.
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                                null);
                    }

                    Dismiss();
                }

            }
            break;

            default:
                break;
        }
    }

    /**
     * Used by every path this code closes from; it restores free orientation first, and
     * dismissAllowingStateLoss avoids throwing if state has already been saved.
     */
    private void Dismiss()
    {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView()
    {
        // With a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed when its view is torn down for a configuration change.
        if (getDialog() != null && getRetainInstance())
        {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Back or outside-touch cancellation skips Dismiss, so the orientation lock is released
        // here as well.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
