/*
 * Stand-in for com.microsoft.identity.client.exception.MsalException of MSAL, the Microsoft
 * Authentication Library for Android. Microsoft sign-in is a service these machines cannot reach,
 * so the app signs in a local account instead (see
 * com.microsoft.identity.client.PublicClientApplication); this is the error its callbacks get.
 */
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    private final String errorCode;

    public MsalException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
