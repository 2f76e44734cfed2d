/*
 * Stand-in for com.microsoft.identity.client.IAuthenticationResult of MSAL, the Microsoft
 * Authentication Library for Android. Microsoft sign-in is a service these machines cannot reach,
 * so the app signs in a local account instead (see PublicClientApplication). The outcome of a
 * successful sign-in: the account that signed in.
 */
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    IAccount getAccount();
}
