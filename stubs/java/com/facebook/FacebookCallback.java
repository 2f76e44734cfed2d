/*
 * Stand-in for com.facebook.FacebookCallback of the Facebook Android SDK (facebook-core): the
 * outcome of a login as LoginActivity.kt receives it. Part of the local Facebook sign-in stand-in
 * (see com.facebook.login.LoginManager).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
