/*
 * Stand-in for com.microsoft.identity.client.IAccount of MSAL, the Microsoft Authentication
 * Library for Android. Microsoft sign-in is a service these machines cannot reach, so the app
 * signs in a local account instead (see PublicClientApplication). LoginEntry.kt reads username.
 */
package com.microsoft.identity.client;

public interface IAccount {
    /** The account's sign-in name (UPN or email). */
    String getUsername();
}
