/*
 * Stand-in for com.facebook.AccessToken of the Facebook Android SDK (facebook-core). Part of the
 * local Facebook sign-in stand-in (see com.facebook.login.LoginManager): it names the signed-in
 * local account and the permissions it granted. LoginActivity.kt only passes it from
 * LoginResult.getAccessToken() to GraphRequest.newMeRequest.
 */
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String userId, Set<String> permissions) {
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    /** The account id; null when the local account has none set. */
    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
