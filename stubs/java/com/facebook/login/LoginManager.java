/*
 * Stand-in for com.facebook.login.LoginManager of the Facebook Android SDK (facebook-login).
 * Facebook sign-in is a service these machines cannot reach, so this signs in a local account
 * instead, given by Java system properties read when the login starts:
 *   facebook.account.name   the account's name; when unset, the login is cancelled (onCancel)
 *   facebook.account.id     the account's id (user id of the access token, "id" in Graph "me")
 *   facebook.account.email  the account's email ("email" in Graph "me", if "email" was asked for)
 *   facebook.account.error  when set, the login fails: onError(FacebookException(that message))
 * Written from the app's calls: LoginActivity.kt calls logInWithReadPermissions(activity,
 * permissions) and then registerCallback(callbackManager, callback); LoginActivity.kt and
 * MainActivity.kt call logOut(). As with the real SDK, the outcome reaches the callback later, on
 * the main thread, through the CallbackManager the callback was registered on.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    /** Request code of login results in a CallbackManager. */
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final String EXTRA_ERROR = "com.facebook.login.error";
    private static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";

    private static LoginManager instance;

    /** The CallbackManager the login callback was last registered on. */
    private CallbackManager.Impl callbackManager;
    /** Token of the signed-in account; null when signed out. */
    private AccessToken currentAccessToken;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Registers the login callback on the CallbackManager, replacing an earlier one, so that login
     * results delivered to that manager reach it.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManager.Impl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        this.callbackManager = (CallbackManager.Impl) callbackManager;
        this.callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return deliver(resultCode, data, callback);
            }
        });
    }

    /**
     * Signs in the local account with the given read permissions. The result is posted to the main
     * thread and handed to the CallbackManager the login callback is registered on at that time.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Intent data = new Intent();
        final int resultCode;
        String error = System.getProperty("facebook.account.error");
        if (error != null) {
            data.putExtra(EXTRA_ERROR, error);
            resultCode = Activity.RESULT_OK;
        } else if (System.getProperty("facebook.account.name") == null) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            data.putExtra(EXTRA_USER_ID, System.getProperty("facebook.account.id"));
            data.putStringArrayListExtra(EXTRA_PERMISSIONS,
                    permissions != null ? new ArrayList<>(permissions) : new ArrayList<String>());
            resultCode = Activity.RESULT_OK;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callbackManager != null) {
                    callbackManager.onActivityResult(LOGIN_REQUEST_CODE, resultCode, data);
                }
            }
        });
    }

    /** Signs the current account out; the next login signs in afresh. */
    public void logOut() {
        currentAccessToken = null;
    }

    private boolean deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (data != null && data.hasExtra(EXTRA_ERROR)) {
            callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
        } else if (resultCode == Activity.RESULT_CANCELED || data == null) {
            callback.onCancel();
        } else {
            ArrayList<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
            currentAccessToken = new AccessToken(data.getStringExtra(EXTRA_USER_ID),
                    new HashSet<>(granted != null ? granted : new ArrayList<String>()));
            callback.onSuccess(new LoginResult(currentAccessToken));
        }
        return true;
    }
}
