package com.welvanex.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric, with the host doing one more part of Android's: at process start, before the
 * Application's onCreate, it installs the merged manifest's content providers (Firebase's and
 * WorkManager's initialisers, the app's own providers), as Android does; and, as Android's package
 * parser does, it names the application's process after its package when the manifest names none
 * (WorkManager runs work only in that default process).
 * After each test it closes the activities the test started, as Android does when their task ends,
 * and stops the web-service stand-in, if the test started one, so that the next test finds its
 * port free.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Object application = sandbox.getRobolectricClassLoader().loadClass("org.robolectric.RuntimeEnvironment")
                .getMethod("getApplication").invoke(null);
        Object info = application.getClass().getMethod("getApplicationInfo").invoke(application);
        if (info.getClass().getField("processName").get(info) == null) {
            info.getClass().getField("processName").set(info, application.getClass().getMethod("getPackageName").invoke(application));
        }
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
            loader.loadClass(AppHost.class.getName()).getMethod("closeActivities").invoke(null);
            loader.loadClass("com.welvanex.stubserver.StubServer").getMethod("stop").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
