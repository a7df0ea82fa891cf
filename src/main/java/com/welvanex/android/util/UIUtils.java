/*
 * Static helpers for Android screens: converting dp to pixels, reading text sizes from dimension
 * resources with fixed fallbacks, setting an activity's layout and title, mapping settings and tab
 * keys to localized labels, running expand/collapse, fade and crossfade animations, changing
 * window flags and system bar icon contrast, padding a root view for window insets, and logging an
 * intent's contents outside release builds. The class keeps no state apart from the log tag, and
 * each method works only on its arguments. Several methods catch exceptions, log them through Log
 * and return a default value instead of throwing.
 */
package com.welvanex.android.util;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.welvanex.android.BuildConfig;
import com.welvanex.android.R;
import com.welvanex.android.animation.ExpandCollapseAnimation;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;

import java.util.Set;

public class UIUtils {

    /**
     * Tag passed to every log call in this class; the surrounding spaces appear in each logged
     * line.
     */
    private static final String TAG = " UIUtils ";

    //Screen Density Adjust techniques.
    public static int dpToPx(float dp, Context context)
    {
        // applyDimension scales dp by the display density, and the int cast drops the fraction
        // before it is stored as a float. For example, 10dp at density 2.625 gives 26.25px, stored
        // as 26.0.
        float pxF = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  dp, context.getResources().getDisplayMetrics()));
        // The already truncated value is passed through ConvertUtils.cInt before it is returned.
        return ConvertUtils.cInt((int) pxF);
    }

    public static int getFontSize_normal(Context theContext)
    {
        // Fallback returned when the context is null or the resource lookup throws. Otherwise
        // getDimension returns pixels already scaled for the device, and the cast drops the
        // fraction.
        int iFontSize = 17;

        if (theContext != null)
        {
            try
            {
                iFontSize = (int) theContext.getResources().getDimension(R.dimen.text_size_normal);
            }
            catch (Exception e)
            {
                Log.logError( TAG, " getFontSize_normal err " + e.getMessage() , e);
            }
        }

        return iFontSize;

    }

    public static float getFontSize_small(Context theContext)
    {
        float fFontSize = 12;
        if (theContext != null)
        {
            try
            {
                // The resource value is truncated to a whole pixel even though the method returns
                // a float. For example, 12.6px becomes 12.0.
                fFontSize = (int) theContext.getResources().getDimension(R.dimen.text_size_small);
            }
            catch (Exception e)
            {
                Log.logError( TAG, " getFontSize_small err " + e.getMessage() , e);
            }
        }

        return fFontSize;

    }
    public static float getFontSize_xxsmall(Context theContext)
    {
        // The fallback of 12 matches getFontSize_small and applies on a null context or a failed
        // lookup.
        float fFontSize = 12;

        if (theContext != null)
        {
            try
            {
                fFontSize = (int) theContext.getResources().getDimension(R.dimen.text_size_xxsmall);
            }
            catch (Exception e)
            {
                Log.logError( TAG, " getFontSize_xxsmall err " + e.getMessage() , e);
            }
        }

        return fFontSize;

    }

    public static float getFontSize_sidebar(Context theContext)
    {
        // Fallback used when the context is null or the sidebar dimension cannot be read.
        float fFontSize = 15;

        if (theContext != null)
        {
            try
            {
                fFontSize = (int) theContext.getResources().getDimension(R.dimen.text_size_sidebar);
            }
            catch (Exception e)
            {
                Log.logError( TAG, " getFontSize_sidebar err " + e.getMessage() , e);
            }
        }

        return fFontSize;

    }

    /**
     * Does nothing for a null activity. The order matters: Android requires requestWindowFeature
     * before setContentView, and the custom title layout iTitle can only be applied after the
     * content is set. The title text goes into the view with id txtTitle. If the layout has no
     * such view, the resulting NullPointerException is caught and logged.
     */
    public static void setLayout(Activity theActivity, Context theContext, int iLayoutID, int iTitle, String sTitle)
    {
        if (theActivity != null) {
            boolean bCustomTitleSupported = false;
            try {
                // Returns false when custom titles are unsupported. It throws if content was
                // already set, in which case the error is logged and the custom title is skipped.
                bCustomTitleSupported = theActivity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

            } catch (Exception ex) {
                Log.logError(TAG, "setLayout bCustomTitleSupported get err: " + ex.getMessage(), ex);
            }
            theActivity.setContentView(iLayoutID);
            try {
                if (bCustomTitleSupported) {
                    theActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, iTitle);
                }
                TextView txtTitle = (TextView) theActivity.findViewById(R.id.txtTitle);
                txtTitle.setText(sTitle);
            } catch (Exception ex) {
                Log.logError(TAG, "setLayout bCustomTitleSupported set err: " + ex.getMessage(), ex);
            }

        }
    }

    /**
     * Builds a 1px-high separator as wide as the current screen, with the gradientline background.
     * It uses TableRow layout params so it can be added to a table row. If a step throws, the view
     * is returned with only the settings applied before the failure.
     */
    public static View GetViewSep(Context theContext)
    {

        View v_sep = new View(theContext);
        try {

            v_sep.setMinimumHeight(1);
            v_sep.setBackgroundResource(R.drawable.gradientline);
            TableRow.LayoutParams params3 = new TableRow.LayoutParams( DeviceUtils.GetCurrentScreenWidth(theContext), 1);
            v_sep.setLayoutParams(params3);
        }
        catch (Exception e)
        {
            Log.logError( TAG, " GetViewSep Err = " + e.getMessage() , e);

        }
        return v_sep;
    }

    /**
     * Returns a fixed 80 for every input.
     */
    public static int GetRow_MinHeight(String sSizeVal)
    {

        return 80;
    }

    /**
     * Compares the key case-insensitively against each ConstantStrings key in turn, and the first
     * match selects the label from UIHelper.getResourceText. Unmatched keys return "Settings". A
     * null key throws inside the try, so the error is logged and "Settings" is returned.
     */
    public static String GetStatsDisplayText(String sKey)
    {
        String sText = "Settings";

        try {
            if (sKey.equalsIgnoreCase(ConstantStrings.Plum_Credits_Number)) {
                sText = UIHelper.getResourceText(R.string.Settings_Credits_Number);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_CheckUpdates)) {
                sText = UIHelper.getResourceText(R.string.Settings_CheckUpdate);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_ChangePassword)) {
                sText = UIHelper.getResourceText(R.string.Settings_ChangePassword);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_DIDs)) {
                sText = UIHelper.getResourceText(R.string.Settings_DIDs);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_Contacts)) {
                sText = UIHelper.getResourceText(R.string.Settings_ContactsSync);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_CallFoward)) {
                sText = UIHelper.getResourceText(R.string.Settings_CallForward);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_Help)) {
                sText = UIHelper.getResourceText(R.string.Settings_Help);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_Sounds_Notifications)) {
                sText = UIHelper.getResourceText(R.string.Settings_Sounds);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_BusinessAccount)) {
                sText = UIHelper.getResourceText(R.string.Settings_Transfer);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_SendLogs)) {
                sText = UIHelper.getResourceText(R.string.Settings_SendLogs);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_Deactivate)) {
                sText = UIHelper.getResourceText(R.string.Settings_Deactivate);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_About)) {
                sText = UIHelper.getResourceText(R.string.Settings_MyID);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_MyAccount)) {
                sText = UIHelper.getResourceText(R.string.Settings_MyAccount);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_CheckRates)) {
                sText = UIHelper.getResourceText(R.string.Settings_Rates);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_CheckPromotions)) {
                sText = UIHelper.getResourceText(R.string.CURRENT_PROMOTIONS);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_Utilities)) {
                sText = UIHelper.getResourceText(R.string.Utilities);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_Logout)) {
                sText = UIHelper.getResourceText(R.string.Settings_Logout);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_PhoneSystem)) {
                sText = UIHelper.getResourceText(R.string.Settings_PhoneSystem_Heading);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_InitialGreeting)) {
                sText = UIHelper.getResourceText(R.string.InitialGreeting);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_MessageOptions)) {
                sText = UIHelper.getResourceText(R.string.Settings_MessageOptions);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_ContactOptions)) {
                sText = UIHelper.getResourceText(R.string.Settings_ContactOptions);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_CallRecord)) {
                sText = UIHelper.getResourceText(R.string.Settings_CallRecording);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_Block_Numbers)) {
                sText = UIHelper.getResourceText(R.string.blockNumbers);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_BusinessHours)) {
                sText = UIHelper.getResourceText(R.string.BusinessHours);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_IncomingCallNetwork)) {
                sText = UIHelper.getResourceText(R.string.IncomingCallNetwork);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_OutgoingCallNetwork)) {
                sText = UIHelper.getResourceText(R.string.OutgoingCallNetwork);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_Network)) {
                sText = UIHelper.getResourceText(R.string.NetworkOptions);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_BackupRestore)) {
                sText = UIHelper.getResourceText(R.string.BackupRestore);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_NewFeatures)) {
                sText = UIHelper.getResourceText(R.string.FeaturesLink);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_DND)) {
                sText = UIHelper.getResourceText(R.string.Settings_DoNotDisturb);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_HIPAA)) {
                sText = UIHelper.getResourceText(R.string.Settings_HIPAA_Compliance);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_PasswordPolicy)) {
                sText = UIHelper.getResourceText(R.string.Settings_PasswordPolicy);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_VMOptions)) {
                sText = UIHelper.getResourceText(R.string.Settings_VMOptions);
            } else if (sKey.equalsIgnoreCase(ConstantStrings.Plum_AppNotifications)) {
                sText = UIHelper.getResourceText(R.string.Settings_AppNotifications);
            }
        }
        catch (Exception e)
        {
            Log.logError( TAG, " GetStatsDisplayText. Err = " + e.getMessage() , e);
        }


        return sText;

    }

    /**
     * Maps literal tab identifiers, compared ignoring case, to menu labels. An unknown key returns
     * an empty string. A null key or null context throws inside the try, so the error is logged
     * and "" is returned.
     */
    public static String getHeaderDisplayText(String sKey, Context theContext)
    {
        String sText = "";

        try {

            if (sKey.equalsIgnoreCase("tabContacts")) {
                sText = theContext.getResources().getString(R.string.contacts);
            } else if (sKey.equalsIgnoreCase("tabFavs")) {
                sText = theContext.getResources().getString(R.string.menu_favorite);

            } else if (sKey.equalsIgnoreCase("tabMessages")) {
                sText = theContext.getResources().getString(R.string.menu_message);

            } else if (sKey.equalsIgnoreCase("tabRecents")) {
                sText = theContext.getResources().getString(R.string.menu_recent);
            } else if (sKey.equalsIgnoreCase("tabKeypad")) {
                sText = theContext.getResources().getString(R.string.menu_keypad);
            } else if (sKey.equalsIgnoreCase("tabVoicemail")) {
                sText = theContext.getResources().getString(R.string.menu_voicemail);
            } else if (sKey.equalsIgnoreCase("tabSettings")) {
                sText = theContext.getResources().getString(R.string.menu_settings);
            }
        }
        catch (Exception e)
        {
            Log.logError( TAG, " getHeaderDisplayText. Err = " + e.getMessage() , e);
        }


        return sText;

    }

    /**
     * Animate the view up or down
     *
     * @param v        the view to animate
     * @param to       animate to this height
     * @param iMS      number of MS duration
     * @param isExpand whether its doing an expand or collapse animation.
     */
    public static void animateView(final View v, int to, int iMS, boolean isExpand) {
        // The height change itself is done by ExpandCollapseAnimation. requestLayout is issued
        // before the animation starts, so the view is measured again.
        Animation a = new ExpandCollapseAnimation(v, to, isExpand);
        a.setDuration(iMS);
        v.requestLayout();
        // Each callback is empty, so nothing extra happens at start, repeat or end.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override            public void onAnimationRepeat(Animation animation) {}
            @Override            public void onAnimationEnd(Animation animation) {}
        });
        v.startAnimation(a);
    }

    public static void fadeInView(final View target, long durationMillis) {
        // Alpha goes from fully transparent to opaque, and fill-after keeps the view at full alpha
        // once the animation ends.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(durationMillis);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // View is visible before animation starts
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // No repeats in this case
            }
        });

        // setAnimation attaches the animation without invalidating the view. It plays when the
        // view is next drawn, not at once as startAnimation would.
        target.setAnimation(fadeIn);
    }

    public static void fadeOutView(final View target, long durationMillis) {
        // Mirror of fadeInView. Alpha goes from 1 to 0, and at the end the view becomes GONE, so
        // it no longer takes layout space.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(durationMillis);
        fadeOut.setFillAfter(true); // Keep the final transformation state
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // No action needed at the start
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hide the view after the fade-out completes
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // No repeat logic in this case
            }
        });

        target.setAnimation(fadeOut);
    }


    /**
     * Fades newView in and oldView out at the same time, over the same duration. A null newView
     * returns before anything changes, while a null oldView would throw when its animator is
     * requested.
     */
    public static void crossfade(View oldView, View newView, int duration)
    {
        if (newView == null)
            return;

        // Alpha is set to 0 before the view becomes VISIBLE, so it never flashes at full opacity
        // before the fade begins.
        newView.setAlpha(0f);
        newView.setVisibility(View.VISIBLE);

        newView.animate()
                .alpha(1f)
                .setDuration(duration)
                .setListener(null);

        oldView.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(android.animation.Animator animation)
                    {
                        // GONE, not just alpha 0, so the faded view stops taking layout space and
                        // touch events.
                        oldView.setVisibility(View.GONE);
                    }
                });
    }

    public static void showActivityWhenScreenLocked(Activity theActivity)
    {
        Window window = theActivity.getWindow();
        // Passing the flag as both value and mask sets only that bit and leaves the window's other
        // flags unchanged. The activity's window can then show above the lock screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    public static void setSoftInputAdjustPan(Activity theActivity)
    {
        Window window = theActivity.getWindow();
        // The window pans to keep the focused field visible instead of resizing. This call
        // replaces the whole soft input mode, so any previously set keyboard state bits are reset.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static void printIntentValues(Intent theIntent)
    {
        try {
            // Logging runs only when the build type is not "release". It writes the action, data,
            // each extra as key and value, and each category. Any exception, including one raised
            // while reading the extras, is logged as a warning.
            if (!BuildConfig.BUILD_TYPE.equals("release")) {
                if (theIntent == null) {
                    Log.log(Log.DEBUG, TAG, "null intent");
                    return;
                }

                Log.log(Log.DEBUG, TAG, "action: " + theIntent.getAction());
                Log.log(Log.DEBUG, TAG, "data: " + theIntent.getData());

                Bundle b = theIntent.getExtras();
                if (b != null) {
                    Set<String> keys = b.keySet();
                    for (String key : keys) {
                        Log.log(Log.DEBUG, TAG, "key [" + key + "]: " + b.get(key));
                    }
                } else {
                    Log.log(Log.DEBUG, TAG, "no extras");
                }

                Set<String> categories = theIntent.getCategories();
                if (categories != null) {
                    for (String category : categories) {
                        Log.log(Log.DEBUG, TAG, "category: " + category);
                    }
                }

            }
        }
        catch (Exception e)
        {
            Log.log(Log.WARN, TAG, "printIntentValues err =  " + e.getMessage());
        }

    }

    public static void applyAllSafeAreaInsetsIncludingGestures(View rootView)
    {
        // For each edge, takes the largest of the system bar, display cutout and system gesture
        // insets. The IME is counted on the bottom only. For example, a bottom bar inset of 63
        // with the keyboard closed pads 63, and with the keyboard open and ime.bottom at 900 it
        // pads 900.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) ->
        {
            Insets sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets gestures = insets.getInsets(WindowInsetsCompat.Type.systemGestures());  // 3-button nav + gestures

            // Take the larger inset on each axis
            int left = Math.max(Math.max(sysBars.left, cutout.left), gestures.left);
            int top = Math.max(Math.max(sysBars.top, cutout.top), gestures.top);
            int right = Math.max(Math.max(sysBars.right, cutout.right), gestures.right);
            int bottom = Math.max(Math.max(Math.max(sysBars.bottom, cutout.bottom), ime.bottom), gestures.bottom);

            // Replaces any padding the view had from its layout with the computed insets.
            v.setPadding(left, top, right, bottom);
            // Returning CONSUMED stops the insets from reaching descendants, so child views do not
            // add the same padding again.
            return WindowInsetsCompat.CONSUMED;
        });

        // Forces a new inset dispatch, so the listener runs even if insets were already delivered
        // before it was attached.
        ViewCompat.requestApplyInsets(rootView);

    }

    /**
     * Returns the colour only for a plain ColorDrawable background. A null view, no background, or
     * any other drawable such as a gradient or image yields white.
     */
    public static int getBackgroundColor(View view)
    {
        if (view == null)
        {
            return Color.WHITE;
        }
        Drawable background = view.getBackground();

        if (background instanceof ColorDrawable)
        {
            return ((ColorDrawable) background).getColor();
        }
        else
        {
            return Color.WHITE; // Default color if not a ColorDrawable
        }
    }

    public static void applySystemBarColors(Window window, int color)
    {
        // Both bars become transparent. The color argument is not painted onto them; it only
        // decides whether the bar icons are drawn dark or light.
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        boolean isLight = isColorLight(color);

        // Set status bar appearance
        windowInsetsController.setAppearanceLightStatusBars(isLight);

        // Set navigation bar appearance (for devices with gestures disabled and button navigation)
        windowInsetsController.setAppearanceLightNavigationBars(isLight);
    }

    /**
     * calculateLuminance returns relative luminance from 0 to 1. White scores 1.0 and counts as
     * light, while mid grey #808080 scores about 0.216 and counts as dark.
     */
    private static boolean isColorLight(int color)
    {
        double luminance = ColorUtils.calculateLuminance(color);
        return luminance > 0.5;
    }
}
