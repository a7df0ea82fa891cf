/*
 * Presents a searchable country list as a dialog, full screen and pinned to portrait on phones,
 * with rows from the CountriesList singleton shown through CountriesListAdapter. Typing rebuilds
 * the adapter with the countries whose name or dialing code contains the text; Cancel and the
 * clear icon reset the search. A chosen row arrives in onCountrySelected as JSON. It goes back to
 * a target fragment as the "countryarray" extra, or, when there is none, to the previous
 * Navigation back-stack entry under "countryISOCode2". Closing without a choice writes null to
 * that key instead.
 */
package com.welvanex.android.presentation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.Gson;
import com.welvanex.android.R;
import com.welvanex.android.controller.CountriesListAdapter;
import com.welvanex.android.controller.onCountrySelectedListener;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.CountriesList;
import com.welvanex.android.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Locale;

public class CountryPickerFragment extends DialogFragment implements onCountrySelectedListener {
    public static final String TAG = "CountryPickerFragment";
    private   EditText txtSearch = null;
    private ListView listview = null;
    private ImageButton	imgbtnClearSearch = null;
    private ArrayAdapter<CountryDetails> adapter;
    private Button buttonCancel;
    private ArrayList<CountryDetails> resourceList;
    private View view;

    public static CountryPickerFragment newInstance() {
        CountryPickerFragment frag = new CountryPickerFragment();
        Bundle args = new Bundle();
        // The argument bundle is empty and nothing in this class reads it.
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps resourceList, adapter and the view references through
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // As in the other dialogs, a builder and a plain Dialog are both prepared, and only the
        // one for the device type is returned.
        view = View.inflate(getContext(), R.layout.fragment_countries_picker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(requireActivity(), R.style.customDialogTheme));

        final Dialog dialog = new Dialog(requireActivity(), R.style.customDialogTheme);
        if(DeviceUtils.IsTablet()){
            builder.setView(view);
        }else{
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if(!DeviceUtils.IsTablet()){
                DeviceUtils.setActivityOrientationPortrait(getActivity());
            }
        }
        AppUtils.hideKeyBoardOnView(view, getContext());
        listview = view.findViewById(R.id.listView);
        listview.setFastScrollEnabled(true);
        // This is the unfiltered source list; both branches of filterCountry build the shown list
        // from it.
        resourceList = CountriesList.getInstance().getCountriesList();
        adapter = new CountriesListAdapter(getActivity(), this, R.layout.rowcountry, txtSearch, resourceList);

        listview.setAdapter(adapter);

        //=== search
        txtSearch = view.findViewById(R.id.txtSearch);
        txtSearch.setHint(getString(R.string.hintsearchcountry));
        txtSearch.clearFocus();
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides only the clear icon and leaves Cancel as it was, while any text
                // shows both. The list is refiltered on every change, including the change made
                // when cancelSearch empties the field.
                if(s.toString().isEmpty()){
                    imgbtnClearSearch.setVisibility(View.GONE);
                }else{
                    buttonCancel.setVisibility(View.VISIBLE);
                    imgbtnClearSearch.setVisibility(View.VISIBLE);
                }
                filterCountry(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        buttonCancel = view.findViewById(R.id.buttonCancel);

        // Cancel starts hidden; the watcher shows it once text is typed, and cancelSearch(false)
        // hides it again.
        buttonCancel.setVisibility(View.GONE);
        // Cancel ends the search completely (keyboard, focus and button), while the clear icon
        // only empties the text so typing can go on.
        buttonCancel.setOnClickListener(view -> cancelSearch(false));
        imgbtnClearSearch = view.findViewById(R.id.imgbtnClearSearch);
        imgbtnClearSearch.setOnClickListener(view -> cancelSearch(true));

        ImageButton imageButton = view.findViewById(R.id.dialogCancelButton);
        imageButton.setOnClickListener(view -> goBack());
        Button saveButton = view.findViewById(R.id.dialogSaveButton);
        saveButton.setVisibility(View.GONE);

        if(DeviceUtils.IsTablet()){
            return builder.create();
        }else{
            return dialog;
        }

    }

    /**
     * findNavController throws when this fragment is not inside a navigation host; the error is
     * logged and the method falls through to a plain dismiss. With a host and a previous entry,
     * null is stored under "countryISOCode2" so the caller can tell nothing was chosen, and then
     * the dialog navigates up.
     */
    private void goBack() {
        NavController navController = null;
        try{
            navController = NavHostFragment.findNavController(this);
        }catch (Exception ex){
            Log.log(Log.INFO, TAG, "goBack err = " + ex.getMessage());
        }
        if (navController != null) {
            if (navController.getPreviousBackStackEntry() != null) {
                navController.getPreviousBackStackEntry().getSavedStateHandle().set("countryISOCode2", null);
                navController.navigateUp();
            }
        }

        AppUtils.hideKeyBoardOnView(view, getContext());
        Dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog){
        // A back press or outside touch takes the same path as the close button.
        goBack();
        super.onCancel(dialog);
    }

    private void cancelSearch(boolean ignoreFieldClear){
        if(!ignoreFieldClear){
            AppUtils.hideKeyBoardForCurrentActivity(getActivity(), getActivity());
            txtSearch.clearFocus();
            buttonCancel.setVisibility(View.GONE);
        }
        // clear search field if necessary
        String searchString = ConvertUtils.cStr(txtSearch.getText().toString());

        // Clearing only non-empty text avoids rebuilding the adapter when the field is already
        // blank.
        if (!searchString.isEmpty())
        {
            txtSearch.setText("");
            filterCountry("");
        }
    }

    private void filterCountry(String searchText){
        // Matching is a case-insensitive substring test in the default locale: "ind" keeps a
        // country named "India" and one named "Indonesia", and a digit string is checked against
        // the dialing code. Each call creates a new list and adapter instead of filtering in
        // place, and empty text restores the full list.
        String s = searchText.toLowerCase(Locale.getDefault());
        if (!s.isEmpty()) {
            ArrayList<CountryDetails> resourceListTmp = new ArrayList<>();
            for(int i = 0 ; i< resourceList.size() ; i++){
                if (resourceList.get(i).getCountryName().toLowerCase(Locale.getDefault()).contains(s) ||
                        resourceList.get(i).getDialingCountryCode().toLowerCase(Locale.getDefault()).contains(s)){
                    resourceListTmp.add(resourceList.get(i));
                }
            }
            adapter = new CountriesListAdapter(getActivity(), this, R.layout.rowcountry, txtSearch, resourceListTmp);
            listview.setAdapter(adapter);
        } else {
            adapter = new CountriesListAdapter(getActivity(), this, R.layout.rowcountry, txtSearch, resourceList);
            listview.setAdapter(adapter);
        }
    }

    /**
     * Releases the portrait lock set in onCreateDialog, then dismisses allowing state loss so the
     * close works even after the activity saved its state.
     */
    private void Dismiss()
    {
        DeviceUtils.setActivityOrientationBoth(getActivity());
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView()
    {
        // On a retained instance, clearing the dismiss message keeps the view teardown during a
        // configuration change from closing the dialog.
        if ((getDialog() != null) && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @Override
    public void onCountrySelected(String selectedCountryDetails)
    {
        AppUtils.hideKeyBoardOnView(view, getContext());
        Gson converter = new Gson();
        // The parsed details are used only on the navigation path; a target fragment receives the
        // raw JSON string unchanged.
        CountryDetails details = converter.fromJson(selectedCountryDetails,  CountryDetails.class);
        NavController navController = null;
        try{
            navController = NavHostFragment.findNavController(this);
        }catch (Exception ex){
            Log.log(Log.INFO, TAG, "onCountrySelected err = " + ex.getMessage());
        }
        // A target fragment takes priority, and the back-stack entry is then left untouched even
        // when a controller was found.
        if(getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("countryarray", selectedCountryDetails);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }else{
            if (navController != null && navController.getPreviousBackStackEntry() != null) {
                // If parsing yields null, null is stored, which is the same value goBack uses for
                // no selection.
                navController.getPreviousBackStackEntry().getSavedStateHandle().set("countryISOCode2", details != null ? details.getISOCode2() : null);
                navController.navigateUp();
            }
        }
        Dismiss();
    }
}
