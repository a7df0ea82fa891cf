/*
 * Looks up usage rates of one rate type for one country and exposes the result as LiveData, along
 * with the inherited loading, loaded or error state. setRateType must come first, because choosing
 * a country starts the lookup with the current rate type. refreshData repeats the lookup for the
 * same country.
 */
package com.welvanex.android.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.welvanex.android.R;
import com.welvanex.android.common.RateType;
import com.welvanex.android.common.Responses.RatesResponse;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.CountriesList;
import com.welvanex.android.worker.LookupUsageRatesTask;

public class RatesViewModel extends StateViewModel
{
	private RateType rateType;

	public void setRateType(RateType rateType)
	{
		this.rateType = rateType;
	}

	public String getTitle()
	{
		String result = "";

		// rateType must be set beforehand, since switching on a null enum throws; an unmatched
		// type yields the empty string.
		switch (rateType)
		{
			case CALLING:
				result = UIHelper.getResourceText(R.string.calling_rates);
				break;
			case SMS:
				result = UIHelper.getResourceText(R.string.sms_rates);
				break;
			case MMS:
				result = UIHelper.getResourceText(R.string.mms_rates);
				break;
			case TF_INBOUND:
				result = UIHelper.getResourceText(R.string.tf_rates);
				break;
		}

		return result;
	}

	private CountryDetails countryDetails;

	public CountryDetails getCountryDetails()
	{
		return this.countryDetails;
	}

	public void setCountryDetails(String countryCode)
	{
		// The lookup starts right away; if the resolved details are null, lookupRates returns
		// without changing the view state.
		this.countryDetails = CountriesList.getInstance().getCountryFromISOCode(countryCode);
		lookupRates();
	}

	private final MutableLiveData<RatesResponse> ratesResponse = new MutableLiveData<>();

	public MutableLiveData<RatesResponse> getRatesResponse()
	{
		return ratesResponse;
	}

	public RatesResponse getRatesList()
	{
		return this.ratesResponse.getValue();
	}

	private void setRatesResponse(RatesResponse response)
	{
		this.ratesResponse.setValue(response);
	}

	public void refreshData()
	{
		lookupRates();
	}

	private void lookupRates()
	{
		if (this.countryDetails == null)
		{
			return;
		}

		setLoadingState();

		LookupUsageRatesTask task = new LookupUsageRatesTask(this.countryDetails.getDialingCountryCode(), this.countryDetails.getISOCode2(), this.rateType,
				new LookupUsageRatesTask.LookupUsageRatesListener()
		{
			@Override
			public void onLookupUsageRatesComplete(RatesResponse response)
			{
				// The response counts as empty when its calling-rates list is null or empty,
				// whatever the rate type; stored rates are cleared so no stale list stays visible.
				if (response == null || response.getCallingRates() == null || response.getCallingRates().isEmpty())
				{
					setRatesResponse(null);
					setErrorState(UIHelper.getResourceText(R.string.no_usage_rates));
					return;
				}

				setRatesResponse(response);
				setLoadedState();
			}

			@Override
			public void onLookupUsageRatesError(String message)
			{
				setRatesResponse(null);
				setErrorState(message);
			}
		});

		task.execute();
	}
}
