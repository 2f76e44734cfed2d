/*
 * Stand-in for com.facebook.FacebookException of the Facebook Android SDK (facebook-core): the
 * error handed to FacebookCallback.onError. Part of the local Facebook sign-in stand-in (see
 * com.facebook.login.LoginManager); the service itself cannot be reached from these machines.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
