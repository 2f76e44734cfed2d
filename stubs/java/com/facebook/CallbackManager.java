/*
 * Stand-in for com.facebook.CallbackManager of the Facebook Android SDK (facebook-core). Part of
 * the local Facebook sign-in stand-in (see com.facebook.login.LoginManager). LoginActivity.kt makes
 * one with CallbackManager.Factory.create(), registers its login callback on it through
 * LoginManager.registerCallback, and forwards onActivityResult to it.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    /**
     * Hands an activity result to the callback registered for its request code. Returns false when
     * no callback handles that code. The local sign-in starts no activity, so its results arrive
     * without passing through here.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** Request-code handlers, as LoginManager registers them. */
    interface ResultHandler {
        boolean onActivityResult(int resultCode, Intent data);
    }

    final class Impl implements CallbackManager {
        private final Map<Integer, ResultHandler> handlers = new HashMap<>();

        public void registerCallback(int requestCode, ResultHandler handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultHandler handler = handlers.get(requestCode);
            return handler != null && handler.onActivityResult(resultCode, data);
        }
    }
}
