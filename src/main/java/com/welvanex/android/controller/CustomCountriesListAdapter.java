/*
 * Backs a country picker list. It sorts the given countries by name, may put recently called
 * countries and the home country on top, and groups the rows under header letters for fast
 * scrolling. getIndexes builds countryDetailList, the rows actually shown, and mapIndex, the first
 * row of each header, and populateFastScroll turns mapIndex's keys into the section array. getView
 * shows a header only on a section's first row, and a tap returns the chosen country to the
 * calling activity and finishes it. getCount and getItem read countryDetailList rather than the
 * superclass's list.
 */
package com.welvanex.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.util.AppUtils;
import com.welvanex.android.util.CountriesList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CustomCountriesListAdapter extends ArrayAdapter<CountryDetails> implements SectionIndexer {

	private static final String TAG = "CustomCountriesListAdapter";
    private String[] sections;
    /**
     * Maps each header text to the position of its first row; as a LinkedHashMap it keeps headers
     * in list order.
     */
    private HashMap<String, Integer> mapIndex;
    private final FragmentActivity fAct;
    private final ArrayList<CountryDetails> countriesList;
    /**
     * May be null; when it is null or holds no text, the recent countries are put on top.
     */
    private EditText txtsearch;
    /**
     * Layout that getView inflates for each row; the layout passed to the superclass is not the
     * one getView uses.
     */
    private int rowLayoutID ;
    /**
     * Stays null when the given list is null or empty, which makes getCount return 0.
     */
    ArrayList<CountryDetails> countryDetailList;

	public CustomCountriesListAdapter(FragmentActivity fAct,
                                      int rowLayoutId, EditText searchText,
	                                  ArrayList<CountryDetails> countriesList) {
        super(fAct, R.layout.rowcountry, countriesList);
        this.fAct = fAct;
		this.countriesList = countriesList;
        this.rowLayoutID = rowLayoutId;
        this.txtsearch = searchText;
        //for FastScroll
        populateFastScroll(countriesList);
	}

    /**
     * Sections come from mapIndex's keys in insertion order, so section i is the i-th header in
     * the list.
     */
    private void populateFastScroll(List<CountryDetails> item) {
        mapIndex = new LinkedHashMap<String, Integer>();

        getIndexes(item);

        Set<String> sectionLetters = mapIndex.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);

    }

    /**
     * Sorts the given list in place, and that list is the same one handed to the superclass.
     */
    private void getIndexes(List<CountryDetails> item) {
        if(item != null && item.size() > 0){
            try {
                //Sort by country name
                Collections.sort(item, new Comparator<CountryDetails>() {
                    @Override
                    public int compare(CountryDetails item1, CountryDetails item2) {
                        String str1 = item1.getCountryName();
                        String str2 = item2.getCountryName();
                        int compResult = String.CASE_INSENSITIVE_ORDER.compare(str1, str2);
                        // Names equal apart from case fall back to case-sensitive order, so the
                        // sort is deterministic; "chad" and "Chad" compare 0 ignoring case, then
                        // compareTo puts "Chad" first.
                        return compResult == 0 ? str1.compareTo(str2) : compResult;
                    }
                });
                countryDetailList = new ArrayList(item);
                if (txtsearch == null || TextUtils.isEmpty(txtsearch.getText().toString())) {
                    final ArrayList<CountryDetails> recentCallingArray = SettingsManager.getInstance().getAppSettings().getRecentCalledCountries();

                    CountryDetails homeCountry = CountriesList.getInstance().getHomeCountryDetails();
                    // The home country is copied with recentlyCalled set so it gets the recent
                    // header. It is added only if no equal entry is already present. Before the
                    // first sign-in there is no home country yet.
                    if (homeCountry != null) {
                    CountryDetails newCountryDetails = new CountryDetails();
                    newCountryDetails.setISOCode2(homeCountry.getISOCode2());
                    newCountryDetails.setDialingCountryCode(homeCountry.getDialingCountryCode());
                    newCountryDetails.setCountryName(homeCountry.getCountryName());
                    newCountryDetails.setImage(homeCountry.getImage());
                    newCountryDetails.setPrimary(homeCountry.isPrimary());
                    newCountryDetails.setRecentlyCalled(true);

                    if (!recentCallingArray.contains(newCountryDetails)) {
                        recentCallingArray.add(newCountryDetails);
                    }
                    }

                    // Inserting at index 0 while walking backwards keeps the recent list's own
                    // order, so recent [A, B, H] gives A, B, H followed by the sorted countries;
                    // null entries are skipped.
                    for (int i = recentCallingArray.size() - 1; i > -1; i--) {
                        if (recentCallingArray.get(i) != null) {
                            countryDetailList.add(0, recentCallingArray.get(i));
                        }
                    }
                }

                // A header is recorded only where it differs from the row before, so mapIndex
                // holds the first position of each run; if a header's run appears again later, its
                // position is overwritten by the later run.
                String prevHeader = "";
                for (int i = 0; i < countryDetailList.size(); i++) {
                    CountryDetails country = countryDetailList.get(i);
                    String countryName = country.getCountryName().trim();
                    String header = "#";
                    if (country.isRecentlyCalled()) {
                        header = this.getContext().getResources().getString(R.string.menu_recent);
                    } else if (countryName.length() > 0) {
                        header = countryName.substring(0, 1).toUpperCase();
                    }
                    if (!prevHeader.equals(header)) {
                        mapIndex.put(header, i);
                        prevHeader = header;
                    }
                }
            }catch (Exception ex){
                Log.logError(TAG," getIndexes = "+ex.getMessage(),ex);
            }
        }
    }

    @Override
    public CountryDetails getItem(int position) {
        return countryDetailList.get(position);
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if(convertView == null){
                convertView = LayoutInflater.from(fAct).inflate(rowLayoutID, parent, false);
            }
            convertView.setEnabled(true);

            TableRow headerLayout = (TableRow) convertView.findViewById(R.id.countryHeader);
            TextView headerTextView = (TextView) convertView.findViewById(R.id.countryHeaderText);
            TextView txtCountry = (TextView) convertView.findViewById(R.id.txtCountry);
            ImageView imgFlag = (ImageView) convertView.findViewById(R.id.imgFlag);
            TextView txtCountryCode = (TextView) convertView.findViewById(R.id.txtCountryCode);

            final CountryDetails countryDetails = getItem(position);
            String countryCode = countryDetails.getDialingCountryCode();
            String countryName = countryDetails.getCountryName();
            String imageresID = countryDetails.getImage();

            // Uses the same header rules as getIndexes, so the text matches a key in mapIndex.
            String headerText = "#";
            if (countryDetails.isRecentlyCalled()) {
                headerText = this.getContext().getResources().getString(R.string.menu_recent);
            } else if (countryName.trim().length() < 1) {
                headerText = "#";
            } else {
                headerText = countryName.trim().substring(0, 1).toUpperCase();
            }

            Integer secForPosition = mapIndex.get(headerText);
            Log.log(Log.DEBUG,TAG,"HeaderText "+headerText);

            // Only the first row of a section shows the header, and recycled views are set back to
            // GONE on every other row.
            if (secForPosition == position) {
                headerLayout.setVisibility(View.VISIBLE);
                headerTextView.setText(headerText);
            } else {
                headerLayout.setVisibility(View.GONE);
            }

            txtCountry.setText(countryName);
            txtCountryCode.setText("+" + countryCode);
            imageresID = imageresID.trim();
            imageresID = imageresID.toLowerCase(Locale.getDefault());
            // The flag is looked up by drawable name from the trimmed, lowercased image field;
            // getIdentifier returns 0 when no drawable has that name.
            imgFlag.setImageResource(fAct.getResources().getIdentifier(
                    "drawable/" + imageresID, null, fAct.getPackageName()));
            // A tap hides the keyboard, puts the country's toString text under "countryarray" in a
            // RESULT_OK intent and finishes the activity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyBoard(txtsearch, fAct);
                    Intent intent = new Intent();
                    intent.putExtra("countryarray", countryDetails.toString());
                    fAct.setResult(Activity.RESULT_OK, intent);
                    fAct.finish();
                }
            });
        }catch (Exception ex){
            Log.logError(TAG,"getView",ex);
            // Clearing the listener keeps a recycled row that failed to bind from returning the
            // country it showed before.
            if (convertView != null) {
                convertView.setOnClickListener(null);
            }
        }
			return convertView;
	}

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A section index past the end maps to the top of the list.
        if(sectionIndex > sections.length-1){ return 0; }
        return mapIndex.get(sections[sectionIndex]);
    }

    /**
     * Returns the section whose first row is this position, or else the nearest section starting
     * before it, defaulting to 0. Example: with sections starting at 0, 3 and 7, position 5 is 5
     * and 2 rows past the first two starts, so section 1 is returned.
     */
    @Override
    public int getSectionForPosition(int position) {
        int prevSection = 0;
        int minDistance = Integer.MAX_VALUE;
        for(int i = 0; i < sections.length; i++) {
            int section = mapIndex.get(sections[i]);
            if (section == position) {
                prevSection = i;
                break;
            }else if(section < position && position - section < minDistance){
                prevSection = i;
                minDistance = position - section;
            }
        }
        return prevSection;
    }

    @Override
    public int getCount() {
        return countryDetailList != null ? countryDetailList.size(): 0;
    }

}
