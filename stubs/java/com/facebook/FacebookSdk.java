/*
 * Stand-in for com.facebook.FacebookSdk of the Facebook Android SDK (facebook-core). Facebook
 * sign-in is a service these machines cannot reach, so the app's Facebook classes are local
 * stand-ins (see LoginManager). Written from the app's calls: LoginActivity.kt initialises the SDK
 * with sdkInitialize(applicationContext), and LoginEntry.kt takes getApplicationContext() as the
 * context for its MSAL client.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** Keeps the application context of the given context for later getApplicationContext calls. */
    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context given to sdkInitialize. The real SDK initialises itself at process start (from a
     * content provider merged into the app's manifest), so callers such as LoginEntry.kt read this
     * without calling sdkInitialize first; the stand-in does that lazily from the running
     * Application instead of a manifest entry.
     */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            Context application = currentApplication();
            if (application == null) {
                throw new IllegalStateException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first.");
            }
            sdkInitialize(application);
        }
        return applicationContext;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
