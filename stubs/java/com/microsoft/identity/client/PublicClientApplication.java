/*
 * Stand-in for com.microsoft.identity.client.PublicClientApplication of MSAL, the Microsoft
 * Authentication Library for Android. Microsoft sign-in is a service these machines cannot reach,
 * so this signs in a local account instead, given by Java system properties read when the sign-in
 * runs:
 *   msal.account.username  the account's user name; when unset, the sign-in is cancelled (onCancel)
 *   msal.account.error     when set, the sign-in fails: onError(MsalException with that message)
 * The signed-in account is kept in the app's SharedPreferences, as MSAL keeps its account cache,
 * so it outlasts the application object and the process. Written from LoginEntry.kt, which calls
 * createSingleAccountPublicClientApplication(context, R.raw.auth_config_single_account, listener).
 */
package com.microsoft.identity.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class PublicClientApplication implements IPublicClientApplication {

    /**
     * Reads the configuration from the raw resource and hands a single-account application to the
     * listener on the main thread. The configuration must be a JSON object with a client_id and
     * account_mode "SINGLE"; otherwise, or when it cannot be read, the listener gets onError.
     */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
                                                                  final ISingleAccountApplicationCreatedListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null.");
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ISingleAccountPublicClientApplication application = null;
        MsalException error = null;
        try {
            JSONObject config = new JSONObject(readRawResource(appContext, configFileResourceId));
            if (config.optString("client_id", "").isEmpty()) {
                error = new MsalException("invalid_configuration", "The configuration has no client_id.");
            } else if (!"SINGLE".equals(config.optString("account_mode"))) {
                error = new MsalException("single_account_pca_init_fail",
                        "A single account public client application could not be created: account_mode is not SINGLE.");
            } else {
                application = new SingleAccountPublicClientApplication(appContext, config.getString("client_id"));
            }
        } catch (IOException | RuntimeException | JSONException e) {
            error = new MsalException("invalid_configuration", "The configuration could not be read: " + e.getMessage());
        }
        final ISingleAccountPublicClientApplication created = application;
        final MsalException failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (created != null) {
                    listener.onCreated(created);
                } else {
                    listener.onError(failure);
                }
            }
        });
    }

    private static String readRawResource(Context context, int resourceId) throws IOException {
        InputStream in = context.getResources().openRawResource(resourceId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
