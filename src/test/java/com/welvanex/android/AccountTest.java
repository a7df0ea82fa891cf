package com.welvanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.textfield.TextInputLayout;
import com.welvanex.android.common.Setting;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.presentation.ActivityMain;
import com.welvanex.android.util.StringUtils;
import com.welvanex.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * Start and account entry, from the launcher on a fresh install, through the app's own screens,
 * against the web-service stand-in.
 */
@RunWith(AppTestRunner.class)
public class AccountTest {
    private static final String BOB = "\"userID\":\"14155550177\",\"name\":\"Bob\",\"password\":\""
            + StringUtils.generateMD5("secret1") + "\"";
    private Activity main;

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void signInThroughTwoFactorEndsOnMainTabs() throws Exception {
        Activity enroll = launch("{\"accounts\":[{" + BOB + ",\"require2FA\":true}]}");
        click(enroll, R.id.btnLogin);
        type(enroll, R.id.etUsername, "4155550177");
        type(enroll, R.id.etPassword, "secret1");
        click(enroll, R.id.btnLogin);
        AppHost.waitFor(() -> enroll.findViewById(R.id.etOtp4) != null);
        String code = StubServer.lastCode("14155550177");
        enterCode(enroll, code);
        AppHost.waitFor(enroll::isFinishing);

        Activity home = finishEnrolment(enroll);
        assertTrue(home instanceof ActivityMain);
        assertEquals("Bob", SettingsManager.getInstance().getPlumSettings().getExUserName());
        System.out.println(AppHost.visibleText(home));
    }


    @Test
    public void signUpBuysNumberAndPlanUntilTheStoreIsUnavailable() throws Exception {
        Activity enroll = launch("{}");
        click(enroll, R.id.btnSignUp);
        type(enroll, R.id.etUsername, "+12015550123");
        click(enroll, R.id.btnSignup);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> enroll.findViewById(R.id.etOtp4) != null);
        enterCode(enroll, StubServer.lastCode("12015550123"));
        AppHost.waitFor(() -> enroll.findViewById(R.id.btnRegister) != null);
        type(enroll, R.id.etName, "Ann Lee");
        type(enroll, R.id.etEmail, "ann@example.com");
        type(enroll, R.id.etPassword, "secret2");
        type(enroll, R.id.confEtPassword, "secret2");
        ((Spinner) enroll.findViewById(R.id.HearAboutUsSpinner)).setSelection(3);
        click(enroll, R.id.btnRegister);
        AppHost.waitFor(() -> enroll.findViewById(R.id.helpLayout) != null && enroll.findViewById(R.id.helpLayout).isShown());
        while (Shadows.shadowOf(enroll).peekNextStartedActivity() == null) {
            click(enroll, R.id.btnNext);
        }

