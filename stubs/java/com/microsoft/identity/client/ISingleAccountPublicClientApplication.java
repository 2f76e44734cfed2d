/*
 * Stand-in for com.microsoft.identity.client.ISingleAccountPublicClientApplication of MSAL, the
 * Microsoft Authentication Library for Android. Microsoft sign-in is a service these machines
 * cannot reach, so the app signs in a local account instead (see PublicClientApplication).
 * Written from LoginEntry.kt (signOut, getCurrentAccountAsync and their callbacks) and the
 * ApplicationUtils.MicrosoftLogin helper (signIn). At most one account is signed in at a time; all
 * callbacks arrive on the main thread.
 */
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {
    /**
     * Signs an account in. Fails with onError while an account is already signed in.
     * loginHint is the suggested user name (may be null); scopes are the permissions asked for
     * (the local account grants them all).
     */
    void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback);

    /** Signs the current account out. Fails with onError when no account is signed in. */
    void signOut(SignOutCallback callback);

    /** Loads the signed-in account (null when none is). */
    void getCurrentAccountAsync(CurrentAccountCallback callback);

    interface SignOutCallback {
        void onSignOut();

        void onError(MsalException exception);
    }

    interface CurrentAccountCallback {
        void onAccountLoaded(IAccount activeAccount);

        /** The signed-in account changed outside this application object since it last looked. */
        void onAccountChanged(IAccount priorAccount, IAccount currentAccount);

        void onError(MsalException exception);
    }
}
