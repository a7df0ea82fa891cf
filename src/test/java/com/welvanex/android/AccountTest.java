/*
 * Drives the app in Robolectric from its launcher intent through its screens, the way a user
 * would, against a server that StubServer seeds with a JSON of accounts and snapshots for checks.
 * Each test calls launch, which starts the server, installs the Play packages and stores the
 * launcher activity in main; finishEnrolment later hands the enrolment activity's result to that
 * same main. The helpers find views by id, tap and type through AppHost, and then idle the main
 * looper so that posted work runs before the next step. Static caches of the app are cleared by
 * reflection around each test, and billing tests add AccountPlayStore before the step that
 * contacts the store.
 */
package com.welvanex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.welvanex.android.billing.BillingClientLifecycle;
import com.welvanex.android.common.Setting;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.constant.ConstantStrings;
import com.welvanex.android.model.CountryDetails;
import com.welvanex.android.presentation.ActivityMain;
import com.welvanex.android.receiver.ReceiverAlarmPing;
import com.welvanex.android.util.StringUtils;
import com.welvanex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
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
    /**
     * The server stores the password as an MD5 hash of secret1 while the tests type secret1
     * itself; the userID carries the country code 1, which the user does not type.
     */
    private static final String BOB = "\"userID\":\"14155550177\",\"name\":\"Bob\",\"password\":\""
            + StringUtils.generateMD5("secret1") + "\"";
    /**
     * Null until launch stores it; finishEnrolment and signedIn need it, so they work only after
     * launch.
     */
    private Activity main;

    /**
     * Each test is a fresh install in a fresh process: the app's settings caches from an earlier
     * test in this JVM are dropped before it starts, and its billing singleton and purchase
     * listener after it ends (the next test's Application makes its own).
     */
    @Before
    public void freshSettings() throws Exception {
        // Reflection needs these exact field names; if the app renames a field, getDeclaredField
        // throws and every test fails before it starts.
        for (String cache : new String[]{"appSettings", "welvanexSettings"})
            field(SettingsManager.class, cache).set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        // Stops the server started by launch, so the next test can start and seed its own.
        StubServer.stop();
        field(BillingClientLifecycle.class, "INSTANCE").set(null, null);
        field(BillingClientLifecycle.class, "purchaseListener").set(null, null);
    }

    /**
     * setAccessible lets the test write private fields; set(null, value) works here only because
     * every field it is used on is static.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void signInThroughTwoFactorEndsOnMainTabs() throws Exception {
        // require2FA makes the server ask for an SMS code after the password step.
        Activity enroll = launch("{\"accounts\":[{" + BOB + ",\"require2FA\":true}]}");
        click(enroll, R.id.btnLogin);
        type(enroll, R.id.etUsername, "4155550177");
        type(enroll, R.id.etPassword, "secret1");
        click(enroll, R.id.btnLogin);
        // The fourth code box appears only when the code screen is shown, so its presence marks
        // the end of the password step.
        AppHost.waitFor(() -> enroll.findViewById(R.id.etOtp4) != null);
        // lastCode returns the code the server most recently generated for this userID.
        enterCode(enroll, StubServer.lastCode("14155550177"));
        // The enrolment activity finishes once sign-in is complete.
        AppHost.waitFor(enroll::isFinishing);

        // The result has to reach the launcher activity before it opens the main screen.
        Activity home = finishEnrolment(enroll);
        assertTrue(home instanceof ActivityMain);
        assertTrue(AppHost.visibleText(home).contains("Settings"));
        // The server's name and the userID with a plus sign prefixed end up in the app's settings.
        assertEquals("Bob", SettingsManager.getInstance().getPlumSettings().getExUserName());
        assertEquals("+14155550177", SettingsManager.getInstance().getPlumSettings().getUserName());
    }

    @Test
    public void menuButtonOpensTheMenuOnItsFirstTapAfterTheMenuShownAtSignInCloses() throws Exception {
        // An empty string adds no fields to the seeded account.
        Activity home = signedIn("");
        // Two seconds lets the menu that appears after sign-in close itself; the null check then
        // shows the tab list is gone.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(null, home.findViewById(R.id.tabSettings));
        click(home, R.id.btnMenu);
        assertTrue(home.findViewById(R.id.tabSettings).isShown());
        // Writes a picture of the open menu under target/screens.
        AppHost.screenshot(home, new java.io.File("target/screens/side-menu.png"));
    }

    @Test
    public void twoFactorRefusesAWrongCodeAndResends() throws Exception {
        Activity enroll = launch("{\"accounts\":[{" + BOB + ",\"require2FA\":true}]}");
        click(enroll, R.id.btnLogin);
        type(enroll, R.id.etUsername, "4155550177");
        type(enroll, R.id.etPassword, "secret1");
        click(enroll, R.id.btnLogin);
        AppHost.waitFor(() -> enroll.findViewById(R.id.etOtp4) != null);
        String first = StubServer.lastCode("14155550177");
        // Picks a code that cannot match: if the real code is 0000 it enters 1111, otherwise 0000.
        enterCode(enroll, first.equals("0000") ? "1111" : "0000");
        AppHost.waitFor(() -> AppHost.visibleText(enroll).contains("The code you entered is not valid."));

        // Resending makes the server generate a new code, which lastCode returns below.
        click(enroll, R.id.resendCode);
        AppHost.waitFor(() -> enroll.findViewById(R.id.codeResent).isShown());
        // Each box is cleared so that enterCode writes into empty boxes again.
        for (int box : new int[]{R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4})
            type(enroll, box, "");
        enterCode(enroll, StubServer.lastCode("14155550177"));
        AppHost.waitFor(enroll::isFinishing);
        // Being enabled means the app saved the sign-in after the resent code was accepted.
        assertTrue(SettingsManager.getInstance().IsApplicationEnabled());
    }

    @Test
    public void signUpShowsTheAppsOwnErrors() throws Exception {
        Activity enroll = launch("{\"accounts\":[{" + BOB + "}]}");
        click(enroll, R.id.btnSignUp);
        // An empty number gives the empty-field error without any call to the server.
        type(enroll, R.id.etUsername, "");
        click(enroll, R.id.btnSignup);
        assertEquals(enroll.getString(R.string.PhoneNumberEmpty), error(enroll, R.id.etUsernameParent));
        // Too few digits for a valid number gives the format error.
        type(enroll, R.id.etUsername, "+1201555");
        click(enroll, R.id.btnSignup);
        assertEquals(enroll.getString(R.string.enter_a_valid_number), error(enroll, R.id.etUsernameParent));
        type(enroll, R.id.etUsername, "+14155550177");
        click(enroll, R.id.btnSignup);
        // A valid number first shows a confirmation; its positive button sends the request, and
        // the server answers that the account exists.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.waitFor(() -> AppHost.visibleText(enroll).contains("This number already has an account. Please sign in."));
    }

    @Test
    public void signUpBuysNumberAndPlanUntilTheStoreIsUnavailable() throws Exception {
        // An empty seed has no accounts, so the new number can sign up.
        Activity enroll = launch("{}");
        click(enroll, R.id.btnSignUp);
        type(enroll, R.id.etUsername, "+12015550123");
        click(enroll, R.id.btnSignup);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.waitFor(() -> enroll.findViewById(R.id.etOtp4) != null);
        enterCode(enroll, StubServer.lastCode("12015550123"));
        // The registration form appears once the SMS code is accepted.
        AppHost.waitFor(() -> enroll.findViewById(R.id.btnRegister) != null);
        type(enroll, R.id.etName, "Ann Lee");
        type(enroll, R.id.etEmail, "ann@example.com");
        type(enroll, R.id.etPassword, "secret2");
        type(enroll, R.id.confEtPassword, "secret2");
        ((Spinner) enroll.findViewById(R.id.HearAboutUsSpinner)).setSelection(3);
        // Registering leads to the help pager shown to a new account.
        click(enroll, R.id.btnRegister);
        AppHost.waitFor(() -> enroll.findViewById(R.id.helpLayout) != null && enroll.findViewById(R.id.helpLayout).isShown());
        ViewPager2 pager = enroll.findViewById(R.id.pager);
        // Taps Next until the last page; the extra tap below leaves the pager and starts the next
        // activity.
        while (pager.getCurrentItem() < pager.getAdapter().getItemCount() - 1)
            click(enroll, R.id.btnNext);
        click(enroll, R.id.btnNext);
        // Waits until the enrolment activity has started something, which follow then opens.
        AppHost.waitFor(() -> Shadows.shadowOf(enroll).peekNextStartedActivity() != null);

        // Category 0 with area code 202 leads to the plans screen for that number.
        Activity plans = reserveNumber(AppHost.follow(enroll), 0, "202");
        AppHost.waitFor(() -> plans.findViewById(R.id.planCard) != null);
        click(plans.findViewById(R.id.planCard));
        // The app gives the store two seconds to connect before it reports it unavailable.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // No store was installed in this test, so the purchase fails with the app's error.
        assertTrue(dialogText().contains(plans.getString(R.string.PurchaseError)));
        // Its OK closes the plans screen.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The plans screen finishes once the dialog's button is tapped.
        assertTrue(plans.isFinishing());
    }

    @Test
    public void planPaidOnThePlayStoreOrdersTheReservedNumber() throws Exception {
        // Signs in with the seeded account and reserves the same number as above.
        Activity plans = reserveNumber(signedIn(""), 0, "202");
        AppHost.waitFor(() -> plans.findViewById(R.id.planCard) != null);
        // With the Play Store on the device, the user pays; the app saves the receipt, which buys
        // the plan and orders the reserved number.
        AccountPlayStore play = AccountPlayStore.install();
        // Tapping the plan makes the billing library connect to the store installed just before.
        click(plans.findViewById(R.id.planCard));
        // The product's details are saved under its ID once the store has answered the details
        // query.
        AppHost.waitFor(() -> SettingsManager.getInstance().getProducts().containsKey("welvanex.plan.local.monthly"));
        // Lets the two-second connection window pass with the store present, so the purchase flow
        // can continue.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // follow returns the activity the plans screen started, which is the library's proxy
        // activity that pay expects.
        play.pay(AppHost.follow(plans));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(plans.getString(R.string.welvaNexPurchaseDone)));
        // The pending purchase flag is cleared once the receipt has been saved.
        assertFalse(SettingsManager.getInstance().getAppSettings().getPendingSKU());
        JsonObject bob = account("14155550177");
        assertEquals("welvanex.plan.local.monthly", bob.get("plan").getAsString());
        // The server recorded the plan on the account and ordered the first listed number of area
        // code 202.
        assertEquals("2025550101", bob.getAsJsonArray("dids").get(0).getAsJsonObject().get("didNo").getAsString());
    }

    @Test
    public void countryPickerSetsTheDiallingCountry() throws Exception {
        Activity enroll = launch("{}");
        click(enroll, R.id.btnLogin);
        // Picking the country sets the dialling code used to complete the number typed next.
        pickCountry(enroll, "United Kingdom");
        assertEquals("United Kingdom", text(enroll, R.id.etCountry));
        type(enroll, R.id.etUsername, "07700900123");
        type(enroll, R.id.etPassword, "secret1");
        click(enroll, R.id.btnLogin);
        // The national form 07700900123 becomes +447700900123: the leading 0 is dropped and +44
        // added.
        assertEquals("+447700900123", text(enroll, R.id.etUsername));
    }

    @Test
    public void signInShowsTheAppsOwnErrors() throws Exception {
        Activity enroll = launch("{\"accounts\":[{" + BOB + "}]}");
        click(enroll, R.id.btnLogin);
        // Both fields are empty; the login ID error comes first.
        click(enroll, R.id.btnLogin);
        assertEquals(enroll.getString(R.string.enter_welvanex_id), error(enroll, R.id.usernameParent));
        type(enroll, R.id.etUsername, "4155550177");
        click(enroll, R.id.btnLogin);
        assertEquals(enroll.getString(R.string.enter_password), error(enroll, R.id.passwordParent));
        type(enroll, R.id.etPassword, "wrong-one");
        click(enroll, R.id.btnLogin);
        // A wrong password gets the server's refusal, shown by the app.
        AppHost.waitFor(() -> AppHost.visibleText(enroll).contains("The login ID or password is not correct."));
        // The login form stays visible after the refusal.
        assertTrue(enroll.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void forgotPasswordAndLoginId() throws Exception {
        // The seeded account's userID is the number that the reset form builds below.
        Activity enroll = launch("{\"accounts\":[{\"userID\":\"447700900123\",\"password\":\"x\"}]}");
        click(enroll, R.id.btnLogin);
        click(enroll, R.id.tvForgetLoginID);
        // Forgot login ID opens a web page; getNextStartedActivity also removes that intent, so
        // later checks do not see it.
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(enroll).getNextStartedActivity().getAction());

        click(enroll, R.id.tvForgetPassword);
        pickCountry(enroll, "United Kingdom");
        type(enroll, R.id.etUsername, "07700900123");
        // The reset button sends the full number built from the picked country and the typed
        // digits.
        click(enroll, R.id.btnReset);
        AppHost.waitFor(() -> enroll.findViewById(R.id.tvResetDone).isShown());
        // A code for this userID shows that the reset request reached the server.
        assertTrue(StubServer.lastCode("447700900123") != null);
    }

    @Test
    public void helpPagesFromSettings() throws Exception {
        Activity home = signedIn("");
        // The About row's details hold the tutorial button that opens the help pages.
        click(openSetting(home, ConstantStrings.Plum_About).findViewById(R.id.btnTutorial));
        Activity help = AppHost.follow(home);
        AppHost.waitFor(() -> AppHost.visibleText(help).contains("Welcome to WelvaNex"));
        click(help, R.id.btnNext);
        click(help, R.id.btnNext);
        assertTrue(AppHost.visibleText(help).contains("Your business contacts"));
        // After two Next taps the button reads Done, and one more tap closes the help screen.
        assertEquals(help.getString(R.string.done), text(help, R.id.btnNext));
        click(help, R.id.btnNext);
        assertTrue(help.isFinishing());
    }

    @Test
    public void existingPlanOrdersTheNumberStraightAway() throws Exception {
        // Seeding the account with a plan makes the app order the number with no store step.
        Activity home = signedIn("\"plan\":\"welvanex.plan.local.monthly\"");
        Activity plans = reserveNumber(home, 0, "202");
        // The server confirms the order, and the app says the number is ready.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("is ready"));
        assertEquals("2025550101", account("14155550177").getAsJsonArray("dids").get(0).getAsJsonObject().get("didNo").getAsString());
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(plans.isFinishing());
        // The app's periodic ping brings the account's numbers.
        new ReceiverAlarmPing().onReceive(home, new Intent());
        AppHost.waitFor(() -> !SettingsManager.getInstance().getPlumSettings().getExtensions().isEmpty());
        TextView phone = openSetting(home, ConstantStrings.Plum_MyAccount).findViewById(R.id.txtPhone);
        // The number is shown with dashes; the failure message shows the text that was found.
        assertTrue(phone.getText().toString(), phone.isShown() && phone.getText().toString().contains("202-555-0101"));
    }

    @Test
    public void canadianNumberIsOfferedTheLocalPlan() throws Exception {
        // Category 2 with area code 416 gives a Canadian number.
        Activity plans = reserveNumber(signedIn(""), 2, "416");
        AppHost.waitFor(() -> plans.findViewById(R.id.planCard) != null);
        assertTrue(AppHost.visibleText(plans).contains("US and Canada"));
    }

    /**
     * From the screen with Buy number (the main screen, or the plans screen's start): Buy number,
     * the number category at that position, a number of the area code, Reserve.
     */
    static Activity reserveNumber(Activity home, int category, String areaCode) {
        // After enrolment the app shows its menu over the tab for two seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Buy number opens another activity, which follow returns.
        click(home, R.id.btnBuyNumber);
        Activity plans = AppHost.follow(home);
        // Waits until the list has more items than the category index, so the item at that
        // position can be tapped.
        AppHost.waitFor(() -> itemCount(plans, R.id.recyclerView) > category);
        clickItem(plans, R.id.recyclerView, category);
        type(plans, R.id.etAreaCode, areaCode);
        // Numbers are listed once the area code is typed; the first one is chosen.
        AppHost.waitFor(() -> itemCount(plans, R.id.rvNumbers) > 0);
        clickItem(plans, R.id.rvNumbers, 0);
        // Reserve is the last step; what happens next depends on whether the account has a plan.
        click(plans, R.id.btnReserveNumber);
        return plans;
    }

    @Test
    public void restorePurchasesSavesTheReceiptPlayStillHolds() throws Exception {
        Activity home = signedIn("");
        // The balance before the restore, so the check below can add exactly 500.
        long credits = account("14155550177").get("credits").getAsLong();
        AccountPlayStore play = AccountPlayStore.install();
        // The purchase exists only on the store's side before the restore starts.
        play.own("welvanex.credits.500", "inapp", "14155550177");
        click(openSetting(home, ConstantStrings.Plum_Help).findViewById(R.id.btnRestorePurchases));
        // The Restore purchases button asks for confirmation first.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The product's details must be saved before the app can handle the restored purchase.
        AppHost.waitFor(() -> SettingsManager.getInstance().getProducts().containsKey("welvanex.credits.500"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The app consumes the restored purchase, and consuming it removes it from owned.
        AppHost.waitFor(play.owned::isEmpty);
        // Restoring the credits purchase adds 500 credits on the server.
        assertEquals(credits + 500, account("14155550177").get("credits").getAsLong());
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject account(String userID) {
        // Reads the account from the server's current state; null if the userID is not there.
        return StubServer.snapshot().getAsJsonObject("accounts").getAsJsonObject(userID);
    }

    /** Starts the server with the seed, installs Play services as a device has them, and launches the app. */
    private Activity launch(String seed) throws Exception {
        // The server must be running and seeded before the app starts making calls.
        StubServer.start(null);
        StubServer.seed(seed);
        // Installed before launch, so the app sees Play services when it first starts.
        installPlayServices();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // main is the launcher activity; follow returns the screen it starts first.
        main = AppHost.start(launcher);
        return AppHost.follow(main);
    }

    /** Bob signs in on the app's own screens, from the launcher on a fresh install; returns the main screen. */
    private Activity signedIn(String accountJson) throws Exception {
        // Extra fields go after a comma inside the account object, so "\"plan\":..." yields an
        // account with that plan added.
        Activity enroll = launch("{\"accounts\":[{" + BOB + (accountJson.isEmpty() ? "" : "," + accountJson) + "}]}");
        click(enroll, R.id.btnLogin);
        type(enroll, R.id.etUsername, "4155550177");
        type(enroll, R.id.etPassword, "secret1");
        click(enroll, R.id.btnLogin);
        // Sign-in without two-factor finishes the enrolment activity directly.
        AppHost.waitFor(enroll::isFinishing);
        return finishEnrolment(enroll);
    }

    /** Opens the Settings tab, expands the row of the setting and returns the row's details. */
    static View openSetting(Activity home, String code) {
        // The menu is opened only when the tab is not already on screen.
        if (home.findViewById(R.id.tabSettings) == null)
            click(home, R.id.btnMenu);
        click(home, R.id.tabSettings);
        // Taps the settings row whose code matches the requested one.
        VoicemailScreens.tapRow(home.findViewById(R.id.list), s -> code.equals(((Setting) s).getCode()));
        // The details fragment's tag ends with the setting code, which is how the row's details
        // are found.
        return ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("FragmentSettingsDetails_" + code).getView();
    }

    /** Hands the enrolment's result back to the launcher activity, as Android does, and returns the top screen. */
    private Activity finishEnrolment(Activity enroll) {
        // Delivers the enrolment's result code and data to the launcher activity through its
        // result callback.
        Shadows.shadowOf(main).receiveResult(enroll.getIntent(), Shadows.shadowOf(enroll).getResultCode(),
                Shadows.shadowOf(enroll).getResultIntent());
        // Lets the launcher run what it posted in response before the top screen is read.
        ShadowLooper.idleMainLooper();
        return AppHost.follow(main);
    }

    /**
     * Google Play services and the Play Store, signed with Google's certificate (the first one the
     * Play services client library knows), as on a device with Google Play.
     */
    static void installPlayServices() throws Exception {
        // Looks up a class field and method by name with reflection; if the library's internals
        // change, these calls throw and every test that launches fails.
        Field certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        certs.setAccessible(true);
        bytes.setAccessible(true);
        // Uses the first element of that static array to build the Signature both packages are
        // signed with.
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
        // Play services and the Play Store get the same signature.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Setting versionCode to the version the client library requires means availability
            // checks do not ask for an update.
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Marked enabled, since a disabled package would not count as available.
            info.applicationInfo.enabled = true;
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Types the code an SMS brought into the four boxes; the last box submits it. */
    static void enterCode(Activity activity, String code) {
        // The code needs at least four characters; each box gets one, and typing into the fourth
        // submits it.
        int[] boxes = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4};
        for (int i = 0; i < 4; i++)
            type(activity, boxes[i], code.substring(i, i + 1));
    }

    /** Opens the country picker from the screen's country field and taps the row that shows the name. */
    static void pickCountry(Activity activity, String name) {
        click(activity, R.id.etCountry);
        // Taps the row in the dialog's list whose country name equals the requested one.
        VoicemailScreens.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.listView),
                c -> name.equals(((CountryDetails) c).getCountryName()));
    }

    static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into "null", so a test comparing texts fails with
        // that text.
        return String.valueOf(((TextInputLayout) activity.findViewById(id)).getError());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int itemCount(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Gives 0 while the list or its adapter is not there yet, so waitFor can poll before the
        // screen is built.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void clickItem(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        // Scrolling and idling lay out the item, so its view holder exists when it is looked up.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        AppHost.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static String dialogText() {
        StringBuilder text = new StringBuilder();
        // Gathers the text of the latest dialog's visible TextViews, one per line.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Hidden text is skipped, so assertions see only what the user sees.
        if (view instanceof TextView && view.isShown())
            text.append(((TextView) view).getText()).append('\n');
        // Children are visited in order, depth first, so the text comes in layout order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps a view the user can see. */
    static void click(View view) {
        AppHost.tap(view);
    }

    static void type(Activity activity, int id, String text) {
        // The tap comes first, as a user's would, and the idle runs whatever the new text set off.
        click(activity, id);
        ((TextView) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }
}
