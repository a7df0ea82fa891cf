/*
 * Helpers that place calls through SipUtils and that classify and trim phone numbers, reading
 * account flags from SettingsManager and country codes from CountriesList.
 */
package com.welvanex.android.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.welvanex.android.R;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ContactType;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.support.UIHelper;

public class PlumUtils {
  private static final String TAG="PlumUtils";

  public static void Contact_KeypadCall(String number, boolean flag,Context context,
                                        FragmentActivity activity)
  {
    Log.log(Log.DEBUG,TAG,"number: "+number);
    // flag is passed through unchanged; Place_Plum_Call makes the same call with flag set to
    // false.
    SipUtils.sipCall(number, flag,context,activity);
  }

  public static void Place_Plum_Call(String number,Context context,FragmentActivity activity) {
    SipUtils.sipCall(number, false,context,activity);
  }

  public static String peerExternalRestrictionCheck(Integer peerCount) {
    String str = null;
    // peerCount is unboxed here, so it must not be null; fewer than one peer needs no restriction
    // message.
    if (peerCount < 1)
      return str;
    else {
      SettingsManager settingsManager = SettingsManager.getInstance();
      boolean bOutPlumEnabled = settingsManager.getPlumSettings().isOutPlumEnabled();
      boolean bIsSuspended = settingsManager.getAppSettings().isSuspended();
      str = null;
      // Null means the call is allowed. When external calling is disabled, that message takes
      // priority over the suspended-account message.
      if (bOutPlumEnabled && !bIsSuspended)return str;
      else if (!bOutPlumEnabled)
        str = UIHelper.getResourceText(R.string.GET_US_NUMBER);
      else
        str = UIHelper.getResourceText(R.string.SuspendedAccount_Usage);
    }
    return str;
  }

  public static boolean isTollFreeNumber(String number)
  {
    String[] tollFreePrefixes = { "+1800", "+1888", "+1877", "+1866", "+1855", "+1844", "+1833", "+1822", "+1880", "+1881", "+1882", "+1883", "+1884", "+1885", "+1886", "+1887", "+1889" };
    for (int i = 0; i < tollFreePrefixes.length; i++) {
      // Both the prefix and the total length must match. For example, "+18005551234" is 12
      // characters: the plus sign, 1, a three-digit code and seven digits.
      if ((number.startsWith(tollFreePrefixes[i])) && (number.length() == 12))
        return true;
    }
    return false;
  }

  public static ContactType getContactType(String number) {
    ContactType contactType;
    if (number.startsWith("+"))
      contactType = ContactType.ContactType_Device;
    else {
      contactType = ContactType.ContactType_Plum;
    }
    return contactType;
  }

  public static String getPhoneNumberWithoutCountryCode(String number)
  {
    int i;
    CountriesList countriesList = CountriesList.getInstance();
    if (number.startsWith("+"))
    {
      // The country lookup works on the digits after the plus. With no match, or with a code
      // longer than those digits, the result is an empty string.
      String str = number.substring(1);
      CountryDetails countryDetails = countriesList.getCloseMatchCountryCodeDetailsFromPhoneNumber(str);
      if (countryDetails != null) {
        i = countryDetails.getDialingCountryCode().length();
        if (i <= str.length()) {
          return str.substring(i);
        }
      }
      return "";
    }
    // A number without a plus that begins with the home dial-in code loses as many leading
    // characters as the home country's dialing code has; any other number comes back unchanged.
    if (number.startsWith(SettingsManager.getInstance().getPlumSettings().getHomeCountryDialInCode())) {
      i = countriesList.getHomeCountryDetails().getDialingCountryCode().length();
      return number.substring(i);
    }
    return number;
  }

}
