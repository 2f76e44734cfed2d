/*
 * Receives a sign-in outcome as plain error text, a cancellation, or the authentication result.
 */
package edu.dorvimex.step.step.controller.utilities;

import com.microsoft.identity.client.IAuthenticationResult;

/**
 * Outcome of ApplicationUtils.MicrosoftLogin.
 */
public interface IAuthenticationResultCallback {
    void onError(String error);

    void onCancel();

    void onComplete(IAuthenticationResult result);
}
