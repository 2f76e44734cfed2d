/*
 * Stand-in for com.facebook.GraphRequest of the Facebook Android SDK (facebook-core). The Graph API
 * is a service these machines cannot reach, so the "me" request is answered locally from the
 * account the local sign-in stand-in uses (see com.facebook.login.LoginManager), given by the Java
 * system properties facebook.account.id, facebook.account.name and facebook.account.email.
 * Written from LoginActivity.kt: newMeRequest(accessToken, GraphJSONObjectCallback), a "fields"
 * parameter in parameters, executeAsync(), and onCompleted(json, response) on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public final class GraphRequest {
    /** Fields the Graph API returns for "me" when the request names none. */
    private static final String DEFAULT_ME_FIELDS = "id,name";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** A request for the profile of the account the access token belongs to. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Answers the request and hands the reply to the callback on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = executeAndWait();
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    /**
     * Builds the "me" reply with the requested fields the account has: id and name, and email only
     * when the token was granted the "email" permission. Without a token, or once the account is
     * gone, the reply is an error with no JSON object.
     */
    GraphResponse executeAndWait() {
        String name = System.getProperty("facebook.account.name");
        if (accessToken == null) {
            return new GraphResponse(null, "An active access token must be used to query information about the current user.");
        }
        if (name == null) {
            return new GraphResponse(null, "Error validating access token: the session is invalid.");
        }
        String requested = parameters.getString("fields", DEFAULT_ME_FIELDS);
        Set<String> fields = new LinkedHashSet<>();
        for (String field : requested.split(",")) {
            fields.add(field.trim());
        }
        JSONObject me = new JSONObject();
        try {
            if (fields.contains("id") && accessToken.getUserId() != null) {
                me.put("id", accessToken.getUserId());
            }
            if (fields.contains("name")) {
                me.put("name", name);
            }
            String email = System.getProperty("facebook.account.email");
            if (fields.contains("email") && email != null && accessToken.getPermissions().contains("email")) {
                me.put("email", email);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(me, null);
    }
}
