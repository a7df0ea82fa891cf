/*
 * Runs a step-by-step purchase of either add-on credits or a number subscription. The current step
 * is kept in purchaseState, and load or error status is kept in the inherited view state. Choosing
 * a plan type fetches plans, and the response status decides whether the user picks a category, a
 * plan, or goes straight to numbers. Search criteria start a number search, and a selected number
 * is then reserved. In has-plan mode the reservation is ordered at once; otherwise the flow moves
 * on to plan selection. Each background task reports through a listener that updates these
 * LiveData fields.
 */
package com.welvanex.android.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.NumberCategory;
import com.welvanex.android.common.NumberSearchCriteria;
import com.welvanex.android.common.Plan;
import com.welvanex.android.common.PlanType;
import com.welvanex.android.common.Requests.SearchPhoneNumbersRequest;
import com.welvanex.android.common.Responses.GetPlansResponse;
import com.welvanex.android.common.Responses.OrderDIDNumberResponse;
import com.welvanex.android.common.Responses.ReservePhoneNumberResponse;
import com.welvanex.android.common.Responses.SearchPhoneNumbersResponse;
import com.welvanex.android.common.SearchPhoneNumber;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.util.FileUtils;
import com.welvanex.android.worker.GetPlansTask;
import com.welvanex.android.worker.OrderDIDNumberTask;
import com.welvanex.android.worker.ReservePhoneNumberTask;
import com.welvanex.android.worker.SearchPhoneNumberTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlanViewModel extends StateViewModel
{
	private static final String TAG = "PlanViewModel";

	public enum PurchaseState
	{
		INITIAL,
		SELECT_CATEGORY,
		SELECT_NUMBER,
		RESERVE_NUMBER,
		SELECT_PLAN,
		PURCHASE_COMPLETE,
	}

	private final MutableLiveData<PurchaseState> purchaseState = new MutableLiveData<>(PurchaseState.INITIAL);

	public MutableLiveData<PurchaseState> getPurchaseState()
	{
		return purchaseState;
	}

	private void setPurchaseState(PurchaseState state)
	{
		this.purchaseState.setValue(state);
	}

	public PlanType getPlanType()
	{
		return planType;
	}

	public void setPlanType(PlanType planType)
	{
		// Choosing the current type again does nothing, so categories are not reloaded and plans
		// are not fetched twice; a null type never counts as a repeat.
		if (this.planType != null && this.planType == planType)
		{
			return;
		}

		this.planType = planType;

		// Categories are loaded before the fetch so that the ShowNumber branch of the fetch
		// callback can filter or match them; for addon the list is left as it was.
		if (this.planType == PlanType.subscription)
		{
			this.loadNumberCategories();
		}

		fetchPlans(this.planType);
	}

	private PlanType planType;

	public String getTitle()
	{
		String result = "";

		// planType must be set first, since switching on a null enum throws; a type without a case
		// returns the empty string.
		switch (planType)
		{
			case addon:
				result = UIHelper.getResourceText(R.string.addon_credits);
				break;
			case subscription:
				result = UIHelper.getResourceText(R.string.number_subscription);
				break;
		}

		return result;
	}

	private final MutableLiveData<GetPlansResponse> plansResponse = new MutableLiveData<>();

	public MutableLiveData<GetPlansResponse> getPlansResponse()
	{
		return plansResponse;
	}

	private void setPlansResponse(GetPlansResponse response)
	{
		this.plansResponse.setValue(response);
	}

	/**
	 * Addon plans are returned as the response holds them. Subscription plans are kept only when
	 * both number type and country equal those of the chosen category, so a plan with the right
	 * type but another country is dropped. With no response, or no category chosen yet, the list
	 * is empty.
	 */
	public List<Plan> getPlansList()
	{
		List<Plan> result = new ArrayList<>();

		if (plansResponse.getValue() != null)
		{
			GetPlansResponse response = plansResponse.getValue();

			if (planType == PlanType.addon)
			{
				result = response.getPlans();
			}
			else if (this.numberCategory != null)
			{
				for (Plan plan : response.getPlans())
				{
					if (plan.getNumberType().equals(this.numberCategory.getNumberType()) && plan.getCountry().equals(this.numberCategory.getCountry()))
					{
						result.add(plan);
					}
				}
			}
		}

		return result;
	}

	private final MutableLiveData<List<NumberCategory>> numberCategories = new MutableLiveData<>();

	public MutableLiveData<List<NumberCategory>> getNumberCategories()
	{
		return this.numberCategories;
	}

	public List<NumberCategory> getNumberCategoriesList()
	{
		return this.numberCategories.getValue();
	}

	private void setNumberCategories(List<NumberCategory> numberCategories)
	{
		this.numberCategories.setValue(numberCategories);
	}

	private NumberCategory numberCategory;

	private NumberSearchCriteria numberSearchCriteria;

	public NumberSearchCriteria getNumbersSearchCriteria()
	{
		return this.numberSearchCriteria;
	}

	public void setNumbersSearchCriteria(NumberSearchCriteria criteria)
	{
		Log.log(Log.DEBUG, TAG, "setNumbersSearchCriteria: " + new Gson().toJson(criteria));

		// An equal non-null criteria object is ignored, so a repeated submit does not search
		// again; null always passes and reaches searchNumbers, which then only clears results.
		if (criteria != null && criteria.equals(this.numberSearchCriteria))
		{
			return;
		}

		Log.log(Log.DEBUG, TAG, "setNumbersSearchCriteria update");

		this.numberSearchCriteria = criteria;

		searchNumbers();
	}

	private final MutableLiveData<Boolean> isTFVanityPhraseSearch = new MutableLiveData<>(false);

	public Boolean getIsTFVanityPhraseSearch()
	{
		return this.isTFVanityPhraseSearch.getValue();
	}

	public void setIsTFVanityPhraseSearch(boolean value)
	{
		this.isTFVanityPhraseSearch.setValue(value);
	}

	private final MutableLiveData<SearchPhoneNumbersResponse> searchNumbersResponse = new MutableLiveData<>();

	public MutableLiveData<SearchPhoneNumbersResponse> getSearchNumbersResponse()
	{
		return searchNumbersResponse;
	}

	public SearchPhoneNumbersResponse getSearchNumbersList()
	{
		return this.searchNumbersResponse.getValue();
	}

	private void setSearchNumbersResponse(SearchPhoneNumbersResponse response)
	{
		this.searchNumbersResponse.setValue(response);
	}

	private void fetchPlans(PlanType planType)
	{
		setLoadingState();

		// The listener sets the outcome; every path through it ends in either the error or the
		// loaded state.
		GetPlansTask task = new GetPlansTask(planType, new GetPlansTask.PlansListener()
		{
			@Override
			public void onPlansFetchComplete(GetPlansResponse response)
			{
				if (response == null)
				{
					setErrorState(UIHelper.getResourceText(R.string.no_plans_available));
					return;
				}

				// A status other than ShowPlan or ShowNumber skips both branches: the response is
				// stored and the state becomes loaded with the purchase step unchanged.
				if (response.getStatus().equals("ShowPlan"))
				{
					if (response.getPlans() == null || response.getPlans().isEmpty())
					{
						setErrorState(UIHelper.getResourceText(R.string.no_plans_available));
						return;
					}

					// A non-empty purchase-not-allowed text becomes the error message itself;
					// returning here leaves plansResponse at its earlier value.
					if (!TextUtils.isEmpty(response.getPurchaseNotAllowed()))
					{
						Log.log(Log.DEBUG, TAG, "getPurchaseNotAllowed(): " + response.getPurchaseNotAllowed());

						setErrorState(response.getPurchaseNotAllowed());
						return;
					}

					if (planType == PlanType.addon)
					{
						setPurchaseState(PurchaseState.SELECT_PLAN);
					}
					else
					{
						setPurchaseState(PurchaseState.SELECT_CATEGORY);
					}
				}
				else if (response.getStatus().equals("ShowNumber"))
				{
					// From here on, a reservation is ordered at once; nothing in this class sets
					// the flag back to false.
					setHasPlanMode();

					// A regular-number plan with more than one country leaves the choice to the
					// user, so the list is narrowed to that number type. Otherwise the category
					// matching type and country is selected, which moves the flow to
					// SELECT_NUMBER.
					if (response.getCurrentPlanNumberCountries() != null && response.getCurrentPlanNumberCountries().size() > 1
							&& response.getCurrentPlanNumberType().equals("regular"))
					{
						List<NumberCategory> list = new ArrayList<>();

						if (numberCategories.getValue() != null)
						{
							for (NumberCategory category : numberCategories.getValue())
							{
								if (category.getNumberType().equals(response.getCurrentPlanNumberType()))
								{
									list.add(category);
								}
							}
						}

						setNumberCategories(list);
						setPurchaseState(PurchaseState.SELECT_CATEGORY);
					}
					else
					{
						// Only the first category matching both type and country is taken; if none
						// matches, the purchase step stays as it was.
						if (numberCategories.getValue() != null)
						{
							for (NumberCategory category : numberCategories.getValue())
							{
								if (category.getNumberType().equals(response.getCurrentPlanNumberType()) &&
									category.getCountry().equals(response.getCurrentPlanNumberCountry()))
								{
									setNumberCategory(category);
									break;
								}
							}
						}
					}
				}

				setPlansResponse(response);
				setLoadedState();
			}

			@Override
			public void onPlansFetchError(String message)
			{
				setPlansResponse(null);
				setErrorState(message);
			}
		});

		task.execute();
	}

	private void loadNumberCategories()
	{
		// The anonymous TypeToken subclass keeps the generic element type, which a plain class
		// literal would lose.
		Type listType = new TypeToken<ArrayList<NumberCategory>>() {
		}.getType();

		setNumberCategories((List<NumberCategory>) FileUtils.loadFromRawFile(WelvaNex.getAppContext(), R.raw.numbercategories, listType));
	}

	public NumberCategory getNumberCategory()
	{
		return this.numberCategory;
	}

	public void setNumberCategory(NumberCategory category)
	{
		// Results found for the previous category are cleared first; the step becomes
		// SELECT_NUMBER even when the category is null.
		setSearchNumbersResponse(null);
		this.numberCategory = category;
		setPurchaseState(PurchaseState.SELECT_NUMBER);
	}

	public void resetNumberCategory()
	{
		// setNumberCategory has just set SELECT_NUMBER, so observers receive that value and then
		// SELECT_CATEGORY.
		setNumberCategory(null);
		setPurchaseState(PurchaseState.SELECT_CATEGORY);
	}

	public void resetSearchCriteria()
	{
		Log.log(Log.DEBUG, TAG, "resetSearchCriteria");
		setSearchNumbersResponse(null);
		// Passing null goes through setNumbersSearchCriteria into searchNumbers, which clears
		// results and selection and sets the loaded state without a request.
		setNumbersSearchCriteria(null);
		setSelectedNumber(null);
	}

	public void resetSearch()
	{
		Log.log(Log.DEBUG, TAG, "resetSearch");
		resetSearchCriteria();
		setPurchaseState(PurchaseState.SELECT_NUMBER);
	}

	public void refreshSearchNumbers()
	{
		searchNumbers();
	}

	public void searchNumbers()
	{
		setSelectedNumber(null);
		setSearchNumbersResponse(null);

		// Selection and results are cleared before this check, so stale numbers disappear even
		// when no request is sent. At least one of area code, state code or vanity phrase must be
		// non-empty: criteria with only a state code search, while all three empty end in the
		// loaded state.
		if (this.numberSearchCriteria == null ||
				(TextUtils.isEmpty(this.numberSearchCriteria.getAreaCode()) &&
				 TextUtils.isEmpty(this.numberSearchCriteria.getStateCode()) &&
				 TextUtils.isEmpty(this.numberSearchCriteria.getTfVanityPhrase())))
		{
			Log.log(Log.DEBUG, TAG, "searchNumbers empty search criteria");
			setLoadedState();
			return;
		}

		Log.log(Log.DEBUG, TAG, "searchNumbers");

		setPurchaseState(PurchaseState.SELECT_NUMBER);
		setLoadingState();

		SearchPhoneNumberTask task = new SearchPhoneNumberTask(new SearchPhoneNumbersRequest(this.numberSearchCriteria.getAreaCode(),
				this.numberSearchCriteria.getStateCode(), this.numberSearchCriteria.getTfVanityPhrase(), numberCategory.getNumberType(), numberCategory.getCountry()),
				new SearchPhoneNumberTask.SearchNumberListener()
		{
			@Override
			public void onSearchComplete(SearchPhoneNumbersResponse response)
			{
				if (response == null || response.getPhoneNumbers() == null || response.getPhoneNumbers().isEmpty())
				{
					setErrorState(UIHelper.getResourceText(R.string.NoNumbersAvailable));
					return;
				}

				// A phrase equal to the all-asterisk string is not counted as a vanity search.
				boolean isTFVanityPhraseSearch = (numberSearchCriteria != null &&
						!TextUtils.isEmpty(numberSearchCriteria.getTfVanityPhrase()) &&
						!numberSearchCriteria.getTfVanityPhrase().equals("*******"));

				Log.log(Log.DEBUG, TAG, "isTFVanitySearchPhrase: " + isTFVanityPhraseSearch);

				setIsTFVanityPhraseSearch(isTFVanityPhraseSearch);
				setSearchNumbersResponse(response);
				setLoadedState();
				// The step changes last, so observers reacting to RESERVE_NUMBER find the results
				// and loaded state already in place.
				setPurchaseState(PurchaseState.RESERVE_NUMBER);
			}

			@Override
			public void onSearchError(String message)
			{
				setSearchNumbersResponse(null);
				setErrorState(message);
			}
		});

		task.execute();
	}

	private SearchPhoneNumber phoneNumber;

	public void setSelectedNumber(SearchPhoneNumber number)
	{
		this.phoneNumber = number;
	}

	public SearchPhoneNumber getSelectedNumber()
	{
		return this.phoneNumber;
	}

	/**
	 * Set by a successful reservation and cleared when a reservation fails; it stays set after the
	 * flow moves on to SELECT_PLAN.
	 */
	private String reservationId;

	public void setReservationId(String reservationId)
	{
		this.reservationId = reservationId;
	}

	public String getReservationId()
	{
		return reservationId;
	}

	public void reserveSelectedNumber()
	{
		// Without a selected number holding a non-empty number string, the call returns with view
		// state and step unchanged.
		if (phoneNumber == null || TextUtils.isEmpty(phoneNumber.getPhoneNumber()))
		{
			Log.log(Log.DEBUG, TAG, "No selected phone nunber");
			return;
		}

		Log.log(Log.DEBUG, TAG, "reserveSelectedNumber");

		setLoadingState();

		ReservePhoneNumberTask task = new ReservePhoneNumberTask(phoneNumber, new ReservePhoneNumberTask.ReserveNumberListener()
		{
			@Override
			public void onReserveNumberComplete(ReservePhoneNumberResponse response)
			{
				// A response without a reservation ID counts as failure, even though the call
				// itself completed.
				if (response == null || TextUtils.isEmpty(response.getReservationID()))
				{
					setErrorState(UIHelper.getResourceText(R.string.NumberReservationFailed));
					return;
				}

				setReservationId(response.getReservationID());

				// With an existing plan the reserved number is ordered right away
				if (hasPlanMode)
				{
					// The order uses the reservationId field set just above and the country of the
					// chosen category, so numberCategory must still be set; loading lasts until
					// the order returns.
					OrderDIDNumberTask task = new OrderDIDNumberTask(phoneNumber.getPhoneNumber(), phoneNumber.getProviderCode(),
							reservationId, numberCategory.getCountry(), new OrderDIDNumberTask.OrderDIDListener()
					{
						@Override
						public void onOrderDIDComplete(OrderDIDNumberResponse response)
						{
							if (response == null)
							{
								setErrorState(UIHelper.getResourceText(R.string.NumberReservationFailed));
								return;
							}

							setOrderResponse(response);
							// The order response is stored before PURCHASE_COMPLETE is published,
							// so its observers can read it.
							setPurchaseState(PurchaseState.PURCHASE_COMPLETE);
							setLoadedState();
						}

						@Override
						public void onOrderDIDError(String message)
						{
							setErrorState(message);
						}
					});

					task.execute();
				}
				else
				{
					setPurchaseState(PurchaseState.SELECT_PLAN);
					setLoadedState();
				}
			}

			@Override
			public void onReserveNumberError(String errorMessage)
			{
				setReservationId(null);
				setErrorState(errorMessage);
			}
		});

		task.execute();
	}

	private final MutableLiveData<OrderDIDNumberResponse> orderResponse = new MutableLiveData<>();

	public MutableLiveData<OrderDIDNumberResponse> getOrderResponse()
	{
		return orderResponse;
	}

	private void setOrderResponse(OrderDIDNumberResponse response)
	{
		this.orderResponse.setValue(response);
	}

	/**
	 * Becomes true on a ShowNumber plans response and decides whether reserveSelectedNumber orders
	 * the number directly.
	 */
	private boolean hasPlanMode = false;

	public boolean isHasPlanMode()
	{
		return hasPlanMode;
	}

	private void setHasPlanMode()
	{
		hasPlanMode = true;
	}
}
