package com.welvanex.android.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.welvanex.android.model.CountryDetails;

import java.util.ArrayList;

/**
 * The country list of CustomCountriesListAdapter (section headers, fast scroll, recent countries
 * first) for a picker shown as a dialog: a tapped country goes to the listener as its JSON
 * (CountryDetails.toString) instead of finishing the activity.
 */
public class CountriesListAdapter extends CustomCountriesListAdapter {

	private final onCountrySelectedListener listener;

	public CountriesListAdapter(FragmentActivity fAct, onCountrySelectedListener listener,
								int rowLayoutId, EditText searchText,
								ArrayList<CountryDetails> countriesList) {
		super(fAct, rowLayoutId, searchText, countriesList);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		if (row != null) {
			final CountryDetails countryDetails = getItem(position);
			row.setOnClickListener(view -> listener.onCountrySelected(countryDetails.toString()));
		}
		return row;
	}
}
