/*
 * Shows a dialog where the user picks a country and types a number, then blocks that number
 * through BlockNumberAsyncTask and tells the host Activity on success. onCreateDialog inflates one
 * view and places it either in an AlertDialog on tablets or in a full-screen Dialog locked to
 * portrait on other devices, then wires the flag, cancel and save buttons. The flag button opens
 * CountryPickerFragment with this fragment as target, and its result comes back through
 * onActivityResult into setCountry. Save disables the form and shows progress until
 * onBlockNumberSuccess or onBlockNumberFailed restores it.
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.constant.RequestCodes;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.CountriesList;
import com.welvanex.android.util.DeviceUtils;
import com.welvanex.android.worker.BlockNumberAsyncTask;

import java.util.Locale;

public class AddBlockedNumberDialogFragment extends DialogFragment implements BlockNumberAsyncTask.BlockNumberAPIListener  {
    public static final String TAG = "AddBlockedNumberDialogFragment";
    /**
     * Set to this in onAttach so the click listener can name this fragment as the picker's target.
     */
    private Fragment frag = null;
    ProgressBar progressBar;
    Button saveButton;
    LinearLayout layout;
    /**
     * Host Activity, cast in onAttach; it receives onNumberBlocked only after a successful block.
     */
    BlockNumberDialogFragmentListener mListener;
    /**
     * Holds the view inflated for this instance's dialog. setCountry and
     * setErrorMessage read it.
     */
    private View vw;


    public static AddBlockedNumberDialogFragment newInstance() {
        return new AddBlockedNumberDialogFragment();
    }

    public interface BlockNumberDialogFragmentListener {
        void onNumberBlocked();
    }

    @Override
    public void onAttach(Context con) {
        frag = this;
        super.onAttach(con);
        try {
            mListener = (BlockNumberDialogFragmentListener) con;
        } catch (ClassCastException e) {
            // A host that does not implement the listener fails at attach time, with its own name
            // in the message, rather than later on success.
            throw new ClassCastException(con.toString()
                    + " must implement BlockNumberDialogFragmentListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        vw =
                this.getActivity().getLayoutInflater().
                        inflate(R.layout.fragment_block_number_dialog,
                        null);
        // A builder and a plain Dialog are both built here, but only the one matching the device
        // type is returned at the end.
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.customDialogTheme));
        Dialog dialog = new Dialog(getContext(), R.style.customDialogTheme);
        // Tablets get the themed AlertDialog. Phones get a title-less dialog stretched to match
        // its parent, and the Activity stays in portrait until Dismiss or onCancel allows both
        // orientations again.
        if(DeviceUtils.IsTablet()) {
            builder.setView(vw);
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(vw);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            DeviceUtils.setActivityOrientationPortrait(getActivity());
        }
        saveButton = vw.findViewById(R.id.dialogSaveButton);
        TextView errorMessage = vw.findViewById(R.id.errorMessage);
        ImageButton button = vw.findViewById(R.id.dialogCancelButton);
        progressBar = vw.findViewById(R.id.progressBar);
        layout = vw.findViewById(R.id.layout);
        ImageButton countryFlag = vw.findViewById(R.id.countryFlag);
        EditText txtPhoneNumber = vw.findViewById(R.id.phoneNumber);
        TextView countryCode = vw.findViewById(R.id.countryCode);
        countryFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyBoardOnView(vw,getContext());
                CountryPickerFragment countryPicker = CountryPickerFragment.newInstance();
                // The target fragment and request code route the picker's result back to
                // onActivityResult below.
                countryPicker.setTargetFragment(frag, RequestCodes.COUNTRY_PICKER_1);
                countryPicker.show(AddBlockedNumberDialogFragment.this.getActivity().getSupportFragmentManager(), "CountryPickerFragment");
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoardOnView(vw,getContext());
                Dismiss();
            }
        });
        // Prefills the home country; setCountry reads vw, so it has to run after inflation.
        setCountry(CountriesList.getInstance().getHomeCountryDetails());
        saveButton.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorMessage.setVisibility(View.GONE);
                    String phoneNumber = txtPhoneNumber.getText().toString().trim();
                    String countryCodeString = countryCode.getText().toString().trim();
                    // The flag's tag holds the CountryDetails last applied by setCountryDetails;
                    // when no tag is set, the home country is used.
                    CountryDetails cd = (CountryDetails) countryFlag.getTag();
                    if(cd == null) cd = CountriesList.getInstance().getHomeCountryDetails();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        setErrorMessage(getString(R.string.InvalidNumber));
                    } else {
                        // The number sent is the shown code followed by the trimmed input, with
                        // inner spaces kept. Example: "+1" and "555 0100" give "+1555 0100".
                        String dtn = countryCodeString + phoneNumber;
                        new BlockNumberAsyncTask(dtn, cd.getISOCode2(),
                                AddBlockedNumberDialogFragment.this).
                                execute();
                        // The form stays disabled until one of the BlockNumberAPIListener
                        // callbacks re-enables it.
                        progressBar.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.GONE);
                        UIHelper.setEnabledViewGroup(layout, false);
                    }
                }
            });
        }//save button click listener
        if(DeviceUtils.IsTablet()) {
            return builder.create();
        }
        else {
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setRetainInstance(true);
    }

    /**
     * Ignores null details, a view not yet inflated, and a blank dialing code, so a bad picker
     * result leaves the current country shown.
     */
    private void setCountry(CountryDetails cd){
        if(cd != null && vw != null) {
            if (cd.getDialingCountryCode().trim().length() > 0) {
                setCountryDetails(
                        vw.findViewById(R.id.countryFlag),
                        vw.findViewById(R.id.phoneNumber),
                        vw.findViewById(R.id.countryCode),
                        cd);
            }
        }
    }

    private void setCountryDetails(ImageButton countryFlag,EditText phoneNumber,
                                   TextView countryCode, CountryDetails cd) {
        if(cd != null) {
            if (cd.getDialingCountryCode().trim().length() > 0) {
                // The lower-cased image name is looked up as a drawable by name; getIdentifier
                // returns 0 when no resource matches.
                String image = cd.getImage().trim().toLowerCase(Locale.getDefault());
                if(countryFlag != null) {
                    countryFlag.setImageResource(getContext().getResources().getIdentifier("drawable/" + image, null,
                            getContext().getPackageName()));
                    // Tagging the button lets the save handler read the chosen country back
                    // without a separate field.
                    countryFlag.setTag(cd);
                }
                if(countryCode != null){
                    countryCode.setText("+" + cd.getDialingCountryCode().trim());
                }
                if(phoneNumber != null){
                    // Each country change reopens the keyboard on the number field.
                    AppUtils.showKeyboard(getContext(),phoneNumber);
                }

            }
        }
    }

    /**
     * Listener callback for a successful block. It restores the form, notifies the host, and then
     * dismisses the dialog.
     */
    public void onBlockNumberSuccess() {
        AppUtils.hideKeyBoardOnView(vw,getContext());
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
        mListener.onNumberBlocked();
        Dismiss();
    }

    /**
     * Shows the returned code text as the error and re-enables the form so the user can try again;
     * the dialog stays open.
     */
    public void onBlockNumberFailed(String code) {
        setErrorMessage(code);
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        UIHelper.setEnabledViewGroup(layout, true);
    }

    private void setErrorMessage(String message) {
        TextView er = vw.findViewById(R.id.errorMessage);
        er.setVisibility(View.VISIBLE);
        er.setText(message);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG,TAG,"onActivityResult");
        if (requestCode == RequestCodes.COUNTRY_PICKER_1 && resultCode == Activity.RESULT_OK) {
            Gson gson = new Gson();
            // The picker returns the chosen country as JSON under "countryarray", which Gson turns
            // back into CountryDetails.
            String countryJson = data.getStringExtra("countryarray");
            //put countryJson into CountryDetails
            CountryDetails country = gson.fromJson(countryJson,CountryDetails.class);
            setCountry(country);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void Dismiss(){
        // Allows rotation again before dismissing; dismissAllowingStateLoss does not throw if the
        // Activity state has already been saved.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained dialog from being dismissed when its view
        // is torn down during rotation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel by back press or outside tap does not go through Dismiss, so orientation is
        // reset here as well.
        DeviceUtils.setActivityOrientationBoth(getActivity());
        super.onCancel(dialog);
    }

    @Override
    public void onPause(){
        super.onPause();
    }
}
