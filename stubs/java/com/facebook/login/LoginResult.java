/*
 * Stand-in for com.facebook.login.LoginResult of the Facebook Android SDK (facebook-login): the
 * successful outcome of the local sign-in stand-in (see LoginManager). LoginActivity.kt reads its
 * accessToken.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
