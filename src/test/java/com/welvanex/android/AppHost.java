package com.welvanex.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import java.lang.reflect.Field;
import java.util.ArrayList;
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
     * screen does. The account has an email address unless accountJson gives its own, so that the
     * main screen doesn't open with the app's request for one.
     */
    public static void signIn(String userID, String password, String accountJson) throws Exception {
        StubServer.start(null);
        StubServer.seed("{\"accounts\":[{\"userID\":\"" + userID + "\",\"password\":\""
                + StringUtils.generateMD5(password) + "\",\"email\":\"user@example.com\""
                + (accountJson.isEmpty() ? "" : "," + accountJson) + "}]}");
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
        screenshot(activity.getWindow().getDecorView(), png);
    }

    /** Draws a window (an activity's or a dialog's decor view) into a PNG file. */
    public static void screenshot(View root, File png) throws IOException {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawAtPresentTime(root);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Sets the window's drawing time to the present, as a device's frame does: the host draws no
     * frames of its own, so a view animation (a fade) would otherwise be drawn as at its start.
     */
    private static void drawAtPresentTime(View root) {
        try {
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(root);
            if (attachInfo != null) {
                Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
                time.setAccessible(true);
                time.setLong(attachInfo, SystemClock.uptimeMillis());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Taps the view as a user does: brings it into sight (its scrolling parents scroll to it), fails
     * unless it is enabled, drawn with a visible area inside its window, shows a word or an image
     * and is not covered there by another view, then clicks it. A list row without a click
     * listener of its own is clicked as its list's item.
     */
    public static void tap(View view) {
        bringIntoSight(view);
        if (!view.hasOnClickListeners() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Presses and holds the view as a user does, after the same checks as a tap. */
    public static void longPress(View view) {
        bringIntoSight(view);
        view.performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /** The checks of a tap: brings the view into sight and fails unless a user can see and reach it. */
    private static void bringIntoSight(View view) {
        if (view == null) {
            throw new AssertionError("no such view");
        }
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError(name(view) + (view.isShown() ? " is disabled" : " is not shown"));
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible) || visible.isEmpty()) {
            throw new AssertionError(name(view) + " has no visible area in its window");
        }
        View top = topAt(view.getRootView(), visible.centerX(), visible.centerY(), null);
        boolean face = top != null && isFaceOf(top, view);
        if (!face && !showsSomething(view)) {
            throw new AssertionError(name(view) + " shows neither a word nor an image");
        }
        if (top != null && !face && !within(top, view) && !within(view, top)) {
            throw new AssertionError(name(view) + " is covered by " + name(top));
        }
        View window = windowOver(view.getRootView(), visible.centerX(), visible.centerY());
        if (window != null) {
            StringBuilder text = new StringBuilder();
            collect(window, text);
            throw new AssertionError(name(view) + " is covered by another window, " + window + ": " + text);
        }
    }

    /**
     * The first shown window over the given one (a dialog, a popup, a later activity's window)
     * that lies over the given window's point; null if none. Windows lie in the order they were
     * added, except that within one activity its dialogs lie over its own window, as the window
     * manager orders them by type. A finishing or destroyed activity's window is gone for a user.
     */
    private static View windowOver(View root, int x, int y) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        WindowManager.LayoutParams rootParams = (WindowManager.LayoutParams) root.getLayoutParams();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        boolean above = false;
        for (String name : windows.getViewRootNames()) {
            View other = windows.getRootView(name);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) other.getLayoutParams();
            boolean sameActivity = params.token != null && params.token == rootParams.token && params.type != rootParams.type;
            if (other == root) {
                above = true;
            } else if ((sameActivity ? params.type > rootParams.type : above) && other.isShown() && !closed(other)) {
                int[] otherAt = new int[2];
                other.getLocationOnScreen(otherAt);
                Rect bounds = new Rect(otherAt[0], otherAt[1], otherAt[0] + other.getWidth(), otherAt[1] + other.getHeight());
                if (bounds.contains(at[0] + x, at[1] + y)) {
                    return other;
                }
            }
        }
        return null;
    }

    /** Whether the window is that of a finishing or destroyed activity this host started. */
    private static boolean closed(View window) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get().getWindow().peekDecorView() == window) {
                return c.get().isFinishing() || c.get().isDestroyed();
            }
        }
        return false;
    }

    private static String name(View view) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id);
    }

    /** Whether the view, or a shown view inside it with a visible area, shows a word or an image. */
    private static boolean showsSomething(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0
                    || view instanceof CompoundButton) {
                return true;
            }
            for (android.graphics.drawable.Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            return false;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                Rect area = new Rect();
                if (child.isShown() && child.getGlobalVisibleRect(area) && !area.isEmpty() && showsSomething(child)) {
                    return true;
                }
            }
            return false;
        }
        return view.getBackground() != null;
    }

    /** The last view drawn at the window point that draws there or takes taps; the given one if none. */
    private static View topAt(View view, int x, int y, View top) {
        Rect area = new Rect();
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0 || !view.getGlobalVisibleRect(area)
                || !area.contains(x, y)) {
            return top;
        }
        if (view.getBackground() != null || view.isClickable()
                || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            top = view;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (View child : children) {
                top = topAt(child, x, y, top);
            }
        }
        return top;
    }

    /**
     * Whether the label is the face of the button: a word drawn over it by a sibling in the same
     * parent that takes no taps, so that a tap on the word reaches the button (a keypad key).
     */
    private static boolean isFaceOf(View label, View button) {
        return label instanceof TextView && label != button && label.getParent() == button.getParent()
                && !label.isClickable() && !label.isLongClickable() && ((TextView) label).getText().length() > 0;
    }

    /** Whether the view is the other one or lies inside it. */
    private static boolean within(View view, View other) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == other) {
                return true;
            }
        }
        return false;
    }
}
