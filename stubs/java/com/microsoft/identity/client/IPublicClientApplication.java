/*
 * Stand-in for com.microsoft.identity.client.IPublicClientApplication of MSAL, the Microsoft
 * Authentication Library for Android. Microsoft sign-in is a service these machines cannot reach,
 * so the app signs in a local account instead (see PublicClientApplication). LoginEntry.kt uses
 * its nested ISingleAccountApplicationCreatedListener.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {
    /** Outcome of PublicClientApplication.createSingleAccountPublicClientApplication. */
    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }
}
