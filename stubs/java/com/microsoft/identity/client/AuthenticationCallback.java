/*
 * Stand-in for com.microsoft.identity.client.AuthenticationCallback of MSAL, the Microsoft
 * Authentication Library for Android. Microsoft sign-in is a service these machines cannot reach,
 * so the app signs in a local account instead (see PublicClientApplication). The outcome of
 * ISingleAccountPublicClientApplication.signIn, delivered on the main thread.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    /** The user left the sign-in without finishing it. */
    void onCancel();
}