        Activity plans = AppHost.follow(enroll);
        click(plans, R.id.btnBuyNumber);
        AppHost.waitFor(() -> itemCount(plans, R.id.recyclerView) > 0);
        clickItem(plans, R.id.recyclerView, 0);
        type(plans, R.id.etAreaCode, "202");
        AppHost.waitFor(() -> itemCount(plans, R.id.rvNumbers) > 0);
        clickItem(plans, R.id.rvNumbers, 0);
        click(plans, R.id.btnReserveNumber);
        AppHost.waitFor(() -> plans.findViewById(R.id.planCard) != null);
        plans.findViewById(R.id.planCard).performClick();
        // The app gives the store two seconds to connect before it reports it unavailable.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(dialogText().contains(plans.getString(R.string.PurchaseError)));
        System.out.println(dialogText());
    }

    @Test
    public void countryPickerSetsTheDiallingCountry() throws Exception {
        Activity enroll = launch("{}");
        click(enroll, R.id.btnLogin);
        pickCountry(enroll, "United Kingdom");
        assertEquals("United Kingdom", text(enroll, R.id.etCountry));
        type(enroll, R.id.etUsername, "07700900123");
        type(enroll, R.id.etPassword, "secret1");
        click(enroll, R.id.btnLogin);
        assertEquals("+447700900123", text(enroll, R.id.etUsername));
    }

    @Test
    public void signInShowsTheAppsOwnErrors() throws Exception {
        Activity enroll = launch("{\"accounts\":[{" + BOB + "}]}");
        click(enroll, R.id.btnLogin);
        click(enroll, R.id.btnLogin);
        assertEquals(enroll.getString(R.string.enter_welvanex_id),
                ((TextInputLayout) enroll.findViewById(R.id.usernameParent)).getError().toString());
        type(enroll, R.id.etUsername, "4155550177");
        click(enroll, R.id.btnLogin);
        assertEquals(enroll.getString(R.string.enter_password),
                ((TextInputLayout) enroll.findViewById(R.id.passwordParent)).getError().toString());
        type(enroll, R.id.etPassword, "wrong-one");
        click(enroll, R.id.btnLogin);
        AppHost.waitFor(() -> AppHost.visibleText(enroll).contains("The login ID or password is not correct."));
        assertTrue(enroll.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void forgotPasswordAndLoginId() throws Exception {
        Activity enroll = launch("{\"accounts\":[{\"userID\":\"447700900123\",\"password\":\"x\"}]}");
        click(enroll, R.id.btnLogin);
        click(enroll, R.id.tvForgetLoginID);
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(enroll).getNextStartedActivity().getAction());

        click(enroll, R.id.tvForgetPassword);
        pickCountry(enroll, "United Kingdom");
        type(enroll, R.id.etUsername, "07700900123");
        click(enroll, R.id.btnReset);
        AppHost.waitFor(() -> enroll.findViewById(R.id.tvResetDone).isShown());
        assertTrue(StubServer.lastCode("447700900123") != null);
    }

    @Test
    public void helpPagesFromSettings() throws Exception {
        Activity home = signedIn("");
        openSetting(home, ConstantStrings.Plum_About).findViewById(R.id.btnTutorial).performClick();
        Activity help = AppHost.follow(home);
        AppHost.waitFor(() -> AppHost.visibleText(help).contains("Welcome to WelvaNex"));
        click(help, R.id.btnNext);
        click(help, R.id.btnNext);
        assertTrue(AppHost.visibleText(help).contains("Your business contacts"));
        assertEquals(help.getString(R.string.done), text(help, R.id.btnNext));
        click(help, R.id.btnNext);
        assertTrue(help.isFinishing());
    }

    @Test
    public void existingPlanOrdersTheNumberStraightAway() throws Exception {
        Activity home = signedIn("\"plan\":\"welvanex.plan.local.monthly\"");
        openSetting(home, ConstantStrings.Plum_MyAccount).findViewById(R.id.btnBuyNumber).performClick();
        Activity plans = AppHost.follow(home);
        AppHost.waitFor(() -> itemCount(plans, R.id.recyclerView) > 0);
        clickItem(plans, R.id.recyclerView, 0);
        type(plans, R.id.etAreaCode, "202");
        AppHost.waitFor(() -> itemCount(plans, R.id.rvNumbers) > 0);
        clickItem(plans, R.id.rvNumbers, 0);
        click(plans, R.id.btnReserveNumber);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("is ready"));
        assertEquals("+12025550101", StubServer.snapshot().getAsJsonObject("accounts").getAsJsonObject("14155550177")
                .getAsJsonArray("dids").get(0).getAsJsonObject().get("didNo").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the server with the seed, installs Play services as a device has them, and launches the app. */
    private Activity launch(String seed) throws Exception {
        ShadowLog.stream = System.out;
        StubServer.start(null);
        StubServer.seed(seed);
        installPlayServices();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        main = AppHost.start(launcher);
        return AppHost.follow(main);
    }

    /** Bob, signed in through the app's enrolment (AppHost.signIn), starting the app on a device with Play services. */
    private Activity signedIn(String accountJson) throws Exception {
        ShadowLog.stream = System.out;
        AppHost.signIn("14155550177", "secret1", "\"name\":\"Bob\"" + (accountJson.isEmpty() ? "" : "," + accountJson));
        installPlayServices();
        return AppHost.launch();
    }

    /** Opens the Settings tab, expands the row of the setting and returns the row's details. */
    static View openSetting(Activity home, String code) {
        if (home.findViewById(R.id.tabSettings) == null)
            click(home, R.id.btnMenu);
        click(home, R.id.tabSettings);
        ListView list = home.findViewById(R.id.list);
        int position = 0;
        while (!code.equals(((Setting) list.getAdapter().getItem(position)).getCode()))
            position++;
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
        ShadowLooper.idleMainLooper();
        return ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("FragmentSettingsDetails_" + code).getView();
    }

    /** Hands the enrolment's result back to the launcher activity, as Android does, and returns the top screen. */
    private Activity finishEnrolment(Activity enroll) {
        Shadows.shadowOf(main).receiveResult(enroll.getIntent(), Shadows.shadowOf(enroll).getResultCode(),
                Shadows.shadowOf(enroll).getResultIntent());
        ShadowLooper.idleMainLooper();
        return AppHost.follow(main);
    }

    /**
     * Google Play services and the Play Store, signed with Google's certificate (the first one the
     * Play services client library knows), as on a device with Google Play.
     */
    static void installPlayServices() throws Exception {
        Field certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        certs.setAccessible(true);
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Types the code an SMS brought into the four boxes; the last box submits it. */
    static void enterCode(Activity activity, String code) {
        int[] boxes = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4};
        for (int i = 0; i < 4; i++)
            type(activity, boxes[i], code.substring(i, i + 1));
    }

    /** Opens the country picker from the screen's country field and taps the row that shows the name. */
    static void pickCountry(Activity activity, String name) {
        click(activity, R.id.etCountry);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.txtCountry)).getText().toString())) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row shows " + name);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int itemCount(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void clickItem(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String dialogText() {
        StringBuilder text = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown())
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }
}
