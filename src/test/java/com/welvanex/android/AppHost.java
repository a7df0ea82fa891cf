package com.welvanex.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvanex.android.util.NetworkUtils;
import com.welvanex.android.util.StringUtils;
import com.welvanex.android.worker.EnrollTask;
import com.welvanex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Test host: starts the app as Android would (the manifest's launcher activity, with the manifest's
 * Application), follows the activities it starts, and reads what the top screen shows.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Starts the web-service stand-in with one account, and enrols this device into it through
     * the app's own sign-in and enrolment (NetworkUtils.signIn, then EnrollTask), as the sign-in
     * screen does.
     */
    public static void signIn(String userID, String password, String accountJson) throws Exception {
        StubServer.start(null);
        StubServer.seed("{\"accounts\":[{\"userID\":\"" + userID + "\",\"password\":\""
                + StringUtils.generateMD5(password) + "\"" + (accountJson.isEmpty() ? "" : "," + accountJson) + "}]}");
        if (NetworkUtils.signIn(userID, StringUtils.generateMD5(password)).getUserID() == null) {
            throw new IllegalStateException("sign-in refused");
        }
        AtomicReference<Boolean> done = new AtomicReference<>();
        new EnrollTask(true, new EnrollTask.EnrollmentListener() {
            @Override
            public void onEnrollmentStepChange(EnrollTask.EnrollmentStep step) {
            }

            @Override
            public void onEnrollmentFailed(String errorMessage) {
                done.set(false);
            }

            @Override
            public void onEnrollmentComplete() {
                done.set(true);
            }
        }).execute();
        waitFor(() -> done.get() != null);
        if (!done.get()) {
            throw new IllegalStateException("enrolment failed");
        }
    }

    /** Runs the main looper until the condition holds, while background threads work; 20 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Launches the manifest's launcher activity and every activity it goes on to start; returns the top one. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        return follow(start(main));
    }

    private static final List<ActivityController<? extends Activity>> started = new java.util.ArrayList<>();

    /**
     * Destroys the activities this host started, last first, so that none outlives its test: the
     * sandbox keeps static state (LocalBroadcastManager's receivers among it) from test to test.
     */
    public static void closeActivities() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // an activity the app finished itself may refuse a step; the rest still close
            }
        }
        started.clear();
    }

    /** The lifecycle of an activity this host started, to take it through what Android does to it. */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new IllegalArgumentException("not started here: " + activity);
    }

    /** Starts the activity the intent names, through its whole launch lifecycle. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts, in turn, each activity the given one asks for, and returns the last. */
    public static Activity follow(Activity activity) {
        Activity top = activity;
        while (true) {
            ShadowActivity shadow = Shadows.shadowOf(top);
            Intent next = shadow.peekNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return top;
            }
            shadow.getNextStartedActivity();
            top = start(next);
        }
    }

    /** The text of every shown TextView (buttons included) of the activity's window, one per line. */
    public static String visibleText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
