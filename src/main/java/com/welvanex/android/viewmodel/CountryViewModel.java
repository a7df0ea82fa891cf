/*
 * Holds the details of the selected country and a one-shot event fired when the country picker is
 * tapped. Country details are looked up by ISO code and published as LiveData.
 */
package com.welvanex.android.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.support.SingleLiveEvent;
import com.welvanex.android.util.CountriesList;

public class CountryViewModel extends ViewModel {
    private static final String TAG = "CountryViewModel";
    private final MutableLiveData<CountryDetails> countryDetailsMutableLiveData = new MutableLiveData<>();
    private final SingleLiveEvent<Boolean> onCountryPickerClicked = new SingleLiveEvent<>(false);

    public CountryViewModel() {
        super();
    }

    public LiveData<CountryDetails> getCountryDetailsLiveData() {
        return countryDetailsMutableLiveData;
    }

    public CountryDetails getCountryDetails() {
        return countryDetailsMutableLiveData.getValue();
    }

    /**
     * A null or empty ISO code falls back to "US". The details come from the CountriesList
     * singleton lookup and are published as returned.
     */
    public void setCountryDetails(String countryISOCode) {
        countryISOCode = TextUtils.isEmpty(countryISOCode) ? "US" : countryISOCode;
        countryDetailsMutableLiveData.setValue(CountriesList.getInstance().getCountryFromISOCode(countryISOCode));
    }

    public SingleLiveEvent<Boolean> getOnCountryPickerClicked() {
        return onCountryPickerClicked;
    }

    /**
     * Fires the picker event with true. It uses SingleLiveEvent rather than plain LiveData, the
     * usual pattern for delivering a tap once.
     */
    public void onCountryPickerClicked() {
        this.onCountryPickerClicked.setValue(true);
    }
}
