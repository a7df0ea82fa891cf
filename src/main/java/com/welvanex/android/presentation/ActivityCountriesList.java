/*
 * Shows a searchable list of countries from CountriesList and narrows it as the user types.
 * onCreate builds the header, list and search controls. Each text change goes through the
 * TextWatcher to filterCountry, which swaps in a new CustomCountriesListAdapter over the matching
 * subset. The Cancel and clear buttons both go through cancelSearch to reset the query. On each
 * resume, onResumeFragments re-runs the app-disable check and may show the app password dialog.
 */
package com.welvanex.android.presentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.controller.CustomCountriesListAdapter;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.support.WelvaNexActivity;
import com.welvanex.android.util.AppPasswordUtils;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.CountriesList;
import com.welvanex.android.util.UIUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen activity; the fields below are filled in onCreate and read later by the listeners and
 * helpers.
 */
public class ActivityCountriesList extends WelvaNexActivity {

    private Activity activity = null;
    private Context context = null;
    private EditText txtSearch = null;
    private ImageButton imgbtnClearSearch = null;
    private final String TAG = "ActivityCountriesList";
    private ArrayAdapter<CountryDetails> adapter;
    private ListView listview = null;
    private Button buttonCancel;
    /**
     * The full, unfiltered country list, kept so any filter can start again from every country.
     */
    private ArrayList<CountryDetails> resourceList;

    public ActivityCountriesList() {
        super();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The tag is set before super.onCreate so that it is already in place when the base
        // class's onCreate runs.
        super.setTag(TAG);
        super.onCreate(savedInstanceState);

        activity = this;
        context = this;

        UIUtils.setLayout(activity, context, R.layout.fragment_countries, R.layout.customheaderbar, getString(R.string.title_country));
        AppUtils.setCurrentFA(this);

        //Now get all available Countries
        resourceList = CountriesList.getInstance().getCountriesList();

        ((ImageButton) findViewById(R.id.btnMenu)).setVisibility(View.GONE);

        final Button btnRegStatus = (Button) findViewById(R.id.btnRegStatus);
        btnRegStatus.setVisibility(View.GONE);

        final ImageButton imgButton = (ImageButton) findViewById(R.id.btnTitleBack);
        imgButton.setVisibility(View.VISIBLE);
        imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCountriesList.this.finish();
            }
        });
        listview = (ListView) findViewById(R.id.listView);
        listview.setFastScrollEnabled(true);
        // The first adapter shows every country until the user types.
        adapter = new CustomCountriesListAdapter(this, R.layout.rowcountry, txtSearch, resourceList);
        listview.setAdapter(adapter);

        txtSearch = (EditText) findViewById(R.id.txtSearch);
        txtSearch.setHint(getString(R.string.hintsearchcountry));
        txtSearch.clearFocus();
        // The watcher uses buttonCancel and imgbtnClearSearch, which are assigned further down; it
        // only fires on later edits, after onCreate has finished, so both are set by then.
        txtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty query hides only the clear icon and leaves Cancel as it is; any text
                // shows both buttons.
                if (s.toString().equals(""))
                    imgbtnClearSearch.setVisibility(View.GONE);
                else {
                    buttonCancel.setVisibility(View.VISIBLE);
                    imgbtnClearSearch.setVisibility(View.VISIBLE);
                }
                filterCountry(s.toString());
            }
        });

        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonCancel.setVisibility(View.GONE);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel passes false, so it also hides the keyboard, drops focus and hides itself
                // before resetting the query.
                cancelSearch(false);
            }
        });


        imgbtnClearSearch = (ImageButton) findViewById(R.id.imgbtnClearSearch);
        imgbtnClearSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clear icon passes true, so it only empties the text; the keyboard, focus and
                // Cancel button stay as they are.
                cancelSearch(true);
            }
        });

    }


    private void cancelSearch(boolean clearTxt) {
        if (!clearTxt) {
            AppUtils.hideKeyBoardForCurrentActivity(context, activity);
            txtSearch.clearFocus();
            buttonCancel.setVisibility(View.GONE);
        }
        // Resetting only when text is present avoids rebuilding the adapter for an already empty
        // box; setText("") also triggers the watcher, which hides the clear icon.
        if (!ConvertUtils.cStr(txtSearch.getText().toString()).equals("")) {
            txtSearch.setText("");
            filterCountry("");
        }


    }

    /**
     * Matching is a case-insensitive substring test on either the country name or the dialing
     * code, done in the default locale. For example, "ind" keeps any country whose lower-cased
     * name contains "ind", such as "India", and "44" keeps any whose dialing code contains "44".
     * Results keep the order of resourceList.
     */
    private void filterCountry(String filterString) {
        String strFilter = filterString.toLowerCase(Locale.getDefault());
        if (!strFilter.equals("")) {
            ArrayList<CountryDetails> newFilteredList = new ArrayList<CountryDetails>();

            for (int i = 0; i < resourceList.size(); i++) {
                if (resourceList.get(i).getCountryName().toLowerCase(Locale.getDefault()).contains(strFilter)
                        ||
                        resourceList.get(i).getDialingCountryCode().toLowerCase(Locale.getDefault()).contains(strFilter)) {

                    newFilteredList.add(resourceList.get(i));
                }
            }
            // A fresh adapter is built for every keystroke rather than updating the existing one
            // in place.
            adapter = new CustomCountriesListAdapter((FragmentActivity)activity, R.layout.rowcountry, txtSearch, newFilteredList);
            listview.setAdapter(adapter);
        } else {
            // An empty filter restores the full list.
            adapter = new CustomCountriesListAdapter((FragmentActivity)activity, R.layout.rowcountry, txtSearch, resourceList);
            listview.setAdapter(adapter);
        }

    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        AppUtils.CheckAppDisable();
        // The password dialog is shown only when the app password is enabled and AppPasswordUtils
        // reports a timeout.
        if (SettingsManager.getInstance().IsAppPasswordEnabled()) {
            if (AppPasswordUtils.isTimeOut()) {
                AppPasswordUtils.showPasswordDialog("open", this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
