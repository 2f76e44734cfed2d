/*
 * Stand-in for com.microsoft.identity.client.SingleAccountPublicClientApplication of MSAL, the
 * Microsoft Authentication Library for Android: the single-account application object made by
 * PublicClientApplication.createSingleAccountPublicClientApplication. Microsoft sign-in is a
 * service these machines cannot reach, so it signs in the local account given by the system
 * properties msal.account.username and msal.account.error (see PublicClientApplication) and keeps
 * the signed-in account in SharedPreferences. Each call does its work and calls back later on the
 * main thread, in the order the calls were made.
 */
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

final class SingleAccountPublicClientApplication extends PublicClientApplication
        implements ISingleAccountPublicClientApplication {
    private static final String PREFERENCES = "com.microsoft.identity.client.account_cache";
    private static final String KEY_USERNAME = "current_account_username";

    private final SharedPreferences cache;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /** The account this object last saw, to report changes made outside it. */
    private IAccount lastSeenAccount;

    SingleAccountPublicClientApplication(Context context, String clientId) {
        cache = context.getSharedPreferences(PREFERENCES + "." + clientId, Context.MODE_PRIVATE);
        lastSeenAccount = persistedAccount();
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, final AuthenticationCallback callback) {
        if (activity == null || callback == null) {
            throw new IllegalArgumentException("activity and callback must not be null.");
        }
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (persistedAccount() != null) {
                    callback.onError(new MsalException("invalid_parameter",
                            "An account is already signed in to this application."));
                    return;
                }
                // The outcome here comes only from the msal.account.error and
                // msal.account.username system properties: activity is only checked for null, and
                // loginHint and scopes are ignored. MSAL instead runs an interactive Microsoft
                // sign-in in that activity, prefilled with loginHint, and asks for the given
                // scopes.
                String error = System.getProperty("msal.account.error");
                String username = System.getProperty("msal.account.username");
                if (error != null) {
                    callback.onError(new MsalException("unknown_error", error));
                } else if (username == null) {
                    callback.onCancel();
                } else {
                    cache.edit().putString(KEY_USERNAME, username).apply();
                    final IAccount account = new Account(username);
                    lastSeenAccount = account;
                    // This result carries only the account, whereas MSAL's authentication result
                    // also holds the access token granted for the requested scopes.
                    callback.onSuccess(new IAuthenticationResult() {
                        @Override
                        public IAccount getAccount() {
                            return account;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void signOut(final SignOutCallback callback) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (persistedAccount() == null) {
                    callback.onError(new MsalException("no_current_account", "There is no signed-in account."));
                    return;
                }
                cache.edit().remove(KEY_USERNAME).apply();
                lastSeenAccount = null;
                callback.onSignOut();
            }
        });
    }

    @Override
    public void getCurrentAccountAsync(final CurrentAccountCallback callback) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                IAccount current = persistedAccount();
                IAccount prior = lastSeenAccount;
                lastSeenAccount = current;
                if (!sameAccount(prior, current)) {
                    callback.onAccountChanged(prior, current);
                }
                callback.onAccountLoaded(current);
            }
        });
    }

    private IAccount persistedAccount() {
        String username = cache.getString(KEY_USERNAME, null);
        return username == null ? null : new Account(username);
    }

    private static boolean sameAccount(IAccount a, IAccount b) {
        return a == null ? b == null : b != null && a.getUsername().equals(b.getUsername());
    }

    private static final class Account implements IAccount {
        private final String username;

        Account(String username) {
            this.username = username;
        }

        @Override
        public String getUsername() {
            return username;
        }
    }
}
