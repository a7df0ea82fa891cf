/*
 * Loads the country list from a JSON asset with Gson on the first getInstance call and indexes it
 * in two static maps. One map is keyed by the dialing code joined with each area code, the other
 * by the lower-cased ISO code. The instance methods read these maps, so they can be reached only
 * after getInstance has filled them. Building happens once under the synchronized getInstance,
 * while the lookups themselves are not synchronized.
 */
package com.welvanex.android.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Singleton holding the country list read from the assets, indexed by
 * dialing code plus area code and by ISO code.
 */
public class CountriesList {

	public final static String TAG = "CountriesList";
	private static final String countriesFileName = "countries.json";
	private static ArrayList<CountryDetails> countryDetailsList;
	private static CountriesList countryList;
	private static HashMap<String, CountryDetails> uniqueCode;
	private static HashMap<String, CountryDetails> countryCodesWithIsoCode;

	private CountriesList() {
	}

	/**
	 * Dialing code "1" with area codes "201,202" produces the keys "1201" and "1202". An empty
	 * area code splits to one "" and keys the dialing code alone. Duplicate keys keep the last
	 * country put.
	 */
	public static synchronized CountriesList getInstance() {
		if (countryList == null) {
			buildCountryDetailsList();
			countryList = new CountriesList();
			uniqueCode = new HashMap<>();
			countryCodesWithIsoCode = new HashMap<>();
			for (CountryDetails countryDetailsLo : countryDetailsList) {
				String countryCode = countryDetailsLo.getDialingCountryCode().trim();
				String areaCodes = countryDetailsLo.getAreacode().trim();
				String[] areaCodesArrayLo = areaCodes.split(",");
				if (areaCodesArrayLo.length > 0) {
					for (String eachAreaCode : areaCodesArrayLo) {
						String uniqueCodeLo = countryCode + eachAreaCode;
						uniqueCode.put(uniqueCodeLo, countryDetailsLo);
					}
				}
				countryCodesWithIsoCode.put(ConvertUtils.cStr(countryDetailsLo.getISOCode2().toLowerCase(Locale.getDefault())), countryDetailsLo);
			}
		}
		return countryList;
	}

	/**
	 * On a JSON syntax error the empty list created above is kept, so both maps stay empty.
	 */
	private static void buildCountryDetailsList() {
		if (countryDetailsList == null) {
			countryDetailsList = new ArrayList<>();
			String countries = FileUtils.readFromAssetsFile(countriesFileName);
			Gson gson = new Gson();
			try {
				countryDetailsList = gson.fromJson(countries, new TypeToken<ArrayList<CountryDetails>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				Log.logError(TAG, "Parsing Countries list  Err = " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Longest-prefix match: "12025550100" is tried whole, then one character shorter each time,
	 * until "1202" hits. With no hit the home country is returned; an exception such as a null
	 * number is logged and gives null.
	 */
	public CountryDetails getCloseMatchCountryCodeDetailsFromPhoneNumber(String destNumber) {
		try {
            if (uniqueCode != null) {
                int length = destNumber.length();
                while (length > 0) {
                    String searchString = destNumber.substring(0, length);
                    if (uniqueCode.containsKey(searchString)) {
                        return uniqueCode.get(searchString);
                    }
                    --length;
                }

                return getHomeCountryDetails();
            }
		} catch (Exception e) {
			Log.logError(TAG, "getCloseMatchCountryCodeDetailsFromPhoneNumber  Err = " + e.getMessage(), e);
		}
		return null;
	}

	public CountryDetails getCountryFromISOCode(String isoCode2) {
		if (countryCodesWithIsoCode != null && countryCodesWithIsoCode.containsKey(ConvertUtils.cStr(isoCode2.toLowerCase(Locale.getDefault()))))
			return countryCodesWithIsoCode.get(isoCode2.toLowerCase(Locale.getDefault()));

		return null;
	}

	/**
	 * Returns the shared list itself, so any change a caller makes affects every later use.
	 */
	public ArrayList<CountryDetails> getCountriesList() {
		return countryDetailsList;
	}

	public CountryDetails getHomeCountryDetails() {
		return getCountryFromISOCode(SettingsManager.getInstance().getPlumSettings().getHomeCountryISOCode2());
	}
}
