/*
 * Static helpers for an Android app: they read the display size and layout class, network state,
 * location, hardware features and density, and they format date strings and convert them between
 * the device's time zone and GMT. They also start an SMS intent, copy text to the clipboard and
 * store a device id obtained through the App Set API. The screen layout class and the portrait
 * display sides are cached in static fields after the first lookup that succeeds, so later calls
 * skip the context. GetScreenWidth and GetScreenHeight share one Point that getDisplaySize fills,
 * while the GetCurrentScreen methods read the display fresh on each call. Many methods catch
 * exceptions, log them and return 0, false, an empty string or a default.
 */
package com.welvanex.android.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.appset.AppSet;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Responses.EnhancedTimePeriod;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.msg.MsgHelper;
import com.welvanex.android.presentation.support.UIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * Pattern shared by the current-time and GMT helpers; because it ends in .SSS, strings parsed
     * with it must include milliseconds.
     */
    public static final String DATE_FORMAT_yyyy_MM_dd_HH_mm_s_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String DATE_FORMAT_yyyy_MM_dd_HH_mm ="yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_MMddyyyy ="MMddyyyy";
    public static final String DATE_FORMAT_MM_dd_yyyy ="MM-dd-yyyy";


    /**
     * Cached layout size class; -1 means not yet computed, since every value GetScreenConfig
     * stores is 0 or greater.
     */
    private static int ScreenConfig = -1;

    /**
     * The portrait sides that getDisplaySize found last, which GetScreenWidth and GetScreenHeight
     * return from the cache.
     */
    private static Point screenPoint = new Point();

    /**
     * Returns the size bits of screenLayout and caches the first matched value; when p_context is
     * null, the application context is used instead.
     */
    public static int GetScreenConfig(Context p_context) {
        Context context = null;
        try {
            // Once a value is cached, no context is read again, so a later configuration change
            // does not show up here.
            if (ScreenConfig >= 0)
                return ScreenConfig;

            if (p_context != null)
                context = p_context;
            else
                context = WelvaNex.getAppContext();

            Configuration configuration = context.getResources()
                    .getConfiguration();
            // Masking keeps only the size bits, so a layout of NORMAL combined with long or
            // direction flags still yields SCREENLAYOUT_SIZE_NORMAL.
            int screenLayout = configuration.screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;

            if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                ScreenConfig = Configuration.SCREENLAYOUT_SIZE_LARGE;
                return Configuration.SCREENLAYOUT_SIZE_LARGE;
            } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                ScreenConfig = Configuration.SCREENLAYOUT_SIZE_NORMAL;
                return Configuration.SCREENLAYOUT_SIZE_NORMAL;
            } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                ScreenConfig = Configuration.SCREENLAYOUT_SIZE_SMALL;
                return Configuration.SCREENLAYOUT_SIZE_SMALL;
            } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {
                ScreenConfig = Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
                return Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
            } else {
                // The value 4 is compared literally; on API 9 or higher, any other unlisted value
                // drops through to the final return and is not cached.
                if (SDK_APILevel() >= 9) {
                    if (screenLayout == 4) // this constant added in API level 9
                                           // (SCREENLAYOUT_SIZE_XLARGE)
                    {
                        ScreenConfig = 4;
                        return 4;
                    }
                } else {
                    ScreenConfig = Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
                    return Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
                }
            }

        } catch (Exception e) {
            Log.logError(TAG, " GetScreenConfig Err = " + e.getMessage(), e);
        }

        // Reached after an exception or an unmatched value; UNDEFINED is returned but not stored,
        // so the next call tries again.
        return Configuration.SCREENLAYOUT_SIZE_UNDEFINED;

    }

    @SuppressWarnings("deprecation")
    public static int GetScreenHeight(Context context) {
        int screenHeight = 0;
        try {
            // A non-zero cached height is returned at once; because the cache holds portrait
            // sides, this is the longer side whatever the current orientation.
            if (screenPoint != null && screenPoint.y != 0)
                return screenPoint.y;

            if (context != null
                    && ((WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE)) != null) {
                Point dpoint = getDisplaySize(((WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay());
                // getDisplaySize also fills the shared cache, so a later GetScreenWidth call is
                // answered from it.
                if (dpoint != null)
                    return dpoint.y;
            }
        } catch (Exception e) {
            Log.logError(TAG, " GetScreenHeight Err = " + e.getMessage(), e);
        }
        // Stays 0 when the context or window service is missing, or when an error occurs.
        return screenHeight;
    }

    public static boolean IsScreenLanscape(Context context) {
        try {
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // True only for a rotation of 90 or 270 degrees from the display's natural
            // orientation, so a device whose natural orientation is landscape returns false at
            // rotation 0 even though the screen is wide.
            if (display.getRotation() == Surface.ROTATION_90
                    || display.getRotation() == Surface.ROTATION_270) // portrait
                                                                      // rotate
                                                                      // 90
                                                                      // or
                                                                      // landscape
                                                                      // 90
                                                                      // left
                return true;
            else
                return false;
        } catch (Exception e) {
            Log.logError(TAG, " GetScreenHeight Err = " + e.getMessage(), e);
        }
        return false;
    }


    /**
     * Width as currently oriented, without swapping sides. The portrait cache is left as it is.
     */
    @SuppressWarnings("deprecation")
    public static int GetCurrentScreenWidth(Context context) {
        // Unlike GetScreenWidth, there is no cache and no swapping: a 2400x1080 display held
        // sideways returns 2400 here.
        try {
            if (context != null
                    && ((WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE)) != null) {
                Point dpoint = getCurrentDisplaySize(((WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay());
                if (dpoint != null)
                    return dpoint.x;
            }
        } catch (Exception e) {
            Log.logError(TAG, " GetScreenHeight Err = " + e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Height as currently oriented; the portrait cache is left as it is.
     */
    @SuppressWarnings("deprecation")
    public static int GetCurrentScreenHeight(Context context) {
        // Reads the display fresh on each call, so the value follows rotation; 0 when the context
        // or window service is missing.
        try {
            if (context != null
                    && ((WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE)) != null) {
                Point dpoint = getCurrentDisplaySize(((WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay());
                if (dpoint != null)
                    return dpoint.y;
            }
        } catch (Exception e) {
            Log.logError(TAG, " GetScreenHeight Err = " + e.getMessage(), e);
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    public static int GetScreenWidth(Context context) {
        int screenWidth = 0;
        try {
            // Example: a first call in landscape on a 2400x1080 display stores 1080x2400, so this
            // returns 1080 and GetScreenHeight returns 2400.
            if (screenPoint != null && screenPoint.x != 0)
                return screenPoint.x;

            if (context != null
                    && ((WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE)) != null) {
                Point dpoint = getDisplaySize(((WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay());
                if (dpoint != null) {
                    Log.log(Log.DEBUG, TAG,
                            " GetScreenWidth dpoint: " + dpoint.toString());
                    return dpoint.x;

                }
            }
        } catch (Exception e) {
            Log.logError(TAG, " GetScreenHeight Err = " + e.getMessage(), e);
        }
        return screenWidth;
    }

    public static void setActivityOrientationPortrait(Activity activity) {
        if (activity != null)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setActivityOrientationBoth(Activity activity) {
        if (activity != null)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    public static boolean IsTablet() {
        // Reads a boolean resource, so the answer comes from whichever resource qualifier matches
        // the application context's configuration.
        return WelvaNex.getAppContext().getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean IsTabletMax(Context context) {
        return context.getResources().getBoolean(R.bool.isTabletMax);

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private static Point getDisplaySize(Display display) {
        Point size = new Point();
        try {
            display.getSize(size);
        } catch (NoSuchMethodError e) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }

        // A portrait reading replaces screenPoint with the new Point; otherwise the existing Point
        // gets the sides swapped, so a square display stores two equal sides.
        if (size.x < size.y) {
            screenPoint = size;
        } else {
            screenPoint.x = size.y;
            screenPoint.y = size.x;
        }
        // Returns the shared cache object itself, so a caller that changes it changes the cache.
        return screenPoint;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private static Point getCurrentDisplaySize(Display display) {
        Point size = new Point();
        try {
            display.getSize(size);
        } catch (NoSuchMethodError e) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

    public static float SDK_APILevel() {
        // Returned as a float so it can be compared with plain numbers such as 9 in
        // GetScreenConfig.
        return ConvertUtils.cFloat(Build.VERSION.SDK_INT);
    }

    public static float osVersion() {
        return ConvertUtils.cFloat(Build.VERSION.RELEASE);
    }

    /**
     * True when the active network, the Wi-Fi network or the mobile network is both connected and
     * available; they are checked in that order and the checks stop at the first success.
     */
    public static boolean IsDataSvcAvailable(Context context) {
        boolean sDataSvcAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo netInfo = null;

                netInfo = cm.getActiveNetworkInfo();

                if ((netInfo != null) && (netInfo.isConnected()))
                    sDataSvcAvailable = netInfo.isAvailable();

                if (!sDataSvcAvailable) {
                    // Looking up networks by type covers the case where the active network is
                    // missing or not connected.
                    netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    if ((netInfo != null) && (netInfo.isConnected()))
                        sDataSvcAvailable = netInfo.isAvailable();
                }
                if (!sDataSvcAvailable) {
                    netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                    if ((netInfo != null) && (netInfo.isConnected()))
                        sDataSvcAvailable = netInfo.isAvailable();
                }
            }

            Log.log(Log.INFO, TAG,
                    "IsDataSvcAvailable = " + sDataSvcAvailable);

        } catch (Exception e) {
            Log.logError(TAG,
                    " sDataSvcAvailable Err = " + e.getMessage(),e);

        }
        // False when an exception is thrown before any network is found.
        return sDataSvcAvailable;

    }

    private static boolean isAirplaneModeOn(Context context) {
        // Reads the global setting with a default of 0, so a missing setting counts as off.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static String getCurrentDateTime(Locale locale) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_yyyy_MM_dd_HH_mm_s_SSS, locale);
        return sdf.format(new Date());

    }

    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_yyyy_MM_dd_HH_mm_s_SSS, Locale.getDefault());
        return sdf.format(new Date());

    }

    public static String GetLocalDate_Yesterday_MM_DD_YYYY() {
        try {
            // Subtracts exactly 86,400,000 ms (24 hours) from now and formats the result in the
            // default time zone.
            return GetLocalDate_MM_DD_YYYY(System.currentTimeMillis() - (24 * 60 * 60 * 1000L));

        } catch (Exception e) {
            Log.logError(TAG,
                    " GetLocalDate_Yesterday_MM_DD_YYYY err = " + e.getMessage(),e);
        }
        return "";

    }

    // MM-dd-yyyy
    public static String GetLocalDate_MM_DD_YYYY(long currentTimeMillis) {
        try {
            // Zero or negative input means now, so the epoch itself cannot be formatted through
            // this method.
            if (currentTimeMillis <= 0)
                currentTimeMillis = System.currentTimeMillis();

            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_MM_dd_yyyy, Locale.getDefault());
            return sdf.format(new Date(currentTimeMillis));

        } catch (Exception e) {
            Log.logError(TAG,
                    " GetLocalDate_MM_DD_YYYY err = " + e.getMessage(),e);
        }
        return "";

    }

    public static String GetLocalDate(long currentTimeMillis, String format) {
        try {
            if (currentTimeMillis <= 0)
                currentTimeMillis = System.currentTimeMillis();

            // Locale.US keeps digits and month names fixed; an invalid pattern throws in the
            // constructor and ends in an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            return sdf.format(new Date(currentTimeMillis));

        } catch (Exception e) {
            Log.logError(TAG,
                    " GetLocalDate err = " + e.getMessage(), e);
        }
        return "";

    }

    /**
     * format the progressdate to string; today and yesterday are shown by name
     */
    public static String GetLocalDate_MM_DD_YYYY_Messages(long progressdate) {
        // progressdate is in epoch milliseconds; the MM-dd-yyyy text is replaced by the today or
        // yesterday resource string when the calendar day matches.
        Calendar dateTime = Calendar.getInstance(Locale.getDefault());
        dateTime.setTimeInMillis(progressdate);
        String dateFormatted = DateFormat.format("MM-dd-yyyy", dateTime)
                .toString();
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls over year boundaries, so on the first day of a year, yesterday falls
        // on the previous year's last day and both YEAR and DAY_OF_YEAR still match.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if ((now.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR))
                && (now.get(Calendar.DAY_OF_YEAR) == dateTime
                        .get(Calendar.DAY_OF_YEAR))) {
            dateFormatted = UIHelper.getResourceText(R.string.today);
        } else if ((yesterday.get(Calendar.YEAR) == dateTime
                .get(Calendar.YEAR))
                && (yesterday.get(Calendar.DAY_OF_YEAR) == dateTime
                        .get(Calendar.DAY_OF_YEAR))) {
            dateFormatted = UIHelper.getResourceText(R.string.yesterday);
        }
        return dateFormatted;
    }

    public static String GetCurrentDateTimeInGMT() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_yyyy_MM_dd_HH_mm_s_SSS, Locale.US);
        // The GMT zone is set on the formatter, so the output does not depend on the device's time
        // zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date());
    }

    public static String GetDateTimeInGMT(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_yyyy_MM_dd_HH_mm_s_SSS, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    /**
     * Parses the string as device-local time and formats the same instant in GMT; for example,
     * 10:00:00.000 local on a UTC+2 device becomes 08:00:00.000.
     */
    public static String convertLocalDateStringToGMTString(String dateAsString) {
    	
    	SimpleDateFormat sdfU = new SimpleDateFormat(DATE_FORMAT_yyyy_MM_dd_HH_mm_s_SSS, Locale.US);
        sdfU.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
	        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_yyyy_MM_dd_HH_mm_s_SSS, Locale.US);
	        sdf.setTimeZone(TimeZone.getDefault());
	        
        	return sdfU.format(sdf.parse(dateAsString));
            
        } 
        catch (ParseException e) {
        	// An unparseable string yields the current time in GMT instead of an error.
        	return sdfU.format(new Date());
        }
    } 

    /**
     * Parses in GMT and formats in the default zone with the same pattern, so 08:00 GMT becomes
     * 10:00 on a UTC+2 device.
     */
    public static String convertGMTToLocalDateString(String dateAsString, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());
        try {
        	
            // convertGMTToLocalDate already returns now on a parse error, so this catch handles
            // other runtime failures by also formatting now.
            return sdf.format(convertGMTToLocalDate(dateAsString, format));
            
        } 
        catch (Exception e) {
        	return sdf.format(new Date());
        }
    }  
    
    /**
     * Returns the parsed instant; on a ParseException it returns the current time, so callers
     * cannot tell a failed parse from a real now.
     */
    public static Date convertGMTToLocalDate(String dateAsString, String format) {
        try {
        	
	        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
	        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            return sdf.parse(dateAsString);
            
        } 
        catch (ParseException e) {
            return new Date();
        }
    }   

	/**
	 * Returns the index of the first camera that reports front facing, or -1 when none does.
	 */
	private int findFrontFacingCamera() {
		int cameraId = -1;
		// Search for the front facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				Log.log(Log.INFO, TAG,
						"Front Camera on device found.");
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	/**
	 * Does this device have a camera??
	 */
	public static boolean hasCamera(final Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	/**
	 * does this devices have a microphone?
	 */
	public static boolean hasMicrophone(final Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_MICROPHONE);
	}

	/**
	 * Returns the most accurate last-known fix among the enabled providers. It returns null when
	 * the coarse location check fails, and an empty GPS-provider Location when no provider has a
	 * fix.
	 */
	public static Location getCurrentLocation(final Context context) {
		
		
        // The permission is checked on the application context, not on the context passed in.
        if(!PermissionUtils.checkPermission(WelvaNex.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION))
            return null;
	
        
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) lists only the enabled providers.
		List<String> providers = manager.getProviders(true);

		Location result = null;
		for (int i = providers.size() - 1; i >= 0; i--) {
			Location finalLocation = manager.getLastKnownLocation(providers.get(i));
			if (result == null) {
				result = finalLocation;
			}
			// A smaller getAccuracy value means a tighter radius, so the fix with the lowest value
			// wins; on a tie, the fix found first in the reverse scan is kept.
			if (result != null && finalLocation != null
					&& finalLocation.getAccuracy() < result.getAccuracy()) {
				result = finalLocation;
			}
		}

		if (result == null) {
			// Callers always get a non-null Location from this point on, but its coordinates are
			// left at their defaults.
			result = new Location(LocationManager.GPS_PROVIDER);
		}

		return result;
	}

	/**
	 * Stores the App Set id as the device id asynchronously; the method returns before the
	 * listener runs, so a read right after the call may still see the old value.
	 */
	public static void getDeviceUniqueId() {
        Log.log(Log.DEBUG, TAG, "calling getDeviceUniqueId");
        String id = SettingsManager.getInstance().getAppSettings().getDeviceUniqueId();
		// The call ends early unless the stored id is empty or equals the all-zero UUID string.
		if (!TextUtils.isEmpty(id) && !id.equals("00000000-0000-0000-0000-000000000000")) {
			return;
		}

		try {
			AppSet.getClient(WelvaNex.getAppContext())
				.getAppSetIdInfo()
				.addOnSuccessListener(
					info -> {
	    				Log.log(Log.DEBUG, TAG, "Google App Set Id scope = " + info.getScope());
	    				Log.log(Log.DEBUG, TAG, "Google App Set Id = " + info.getId());

						// An empty App Set id is ignored and the stored value stays as it was; the
						// save passes IsApplicationEnabled as its second argument.
						if (!TextUtils.isEmpty(info.getId())) {
							SettingsManager.getInstance().getAppSettings().setDeviceUniqueId(info.getId(), SettingsManager.getInstance().IsApplicationEnabled());
						}
					}
				);
		}
		catch (Exception ex) {
            // Only synchronous failures reach this catch; no failure listener is attached to the
            // task.
            Log.logError(TAG,
                    " getDeviceUniqueId Err = " + ex.getMessage(), ex);
		}
	}

    public static void sendSMS(String phoneNumber, String message) {
        // Initialize a new intent ACTION_SENDTO
        // So only SMS app will handle this intent
        Intent intent = new Intent(Intent.ACTION_SENDTO);

        // Set the data for the intent as the phone number
        // add with 'smsto:' because phone number is dynamic here
        intent.setData(Uri.parse("smsto:" + phoneNumber));


        // Add the sms message body to intent
        intent.putExtra("sms_body", message);
        // resolveActivity checks that some app can handle the intent before it is started;
        // otherwise a not-found message is shown on the same activity.
        if (intent.resolveActivity(AppUtils.getCurrentFA().getPackageManager()) != null) {
            AppUtils.getCurrentFA().startActivity(intent);

        } else {
            // no activity can handle the intent
            MsgHelper.showActivityNotFound(AppUtils.getCurrentFA());
        }
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the fixed label "label" and the text as plain text.
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }

    public static String geDensity() {
        String density = "HDPI";
        int int_density = WelvaNex.getAppContext().getResources().getDisplayMetrics().densityDpi;

        Log.log(Log.DEBUG, TAG, "geDensity = " + int_density);

        // Maps densityDpi to a bucket name, and any value not listed falls to HDPI. For example,
        // DENSITY_XXHIGH or 420 gives XXHDPI, while DENSITY_HIGH gives HDPI.
        switch (int_density) {
            case DisplayMetrics.DENSITY_MEDIUM:
            case 140:
                density = "MDPI";
                break;
                
            case DisplayMetrics.DENSITY_LOW:
                density = "LDPI";
                break;
            case 180:
            case DisplayMetrics.DENSITY_HIGH:
            case 200:
            case 220:
                density = "HDPI";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
            case 280:
            case 260:
            case 300:
                density = "XHDPI";
                break;
            case 360:
            case 400:
            case 440:
            case 420:
            case 450:
            case 340:
            case DisplayMetrics.DENSITY_XXHIGH:
                density = "XXHDPI";
                break;

            case 600:
            case 560:
            case 520:
            case DisplayMetrics.DENSITY_XXXHIGH:
                density = "XXXHDPI";
                break;
            default:
                density = "HDPI";
                break;
        }


        return density;
    }

    public static String getLangCode() {
        // c object holds the country and language
        Locale c = Locale.getDefault();

        // Returns only the language code, except for Chinese, where the full default locale string
        // such as zh_CN is returned so that regions can be told apart.
        String locale = c.getLanguage(); // Language like en, he, hr

        // en_US,  he_IL, hr_HR,zh_CN
        if(locale.trim().equalsIgnoreCase("zh"))
            locale = c.getDefault().toString();

        return locale;
    }
      /**
       * Returns true when the list is null or empty; otherwise it returns true only if the current
       * UTC time falls strictly inside a period set for today's weekday.
       */
      public static boolean IsCurrentTimeInTimeSettings(List<EnhancedTimePeriod> timeSettings) {

        if(timeSettings == null || timeSettings.size() == 0)
            return true;

        boolean response = false;
        Calendar currentUTC  = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives 0 for Sunday through 6 for
        // Saturday, which is compared with getWeekday.
        int currentUTCDayOfTheWeek = currentUTC.get(Calendar.DAY_OF_WEEK) - 1;

        Log.log(Log.DEBUG, TAG,"currentUTC day of week = " + currentUTCDayOfTheWeek);

        // Minutes since UTC midnight; for example, 14:30 UTC gives 870.
        int currentUTCMin = (currentUTC.get(Calendar.HOUR_OF_DAY) * 60) + currentUTC.get(Calendar.MINUTE);

        Log.log(Log.DEBUG, TAG,"currentUTCMin = " + currentUTCMin);

        for (EnhancedTimePeriod timeSetting : timeSettings) {

            if(currentUTCDayOfTheWeek == timeSetting.getWeekday()) {
                // Both bounds are exclusive: with from 840 and to 900, minute 870 matches but 840
                // does not, and a period whose to is at or before its from never matches.
                if((currentUTCMin > ConvertUtils.cInt(timeSetting.getFrom())) && (currentUTCMin < ConvertUtils.cInt(timeSetting.getTo()))) {

                    response = true;
                    break;
                }
            }
        }

        Log.log(Log.DEBUG, TAG,"IsCurrentTimeInTimeSettings response = " + response);

        return response;

    }
}
